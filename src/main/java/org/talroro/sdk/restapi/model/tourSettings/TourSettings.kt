/*
 * Holds the settings of a tour as a Gson model, with each property tied to one JSON key by
 * @SerializedName. Most keys are snake_case, but stepDelayTime, downloadGuideFiles and
 * redirectionUrl keep their camelCase spelling, so renaming a property does not change its key.
 * @Expose only takes effect when Gson is built to exclude fields without it.
 */
package org.talroro.sdk.restapi.model.tourSettings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and Gson uses
 * it; a key that is absent keeps its default, while an explicit JSON null sets null. The List<Any>
 * fields receive Gson's generic values, such as maps, strings and doubles. beacon and
 * languageSettings default to null, and the other nested objects default to new instances.
 */
data class TourSettings(
    @SerializedName("beacon")
    @Expose
     var beacon: Beacon? = null,
    @SerializedName("tour_type")
    @Expose
     var tourType: String? = "mobile",
    @SerializedName("selected_tour_type")
    @Expose
     var selectedTourType: String? = "inapp",
    @SerializedName("process_ppt")
    @Expose
     var processPpt: ProcessPpt? = ProcessPpt(),
    @SerializedName("slideshow_mode")
    @Expose
     var slideshowMode: Boolean? = false,
    @SerializedName("guide_tracking")
    @Expose
     var guideTracking: Boolean? = false,
    @SerializedName("stepDelayTime")
    @Expose
     var stepDelayTime: String? = "Select",
    @SerializedName("rules")
    @Expose
     var rules: List<Any>? = listOf(),
    @SerializedName("overlay_rules")
    @Expose
     var overlayRules: List<Any>? = listOf(),
    @SerializedName("video_settings")
    @Expose
     var videoSettings: VideoSettings? = VideoSettings(),
    @SerializedName("show_title_slide")
    @Expose
     var showTitleSlide: Boolean? = true,
    @SerializedName("show_slide")
    @Expose
     var showSlide: Boolean? = true,
    @SerializedName("show_video_subtitle")
    @Expose
     var showVideoSubtitle: Boolean? = true,
    @SerializedName("add_video_animation")
    @Expose
     var addVideoAnimation: Boolean? = true,
    @SerializedName("language_settings")
    @Expose
     var languageSettings: LanguageSettings? = null,
    @SerializedName("step_settings")
    @Expose
     var stepSettings: StepSettings? = StepSettings(),
    @SerializedName("onboarding_tour_type")
    @Expose
     var onboardingTourType: String? = "single_screen",
    @SerializedName("play_structure")
    @Expose
     var playStructure: List<Any>? = listOf(),
    @SerializedName("downloadGuideFiles")
    @Expose
     var downloadGuideFiles: DownloadGuideFiles? = DownloadGuideFiles(),
    @SerializedName("redirectionUrl")
    @Expose
     var redirectionUrl: String? = "",
    @SerializedName("org_role")
    @Expose
     var orgRole: List<Any>? = listOf(),
    @SerializedName("country")
    @Expose
     var country: List<Any>? = listOf(),
    @SerializedName("city")
    @Expose
     var city: List<Any>? = listOf(),
    @SerializedName("version")
    @Expose
     var version: String? = "")
