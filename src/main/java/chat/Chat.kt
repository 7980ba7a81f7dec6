/*
 * Declares the chat screen's model: the intents the screen sends, the chat's status, the rows it
 * lists, its state, and one-off view events. It also holds the bottom sheet that confirms ending a
 * chat. agentName prefers the assigned agent, then the last agent. Failing both, it joins the
 * online agents' names with ", ", skipping agents without a name, and is empty when there are
 * none. The bottom sheet reports back only through its host activity.
 */
package chat

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.ui.R
import model.ChatMediaUi

sealed class ChatIntent {
    data class Launched(val fromNotification: Boolean) : ChatIntent()
    object Refresh : ChatIntent()
    data class AttachmentSelected(val uri: Uri) : ChatIntent()
    data class AttachmentPicked(val uri: Uri) : ChatIntent()
    data class ChatMediaRetry(val media: ChatMediaUi) : ChatIntent()
    data class SendChatMedia(val mediaId: String) : ChatIntent()
    object OpenChat : ChatIntent()
    data class Back(val fromBack: Boolean) : ChatIntent()
    object TypingStarted : ChatIntent()
    object TypingStopped : ChatIntent()
    data class EmailSubmitted(val email: String) : ChatIntent()
    data class MessageSubmitted(val message: String) : ChatIntent()
    object Retry : ChatIntent()
    object Dismiss : ChatIntent()
    /** The user rated the agent (ChatRatingView's codes). */
    data class Rated(val rating: Int) : ChatIntent()
}

enum class ChatStatus { STARTING, WAITING, ASSIGNED, AGENT_LEFT, ENDED, RATE_CHAT }

/** A row of the chat. */
sealed class ChatItemUi {
    /**
     * A message defaults to Finished; ChatAdapter marks only a Failed message as not sent.
     */
    data class Message(
        val id: String,
        val text: String,
        val fromAgent: Boolean,
        val author: String?,
        val status: ChatAttachmentStatus = ChatAttachmentStatus.Finished
    ) : ChatItemUi()
    /**
     * fromAgent decides which retry callback ChatAdapter calls for failed media.
     */
    data class Media(val media: ChatMediaUi, val fromAgent: Boolean) : ChatItemUi()
    /**
     * A row without content that ChatAdapter turns into a link to the conversation list.
     */
    object PreviousConversations : ChatItemUi()
}

/** The chat screen's state. */
data class ChatState(
    val items: List<ChatItemUi> = emptyList(),
    val status: ChatStatus = ChatStatus.STARTING,
    val agent: BeaconAgent? = null,
    val lastAgentName: String? = null,
    /** The agents online when the chat opened. */
    val agents: List<BeaconAgent> = emptyList(),
    val messageHint: String = "",
    val draftText: String = "",
    val emailRequired: Boolean = false,
    val endReason: Ending? = null,
    val fromNotification: Boolean = false
) {
    /** Who the user talks to: the agent, the last one, else the agents online. */
    fun agentName(): String = agent?.name ?: lastAgentName ?: agents.mapNotNull { it.name }.joinToString()

    /**
     * How the chat ended, stored in endReason, which starts as null.
     */
    sealed class Ending {
        data class Success(val delightedSurverySCore: Boolean, val haveBookmarks: Boolean) : Ending()
        data class Error(val error: Throwable) : Ending()
        object AgentLeftUser : Ending()
        object ChatNotAssigned : Ending()
        data class Exception(val exception: Throwable) : Ending()
    }
}

/**
 * One-off instructions to the screen, unlike ChatState, which describes what the screen shows.
 */
sealed class ChatViewEvent {
    object ShowLoading : ChatViewEvent()
    object HideLoading : ChatViewEvent()
    data class OpenExternal(val url: String) : ChatViewEvent()
    data class ShowError(val error: AttachmentUploadException) : ChatViewEvent()
    object ShowPrimarySnack : ChatViewEvent()
    object ShowSecondarySnack : ChatViewEvent()
    object CloseActivity : ChatViewEvent()
    object ShowEndChatDialog : ChatViewEvent()
    object ClearInput : ChatViewEvent()
    object ResetRating : ChatViewEvent()
    object OpenConversations : ChatViewEvent()
    object StartSendMessage : ChatViewEvent()
}

/** Asks whether to end the chat; the activity (a Listener) hears the confirmation. */
class EndChatBottomDialogFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onEndChatConfirmed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hs_beacon_view_end_chat, container, false).apply {
            // The activity is told only if it implements Listener; otherwise the tap just
            // dismisses the sheet.
            findViewById<Button>(R.id.endChatConfirm).setOnClickListener {
                (activity as? Listener)?.onEndChatConfirmed()
                dismiss()
            }
        }

    companion object {
        /**
         * Takes no arguments, so the sheet can be recreated with its default constructor.
         */
        fun create() = EndChatBottomDialogFragment()
    }
}
