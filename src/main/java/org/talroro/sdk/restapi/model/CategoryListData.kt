/*
 * Holds the categories array; both the list and its entries may be null.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.SerializedName

class CategoryListData {
    @SerializedName("categories")
    var categories: List<CategoryData?>? = null
}
