/*
 * Gson target for a category post reply; it has the same shape as AudioFileApiResponse, adds
 * process_time as a double, and carries CategoryDetailData.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.SerializedName;

public class CategoryPostApiResponse {
    @SerializedName("error")
    public boolean error;
    @SerializedName("process_time")
    public double processTime;
    @SerializedName("message")
    public String[] message;
    @SerializedName("data")
    public CategoryDetailData data;
    @SerializedName("code")
    public int code;
}
