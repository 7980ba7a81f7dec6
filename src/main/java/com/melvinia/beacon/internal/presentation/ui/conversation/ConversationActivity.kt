/*
 * Shows one conversation's threads and passes user actions and view-model output between the
 * screen and the view model. The conversation id comes from the launching intent. onResume fetches
 * only when the list is empty and no load is pending. The view model answers through handleState
 * with whole conversations, appended thread pages, errors or loading, and through handleEvent with
 * one-off signals such as load-more toggles, snackbars and navigation. An endless scroll listener
 * asks for further pages, and the isLoading flag plus the listener's reset, loaded and last-page
 * calls keep paging in step with each fetch.
 */
package com.melvinia.beacon.internal.presentation.ui.conversation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.PersistableBundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBeaconActivity
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import com.melvinia.beacon.internal.presentation.common.widget.recyclerview.HideLastDividerVerticalItemDecoration
import com.melvinia.beacon.internal.presentation.common.widget.refreshlayout.ViewDelegate
import com.melvinia.beacon.internal.presentation.extensions.openFile
import com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity
import com.melvinia.beacon.internal.presentation.ui.reply.ComposeReplyActivity
import com.melvinia.beacon.ui.R
import conversationmvi.ConversationAction
import conversationmvi.ConversationState
import conversationui.ConversationAdapter
import conversationui.ConversationEvents
import conversationui.ConversationItem
import extensions.finishWithResult
import extensions.getStringExtraOrEmpty
import extensions.hide
import extensions.isVisible
import extensions.setTextColor
import extensions.show
import extensions.snackbar
import java.io.File
import kotlinx.android.synthetic.main.hs_beacon_activity_conversation.*
import mvi.BeaconEvent
import mvi.ComposeReplyViewModel
import mvi.ComposeReplyViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import recycler.EndlessScrollListener
import recycler.ItemSelectionListener
import recycler.ScrollShadowListener

internal class ConversationActivity : BaseBeaconActivity() {

    /**
     * Resolved through Koin with the "conversation" qualifier, so this gets the instance bound
     * under that name.
     */
    override val viewModel: ComposeReplyViewModel by viewModel(named("conversation"))

    /**
     * Built lazily on first use, which is bindAdapter in setupRecyclerView during onCreate. The
     * callbacks forward attachment downloads and link clicks to the view model. The page callback
     * appends to this same adapter before notifying the view model.
     */
    private val adapter: ConversationAdapter by lazy {
        ConversationAdapter(
            messageId,
            { attachment ->
                viewModel.onAction(ConversationAction.DownloadAttachment(attachment))
            },
            { page, items ->
                adapter.appendThread(page, items)
                // Sent only after appendThread has run, so the view model is told once the adapter
                // already holds the new items.
                viewModel.onAction(ConversationAction.ThreadsAppended)
            },
            stringResolver,
            { url, linkedArticleIds ->
                viewModel.onAction(ConversationAction.LinkClicked(url, linkedArticleIds))
            }
        )
    }

    /**
     * Read from the intent on every access and empty when the extra is missing, which
     * fetchConversation treats as a reason to finish.
     */
    private val messageId: String
        get() = getStringExtraOrEmpty(EXTRA_MESSAGE)

    /**
     * True from fetchConversation until renderConversation or showError clears it; refreshIfEmpty
     * checks it so a second fetch isn't issued while one is in flight.
     */
    private var isLoading: Boolean = false
    /**
     * Assigned in setupRecyclerView, so that must run before fetchConversation, handleState or
     * handleEvent touches it; onCreate keeps this order by setting up the list before subscribing.
     */
    private lateinit var moreItemsScrollListener: EndlessScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hs_beacon_activity_conversation)

        setupRecyclerView()
        bindClickListeners()

        // Subscribing last means any state delivered at once already finds the adapter and scroll
        // listener in place.
        viewModel.subscribe(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores items saved under SAVE_CONVERSATION; since this runs before onResume, a
        // restored list makes refreshIfEmpty skip the fetch.
        savedInstanceState.getParcelableArrayList<ConversationItem>(SAVE_CONVERSATION)?.let {
            replaceThreads(it)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfEmpty()
    }

    /**
     * Coming back to the screen reloads only when nothing is shown and nothing is loading.
     */
    private fun refreshIfEmpty() {
        if (adapter.getItems().isEmpty() && !isLoading) {
            fetchConversation()
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // putParcelableArrayList takes an ArrayList, so the adapter's items are cast to that type
        // before saving.
        val itemsList = adapter.getItems() as ArrayList<out Parcelable>
        outState.putParcelableArrayList(SAVE_CONVERSATION, itemsList)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun updateButtonLabels() {
        // renderConversation calls this again on each loaded conversation, so labels follow the
        // current stringResolver.
        conversationOpenReplyButton.text = stringResolver.getReplyButtonText()
        conversationOpenDraftReplyButton.text = stringResolver.getDraftReplyButtonText()
    }

    /**
     * Only request code 99 is handled here. RESULT_OK means a reply went out, so a notice shows
     * and the conversation reloads. Result 100 or 101 only switches the reply button: (99, 100)
     * shows the draft button, (99, 101) the plain one. Everything else goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            isReplySent(requestCode, resultCode) -> onReplyPosted()
            isComposeResult(requestCode, resultCode) -> {
                updateReplyButtons(withDraft = resultCode == 100)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun isComposeResult(requestCode: Int, resultCode: Int): Boolean {
        return requestCode == 99 && (resultCode == 100 || resultCode == 101)
    }

    private fun isReplySent(requestCode: Int, resultCode: Int) =
        requestCode == 99 && resultCode == Activity.RESULT_OK

    /**
     * Back finishes with RESULT_OK, the same as the close image, instead of the default result.
     */
    override fun onBackPressed() {
        finishWithResult(Activity.RESULT_OK)
    }

    private fun loadPage(page: Int) {
        viewModel.onAction(ConversationAction.LoadPage(messageId, page))
    }

    private fun onReplyPosted() {
        conversationDataView.snackbar(stringResolver.getReplySentText())
        setResultAndReload()
    }

    /**
     * RESULT_OK is set before reloading so the caller sees it even if the user leaves during the
     * reload.
     */
    private fun setResultAndReload() {
        setResult(Activity.RESULT_OK)
        fetchConversation()
    }

    /**
     * With no id there is nothing to load, so the screen closes. Otherwise the scroll listener is
     * reset so paging starts over for the fresh conversation.
     */
    private fun fetchConversation() {
        if (messageId.isEmpty()) {
            finish()
        } else {
            isLoading = true
            moreItemsScrollListener.reset()

            viewModel.onAction(ConversationAction.FetchConversation(messageId))
        }
    }

    /**
     * ConversationLoaded replaces the whole list, ThreadsLoaded adds a page, Cleared empties the
     * adapter and ThreadsShown ends a pending page load with a notice.
     */
    override fun handleState(state: ComposeReplyViewState) {
        when (state) {
            is ConversationState.ConversationLoaded -> renderConversation(state.conversation)
            is ConversationState.ThreadsLoaded -> {
                handleThreadsLoaded(state)
            }
            is ConversationState.ErrorState -> showError(state)
            is ComposeReplyViewState.Loading -> showLoadingIndicator()
            is ComposeReplyViewState.Cleared -> clearList()
            is ComposeReplyViewState.ThreadsShown -> showThreads()
        }
    }

    /**
     * Load-more events switch the endless listener on or off; the rest show snackbars or navigate.
     */
    override fun handleEvent(event: BeaconEvent) {
        when (event) {
            is ConversationEvents.LoadMoreEnabled -> moreItemsScrollListener.enableLoadMore(true)
            is ConversationEvents.LoadMoreDisabled -> moreItemsScrollListener.enableLoadMore(false)
            is ConversationEvents.ReplyConfirmation -> showReplyConfirmation()
            is ConversationEvents.ShowFileError -> showFileError(event.filename)
            is ConversationEvents.ShowFileUploading -> showUploadingFile(event.filename)
            is ConversationEvents.OpenArticle -> openArticle(event.articleId)
            is ConversationEvents.OpenAttachment -> openAttachment(event.file)
        }
    }

    private fun clearList() {
        adapter.reset()
    }

    /**
     * Clearing first makes the restored items replace, not join, whatever the adapter already
     * holds.
     */
    private fun replaceThreads(newItems: List<ConversationItem>) {
        adapter.clear()
        adapter.update(newItems)
    }

    private fun bindClickListeners() {
        conversationCloseImage.setOnClickListener {
            finishWithResult(Activity.RESULT_OK)
        }
        conversationOpenReplyButton.setOnClickListener {
            openReply()
        }
        // Both buttons open the same composer; updateReplyButtons decides which one is visible.
        conversationOpenDraftReplyButton.setOnClickListener {
            openReply()
        }
    }

    private fun setupRecyclerView() {
        with(conversationRefreshLayout) {
            // Pull-to-refresh runs the full fetch, which also resets paging.
            setOnRefreshListener { fetchConversation() }
            setViewDelegate(object : ViewDelegate {

                // Whether a pull may start is left to conversationDataView.canScroll().
                override fun isReadyForPull(): Boolean {
                    return conversationDataView.canScroll()
                }
            })
            setColorSchemeColors(beaconTheme.getBeaconAccentColor())
        }

        conversationDataView.bindAdapter(adapter)

        // Reversed and stacked from the end, so position 0 is drawn at the bottom and higher
        // positions stack above it; renderConversation scrolls to 0 after loading.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        linearLayoutManager.apply {
            stackFromEnd = true
            reverseLayout = true
        }

        // The listener supplies the page number; the request goes to the view model with the
        // current message id.
        moreItemsScrollListener = object : EndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                loadPage(page)
            }
        }

        with(recyclerView) {
            isClickable = false
            addOnScrollListener(moreItemsScrollListener)
            addOnScrollListener(object : ItemSelectionListener(linearLayoutManager) {

                // Yields null for rows that are not threads, such as a footer.
                private val threadLookup: (position: Int) -> ConversationItem.Thread? = { position ->
                    this@ConversationActivity.adapter.getItemAtPosition(position) as? ConversationItem.Thread
                }

                override fun getThreadId(position: Int): String {
                    // Rows without a thread report an empty id.
                    return threadLookup(position)?.thread?.id.orEmpty()
                }

                override fun onThreadClick(position: Int, id: String) {
                    openThread(id)
                }

                override fun isItemEnabled(position: Int): Boolean {
                    // Rows without a thread count as enabled; thread rows follow their isOpenable
                    // flag.
                    return threadLookup(position)?.thread?.isOpenable ?: true
                }
            })
            addOnScrollListener(ScrollShadowListener(conversationScrollableContentShadow))
            // With no layout animation, replaced rows appear without animating in.
            layoutAnimation = null

            val dividerItemDecoration = object :
                HideLastDividerVerticalItemDecoration(context) {

                // Footer rows get no divider.
                override fun shouldHideDividersForItemAt(position: Int): Boolean =
                    this@ConversationActivity.adapter.getItemAtPosition(position) is ConversationItem.Footer
            }.apply {
                // Divider inset comes from a dimension resource, so it scales with screen density.
                horizontalSpacing =
                    resources.getDimensionPixelSize(
                        R.dimen.hs_beacon_conversation_divider_horizontal_spacing
                    )
            }
            addItemDecoration(dividerItemDecoration)
        }

        conversationOpenReplyButton.setTextColor(beaconTheme)
    }

    /**
     * Stops the spinner and clears isLoading so a later onResume or the retry callback can fetch
     * again. Both reply buttons stay hidden while the error shows.
     */
    private fun showError(state: ConversationState.ErrorState) {
        conversationRefreshLayout.isRefreshing = false
        isLoading = false

        conversationDataView.showError(state) { fetchConversation() }
        conversationDataView.show()
        conversationOpenReplyButton.hide()
        conversationOpenDraftReplyButton.hide()
    }

    /**
     * isLoading and the spinner are cleared first. A conversation without more items marks the
     * listener's last page so no further page is requested. The scroll to position 0 and hiding
     * the shadow happen only when the adapter has items.
     */
    private fun renderConversation(state: ConversationUi) {
        updateButtonLabels()

        isLoading = false
        conversationRefreshLayout.isRefreshing = false

        conversationTitle.text = state.title

        if (!state.hasMoreItems) {
            moreItemsScrollListener.setLastPage()
        }

        adapter.setConversationRating(state.conversationRating)
        adapter.submitList(state.threadItems)

        conversationDataView.showList()

        if (adapter.itemCount > 0) {
            recyclerView.scrollToPosition(0)
            conversationScrollableContentShadow.hide()
        }

        updateReplyButtons(state.hasReplyDraft)
    }

    /**
     * Exactly one of the two reply buttons is visible at a time.
     */
    private fun updateReplyButtons(withDraft: Boolean) {
        conversationOpenDraftReplyButton.isVisible(withDraft)
        conversationOpenReplyButton.isVisible(!withDraft)
    }

    private fun openReply() {
        ComposeReplyActivity.start(this, messageId)
    }

    private fun openThread(threadId: String) {
        viewModel.onAction(ConversationAction.OpenThread(threadId))
    }

    private fun openArticle(articleId: String) {
        startActivity(ArticleActivity.newIntent(this, articleId))
    }

    /**
     * While the pull-to-refresh spinner is running, the view's own loading state is skipped so two
     * indicators don't show.
     */
    private fun showLoadingIndicator() {
        if (!conversationRefreshLayout.isRefreshing) {
            conversationDataView.showLoading()
        }
    }

    private fun showReplyConfirmation() {
        recyclerView.snackbar(stringResolver.getReplyConfirmationText())
    }

    /**
     * Ends a pending page load like handleThreadsLoaded, but adds no items.
     */
    private fun showThreads() {
        adapter.hideLoadingMore()
        moreItemsScrollListener.setLoaded()

        recyclerView.snackbar(stringResolver.getShowThreadsNotice())
    }

    private fun showUploadingFile(filename: String) {
        recyclerView.snackbar(stringResolver.getFileUploading(filename))
    }

    private fun showFileError(filename: String) {
        recyclerView.snackbar(stringResolver.getFileError(filename))
    }

    /**
     * Marks the page load finished before adding items; without setLoaded the listener would not
     * request the next page.
     */
    private fun handleThreadsLoaded(state: ConversationState.ThreadsLoaded) {
        adapter.hideLoadingMore()
        moreItemsScrollListener.setLoaded()

        if (!state.hasMoreItems) {
            moreItemsScrollListener.setLastPage()
        }

        adapter.update(state.threads)
    }

    /**
     * openFile reports failure through the callback. ActivityNotFoundException means no app can
     * open the file; any other exception gets the general unavailable message.
     */
    private fun openAttachment(downloadedFile: File) {
        openFile(downloadedFile) { exception ->
            if (exception is ActivityNotFoundException) {
                conversationDataView.snackbar(stringResolver.getCannotOpenAttachmentErrorMessage())
            } else {
                conversationDataView.snackbar(stringResolver.getConversationAttachmentUnavailableErrorMessage())
            }
        }
    }

    companion object {
        /**
         * Intent extra holding the conversation id read by messageId.
         */
        private const val EXTRA_MESSAGE = "com.melvinia.beacon.ui.EXTRA_MESSAGE"
        /**
         * Bundle key for the adapter items saved across recreation.
         */
        private const val SAVE_CONVERSATION = "com.melvinia.beacon.ui.SAVE_CONVERSATION"

        /**
         * CLEAR_TOP closes any activities above an existing instance of this screen in the task
         * and delivers the intent to it.
         */
        fun createIntent(context: Context, conversationId: String): Intent {
            return Intent(context, ConversationActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(EXTRA_MESSAGE, conversationId)
            }
        }

        /**
         * Launches with request code 100 and the preview's id; the caller receives RESULT_OK when
         * the user leaves through back or close.
         */
        fun startForResult(context: Activity, message: ConversationPreviewApi) {
            val intent = Intent(context, ConversationActivity::class.java).apply {
                putExtra(EXTRA_MESSAGE, message.id)
            }

            context.startActivityForResult(intent, 100)
        }
    }
}
