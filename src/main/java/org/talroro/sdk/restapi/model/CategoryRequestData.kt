/*
 * Holds six request parameters, all required with no defaults.
 */
package org.talroro.sdk.restapi.model

data class CategoryRequestData (
    var applicationId :Int,
    var parentId   :Int,
    var isPublish :String,
    var limit     :Int,
    var offset    :Int,
    var type      :String
)
