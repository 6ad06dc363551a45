/*
 * Gson model of an error reply; messages and errorDetail have no @SerializedName, so they map to
 * keys named exactly like the fields.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("error")
    @Expose
    public boolean error;

    @SerializedName("code")
    @Expose
    public int code;

    public String[] messages;
    public ErrorDetail errorDetail;

}
