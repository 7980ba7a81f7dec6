/*
 * Moshi-mapped customer profile body; name, company, jobTitle and avatar default to null, while
 * attributes has no default and must be passed.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

internal data class CustomerBody(
    @Json(name = "name") val name: String? = null,
    @Json(name = "company") val company: String? = null,
    @Json(name = "jobTitle") val jobTitle: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "attributes") val attributes: Map<String, String>
)
