/*
 * Gson model that binds the JSON key message to one string. A response without that key leaves it
 * null, and the getter returns it as stored.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseMessage {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
