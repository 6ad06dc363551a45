/*
 * Gson-mapped response envelope with no data payload, adding a version string to the error flag,
 * code, messages and processing time.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteCategoryApiResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("code")
    @Expose
    var code: Int? = null

    @SerializedName("message")
    @Expose
    var message: List<String>? =  null

    @SerializedName("process_time")
    @Expose
    var processTime: Double? = null

    /**
     * Like the other fields here, version is nullable and stays null when its key is absent.
     */
    @SerializedName("version")
    @Expose
    var version: String? = null
}
