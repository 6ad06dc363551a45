/*
 * Holds a CDN signature and its expiry for an application; every field defaults to null, so
 * missing JSON keys leave nulls.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CDNSignatureData(
    @SerializedName("application_id")
    @Expose
    var applicationId: String? = null,
    @SerializedName("cdn_signature")
    @Expose
    var cdnSignature: String? = null,
    @SerializedName("cdn_signature_expiry")
    @Expose
    var cdnSignatureExpiry: Int? = null
)
