/*
 * Loads the user's conversations page by page, or asks for an email first when the datastore has
 * none. reload fetches page 1 and replaces the list, and loadMore fetches later pages to append.
 * Submitting a valid email stores it, tries to identify the user and then reloads.
 */
package com.melvinia.beacon.internal.presentation.ui.conversations

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.repository.HelpRepository
import com.melvinia.beacon.internal.data.repository.MessagingRepository
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import conversations.ConversationsAction
import conversations.ConversationsState
import conversations.EmailAction
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvi.BeaconAction
import mvi.ComposeReplyViewState
import timber.log.Timber
import validation.EmailValidator
import kotlin.coroutines.CoroutineContext

/**
 * The user's previous conversations, a page at a time; a user the help desk does not know yet is
 * asked for their email first, and is identified by it.
 */
internal class ConversationsReducer(
    private val messaging: MessagingRepository,
    private val help: HelpRepository,
    private val datastore: BeaconDatastore,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseBeaconViewStateReducer() {

    /**
     * The scope runs on the main context with a supervisor job, so one failed launch leaves the
     * others running.
     */
    private val scope = CoroutineScope(SupervisorJob() + uiContext)
    /**
     * Holds the latest load; reload cancels it before starting, so a stale first-page result
     * cannot overwrite a newer one.
     */
    private var loading: Job? = null

    override fun reduce(action: BeaconAction, previousState: ComposeReplyViewState) {
        when (action) {
            is ConversationsAction.Reload -> reload()
            is ConversationsAction.LoadMore -> loadMore(action.page)
            is EmailAction.Submit -> when {
                // Blank is checked before format, so the two cases get different states.
                action.email.isBlank() -> setViewState(ConversationsState.MissingEmail)
                !EmailValidator.isValid(action.email) -> setViewState(ConversationsState.InvalidEmail)
                else -> {
                    messaging.rememberEmail(action.email)
                    scope.launch {
                        // A failed identify is only logged, and the reload still runs.
                        withContext(ioContext) { runCatching { help.identify() }.onFailure { Timber.w(it, "Identify failed") } }
                        reload()
                    }
                }
            }
        }
    }

    private fun reload() {
        // Without an email no request is made, and the email prompt is shown instead.
        if (!datastore.userHasEmail()) return setViewState(ConversationsState.EmailRequired)
        loading?.cancel()
        setViewState(ComposeReplyViewState.Loading)
        loading = scope.launch {
            try {
                val first = withContext(ioContext) { messaging.conversations(1) }
                // An empty first page gives Empty rather than an empty loaded list.
                setViewState(
                    if (first.items.isEmpty()) ConversationsState.Empty
                    else ConversationsState.ConversationsLoaded(first.items, first.paging.hasMore)
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled load is not shown as an error.
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Conversations failed to load")
                setViewState(ComposeReplyViewState.ErrorState(e))
            }
        }
    }

    private fun loadMore(page: Int) {
        // Replaces loading without cancelling it, so a later reload cancels this page instead.
        loading = scope.launch {
            try {
                val next = withContext(ioContext) { messaging.conversations(page) }
                setViewState(ConversationsState.MoreConversationsLoaded(next.items, next.paging.hasMore))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Conversations page %d failed to load", page)
                // A failed page shows a load-more error rather than replacing the loaded list.
                setViewState(ComposeReplyViewState.LoadMoreError)
            }
        }
    }
}
