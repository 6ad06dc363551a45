/*
 * Gson model of one step inside a panel event's steps_details list. EventFactory copies
 * caller-built steps into the panel extras, and they are serialized as part of the signed payload.
 */
package GarroNia.OPEN_BRACE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventStep {

    /**
     * Like pageUrl, not set by the five-argument constructor; it stays null unless set, and Gson
     * then leaves it out.
     */
    @SerializedName("error_type")
    @Expose
    private String errorType;

    /**
     * Boxed Long and Integer fields let an unset value stay null instead of defaulting to 0.
     */
    @SerializedName("event_end_time")
    @Expose
    private Long eventEndTime;

    @SerializedName("event_start_time")
    @Expose
    private Long eventStartTime;

    @SerializedName("page_url")
    @Expose
    private String pageUrl;

    @SerializedName("step_id")
    @Expose
    private String stepId;

    @SerializedName("step_index")
    @Expose
    private Integer stepIndex;

    @SerializedName("step_title")
    @Expose
    private String stepTitle;

    /**
     * No-argument constructor for Gson and for callers that fill fields through setters.
     */
    public EventStep() {
    }

    /**
     * Primitive arguments are autoboxed, so steps built here always carry index, id, title and
     * both times; for example (2, "s2", "Intro", 1000, 1500) gives step_index 2 and
     * event_start_time 1000.
     */
    public EventStep(int step_index, String step_id, String step_title, long startTime, long endTime) {
        this.eventEndTime = endTime;
        this.eventStartTime = startTime;
        this.stepId = step_id;
        this.stepIndex = step_index;
        this.stepTitle = step_title;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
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

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public Integer getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(Integer stepIndex) {
        this.stepIndex = stepIndex;
    }

    public String getStepTitle() {
        return stepTitle;
    }

    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }
}
