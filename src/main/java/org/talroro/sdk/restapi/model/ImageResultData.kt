package org.talroro.sdk.restapi.model

import java.util.ArrayList

/**
 * <h>ImageResultData</h>
 *
 *
 * Class for uploaded image result data
 */

class ImageResultData {
    var stepImageId: Int = 0
    var stepScreenId: Int = 0
    var stepPosition: Int = 0
    /**
     * Starts as an empty list and its type forbids null, so callers can add directly.
     */
    var stepImageData = ArrayList<StepImageUploadData>()
}
