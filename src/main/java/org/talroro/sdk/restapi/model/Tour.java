package org.talroro.sdk.restapi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable tour record. Ids, flags, counts and dates are all strings, so step_count must be
 * parsed before any arithmetic. The elements of steps and media_files must be Serializable too.
 */
public class Tour implements Serializable {

    public String tour_id;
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
    public String type;
    /**
     * Both lists stay null unless deserialization fills them.
     */
    public List<TourSteps> steps;
    public List<TourMediaFile> media_files;
    public String videoEnabled;
}
