/*
 * Gson-mapped response envelope whose payload is a CDNSignatureData, next to an error flag, status
 * code, message list and processing time.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null.
 */
data class CDNSignatureResponse (
    @SerializedName("error")
    @Expose
    var error: Boolean? = null,

    @SerializedName("code")
    @Expose
    var code: Int? = null,

    @SerializedName("message")
    @Expose
    var message: List<String>? = null,

    @SerializedName("data")
    @Expose
    var data: CDNSignatureData? = null,

    @SerializedName("process_time")
    @Expose
    var processTime: Double? = null
)
