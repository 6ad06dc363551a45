package org.talroro.sdk.restapi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the elements of steps and media_files must be Serializable too.
 */
public class Tour implements Serializable {

    public String tour_id;
    public String tour_title;
    public String is_published;
    public List<TourSteps> steps;
    public List<TourMediaFile> media_files;


}
