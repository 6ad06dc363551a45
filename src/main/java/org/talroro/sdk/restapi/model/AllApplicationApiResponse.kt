/*
 * Holds the JSON envelope of an application-list response, which Gson fills using the serialized
 * names; the list itself sits under data.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.SerializedName

class AllApplicationApiResponse {
    @SerializedName("error")
    var error: Boolean = false

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("message")
    var message: Array<String>? = null

    @SerializedName("data")
    var data: ApplicationListData? = null

    @SerializedName("process_time")
    var processTime: Double = 0.toDouble()

}
