/*
 * Actions the conversation screen sends and the states it renders: fetching one conversation,
 * loading its threads page by page, and handling taps on attachments, links and threads.
 */
package conversationmvi

import com.melvinia.beacon.internal.domain.model.BeaconAttachment
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationUi
import conversationui.ConversationItem
import mvi.BeaconAction
import mvi.ComposeReplyViewState

sealed class ConversationAction : BeaconAction {
    data class FetchConversation(val conversationId: String) : ConversationAction()
    data class LoadPage(val conversationId: String, val page: Int) : ConversationAction()
    object ThreadsAppended : ConversationAction()
    data class DownloadAttachment(val attachment: BeaconAttachment) : ConversationAction()
    /**
     * Carries the tapped url together with the thread's url-to-article-id map, the two values the
     * adapter's link callback receives.
     */
    data class LinkClicked(val url: String, val linkedArticleIds: Map<String, String>) : ConversationAction()
    data class OpenThread(val threadId: String) : ConversationAction()
}

sealed class ConversationState : ComposeReplyViewState() {
    data class ConversationLoaded(val conversation: ConversationUi) : ConversationState()
    data class ThreadsLoaded(val threads: List<ConversationItem>, val hasMoreItems: Boolean) : ConversationState()
    /**
     * ErrorState extends the shared error type, not ConversationState, so it falls outside a when
     * over ConversationState.
     */
    class ErrorState(throwable: Throwable) : ComposeReplyViewState.ErrorState(throwable)
}
