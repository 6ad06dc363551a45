/*
 * Request body for publishing a category, with both values held as strings.
 */
package org.talroro.sdk.restapi.model;

public class PublishCategoryBody {
    public String publish;
    public String category_id;
}
