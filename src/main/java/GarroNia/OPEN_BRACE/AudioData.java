/*
 * Gson model holding the single "audio" string of a response's data.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.SerializedName;

public class AudioData {

    @SerializedName("audio")
    public String audio;
}
