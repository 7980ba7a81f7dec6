/*
 * Keeps one conversation's state in memory and turns actions into view states and one-off events.
 * fetch loads the conversation and replaces the thread list, and loadPage appends older pages;
 * both then mark unviewed threads read on ioContext. show and item rebuild the shown items from
 * the kept threads, the opened set and the linked article ids. Network calls run on ioContext
 * inside a scope on uiContext, so the state fields are written back on the UI context.
 */
package com.melvinia.beacon.internal.presentation.ui.conversation

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.repository.MessagingRepository
import com.melvinia.beacon.internal.domain.model.ConversationThread
import com.melvinia.beacon.internal.domain.model.Transcript
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import conversationmvi.ConversationAction
import conversationmvi.ConversationState
import conversationui.ConversationEvents
import conversationui.ConversationItem
import conversationui.ThreadUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvi.BeaconAction
import mvi.ComposeReplyViewState
import resources.StringResolver
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * One conversation: its newest threads, older ones a page at a time; the threads the user has not
 * seen are marked read, and the device subscribes to the conversation's replies. A chat thread opens
 * into its transcript; attachments are downloaded to be opened; links to the help desk's articles
 * open them.
 */
internal class ConversationReducer(
    private val messaging: MessagingRepository,
    private val datastore: BeaconDatastore,
    private val strings: StringResolver,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseBeaconViewStateReducer() {

    /**
     * The SupervisorJob keeps one failed launch from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + uiContext)
    /**
     * Set by fetch; download, markRead and the draft lookup in show use it, so they assume a fetch
     * came first.
     */
    private var conversationId = ""
    private var title = ""
    private var hasMore = false
    private val threads = mutableListOf<ConversationThread>()
    /**
     * Thread ids the user opened; item shows a chat thread's transcript only when its id is here.
     */
    private val opened = mutableSetOf<String>()
    private var linkedArticleIds = emptyMap<String, String>()

    override fun reduce(action: BeaconAction, previousState: ComposeReplyViewState) {
        when (action) {
            is ConversationAction.FetchConversation -> fetch(action.conversationId)
            is ConversationAction.LoadPage -> loadPage(action.conversationId, action.page)
            is ConversationAction.ThreadsAppended -> setViewState(ComposeReplyViewState.ThreadsShown)
            is ConversationAction.OpenThread -> {
                // Re-renders the whole list from the kept threads, so the opened chat now shows
                // its transcript.
                opened.add(action.threadId)
                show()
            }
            is ConversationAction.LinkClicked -> action.linkedArticleIds[action.url]?.let {
                sendEvent(ConversationEvents.OpenArticle(it))
            }
            is ConversationAction.DownloadAttachment -> {
                val attachment = action.attachment
                // The uploading event goes out before the download starts; either OpenAttachment
                // or ShowFileError follows it.
                sendEvent(ConversationEvents.ShowFileUploading(attachment.filename))
                scope.launch {
                    try {
                        sendEvent(ConversationEvents.OpenAttachment(withContext(ioContext) { messaging.download(conversationId, attachment) }))
                    } catch (e: Exception) {
                        Timber.w(e, "Attachment %s failed to download", attachment.id)
                        sendEvent(ConversationEvents.ShowFileError(attachment.filename))
                    }
                }
            }
        }
    }

    private fun fetch(id: String) {
        conversationId = id
        setViewState(ComposeReplyViewState.Loading)
        scope.launch {
            try {
                val conversation = withContext(ioContext) { messaging.conversation(id) }
                // A null subject falls back to the generic conversations title.
                title = conversation.subject ?: strings.conversationsTitle()
                threads.clear()
                threads.addAll(conversation.threads)
                linkedArticleIds = conversation.linkedArticleIds
                // More pages exist when the total count exceeds the threads returned: 25 threads
                // with 10 returned gives true.
                hasMore = conversation.threadCount > conversation.threads.size
                // Shown before marking read and subscribing, so those calls do not delay the
                // screen; their failures are logged and never reach the error state.
                show()
                withContext(ioContext) {
                    markRead(conversation.threads)
                    runCatching { messaging.subscribe(id) }.onFailure { Timber.w(it, "Subscribe failed") }
                }
            } catch (e: Exception) {
                Timber.w(e, "Conversation %s failed to load", id)
                setViewState(ConversationState.ErrorState(e))
            }
        }
    }

    private fun loadPage(id: String, page: Int) {
        scope.launch {
            try {
                val next = withContext(ioContext) { messaging.threads(id, page) }
                threads.addAll(next.items)
                hasMore = next.paging.hasMore
                // Only the new page's items are sent, while threads keeps the full list for later
                // calls to show.
                setViewState(ConversationState.ThreadsLoaded(next.items.map { item(it) }, hasMore))
                withContext(ioContext) { markRead(next.items) }
            } catch (e: Exception) {
                Timber.w(e, "Threads page %d failed to load", page)
                setViewState(ConversationState.ErrorState(e))
            }
        }
    }

    /**
     * Threads already viewed are skipped; each mark is tried on its own, so one failure does not
     * stop the rest.
     */
    private suspend fun markRead(list: List<ConversationThread>) = list.filterNot { it.customerViewed }.forEach {
        runCatching { messaging.markRead(conversationId, it.id) }.onFailure { e -> Timber.w(e, "Read mark failed") }
    }

    /**
     * Rebuilds the full state each time; hasReplyDraft is true when the stored draft for this
     * conversation is non-empty, and the rating is always null.
     */
    private fun show() = setViewState(
        ConversationState.ConversationLoaded(
            ConversationUi(title, hasMore, null, threads.map { item(it) }, datastore.draft(conversationId).isNotEmpty())
        )
    )

    /** A thread as shown: a chat's transcript once the user opened it. */
    private fun item(thread: ConversationThread): ConversationItem {
        val transcript = thread.transcript
        // A thread is open only when it has a transcript and the user opened it.
        val open = transcript != null && thread.id in opened
        val author = thread.createdBy?.name.orEmpty()
        // An open chat's body is its transcript as HTML, and its events' attachments are added
        // after the thread's own.
        val body = if (open) transcript(transcript!!) else thread.body
        val attachments = thread.attachments + if (open) transcript!!.events.flatMap { it.attachments } else emptyList()
        // ThreadUi gets true in its sixth argument for a chat thread that is not yet opened.
        return ConversationItem.Thread(ThreadUi(thread.id, author, body, thread.createdAt, attachments, transcript != null && !open, linkedArticleIds))
    }

    /**
     * Joins events with <br>, each as a bold author name and then the body. The user's own lines
     * use the stored name or, without one, the email; an author missing from the transcript's
     * agents gets an empty name.
     */
    private fun transcript(transcript: Transcript) = transcript.events.joinToString("<br>") { event ->
        val name = if (event.author.isSelf()) datastore.getName() ?: datastore.email
        else transcript.agents.firstOrNull { it.id == event.author.id }?.name.orEmpty()
        "<b>$name</b>: ${event.body}"
    }
}
