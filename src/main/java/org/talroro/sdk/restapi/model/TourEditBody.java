package org.talroro.sdk.restapi.model;

/**
 * Edit body. Here tour_id and tour_image are ints. The field names are the JSON keys, so renaming
 * one changes the request.
 */
public class TourEditBody {

    public int tour_id;
    public int tour_image;
    public String app_name;
    public String tour_title;
    public String tour_description;
    public String tour_settings;
    public String tour_type;
    public String tour_url;
    public int translation_required;
}
