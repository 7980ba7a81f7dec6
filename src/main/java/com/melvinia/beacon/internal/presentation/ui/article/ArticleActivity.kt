/*
 * Shows an article as a card stack and moves the user's actions through the view model. In the
 * initial reply-requested state it reads the article id from the launching intent and asks the
 * view model to load it. Each ArticleViewState that follows is rendered into the adapter. Card
 * callbacks turn clicks into ArticleAction messages, and the events that come back close the
 * screen, return a rating tab as a result, or show the web view. The companion object builds the
 * launching intent and reads the rating tab back from a returned result.
 */
package com.melvinia.beacon.internal.presentation.ui.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu

import base.BaseBeaconActivity

import com.melvinia.beacon.internal.presentation.common.widget.stack.CardStackRecyclerView
import com.melvinia.beacon.ui.R

import extensions.sendResult
import extensions.setVisible

import screenmvi.ArticleAction
import screenmvi.ArticleViewState

import mvi.BeaconEvent
import mvi.ComposeReplyViewModel
import mvi.ComposeReplyViewState

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

import article.ArticleCard
import article.ArticleDetailsAdapter
import article.ArticleEvent

import home.RatingDestinationTab

internal class ArticleActivity : BaseBeaconActivity() {

    override val viewModel: ComposeReplyViewModel by viewModel(named("article"))

    private lateinit var articleDetailsAdapter: ArticleDetailsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_article)
        // Must run before any ArticleViewState is rendered, because renderViewState reads the
        // lateinit adapter and would throw if it were not yet assigned.
        setupCardStack()
    }

    override fun handleState(state: ComposeReplyViewState) {
        // Any other state type matches no branch and is ignored.
        when (state) {
            is ArticleViewState -> renderViewState(state)
            is ComposeReplyViewState.ReplyRequestedState -> readArticleIdFromIntent()
        }
    }

    override fun handleEvent(event: BeaconEvent) {
        when (event) {
            is ArticleEvent.CloseScreen -> closeScreen()
            is ArticleEvent.OpenRating -> {
                sendResult(
                    this@ArticleActivity,
                    RESULT_CODE_RATING,
                    Bundle().apply {
                        // Uses the same key that parseRatingTab reads, so the screen that launched
                        // this one can recover the chosen tab.
                        putSerializable(RATING_DESTINATION_TAB, event.tab)
                    }
                )
            }
            is ArticleEvent.RenderWebView -> renderWebView()
        }
    }

    // Nothing extra to apply on this screen
    override fun applyCustomization() {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun renderViewState(viewState: ArticleViewState) {
        articleDetailsAdapter.setHeader(viewState.header)
        articleDetailsAdapter.submitList(viewState.items)
    }

    private fun loadArticle(articleId: String) {
        viewModel.sendEvent(ArticleAction.LoadArticle(articleId))
    }

    private fun closeScreen() = finish()

    private fun readArticleIdFromIntent() {
        val articleId = intent.getStringExtra(ARTICLE_ID)
        // If the activity is started without the extra, for example not through newIntent, this
        // throws IllegalArgumentException with the given message.
        requireNotNull(articleId) { "ArticleId cannot be null" }
        loadArticle(articleId)
    }

    private fun setupCardStack() {
        val adapter = ArticleDetailsAdapter(
            callbacks = ArticleCard.Callbacks(
                onCardStackEmpty = { viewModel.sendEvent(ArticleAction.CardStackEnded) },
                onLinkClicked = { url, ids ->
                    viewModel.sendEvent(ArticleAction.LinkClicked(url, ids))
                },
                onArticleClicked = ::loadArticle,
                onHelpfulClicked = { viewModel.sendEvent(ArticleAction.Helpful) },
                onActionMessageClicked = { viewModel.sendEvent(ArticleAction.ReplyToArticle(it)) },
                onShareArticleClicked = { viewModel.sendEvent(ArticleAction.ShareArticle(it)) },
                onBackClicked = { viewModel.sendEvent(ArticleAction.Back) },
                onCloseClicked = { viewModel.sendEvent(ArticleAction.Close) }
            )
        )

        findViewById<CardStackRecyclerView>(R.id.articleCardStackView)
            .setAdapter(adapter)

        // Kept so that later view states can update the same adapter that the card stack displays.
        this.articleDetailsAdapter = adapter
    }

    private fun renderWebView() {
        findViewById<ArticleWebView>(R.id.articleWebView)
            .setVisible(getArticleConfig().isVisible)
    }

    internal companion object {
        private const val ARTICLE_ID = "com.melvinia.beacon.ui.ARTICLE_ID"
        private const val RATING_DESTINATION_TAB = "com.melvinia.beacon.ui.RATING_DESTINATION_TAB"
        private const val RESULT_CODE_RATING = 2002

        fun newIntent(context: Context, articleId: String): Intent =
            Intent(context, ArticleActivity::class.java).apply {
                putExtra(ARTICLE_ID, articleId)
            }

        /**
         * Returns null when there is no result intent, when the extra is missing, or when the
         * extra is not a RatingDestinationTab.
         */
        fun parseRatingTab(data: Intent?): RatingDestinationTab? {
            val result = data?.getSerializableExtra(RATING_DESTINATION_TAB)
            return (result as? RatingDestinationTab)
        }
    }

}
