/*
 * Gson-mapped record of one step event: its start and end times, index, id, title, page URL and
 * error type. The constructor fills the timing and identity fields, and error type and page URL
 * stay null until their setters run.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StepsDetailData {

    @SerializedName("event_end_time")
    @Expose
    private Long eventEndTime;
    @SerializedName("error_type")
    @Expose
    private String errorType;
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
     * The primitive arguments are autoboxed, so both times and the index are never null right
     * after construction; stepId and stepTitle may still be null.
     */
    public StepsDetailData(long eventEndTime, long eventStartTime, int stepIndex, String stepId, String stepTitle) {
        this.eventEndTime = eventEndTime;
        this.eventStartTime = eventStartTime;
        this.stepId = stepId;
        this.stepIndex = stepIndex;
        this.stepTitle = stepTitle;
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
