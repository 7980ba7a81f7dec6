/*
 * Error payload that Moshi reads, with a check on whether it holds usable details.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

internal data class ErrorApi(
    @Json(name = "status") val status: Int,
    @Json(name = "message") val message: String?,
    @Json(name = "logRef") val logRef: String? = ""
) {
    /**
     * True only when status is nonzero and message is non-null, so status 0 or a null message
     * gives false.
     */
    val isValid = status != 0 && message != null
}
