/*
 * Groups an organization id, a type, and a limit and offset for paging.
 */
package org.talroro.sdk.restapi.model

data class ApplicationRequestData(var organization_id: String, var limit: Int, var offset: Int, var type: String)
