/*
 * Response envelope whose fields are all nullable; data carries the upload location, and any unset
 * field stays null.
 */
package org.talroro.sdk.restapi.model

class VideoPathInfoResponse {

    var error: Boolean? = null

    var code: Int? = null

    var message: List<String>? = null

    var data: VideoData? = null

    var processTime: Double? = null

    var version: String? = null

    }
