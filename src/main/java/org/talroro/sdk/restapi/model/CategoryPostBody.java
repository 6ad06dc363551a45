/*
 * Category creation request body; every field, ids and is_overlay included, is a String, unlike
 * EditCategoryBody's int fields.
 */
package org.talroro.sdk.restapi.model;

public class CategoryPostBody {
    public String application_id;
    public String parent_id;
    public String category_title;
    public String category_image;
    public String is_overlay;
    public String category_description;
    public String settings;
    public String type;
}
