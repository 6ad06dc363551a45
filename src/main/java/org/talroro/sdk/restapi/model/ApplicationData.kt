/*
 * Models one application record that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order, and CREATOR rebuilds instances from a parcel.
 */
package org.talroro.sdk.restapi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ApplicationData() : Parcelable {
    @SerializedName("application_id")
    var application_id: String? = null
    @SerializedName("organization_id")
    var organization_id: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("image_id")
    var image_id: String? = null
    @SerializedName("settings")
    var settings: String? = null
    @SerializedName("is_active")
    var is_active: String? = null
    @SerializedName("creation_date")
    var creation_date: String? = null
    @SerializedName("modification_date")
    var modification_date: String? = null
    @SerializedName("is_default")
    var is_default: String? = null
    @SerializedName("image_path")
    var image_path: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("image_url")
    var image_url: String? = null
    /**
     * Has no serialized name, so Gson maps it by its field name; it defaults to false and travels
     * through the parcel as a single byte.
     */
    var isSelected: Boolean = false

    /**
     * Reads strings back in exactly the order writeToParcel wrote them; adding or reordering a
     * field on only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        application_id = parcel.readString()
        organization_id = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        image_id = parcel.readString()
        settings = parcel.readString()
        is_active = parcel.readString()
        creation_date = parcel.readString()
        modification_date = parcel.readString()
        is_default = parcel.readString()
        image_path = parcel.readString()
        name = parcel.readString()
        image_url = parcel.readString()
        // Any nonzero byte reads as true, though writeToParcel only ever writes 1 or 0.
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(application_id)
        parcel.writeString(organization_id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(image_id)
        parcel.writeString(settings)
        parcel.writeString(is_active)
        parcel.writeString(creation_date)
        parcel.writeString(modification_date)
        parcel.writeString(is_default)
        parcel.writeString(image_path)
        parcel.writeString(name)
        parcel.writeString(image_url)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApplicationData> {
        override fun createFromParcel(parcel: Parcel): ApplicationData {
            return ApplicationData(parcel)
        }

        /**
         * Every slot starts null and is filled by the caller.
         */
        override fun newArray(size: Int): Array<ApplicationData?> {
            return arrayOfNulls(size)
        }
    }
}
