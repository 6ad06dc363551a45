package org.talroro.sdk.restapi.model;

/**
 * Publish reply with only an error flag, code and messages.
 */
public class TourPublishApiResponse {

    public boolean error;
    public int code;
    public String[] message;
}
