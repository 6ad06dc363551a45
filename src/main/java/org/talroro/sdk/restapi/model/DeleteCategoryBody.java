/*
 * Request body that names the category to delete by its String category_id.
 */
package org.talroro.sdk.restapi.model;

public class DeleteCategoryBody {
    public String category_id;
}
