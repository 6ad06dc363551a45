package org.talroro.sdk.restapi.model;

import java.io.Serializable;

/**
 * Holder for the tour object nested under data (the data.tour shape of the response).
 */
public class TourData implements Serializable {

    public Tour tour;

}
