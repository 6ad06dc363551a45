/*
 * Holds upload target details that Gson maps from snake_case keys, and joins them into one video
 * address.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * <h>UploadInfo</h>
 *
 *
 * Class for fetch upload info
 */


class UploadInfo {

    @SerializedName("file_name")
    @Expose
    var fileName: String? = null

    @SerializedName("signature")
    @Expose
    var signature: String? = null

    @SerializedName("blob_uri")
    @Expose
    var blobUri: String? = null

    @SerializedName("file_id")
    @Expose
    var fileId: String? = null

    /**
     * Built as blobUri, a slash, fileName, then signature with no separator; for parts A, B, C it
     * yields "A/BC", and a null part appears as the text "null".
     */
    val videoBaseUrl: String
        get() {
            return "$blobUri/$fileName$signature"
        }
}
