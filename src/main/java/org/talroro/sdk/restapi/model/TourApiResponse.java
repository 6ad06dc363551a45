/*
 * Serializable response envelope whose tour sits under data, wrapped by TourData.
 */
package org.talroro.sdk.restapi.model;

import java.io.Serializable;

public class TourApiResponse implements Serializable {

    public boolean error;
    public int code;
    public String[] message;
    public TourData data;
}
