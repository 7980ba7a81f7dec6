/*
 * Moshi model of docs-site settings, where each field has a default.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

internal data class DocsConfigApi(
    @Json(name = "siteVisible")
    val siteVisible: Boolean = false,
    @Json(name = "domains")
    val domains: List<String> = listOf()
) {
    /**
     * Null when domains is empty, otherwise the first listed domain.
     */
    val baseDocsUrl = domains.firstOrNull()
}
