/*
 * Maps one category's JSON onto nullable String properties and makes it Parcelable, so it can be
 * passed between Android components. The secondary constructor and writeToParcel must handle the
 * same fields in the same order. Only languages is left out of the parcel.
 */
package org.talroro.sdk.restapi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Flags, counts and IDs such as has_tour or total_sub_category stay as the strings the JSON
 * delivered, so callers must parse them before comparing or counting.
 */
class CategoryData : Parcelable {
    @SerializedName("category_id")
    var category_id: String? = null

    @SerializedName("category_title")
    var category_title: String? = null

    @SerializedName("category_description")
    var category_description: String? = null

    @SerializedName("image_path")
    var image_path: String? = null

    @SerializedName("has_tour")
    var has_tour: String? = null

    @SerializedName("has_child")
    var has_child: String? = null

    @SerializedName("image_url")
    var image_url: String? = null

    @SerializedName("total_publish_tour")
    var total_publish_tour: String? = null

    @SerializedName("total_unpublish_tour")
    var total_unpublish_tour: String? = null

    @SerializedName("total_sub_category")
    var total_sub_category: String? = null

    @SerializedName("is_published")
    var is_published: String? = null

    @SerializedName("user_id")
    var user_id: String? = null

    @SerializedName("organization_id")
    var organization_id: String? = null

    @SerializedName("category_image")
    var category_image: String? = null

    @SerializedName("parent_id")
    var parent_id: String? = null

    @SerializedName("settings")
    var settings: String? = null

    @SerializedName("category_order")
    var category_order: String? = null

    @SerializedName("is_overlay")
    var is_overlay: String? = null

    @SerializedName("is_active")
    var is_active: String? = null

    @SerializedName("creation_date")
    var creation_date: String? = null

    @SerializedName("modification_date")
    var modification_date: String? = null

    @SerializedName("application_id")
    var application_id: String? = null

    @SerializedName("language_data")
    var language_data: String? = null

    @SerializedName("type")
    var type: String? = null

    // Not written to or read from the parcel
    @SerializedName("languages")
    var languages: List<Any>? = null

    /**
     * A no-arg constructor lets Gson create an instance and fill fields by name; the parcel
     * constructor also delegates here first.
     */
    constructor()

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, because a parcel has no
     * field names. Adding a field in only one method, or at a different position, shifts every
     * later value into the wrong property. languages is not read, so it is null after
     * unparcelling.
     */
    constructor(parcel: Parcel) : this() {
        category_id = parcel.readString()
        category_title = parcel.readString()
        category_description = parcel.readString()
        image_path = parcel.readString()
        has_tour = parcel.readString()
        has_child = parcel.readString()
        image_url = parcel.readString()
        total_publish_tour = parcel.readString()
        total_unpublish_tour = parcel.readString()
        total_sub_category = parcel.readString()
        is_published = parcel.readString()
        user_id = parcel.readString()
        organization_id = parcel.readString()
        category_image = parcel.readString()
        parent_id = parcel.readString()
        settings = parcel.readString()
        category_order = parcel.readString()
        is_overlay = parcel.readString()
        is_active = parcel.readString()
        creation_date = parcel.readString()
        modification_date = parcel.readString()
        application_id = parcel.readString()
        language_data = parcel.readString()
        // type is written last, so it must also be read last.
        type = parcel.readString()
    }

    /**
     * flags is ignored, and each field is written with writeString, which also accepts null
     * values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category_id)
        parcel.writeString(category_title)
        parcel.writeString(category_description)
        parcel.writeString(image_path)
        parcel.writeString(has_tour)
        parcel.writeString(has_child)
        parcel.writeString(image_url)
        parcel.writeString(total_publish_tour)
        parcel.writeString(total_unpublish_tour)
        parcel.writeString(total_sub_category)
        parcel.writeString(is_published)
        parcel.writeString(user_id)
        parcel.writeString(organization_id)
        parcel.writeString(category_image)
        parcel.writeString(parent_id)
        parcel.writeString(settings)
        parcel.writeString(category_order)
        parcel.writeString(is_overlay)
        parcel.writeString(is_active)
        parcel.writeString(creation_date)
        parcel.writeString(modification_date)
        parcel.writeString(application_id)
        parcel.writeString(language_data)
        parcel.writeString(type)
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, which a companion object
     * with this name provides to the outer class.
     */
    companion object CREATOR : Parcelable.Creator<CategoryData> {
        override fun createFromParcel(parcel: Parcel): CategoryData {
            return CategoryData(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill as
         * it unparcels.
         */
        override fun newArray(size: Int): Array<CategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
