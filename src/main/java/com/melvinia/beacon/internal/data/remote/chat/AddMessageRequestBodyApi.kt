/*
 * Moshi request body for adding a chat message: an id, the text body, and attachments that default
 * to an empty list.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

internal data class AddMessageRequestBodyApi(
  @Json(name = "id") val id: String,
  @Json(name = "body") val body: String,
  @Json(name = "attachments") val attachments: List<ChatAttachmentApi> = emptyList()
)
