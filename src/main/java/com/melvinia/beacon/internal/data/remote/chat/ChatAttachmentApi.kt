/*
 * Describes an attachment decoded from JSON.
 */
package com.melvinia.beacon.internal.data.remote.chat

import android.net.Uri
import com.squareup.moshi.Json

data class ChatAttachmentApi(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "url") val url: String,
    @Json(name = "size") val size: Long,
    @Json(name = "mime") val mime: String,
    @Json(name = "thumbnail_url") val thumbnailUrl: ThumbnailUrl?,
    @Transient val localUri: Uri? = null,
    @Transient val attachmentStatus: ChatAttachmentStatus = ChatAttachmentStatus.Finished
)
