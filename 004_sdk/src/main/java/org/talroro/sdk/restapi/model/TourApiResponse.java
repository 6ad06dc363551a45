package org.talroro.sdk.restapi.model;

import java.io.Serializable;

public class TourApiResponse implements Serializable {
    /**
     * Primitive, so a missing key reads as false, not as an error.
     */
    public boolean error;
    public String[] message;
    public TourData data;
}
