package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Analytics reply: a status string ("success" when accepted) and its data.
 */
public class ClientSecretApiResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private ClientSecretApiData data;

    public String getStatus() {
        return status;
    }

    public ClientSecretApiData getData() {
        return data;
    }
}
