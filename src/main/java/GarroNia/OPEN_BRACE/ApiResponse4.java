/*
 * Gson model of a status reply, where each field reads the JSON key named in its annotation.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.SerializedName;

public class ApiResponse4 {
    @SerializedName("error")
    public Boolean error;

    @SerializedName("message")
    public String[] messages = null;

    @SerializedName("version")
    public String version;

    @SerializedName("process_time")
    public Double processTime;

    /**
     * Primitive int, so an absent key leaves 0.
     */
    @SerializedName("code")
    public int code;
}
