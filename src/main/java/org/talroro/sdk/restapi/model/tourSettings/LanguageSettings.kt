/*
 * Pairs an optional language with an optional voice; as a plain class it compares by reference,
 * not by value.
 */
package org.talroro.sdk.restapi.model.tourSettings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LanguageSettings (

    @SerializedName("language")
    @Expose
    var language: String? = null,

    @SerializedName("voice")
    @Expose
    var voice: String? = null
)
