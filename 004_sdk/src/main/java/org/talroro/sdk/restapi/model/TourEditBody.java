package org.talroro.sdk.restapi.model;

public class TourEditBody {

    /**
     * The field names are the JSON keys, so renaming one changes the request.
     */
    public int tour_id;
    public String tour_title;
    public int tour_image;
    public String tour_description;
    public String tour_settings;
    public String tour_type;
    public String tour_url;
}
