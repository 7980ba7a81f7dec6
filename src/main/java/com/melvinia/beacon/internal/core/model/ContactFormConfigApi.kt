/*
 * Contact form flags from the API; none has a default, so Moshi needs all four present in the
 * JSON.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

data class ContactFormConfigApi(
    @Json(name = "showName") val showName: Boolean,
    @Json(name = "showSubject") val showSubject: Boolean,
    @Json(name = "allowAttachments") val allowAttachments: Boolean,
    @Json(name = "customFieldsEnabled") val customFieldsEnabled: Boolean
)
