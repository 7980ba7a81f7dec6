/*
 * Shows the user's earlier conversations as a paged list with pull-to-refresh, an empty state, an
 * error state and an email prompt, all driven by one view model. User input (refresh, retry,
 * scrolling, email submit, child results) is turned into ConversationsAction or EmailAction
 * dispatches. The view model's answers come back through showMoreConversations, which routes each
 * state to one UI routine. scrollListener is lateinit and is set only in setupRefreshAndList, so
 * that setup must run in onCreate before any state arrives or any reload happens. A reload always
 * clears the adapter and resets paging before asking for the first page again.
 */
package com.melvinia.beacon.internal.presentation.ui.conversations

import adapter.ConversationsAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBeaconActivity
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import com.melvinia.beacon.internal.presentation.common.widget.BeaconDataView
import com.melvinia.beacon.internal.presentation.common.widget.EmailPromptView
import com.melvinia.beacon.internal.presentation.common.widget.ListPaddingDecoration
import com.melvinia.beacon.internal.presentation.common.widget.refreshlayout.DelegatedSwipeRefreshLayout
import com.melvinia.beacon.internal.presentation.common.widget.refreshlayout.ViewDelegate
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity
import com.melvinia.beacon.ui.R
import conversations.ConversationsAction
import conversations.ConversationsState
import conversations.EmailAction
import extensions.gone
import extensions.invisible
import extensions.showSnackbar
import extensions.visible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import recycler.EndlessScrollListener
import mvi.BeaconEvent
import mvi.ComposeReplyViewModel
import mvi.ComposeReplyViewState

internal class ConversationsActivity : BaseBeaconActivity() {

    companion object {

        /**
         * Uses request code 1005, so the caller's onActivityResult must check for that code to see
         * this screen's result.
         */
        fun startForResult(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, ConversationsActivity::class.java),
                1005
            )
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, ConversationsActivity::class.java))
        }

        /**
         * FLAG_ACTIVITY_CLEAR_TOP makes Android finish any activities above an existing instance
         * of this screen in the task and bring that instance forward, instead of stacking a new
         * copy.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ConversationsActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
        }
    }

    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Built lazily on first use, which is the bindAdapter call during onCreate, rather than when
     * the activity object is constructed; clicks on an item open that conversation.
     */
    private val adapter by lazy {
        ConversationsAdapter(
            { openConversation(it) },
            stringResolver()
        )
    }

    /**
     * Koin resolves the view model registered under the "previous_conversations" qualifier, and
     * provideViewModel hands back this same instance for every dispatch.
     */
    override val viewModel: ComposeReplyViewModel by viewModel(qualifier = named("previous_conversations"))

    override fun provideViewModel() = viewModel

    /**
     * Only request code 100 with RESULT_OK reloads the list; for example, code 100 with
     * RESULT_CANCELED leaves it as it is. The base class still receives every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            reloadConversations()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_conversations)
        setupBaseViews()
        // Must run before any state is rendered, because it initializes scrollListener.
        setupRefreshAndList()
        findViewById<EmailPromptView>(R.id.emailPrompt)
            .setListener { email -> submitEmail(email) }
    }

    /**
     * The event is deliberately ignored on this screen.
     */
    override fun showConversationList(event: BeaconEvent) {
    }

    /**
     * ReplyRequestedState is treated like a manual refresh and restarts the list from its first
     * page.
     */
    override fun showMoreConversations(state: ComposeReplyViewState) {
        when (state) {
            is ConversationsState.ConversationsLoaded -> showConversations(state)
            is ConversationsState.Empty -> showEmptyState()
            is ConversationsState.MoreConversationsLoaded -> appendConversations(state)
            is ConversationsState.EmailRequired -> showEmailPromptHidden()
            is ConversationsState.MissingEmail -> showMissingEmail()
            is ConversationsState.InvalidEmail -> showInvalidEmail()
            is ComposeReplyViewState.Loading -> showLoadingState()
            is ComposeReplyViewState.Refresh -> refreshAdapter()
            is ComposeReplyViewState.LoadMoreError -> showLoadMoreError()
            is ComposeReplyViewState.ErrorState -> showErrorState(state)
            is ComposeReplyViewState.ReplyRequestedState -> reloadConversations()
        }
    }

    private fun refreshAdapter() {
        adapter.refresh()
    }

    /**
     * The full loading view is shown only when no swipe refresh is in progress, so a
     * pull-to-refresh keeps its own spinner instead of the list being blanked.
     */
    private fun showLoadingState() {
        if (!findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationsRefreshLayout).isRefreshing) {
            findViewById<BeaconDataView>(R.id.conversationsDataView).showLoading()
        }

        findViewById<EmailPromptView>(R.id.emailPrompt).gone()
    }

    /**
     * When hasMore() is false, the listener is marked as being on the last page before the items
     * are submitted, so that scrolling to the end dispatches no further LoadMore.
     */
    private fun showConversations(state: ConversationsState.ConversationsLoaded) {
        updateTitle()
        findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationsRefreshLayout).isRefreshing = false

        findViewById<EmailPromptView>(R.id.emailPrompt).gone()

        findViewById<BeaconDataView>(R.id.conversationsDataView).findViewById<RecyclerView>(R.id.recyclerView).also {
            it.visible()

            if (!state.hasMore()) {
                scrollListener.markLastPage()
            }
            adapter.submitList(state.conversations())
            findViewById<BeaconDataView>(R.id.conversationsDataView).showList()
            it.scheduleLayoutAnimation()
        }
    }

    /**
     * Clears the loading footer and the listener's loading flag so that a later scroll can request
     * the next page, then appends the new items after the existing ones.
     */
    private fun appendConversations(state: ConversationsState.MoreConversationsLoaded) {
        adapter.setLoadingMore(false)
        scrollListener.finishLoading()
        if (!state.hasMore()) {
            scrollListener.markLastPage()
        }
        adapter.appendItems(state.conversations())
    }

    override fun updateTitle() {
        setTitle(stringResolver().conversationsTitle())
    }

    /**
     * Both email errors go through showEmailPromptHidden, which makes the prompt visible and hides
     * the data view, and then render the matching message.
     */
    private fun showMissingEmail() {
        showEmailPromptHidden()
        findViewById<EmailPromptView>(R.id.emailPrompt).renderMissingEmail()
    }

    private fun showInvalidEmail() {
        showEmailPromptHidden()
        findViewById<EmailPromptView>(R.id.emailPrompt).renderInvalidEmail()
    }

    /**
     * invisible keeps the prompt's layout space while the view model checks the email; a
     * MissingEmail or InvalidEmail state brings the prompt back.
     */
    private fun submitEmail(email: String) {
        findViewById<EmailPromptView>(R.id.emailPrompt).invisible()
        provideViewModel().dispatch(EmailAction.Submit(email))
    }

    /**
     * The adapter and the paging state are cleared before Reload is dispatched, so the fresh first
     * page is neither merged with old items nor counted on top of the old page number.
     */
    private fun reloadConversations() {
        adapter.clear()
        scrollListener.reset()
        provideViewModel().dispatch(ConversationsAction.Reload)
    }

    /**
     * Stops the refresh spinner and hides the email prompt; the error view's retry action runs a
     * full reload.
     */
    private fun showErrorState(state: ComposeReplyViewState.ErrorState) {
        findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationsRefreshLayout).isRefreshing = false

        // Hide email
        findViewById<EmailPromptView>(R.id.emailPrompt).invisible()
        findViewById<EmailPromptView>(R.id.emailPrompt).gone()

        findViewById<BeaconDataView>(R.id.conversationsDataView).showError(state) {
            reloadConversations()
        }
    }

    /**
     * A failed page load keeps the items already shown. Only the loading footer and the listener's
     * loading flag are reset, so scrolling can retry, and a snackbar reports the failure.
     */
    private fun showLoadMoreError() {
        adapter.setLoadingMore(false)
        scrollListener.finishLoading()

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.showSnackbar(
            getString(R.string.hs_beacon_error_loading_more)
        )
    }

    private fun showEmailPromptHidden() {
        findViewById<EmailPromptView>(R.id.emailPrompt).visible()
        findViewById<BeaconDataView>(R.id.conversationsDataView).gone()
    }

    /**
     * Whether a pull may start is decided by the data view's canScroll. The list spacing comes
     * from three dimension resources: first-item top margin, last-item bottom margin and the gap
     * between items.
     */
    private fun setupRefreshAndList() {
        findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationsRefreshLayout).also {
            it.setOnRefreshListener {
                reloadConversations()
            }
            it.setViewDelegate(object : ViewDelegate {
                override fun isReadyForPull(): Boolean {
                    return findViewById<BeaconDataView>(R.id.conversationsDataView).canScroll()
                }
            })
            it.setColorSchemeColors(themeProvider().primaryColor())
        }

        findViewById<BeaconDataView>(R.id.conversationsDataView).also {
            it.findViewById<RecyclerView>(R.id.recyclerView).also { recyclerView ->
                val listPaddingDecoration = ListPaddingDecoration(
                    context = it.context,
                    firstItemMarginRes = R.dimen.hs_beacon_card_list_first_item_top_margin,
                    lastItemMarginRes = R.dimen.hs_beacon_card_list_last_item_bottom_margin,
                    itemGapRes = R.dimen.hs_beacon_card_list_item_gap
                )
                recyclerView.addItemDecoration(listPaddingDecoration)
            }
            it.bindAdapter(adapter)
        }

        // The cast requires the RecyclerView in the layout to use a LinearLayoutManager; any other
        // manager throws ClassCastException here.
        scrollListener = PaginationScrollListener(
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager
        )
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(scrollListener)
    }

    /**
     * Stops the refresh spinner and fills the data view with the empty title and message.
     */
    private fun showEmptyState() {
        findViewById<DelegatedSwipeRefreshLayout>(R.id.conversationsRefreshLayout).isRefreshing = false
        findViewById<BeaconDataView>(R.id.conversationsDataView).showEmpty(
            title = stringResolver().conversationsEmptyTitle(),
            description = stringResolver().conversationsEmptyMessage()
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Detaches the scroll listener from the RecyclerView before the activity is torn down.
     */
    override fun onDestroy() {
        findViewById<RecyclerView>(R.id.recyclerView).also {
            it.removeOnScrollListener(scrollListener)
        }
        super.onDestroy()
    }

    /**
     * Declared inner so that it can reach the activity's view model through provideViewModel.
     */
    inner class PaginationScrollListener(layoutManager: LinearLayoutManager) :
        EndlessScrollListener(layoutManager) {

        /**
         * The page number chosen by EndlessScrollListener is passed on unchanged in
         * ConversationsAction.LoadMore.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            provideViewModel().dispatch(
                ConversationsAction.LoadMore(page)
            )
        }
    }

    /**
     * Opens the chosen conversation for a result, which comes back through onActivityResult.
     */
    private fun openConversation(message: ConversationPreviewApi) {
        ConversationActivity.startForResult(this, message)
    }
}
