package org.talroro.sdk.restapi.model;

/**
 * Create reply wrapping the new tour in data.tour.
 */
public class TourPostApiResponse {

    public boolean error;
    public int code;
    public String message[];
    public TourPostData data;
    
}
