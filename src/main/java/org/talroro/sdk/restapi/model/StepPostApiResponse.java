package org.talroro.sdk.restapi.model;

/**
 * Result type of createStep; data.step holds the returned StepPostStep.
 */
public class StepPostApiResponse {
    public int code;
    public String[] message;
    public boolean error;
    public StepPostData data;
}
