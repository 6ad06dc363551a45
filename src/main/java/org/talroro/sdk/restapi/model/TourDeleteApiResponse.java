package org.talroro.sdk.restapi.model;

/**
 * Delete reply with only an error flag, a code and messages.
 */
public class TourDeleteApiResponse {

    public boolean error;
    public int code;
    public String[] message;
}
