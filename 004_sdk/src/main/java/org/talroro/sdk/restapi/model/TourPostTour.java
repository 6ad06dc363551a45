package org.talroro.sdk.restapi.model;

/**
 * Every field but tour_id is a String, so those values pass through unparsed. Only tour_id must be
 * numeric, and a missing one reads 0.
 */
public class TourPostTour {

    public int tour_id;
    public String category_id;
    public String user_id;
    public String organization_id;
    public String tour_title;
    public String tour_description;
    public String tour_image;
    public String tour_thumbnail;
    public String tour_type;
    public String tour_settings;
    public String tour_url;
    public String tour_order;
    public String is_private;
    public String is_published;
    public String is_active;
    public String creation_date;
    public String modification_date;
    public String application_id;
    public String is_locked;
    public String creator_id;
    public String image_path;
    public String thumbnail_path;
    public String user_first_name;
    public String user_last_name;
    public String user_email;
    public String category_title;
    public String step_count;
    public String image_url;
    public String thumbnail_url;

}
