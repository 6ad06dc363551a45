package org.talroro.sdk.restapi.model;

/**
 * Request body naming the tour to delete, sent as a string id.
 */
public class TourDeleteBody {

    public String tour_id;
}
