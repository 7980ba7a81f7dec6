/*
 * Drives an answers screen made of a search field, a paged article list with skeleton loading, and
 * a message view for errors and empty results. initializeViews must run after inflation and before
 * any other public method, because the adapter, scroll listener and skeleton helper are lateinit
 * and only assigned there. Searches leave through the onSearch callback with a page number: 1 from
 * the keyboard action, and later pages from the endless scroll listener. The caller then pushes
 * results back through showArticlePage, appendArticlePage, showNoResults or showErrorState, which
 * toggle which child view is visible.
 */
package com.melvinia.beacon.internal.presentation.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import theme.BeaconColors
import resources.StringResolver

import recycler.EndlessScrollListener

import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.presentation.common.widget.ClearableEditText
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.common.widget.ListPaddingDecoration
import com.melvinia.beacon.internal.presentation.common.widget.recyclerview.SkeletonLoadingHelper
import com.melvinia.beacon.ui.R

import extensions.animateVisibility
import extensions.applyColors
import extensions.hide
import extensions.hideKeyboard
import extensions.moveCursorToEnd
import extensions.onCursorVisibilityChanged
import extensions.onEditorAction
import extensions.resetView
import extensions.show

import di.KoinAware

import kotlinx.android.synthetic.main.hs_beacon_view_answers.view.*

import org.koin.core.component.inject
import home.ArticleAdapterImpl

internal class AnswersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinAware {
    /**
     * Resolved lazily through Koin on first access, so the strings and colors are not looked up
     * until the view is inflated.
     */
    private val stringResolver: StringResolver by inject()
    private val colors: BeaconColors by inject()
    /**
     * Assigned only in initializeViews; touching these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var articleAdapter: ArticleAdapterImpl
    private lateinit var moreItemsScrollListener: EndlessScrollListener
    private lateinit var skeletonLoadingHelper: SkeletonLoadingHelper

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The synthetic child views exist only after this inflate, so the hint and colors are
        // applied after it.
        inflate(context, R.layout.hs_beacon_view_answers, this)
        setSearchHint()
        applyColorsToAppBar()
    }

    private fun applyColorsToAppBar() {
        answersAppbarSearchContainer.applyColors(colors)
    }

    private fun setSearchHint() {
        answersSearchView.hint = stringResolver.searchHint()
    }

    /**
     * Callers pass skeletonLoadingHelper.isShowing so hide is only called while the skeleton is
     * up; the scroll listener is reset in every case.
     */
    private fun finishLoading(dismissSearch: Boolean = true) {
        if (dismissSearch) skeletonLoadingHelper.hide()
        moreItemsScrollListener.reset()
    }

    private fun setupSearchView(onSearch: (String, Int) -> Unit) {
        answersSearchView.apply {
            // The cursor starts hidden and is then shown or hidden by the
            // onCursorVisibilityChanged callback below.
            setCursorVisible(false)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH, true) {
                // Make sure search triggers when expecting keyboard action
                onSearch(answersSearchView.text.toString(), 1)
                answersSearchView.hideKeyboard()
            }
            onCursorVisibilityChanged { visible ->
                answersSearchView.setCursorVisible(visible)
            }
        }
    }

    /**
     * Puts the term into the field with the cursor after it and covers the list with the skeleton
     * until a show or error method calls finishLoading.
     */
    fun showSearching(searchTerm: String) {
        applyColorsToAppBar()

        answersSearchView.run {
            setText(searchTerm)
            moveCursorToEnd()
            show()
        }
        skeletonLoadingHelper.show()
        answersArticleRecycler.show()
        answersMessageView.hide()
    }

    fun showArticles(articles: List<ArticleUI>, shouldAnimate: Boolean) {
        applyColorsToAppBar()

        setSearchHint()
        answersArticleRecycler.show()
        answersMessageView.hide()

        finishLoading(skeletonLoadingHelper.isShowing)

        // The list is cleared first so results from an earlier search never mix with the new ones.
        articleAdapter.clear()

        // When animated, the search field fades in over 300 ms after a 300 ms delay. Articles are
        // set after 400 ms, and the layout animation loaded in initializeViews then runs on the
        // new items.
        if (shouldAnimate) {
            answersSearchView.animateVisibility(
                animationDuration = 300,
                delayBeforeStart = 300
            )
            answersArticleRecycler.postDelayed({
                articleAdapter.setArticles(articles)
                answersArticleRecycler.scheduleLayoutAnimation()
            }, 400)
        } else {
            answersSearchView.show()
            articleAdapter.setArticles(articles)
        }
    }

    /**
     * Adds a later page. Unlike showArticlePage, it does not clear the adapter, hide the skeleton
     * or change view visibility, and it re-enables the scroll listener when hasMorePages is true.
     */
    fun appendArticlePage(
        articles: List<ArticleUI>,
        hasMorePages: Boolean,
        messagesEnabled: Boolean
    ) {
        articleAdapter.setMessagesEnabled(messagesEnabled)

        if (!hasMorePages) {
            moreItemsScrollListener.disable()
        } else {
            moreItemsScrollListener.enable()
        }

        articleAdapter.setArticles(articles)
    }

    /**
     * Shows a first page after clearing the list. The messaging row is added only when this is the
     * last page and messaging is enabled, and it is added before the articles are set.
     */
    fun showArticlePage(
        articles: List<ArticleUI>,
        hasMorePages: Boolean,
        messagesEnabled: Boolean,
        shouldAnimate: Boolean
    ) {
        applyColorsToAppBar()

        answersMessageView.hide()

        if (shouldAnimate) {
            answersSearchView.animateVisibility(
                animationDuration = 300,
                delayBeforeStart = 300
            )
        } else {
            answersSearchView.show()
        }

        answersArticleRecycler.show()

        finishLoading(skeletonLoadingHelper.isShowing)

        articleAdapter.clear()

        if (!hasMorePages) {
            moreItemsScrollListener.disable()
            if (messagesEnabled) {
                articleAdapter.addMessaging()
            }
        }
        articleAdapter.setArticles(articles)
    }

    /**
     * Hides the list and always hides the skeleton. The retry lambda runs when the error view's
     * action fires.
     */
    fun showErrorState(retry: () -> Unit) {
        answersArticleRecycler.hide()
        finishLoading()

        answersMessageView
            .setErrorType(
                ErrorView.ErrorType.GeneralError(
                    title = stringResolver.title(),
                    message = stringResolver.errorMessage(),
                    errorAction = ErrorView.ErrorAction {
                        retry()
                    }
                )
            )
            .show()
    }

    fun initializeViews(
        onSearch: (String, Int) -> Unit,
        onSearchTextCleared: () -> Unit,
        articleClick: (ArticleUI) -> Unit,
        getInTouchClick: () -> Unit
    ) {
        setupSearchView(onSearch)

        val layoutManager = LinearLayoutManager(context)

        // onLoadMore re-reads the field's current text, so paging follows whatever the field holds
        // now. A blank field requests nothing, for example after the text is cleared.
        moreItemsScrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                val searchQuery = answersSearchView.text.toString()
                if (searchQuery.isNotBlank()) {
                    onSearch(searchQuery, page)
                }
            }
        }

        // The two click lambdas go straight into the adapter, which invokes them for article and
        // get-in-touch taps.
        articleAdapter = ArticleAdapterImpl(articleClick, getInTouchClick)

        answersArticleRecycler.apply {
            adapter = articleAdapter
            this.layoutManager = layoutManager
            addItemDecoration(
                ListPaddingDecoration(
                    context = context,
                    itemGapRes = R.dimen.hs_beacon_card_list_item_gap,
                    firstItemMarginRes = R.dimen.hs_beacon_card_list_first_item_top_margin,
                    lastItemMarginRes = R.dimen.hs_beacon_card_list_last_item_bottom_margin
                )
            )
            applyColors(colors)

            addOnScrollListener(moreItemsScrollListener)

            layoutAnimation = AnimationUtils.loadLayoutAnimation(
                context,
                R.anim.hs_beacon_layout_animation_fade_in_and_move_up
            )

        }
        // Created after the recycler is fully set up, because the helper is built around that
        // recycler.
        skeletonLoadingHelper = SkeletonLoadingHelper(answersArticleRecycler)

        // Clearing the field only notifies the caller; the list itself is left unchanged here.
        answersSearchView.onClearListener = object : ClearableEditText.OnClearListener {
            override fun didClearText() {
                onSearchTextCleared()
            }
        }
    }

    fun showNoResults(
        showMessaging: Boolean,
        gotoAsk: () -> Unit
    ) {
        applyColorsToAppBar()

        answersSearchView.show()
        // Clears the adapter and resets the recycler so no stale articles remain behind the
        // no-results message.
        articleAdapter.clear()
        answersArticleRecycler.resetView()

        finishLoading()

        // With messaging, the message joins the no-results text, the contact prompt and the
        // contact action with single spaces. The same action label becomes a button that calls
        // gotoAsk. Without messaging, no action is attached.
        val errorType: ErrorView.ErrorType.NoResults = if (showMessaging) {
            ErrorView.ErrorType.NoResults(
                title = stringResolver.title(),
                message = stringResolver.noResultsMessage() + " " + stringResolver.contactPrompt() + " " + stringResolver.contactAction(),
                errorAction = ErrorView.ErrorAction(stringResolver.contactAction()) {
                    gotoAsk()
                }
            )
        } else {
            ErrorView.ErrorType.NoResults(
                title = stringResolver.title(),
                message = stringResolver.noResultsMessage()
            )
        }

        // The message fades in after a 500 ms delay rather than appearing at once.
        answersMessageView
            .setErrorType(errorType)
            .animateVisibility(
                delayBeforeStart = 500
            )
    }

    /**
     * Shows and hides the adapter's loading state for the next page while a scroll-triggered
     * request runs.
     */
    fun showLoadingMore() {
        articleAdapter.startLoading()
    }

    fun stopLoadingMore() {
        articleAdapter.stopLoading()
    }

    /**
     * Only changes the adapter flag; a messaging row already added by showArticlePage is not
     * removed here.
     */
    fun hideMessaging() {
        articleAdapter.setMessagesEnabled(false)
    }

    private companion object
}
