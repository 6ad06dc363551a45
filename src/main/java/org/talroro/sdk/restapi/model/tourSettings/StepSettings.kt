/*
 * Holds two per-step display switches, both false by default, serialized by Gson under keys
 * identical to the property names.
 */
package org.talroro.sdk.restapi.model.tourSettings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StepSettings (

    @SerializedName("forceSlideshow")
    @Expose
    var forceSlideshow: Boolean? = false,

    @SerializedName("hidePrevBtn")
    @Expose
    var hidePrevBtn: Boolean? = false
)
