package org.talroro.sdk.restapi.model;

/**
 * Request body naming the tour to unlock by int id.
 */
public class TourUnlockBody {

    public int tour_id;
}
