/*
 * Gson model pairing a tour id with an org.json array under the "json" key.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class TourRequest {

    @SerializedName("tour_id")
    public String tourId;

    @SerializedName("json")
    public JSONArray jsonData;
}
