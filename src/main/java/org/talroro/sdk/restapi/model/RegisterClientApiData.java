/*
 * Holds app_client_id from JSON behind a getter and setter. @Expose keeps it mapped even when Gson
 * handles only exposed fields.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterClientApiData {

    @SerializedName("app_client_id")
    @Expose
    private String appClientId;

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

}
