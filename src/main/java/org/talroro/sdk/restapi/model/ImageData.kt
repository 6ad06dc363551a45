/*
 * Pairs an image id, defaulting to zero, with an optional path.
 */
package org.talroro.sdk.restapi.model

data class ImageData (
    var image_id: Int = 0,
    var image_path: String? = null
)
