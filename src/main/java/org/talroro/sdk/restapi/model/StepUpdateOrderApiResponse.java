/*
 * Gson-mapped reply envelope: absent keys leave code at 0 and the boxed error, message array,
 * version and process time null.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.SerializedName;

public class StepUpdateOrderApiResponse {

    @SerializedName("code")
    public int code;
    @SerializedName("error")
    public Boolean error;
    @SerializedName("message")
    public String[] message = null;
    @SerializedName("version")
    public String mVersion;
    @SerializedName("process_time")
    public Double mProcessTime;
}
