/*
 * Gson model of one event in a batch's payload; EventFactory fills every field before signing, and
 * Gson writes them under the snake_case names given in @SerializedName. Because the batch
 * signature hashes this JSON, changing a serialized name or any value written here changes the
 * resulting signature.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventRecord {

    @SerializedName("app_code")
    @Expose
    private String appCode;

    @SerializedName("client_code")
    @Expose
    private String clientCode;

    /**
     * Set by EventFactory to the user id for search and logout events and to the guide id
     * otherwise.
     */
    @SerializedName("entity_code")
    @Expose
    private String entityCode;

    /**
     * Held as a String in whatever form AppHelper.getTimestamp produces; it is separate from the
     * numeric start and end times carried in Miscellaneous.
     */
    @SerializedName("event_time")
    @Expose
    private String eventTime;

    @SerializedName("event_type")
    @Expose
    private String eventType;

    /**
     * Nested object whose populated fields depend on which EventFactory builder made it; fields
     * left null are dropped from the JSON.
     */
    @SerializedName("miscellaneous")
    @Expose
    private Miscellaneous miscellaneous;

    @SerializedName("org_id")
    @Expose
    private String orgId;

    /**
     * EventFactory copies the app code into this field, so the two are equal on every record it
     * builds.
     */
    @SerializedName("role_id")
    @Expose
    private String roleId;

    @SerializedName("screen_size")
    @Expose
    private ScreenSize screenSize;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("user_agent")
    @Expose
    private String userAgent;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Miscellaneous getMiscellaneous() {
        return miscellaneous;
    }

    public void setMiscellaneous(Miscellaneous miscellaneous) {
        this.miscellaneous = miscellaneous;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public ScreenSize getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(ScreenSize screenSize) {
        this.screenSize = screenSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
