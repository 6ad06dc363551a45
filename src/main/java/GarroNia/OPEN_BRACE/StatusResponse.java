package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of an API reply: a status string, a data message, an error of any JSON type, and an
 * errorCode. SlideshowFragment treats a status of "success" as a good reply.
 */
public class StatusResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ResponseMessage data;
    /**
     * Typed Object, so Gson fills it with a map, list, string, number or boolean, depending on the
     * JSON.
     */
    @SerializedName("error")
    @Expose
    private Object error;
    /**
     * Boxed Integer, so it stays null when the key is absent instead of defaulting to 0.
     */
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The data
     */
    public ResponseMessage getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(ResponseMessage data) {
        this.data = data;
    }

    /**
     *
     * @return
     * The error
     */
    public Object getError() {
        return error;
    }

    /**
     *
     * @param error
     * The error
     */
    public void setError(Object error) {
        this.error = error;
    }

    /**
     *
     * @return
     * The errorCode
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     *
     * @param errorCode
     * The errorCode
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

}
