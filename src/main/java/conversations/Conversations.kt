/*
 * Actions and states of the previous-conversations list. It also has states for an email that is
 * required, missing or invalid, and an action that submits one.
 */
package conversations

import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import mvi.BeaconAction
import mvi.ComposeReplyViewState

sealed class ConversationsAction : BeaconAction {
    object Reload : ConversationsAction()
    data class LoadMore(val page: Int) : ConversationsAction()
}

sealed class EmailAction : BeaconAction {
    data class Submit(val email: String) : EmailAction()
}

/** The previous conversations list. */
sealed class ConversationsState : ComposeReplyViewState() {
    /**
     * Both loaded states expose the same two values through getters, the previews and whether more
     * exist. They differ only in type, which is what lets the screen tell a first page from a
     * later one.
     */
    class ConversationsLoaded(private val items: List<ConversationPreviewApi>, private val more: Boolean) : ConversationsState() {
        fun conversations() = items
        fun hasMore() = more
    }

    class MoreConversationsLoaded(private val items: List<ConversationPreviewApi>, private val more: Boolean) : ConversationsState() {
        fun conversations() = items
        fun hasMore() = more
    }

    object Empty : ConversationsState()
    object EmailRequired : ConversationsState()
    object MissingEmail : ConversationsState()
    object InvalidEmail : ConversationsState()
}
