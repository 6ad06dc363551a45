package org.talroro.sdk.restapi.model;

/**
 * Upload result wrapper; data holds a StepImageUploadData, and stays null when the key is absent.
 */
public class StepImageUploadApiResponse {
    public int code;
    public String[] message;
    public boolean error;
    public StepImageUploadData data;
}
