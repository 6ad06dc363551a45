/*
 * Request body pairing a tour_id string with a JSONArray, written under the keys tour_id and json.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class StepUpdateOrderBody {

    @SerializedName("tour_id")
    public String tour_id;
    @SerializedName("json")
    public JSONArray json;
}
