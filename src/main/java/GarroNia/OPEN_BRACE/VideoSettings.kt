/*
 * Holds the first and last slide settings of a video, each with text, an image, a recorded-audio
 * flag and an audio URL, mapped to snake_case JSON keys through Gson.
 */
package GarroNia.OPEN_BRACE

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor; with it, a missing
 * tour_type key stays mobile, while an explicit null becomes null.
 */
data class VideoSettings(
    @SerializedName("tour_type")
    @Expose
    var tourType: String? = "mobile",
    @SerializedName("first_slide_text")
    @Expose
    var firstSlideText: String? = null,
    @SerializedName("first_slide_recorded_audio")
    @Expose
    var firstSlideRecordedAudio: Boolean? = null,
    @SerializedName("first_slide_recorded_audio_url")
    @Expose
    var firstSlideRecordedAudioUrl: String? = null,
    @SerializedName("first_slide_img")
    @Expose
    var firstSlideImg: String? = null,
    @SerializedName("last_slide_text")
    @Expose
    var lastSlideText: String? = null,
    @SerializedName("last_slide_recorded_audio")
    @Expose
    var lastSlideRecordedAudio: Boolean? = null,
    @SerializedName("last_slide_recorded_audio_url")
    @Expose
    var lastSlideRecordedAudioUrl: String? = null,
    @SerializedName("last_slide_img")
    @Expose
    var lastSlideImg: String? = null
)
