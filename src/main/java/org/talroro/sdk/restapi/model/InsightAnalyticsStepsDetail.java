/*
 * Gson-mapped entry for one step in an analytics step list: its index, id, title, page URL, error
 * type, and start and end times. Gson can build it through the no-argument constructor, or the
 * five-argument constructor can fill it at once, which leaves pageUrl and errorType null until
 * their setters are called.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsightAnalyticsStepsDetail {

    @SerializedName("error_type")
    @Expose
    private String errorType;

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

    /**
     * Integer, boxed from the constructor's int; a JSON object without step_index leaves it null.
     */
    @SerializedName("step_index")
    @Expose
    private Integer stepIndex;

    @SerializedName("step_title")
    @Expose
    private String stepTitle;

    /**
     * @return The errorType
     */
    public String getErrorType() {
        return errorType;
    }

    /**
     * @param errorType The errorType
     */
    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    /**
     * @return The eventEndTime
     */
    public Long getEventEndTime() {
        return eventEndTime;
    }

    /**
     * @param eventEndTime The eventEndTime
     */
    public void setEventEndTime(Long eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    /**
     * @return The eventStartTime
     */
    public Long getEventStartTime() {
        return eventStartTime;
    }

    /**
     * @param eventStartTime The eventStartTime
     */
    public void setEventStartTime(Long eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    /**
     * @return The pageUrl
     */
    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * @param pageUrl The pageUrl
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * @return The stepId
     */
    public String getStepId() {
        return stepId;
    }

    /**
     * @param stepId The stepId
     */
    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    /**
     * @return The stepIndex
     */
    public Integer getStepIndex() {
        // Returns the boxed value; unboxing it into an int throws NullPointerException when
        // step_index was absent.
        return stepIndex;
    }

    /**
     * @param stepIndex The stepIndex
     */
    public void setStepIndex(Integer stepIndex) {
        this.stepIndex = stepIndex;
    }

    /**
     * @return The stepTitle
     */
    public String getStepTitle() {
        return stepTitle;
    }

    /**
     * @param stepTitle The stepTitle
     */
    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }

    /**
     * Takes primitives and autoboxes them into the Integer and Long fields, so a step built this
     * way never has a null index or null times. The argument order is index, id, title, start,
     * end; for example, (2, "s2", "Pay", 1000L, 1500L) gives stepIndex 2, eventStartTime 1000 and
     * eventEndTime 1500, which are 500 apart.
     */
    public InsightAnalyticsStepsDetail(int stepIndex, String stepId, String stepTitle, long eventStartTime, long eventEndTime) {
        this.eventEndTime = eventEndTime;
        this.eventStartTime = eventStartTime;
        this.stepId = stepId;
        this.stepIndex = stepIndex;
        this.stepTitle = stepTitle;
    }

    /**
     * Java adds no default constructor once another constructor is declared, so this one keeps
     * no-argument creation available; Gson uses it when it is present.
     */
    public InsightAnalyticsStepsDetail(){}

}
