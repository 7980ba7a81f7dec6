/*
 * Attachment upload failure that keeps its message and the related Attachment for the caller.
 */
package com.melvinia.beacon.internal.domain.model

import model.Attachment

internal class FileTooLarge(
    message: String,
    documentFileCompat: Attachment
) : AttachmentUploadException(message, documentFileCompat)
