/*
 * Holds the string fields of an upload response, each null until assigned.
 */
package org.talroro.sdk.restapi.model

//Response
class VideoUploadResponse {

    var status: String? = null
    var query: String? = null
    var errors: String? = null
    var mode: String? = null
    var etag: String? = null


}
