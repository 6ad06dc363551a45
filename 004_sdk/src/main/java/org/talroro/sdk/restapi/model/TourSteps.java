package org.talroro.sdk.restapi.model;

import java.io.Serializable;

public class TourSteps implements Serializable {

    public String step_id;
    public String image_url;
    public String image_path;
    public String step_title;
    public String step_description;
    public String screen_url;
    /**
     * Kept as a raw String, not the StepSetting model, so Gson does not parse its contents.
     */
    public String step_settings;
    public String step_audio_text;
    public String step_audio;
    public String step_type;

}
