/*
 * Gson model of the event-type-specific extras attached to each EventRecord. It is a union of
 * fields for generic, page, search and panel events: each EventFactory builder sets only its own
 * subset and the rest stay null, so Gson's default serialization omits them. Every field is boxed
 * for that reason, since a primitive would always be written with its default value. The JSON
 * produced here is part of the hashed payload, so its contents directly affect the batch
 * signature.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Miscellaneous {

    @SerializedName("display_name")
    @Expose
    private String displayName;

    /**
     * Start and end times are passed through unchanged from EventFactory's callers; nothing here
     * checks that end is not before start.
     */
    @SerializedName("event_end_time")
    @Expose
    private Long eventEndTime;

    @SerializedName("event_start_time")
    @Expose
    private Long eventStartTime;

    /**
     * Only panel events set this, to the caller's guideComplete value.
     */
    @SerializedName("guide_complete")
    @Expose
    private Integer guideComplete;

    @SerializedName("guide_id")
    @Expose
    private String guideId;

    /**
     * Panel events always set this to 1; other builders leave it null.
     */
    @SerializedName("guide_open")
    @Expose
    private Integer guideOpen;

    @SerializedName("is_new_user")
    @Expose
    private Boolean isNewUser;

    /**
     * Page and panel builders generate a fresh id on every call.
     */
    @SerializedName("play_instance_id")
    @Expose
    private String playInstanceId;

    /**
     * Panel events only: a copy of the caller's step list.
     */
    @SerializedName("steps_details")
    @Expose
    private List<EventStep> stepsDetails = null;

    @SerializedName("trigger_source")
    @Expose
    private String triggerSource;

    @SerializedName("unique_user_id")
    @Expose
    private String uniqueUserId;

    /**
     * Set to an empty string by the page, search and panel builders, so unlike the other optional
     * fields it still appears in their JSON.
     */
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Set only for generic events, to a fixed mobile source string.
     */
    @SerializedName("source")
    @Expose
    private String source;

    /**
     * Page type for page events only; the other builders leave it null.
     */
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * The three search fields are set together by the search builder and nowhere else.
     */
    @SerializedName("search_keyword")
    @Expose
    private String searchKeyword;

    @SerializedName("results_returned")
    @Expose
    private Integer resultsReturned;

    @SerializedName("search_result_clicked")
    @Expose
    private Boolean searchResultClicked;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(Long eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public Long getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(Long eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public Integer getGuideComplete() {
        return guideComplete;
    }

    public void setGuideComplete(Integer guideComplete) {
        this.guideComplete = guideComplete;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public Integer getGuideOpen() {
        return guideOpen;
    }

    public void setGuideOpen(Integer guideOpen) {
        this.guideOpen = guideOpen;
    }

    public Boolean getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(Boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getPlayInstanceId() {
        return playInstanceId;
    }

    public void setPlayInstanceId(String playInstanceId) {
        this.playInstanceId = playInstanceId;
    }

    public List<EventStep> getStepsDetails() {
        return stepsDetails;
    }

    public void setStepsDetails(List<EventStep> stepsDetails) {
        this.stepsDetails = stepsDetails;
    }

    public String getTriggerSource() {
        return triggerSource;
    }

    public void setTriggerSource(String triggerSource) {
        this.triggerSource = triggerSource;
    }

    public String getUniqueUserId() {
        return uniqueUserId;
    }

    public void setUniqueUserId(String uniqueUserId) {
        this.uniqueUserId = uniqueUserId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public Integer getResultsReturned() {
        return resultsReturned;
    }

    public void setResultsReturned(Integer resultsReturned) {
        this.resultsReturned = resultsReturned;
    }

    public Boolean getSearchResultClicked() {
        return searchResultClicked;
    }

    public void setSearchResultClicked(Boolean searchResultClicked) {
        this.searchResultClicked = searchResultClicked;
    }
}
