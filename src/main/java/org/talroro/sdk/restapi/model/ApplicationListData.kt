/*
 * Wraps the applications array from a response's data object; it stays null if that key is absent.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.SerializedName

class ApplicationListData {
    @SerializedName("applications")
    var applications: List<ApplicationData>? = null
}
