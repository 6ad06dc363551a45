/*
 * Bundles image data with crop scroll and crop area strings, keyed in JSON by snake_case names.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Base64ImageRequest(@SerializedName("image_data")
                               @Expose
                               var imageData: String,
                               @SerializedName("crop_scroll")
                               @Expose
                               var cropScroll: String,
                               @SerializedName("crop_area")
                               @Expose
                               var cropArea: String)
