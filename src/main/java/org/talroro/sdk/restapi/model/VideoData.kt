/*
 * Holds the upload location that Gson reads from the JSON "upload_url" key.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VideoData{
    @SerializedName("upload_url")
    @Expose
     var uploadUrlInfo: UploadInfo? = null
}
