/*
 * Login verification request body that pairs a token with a code, both Strings under the JSON keys
 * token and code.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogInOtpVerifyBody {

    @SerializedName("token")
    @Expose
    public String token;

    @SerializedName("code")
    @Expose
    public String code;

}
