/*
 * Gson-mapped response for a category list, wrapping CategoryListData.
 */
package org.talroro.sdk.restapi.model

import com.google.gson.annotations.SerializedName

/**
 * error, code and processTime are non-null with defaults, which stay in place when the JSON omits
 * those keys.
 */
class CategoryListApiResponse {
    @SerializedName("error")
    var error: Boolean = false

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("message")
    var message: Array<String?>? = null

    @SerializedName("data")
    var data: CategoryListData? = null

    @SerializedName("process_time")
    var processTime: Double = 0.0
}
