package org.talroro.sdk.restapi.model;

/**
 * Wrapper putting the posted tour under a tour key.
 */
public class TourPostData {

    public TourPostTour tour;
}
