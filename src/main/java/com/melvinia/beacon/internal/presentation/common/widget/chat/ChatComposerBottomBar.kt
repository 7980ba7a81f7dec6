/*
 * Inflates the composer layout into a horizontal row. A text watcher reports typing started or
 * stopped only when the field turns non-empty or empty. show supplies the hint, the draft and the
 * callbacks for send, retry, typing and keyboard images. Attach opens the file picker only when
 * the context is an Activity.
 */
package com.melvinia.beacon.internal.presentation.common.widget.chat

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.melvinia.beacon.ui.R
import extensions.afterTextChanged
import extensions.hide
import extensions.openFilePicker
import extensions.show

/** The chat's composer: the message field, attach (the file picker), retry and send, and a progress bar while sending. */
internal class ChatComposerBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Whether the field held text at the last change; comparing against it makes typingChanged
     * fire once per transition, not on every keystroke.
     */
    private var typing = false
    /**
     * A no-op until show puts in the caller's callback.
     */
    private var typingChanged: (Boolean) -> Unit = {}

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.hs_beacon_view_chat_composer, this)
        findViewById<EditText>(R.id.chatComposerInput).afterTextChanged {
            val nowTyping = it.isNotEmpty()
            if (nowTyping != typing) {
                typing = nowTyping
                typingChanged(nowTyping)
            }
        }
        findViewById<ImageView>(R.id.chatComposerAttach).setOnClickListener { (context as? Activity)?.openFilePicker() }
    }

    /**
     * The same view that init finds as an EditText, read here as ChatMessageEditText for its
     * mediaListener.
     */
    private val input: ChatMessageEditText get() = findViewById(R.id.chatComposerInput)

    val messageInput: String get() = input.text?.toString().orEmpty()

    fun show(
        hint: String,
        retry: () -> Unit,
        draftText: String,
        typingChanged: (Boolean) -> Unit,
        send: () -> Unit,
        openImage: (String, View) -> Unit
    ) {
        show()
        input.hint = hint
        // A draft is put in only when the field is empty, so calling show again never overwrites
        // text the user has typed.
        if (input.text.isNullOrEmpty() && draftText.isNotEmpty()) input.setText(draftText)
        this.typingChanged = typingChanged
        // An image the keyboard inserts goes to openImage as a URI string, together with the input
        // field as the view.
        input.mediaListener = KeyboardAttachmentListener { openImage(it.toString(), input) }
        findViewById<ImageView>(R.id.chatComposerSend).setOnClickListener { send() }
        findViewById<ImageView>(R.id.chatComposerRetry).setOnClickListener { retry() }
    }

    fun showLoading(loading: Boolean) {
        val progress = findViewById<ProgressBar>(R.id.chatComposerProgress)
        if (loading) progress.show() else progress.hide()
    }

    fun clearInput() = input.setText("")
}
