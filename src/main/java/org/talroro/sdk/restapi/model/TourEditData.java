package org.talroro.sdk.restapi.model;

/**
 * Wrapper that puts the tour under a tour key.
 */
public class TourEditData {

    public TourEdit tour;

}
