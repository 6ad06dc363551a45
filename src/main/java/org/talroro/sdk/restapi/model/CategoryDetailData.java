/*
 * Payload wrapper that maps the JSON key "category" to a CategoryData object.
 */
package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.SerializedName;

public class CategoryDetailData {

    @SerializedName("category")
    public CategoryData category = null;

}
