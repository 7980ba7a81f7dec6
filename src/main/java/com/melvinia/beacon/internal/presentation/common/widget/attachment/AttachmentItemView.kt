/*
 * Shows one attachment as a row. The constructor inflates the item layout into this view. bind
 * then fills in the file name, the formatted file size and a type icon, and wires the delete
 * button and whole-row clicks to the caller's callbacks. bind must run before attachment is read,
 * since only bind assigns it.
 */
package com.melvinia.beacon.internal.presentation.common.widget.attachment

import model.Attachment
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvinia.beacon.ui.R
import util.FileSizeHelper

internal class AttachmentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Reading this before bind throws UninitializedPropertyAccessException.
     */
    lateinit var attachment: Attachment

    init {
        View.inflate(context, R.layout.hs_beacon_view_attachment_item, this)
    }

    private fun setupMediaTypeIcon(attachment: Attachment) {
        // If both flags are true, the image icon wins; anything that is neither image nor video
        // gets the generic icon.
        val iconRes = when {
            attachment.isImage -> R.drawable.hs_beacon_ic_attachment_type_image
            attachment.isVideo -> R.drawable.hs_beacon_ic_attachment_type_video
            else -> R.drawable.hs_beacon_ic_attachment_type_generic
        }

        findViewById<ImageView>(R.id.attachmentItemIcon).setImageResource(iconRes)
    }

    fun bind(
        attachment: Attachment,
        deleteClick: (String) -> Unit,
        itemClick: (Attachment) -> Unit
    ) {
        this.attachment = attachment

        findViewById<AppCompatTextView>(R.id.attachmentFileName).text = attachment.fileName

        findViewById<AppCompatTextView>(R.id.attachmentItemFileSize).text =
            FileSizeHelper.format(attachment.file.size)

        findViewById<FrameLayout>(R.id.attachmentsItemDelete).setOnClickListener {
            // Delete passes only the file name, which is the same key the container uses for its
            // item views.
            deleteClick(attachment.fileName)
        }

        setOnClickListener {
            itemClick(attachment)
        }

        setupMediaTypeIcon(attachment)
    }
}
