/*
 * Serializable state of one step image, tracking paths, flags and ids, with a copy method that
 * resets to the original path.
 */
package org.talroro.sdk.restapi.model

import java.io.Serializable

/**
 * <h>ImageItemData</h>
 *
 *
 * Class for a single step image item
 */

class ImageItemData: Serializable {
    var imagePath: String? = null
    var originalImagePath: String? = null
    var stepTitle: String? = ""
    var stepSetting: String? = ""
    var isImageUploading: Boolean = false
    var isEdited = false
    var stepImageId: Int = 0
    var stepScreenId: Int = 0
    var isStepAdded: Boolean = false

    /**
     * Reads from the argument, not this instance; title, setting, flags and ids in the copy fall
     * back to their defaults.
     */
    fun duplicate(item: ImageItemData) : ImageItemData {
        val imageItemData = ImageItemData()
        imageItemData.imagePath = item.originalImagePath
        imageItemData.originalImagePath = item.originalImagePath
        return imageItemData
    }
}
