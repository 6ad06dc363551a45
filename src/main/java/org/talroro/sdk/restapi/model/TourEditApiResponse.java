package org.talroro.sdk.restapi.model;

/**
 * Edit reply wrapping the edited tour in data.tour.
 */
public class TourEditApiResponse {

    public boolean error;
    public int code;
    public String[] message;
    public TourEditData data;
}
