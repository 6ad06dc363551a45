package org.talroro.sdk.restapi.model;

import java.io.Serializable;

/**
 * Holder for the tour object nested under data.
 */
public class TourData implements Serializable {

    public TourPostTour tour;

}
