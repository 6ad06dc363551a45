package org.talroro.sdk.restapi.model;

/**
 * Unset int fields are sent as 0; default Gson leaves out unset strings.
 */
public class StepPostBody {
    public int tour_id;
    public String step_title;
    public String step_settings;
    public String step_type;
    public int step_image;
    public int step_screen;
    public int step_order;
    public String step_audio;
    public String step_description;
    public String step_url;
    public String step_audio_text;
    public int step_video_id;

}
