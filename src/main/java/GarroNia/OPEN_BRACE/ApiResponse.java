/*
 * Gson model of a response envelope: error flag, code, messages read from the "message" key, and
 * audio data.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("error")
    public boolean error;

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String[] messages = null;

    @SerializedName("data")
    public AudioData data;
}
