package org.talroro.sdk.restapi.model;

/**
 * Request body naming the tour to publish by int id.
 */
public class TourPublishBody {

    public int tour_id;
}
