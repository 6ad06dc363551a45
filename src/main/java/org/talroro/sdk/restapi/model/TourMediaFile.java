package org.talroro.sdk.restapi.model;

import java.io.Serializable;

/**
 * Serializable holder for a tour's media file references.
 */
public class TourMediaFile implements Serializable {

    public String video;
    public String pdf;
    public String ppt;
    public String gify;
}
