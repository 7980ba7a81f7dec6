/*
 * Models a chat event decoded from JSON; the body comes from rawBody, createdAt defaults to the
 * current UTC API timestamp, and both lists default to empty.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.internal.data.extensions.nowUTCFormattedToApi
import com.squareup.moshi.Json

data class ChatEventApi(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: ChatEventType,
    @Json(name = "rawBody") val body: String,
    @Json(name = "createdAt") val createdAt: String = nowUTCFormattedToApi(),
    @Json(name = "author") val author: UserApi?, // customer and in some cases, agent
    @Json(name = "attachments") val attachments: List<ChatAttachmentApi>? = emptyList(),
    @Json(name = "unfurledMedia") val unfurledMedia: List<UnfurledMediaApi>? = emptyList()
) {
    fun isAuthorAnAgent() = author != null && author.type == AuthorType.agent
    /**
     * True when there is no author or the author's id is null.
     */
    fun isAuthorAnonymous() = author?.id == null
}
