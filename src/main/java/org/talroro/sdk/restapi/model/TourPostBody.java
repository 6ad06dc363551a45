package org.talroro.sdk.restapi.model;

/**
 * Create body. There is no tour_id, and category_id is the only int field. The rest, flags
 * included, are sent as strings.
 */
public class TourPostBody {


    public String tour_title;
    public String tour_description;
    public String tour_type;
    public int category_id;
    public String is_private;
    public String tour_image;
    public String tour_settings;
    public String tour_url;
    public String app_name;
}
