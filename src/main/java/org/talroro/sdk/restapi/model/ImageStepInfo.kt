package org.talroro.sdk.restapi.model

import java.io.Serializable
import java.util.ArrayList

/**
 * <h>ImageStepInfo</h>
 *
 *
 * Class for store image step related info
 */

data class ImageStepInfo (
    var tourId: String,
    var stepCount: Int,
    var imageList: ArrayList<ImageItemData>) : Serializable
