/*
 * Request body carrying the app client id under the JSON key "app_client_id"; @Expose keeps the
 * field included when Gson is built to honour only exposed fields.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientSecretBody {

    @SerializedName("app_client_id")
    @Expose
    private String appClientId;

    /**
     *
     * @return
     * The appClientId
     */
    public String getAppClientId() {
        return appClientId;
    }

    /**
     *
     * @param appClientId
     * The app_client_id
     */
    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

}
