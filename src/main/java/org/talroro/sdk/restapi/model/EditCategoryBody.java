/*
 * Category edit request body; the id, image and is_overlay fields are ints, and is_overlay
 * defaults to 0.
 */
package org.talroro.sdk.restapi.model;

public class EditCategoryBody {
    public String category_title;
    public String category_description;
    public int category_id;
    public int category_image;
    public int is_overlay = 0;
    public String settings;
    public String type;
}
