/*
 * Gson-mapped response data that holds the app client secret under the JSON key
 * "app_client_secret" and exposes it through a getter and a setter. ClientSecretBody holds the
 * matching app_client_id field.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientSecretApiData {

    @SerializedName("app_client_secret")
    @Expose
     private String appClientSecret;

    /**
     *
     * @return
     * The appClientSecret
     */
    public String getAppClientSecret() {
        return appClientSecret;
    }

    /**
     *
     * @param appClientSecret
     * The app_client_secret
     */
    public void setAppClientSecret(String appClientSecret) {
        this.appClientSecret = appClientSecret;
    }



}
