/*
 * Gson model of the signed envelope that EventFactory produces: client id, event records,
 * signature and event chain id. Only the payload list feeds the signature, so replacing the list
 * or changing its records after signing leaves the signature stale.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventBatch {

    @SerializedName("app_client_id")
    @Expose
    private String appClientId;

    @SerializedName("payload")
    @Expose
    private List<EventRecord> payload = null;

    @SerializedName("signature")
    @Expose
    private String signature;

    /**
     * Every EventFactory creator sets this to an empty string.
     */
    @SerializedName("event_chain_id")
    @Expose
    private String eventChainId;

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public List<EventRecord> getPayload() {
        return payload;
    }

    public void setPayload(List<EventRecord> payload) {
        this.payload = payload;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEventChainId() {
        return eventChainId;
    }

    public void setEventChainId(String eventChainId) {
        this.eventChainId = eventChainId;
    }

}
