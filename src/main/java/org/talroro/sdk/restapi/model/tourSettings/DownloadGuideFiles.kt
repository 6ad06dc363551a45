/*
 * Flags which guide file formats to request, serialized by Gson under snake_case keys.
 */
package org.talroro.sdk.restapi.model.tourSettings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DownloadGuideFiles(

    @SerializedName("video_file")
    @Expose
    var videoFile: Boolean? = true,

    @SerializedName("pdf_file")
    @Expose
    var pdfFile: Boolean? = false,

    @SerializedName("pptx_file")
    @Expose
    var pptxFile: Boolean? = false,

    @SerializedName("gif_file")
    @Expose
    var gifFile: Boolean? = false,

    @SerializedName("text_file")
    @Expose
    var textFile: Boolean? = false,

    @SerializedName("word_file")
    @Expose
    var wordFile: Boolean? = false,

    @SerializedName("blog_file")
    @Expose
    var blogFile: Boolean? = false
)
