package org.talroro.sdk.restapi.model;

/**
 * Post result with no code field, unlike TourPostApiResponse.
 */
public class TourPostApiObject {

    public boolean error;
    public String message[];
    public TourPostData data;
    
}
