/*
 * Gson target for an audio-file API reply: an error flag, a message array, a numeric code and an
 * AudioFileData payload.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.SerializedName;

public class AudioFileApiResponse {

    @SerializedName("error")
    public boolean error;

    @SerializedName("message")
    public String[] message = null;

    @SerializedName("data")
    public AudioFileData data;

    @SerializedName("code")
    public int code;



}
