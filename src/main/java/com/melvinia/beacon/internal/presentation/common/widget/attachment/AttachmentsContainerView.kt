/*
 * Lists attachments vertically, one AttachmentItemView per entry. render rebuilds everything from
 * scratch: it drops the existing child views and the file-name map, then creates, registers, adds
 * and binds a view for each map value. Every row gets the same click and delete callbacks. The
 * attachments property reads the bound attachments back from that map.
 */
package com.melvinia.beacon.internal.presentation.common.widget.attachment

import model.Attachment
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import extensions.show
import di.KoinAware
import kotlin.Unit

internal typealias AttachmentClickListener = (Attachment) -> Unit
internal typealias AttachmentDeleteListener = (String) -> Unit

internal class AttachmentsContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    KoinAware {

    // Item views keyed by the attachment's file name
    private var attachmentViews: MutableMap<String, AttachmentItemView> = HashMap()

    /**
     * Order follows the HashMap, not render's input. If two attachments share a file name, both
     * rows are shown but only the later one is listed here.
     */
    val attachments: List<Attachment>
        get() = attachmentViews.map {
            it.value.attachment
        }

    override fun onFinishInflate() {
        super.onFinishInflate()

        orientation = VERTICAL
    }

    private fun addAttachmentView(view: View) {
        // Makes the container visible when its first row is added.
        if (childCount == 0) show()
        addView(view)
    }

    fun render(
        attachmentsMap: Map<String, Attachment>,
        itemClick: AttachmentClickListener,
        deleteClick: AttachmentDeleteListener
    ) {
        // Both the views and the map are cleared so that rows and keys from an earlier render
        // don't carry over.
        removeAllViews()
        attachmentViews.clear()

        attachmentsMap.forEach {
            val attachment = it.value
            val newItemView = AttachmentItemView(context)
            attachmentViews[attachment.fileName] = newItemView
            addAttachmentView(newItemView)
            newItemView.bind(
                attachment,
                deleteClick,
                itemClick
            )
        }
    }
}
