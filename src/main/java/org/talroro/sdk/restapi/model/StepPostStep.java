/*
 * Step record nested in StepPostData; every field, ids and step_order included, is a String keyed
 * by its own name.
 */
package org.talroro.sdk.restapi.model;

public class StepPostStep {
    public String creation_date;
    public String step_video_url;
    public String image_url;
    public String screen_url;
    public String step_video;
    public String step_description;
    public String step_settings;
    public String organization_id;
    public String image_path;
    public String video_path;
    public String step_screen;
    /**
     * Held as a String, so "10" sorts before "2" unless it is parsed to a number first.
     */
    public String step_order;
    public String screen_path;
    public String step_id;
    public String step_audio;
    public String step_thumbnail;
    public String tour_id;
    public String step_type;
    public String thumbnail_path;
    public String step_title;
    public String step_image;
    public String step_url;
    public String thumbnail_url;
    public String step_audio_text;
    public String application_id;
}
