/*
 * Login payload; the annotation keeps the JSON key "token" even if the field is renamed.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogInData {
    public User user;
    @SerializedName("token")@Expose public String token;
}
