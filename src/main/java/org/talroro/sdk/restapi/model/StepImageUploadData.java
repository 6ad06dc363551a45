package org.talroro.sdk.restapi.model;

/**
 * Field names are the JSON keys, so image_path and imageType go out in different naming styles; an absent
 * image_id reads as 0.
 */
public class StepImageUploadData {
    public String image_path;
    public String imageType;
    public int image_id;
}
