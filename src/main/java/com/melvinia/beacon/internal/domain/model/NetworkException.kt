/*
 * Attachment upload failure carrying only a message, so its parent receives null as the
 * attachment.
 */
package com.melvinia.beacon.internal.domain.model

internal class NetworkException(
    message: String
) : AttachmentUploadException(message, null)
