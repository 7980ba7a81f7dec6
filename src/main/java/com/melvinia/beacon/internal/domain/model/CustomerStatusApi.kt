/*
 * Moshi-mapped response wrapping a single CustomerStatus value under the status key.
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

internal data class CustomerStatusApi(
    @Json(name = "status") val status: CustomerStatus
)
