/*
 * Gson data holder that maps the JSON key app_client_secret to one private string, read and
 * replaced through its getter and setter.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientSecretModel {
    @SerializedName("app_client_secret")
    @Expose
    private String clientSecret;

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
