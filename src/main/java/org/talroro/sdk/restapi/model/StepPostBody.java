/*
 * Request body for posting a tour step, with the field names matching the JSON keys. Any int field
 * left unset holds 0.
 */
package org.talroro.sdk.restapi.model;

public class StepPostBody {
    public int tour_id;
    public String step_title;
    public String step_type;
    public String step_description;
    public String type;
    public int step_order;
    public String step_url;
    public String step_settings;
    public int step_image;
    public int step_screen;
    public String step_audio;
    public String step_audio_text;
    public int step_video_id;
    public String platform;
    public String step_id;
}
