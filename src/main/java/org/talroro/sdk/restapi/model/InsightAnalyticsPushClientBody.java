/*
 * Gson-mapped request body for pushing analytics: the app client id, a list of EventRecord entries
 * under the JSON key "payload", a signature string and an event_chain_id. Each accessor is a plain
 * pass-through; getPayload and setPayload use the JSON name, while the field is called
 * insightAnalyticsPayload.
 */
package org.talroro.sdk.restapi.model;

import GarroNia.OPEN_BRACE.EventRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsightAnalyticsPushClientBody {

    @SerializedName("app_client_id")
    @Expose
    private String appClientId;


    /**
     * Null until setPayload is called; the list reference is stored and returned without copying.
     */
    @SerializedName("payload")
    @Expose
    private List<EventRecord> insightAnalyticsPayload = null;

    /**
     * Set on its own, apart from the payload; nothing in this class computes or checks it.
     */
    @SerializedName("signature")
    @Expose
    private String signature;


    /**
     * Serialized under event_chain_id and set only through setEventChainId; it stays null
     * otherwise.
     */
    @SerializedName("event_chain_id")
    @Expose
    private String eventChainId;


    /**
     * @return The appClientId
     */
    public String getAppClientId() {
        return appClientId;
    }

    /**
     * @param appClientId The appClientId
     */
    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    /**
     * @return The payload
     */
    public List<EventRecord> getPayload() {
        return insightAnalyticsPayload;
    }

    /**
     * @param payload The payload
     */
    public void setPayload(List<EventRecord> payload) {
        this.insightAnalyticsPayload = payload;
    }

    /**
     * @return The signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @param signature The signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }


    /**
     * @return The eventChainId
     */
    public String getEventChainId() {
        return eventChainId;
    }

    /**
     * @param eventChainId The eventChainId
     */
    public void setEventChainId(String eventChainId) {
        this.eventChainId = eventChainId;
    }
}
