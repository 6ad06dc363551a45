package org.talroro.sdk.restapi.model;

import java.io.Serializable;

/**
 * Summary row for one tour in a listing. It implements Serializable, so it can be passed in
 * serialized form.
 */
public class TourListItem implements Serializable {


    public int tour_id;
    public int category_id;
    public String category_title;
    public int user_id;
    public int organization_id;
    public String tour_title;
    public String tour_description;
    public String image_url;
    public String type;
    /**
     * This field, is_locked and step_count are Strings here, but ints in TourEdit.
     */
    public String is_published;
    public String is_locked;
    public String step_count;
    public int tour_image;
    public String tour_settings;
    public String tour_type;
    public String tour_url;




}
