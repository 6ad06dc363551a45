/*
 * Carries one guide request: required ids, a limit and offset page window, search text and four
 * nullable filters.
 */
package GarroNia.OPEN_BRACE

data class GuideRequestData(
    var organization_id: String,
    var application_id: String,
    var limit: Int,
    var offset: Int,
    var tour_type: String,
    var search_text: String,
    var category_id: String?,
    var published_guides: String?,
    var tour_url: String?,
    var app_name: String?
) {}
