package org.talroro.sdk.restapi.model;

/**
 * Unlock reply with only an error flag, code and messages.
 */
public class TourUnlockApiResponse {

    public boolean error;
    public int code;
    public String[] message;
}
