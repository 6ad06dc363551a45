package org.talroro.sdk.restapi.model;

/**
 * Holds one image URL string; nothing in this class checks its form.
 */
public class StepImageModel {
    public String imageUrl;
}
