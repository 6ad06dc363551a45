package org.talroro.sdk.restapi.model;

/**
 * Result of deleting a step: a code, message lines and an error flag, with no data.
 */
public class StepDeleteApiResponse {
    public int code;
    public String[] message;
    public boolean error;
}
