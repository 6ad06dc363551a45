package org.talroro.sdk.restapi.model;

import java.util.List;

/**
 * Holder for the tours array under data.
 */
public class TourListItemList {

    public List<TourPostTour> tours;
}
