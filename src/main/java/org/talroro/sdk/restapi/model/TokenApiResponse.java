package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token endpoint reply: an error flag, a status code, messages, and the token data.
 */
public class TokenApiResponse {

    @SerializedName("error")
    @Expose
    public boolean error;
    @SerializedName("code")
    @Expose
    public int code;
    public String[] message;
    public TokenApiData data;
}
