/*
 * Upload failure carrying the related attachment, which may be null.
 */
package com.melvinia.beacon.internal.domain.model

import model.Attachment

open class AttachmentUploadException(
    message: String,
    val documentFileCompat: Attachment?
) : Throwable(message)
