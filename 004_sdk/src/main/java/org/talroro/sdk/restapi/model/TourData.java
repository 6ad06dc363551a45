package org.talroro.sdk.restapi.model;

import java.io.Serializable;

/**
 * Wrapper matching the nested data.tour shape of the response.
 */
public class TourData implements Serializable {
    public Tour tour;
}
