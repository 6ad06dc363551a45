package org.talroro.sdk.restapi.model;

public class TourPostBody {

    /**
     * The only int field. The rest, flags included, are sent as strings.
     */
    public int category_id;
    public String tour_title;
    public String tour_image;
    public String tour_description;
    public String is_private;
    public String tour_type;
    public String tour_settings;
    public String tour_url;
}
