package org.talroro.sdk.restapi.model;

/**
 * Field names match the JSON keys; an absent image_id reads as 0.
 */
public class StepImageUploadData {
    public int image_id;
    public String image_path;
}
