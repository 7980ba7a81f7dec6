/*
 * Keeps the article cards in a list used as a stack: each load adds a card and each Back removes
 * one. After every change it publishes the top card's title with a copy of the whole stack.
 * Loading and rating run in a scope on the UI context, and only the repository calls move to the
 * IO context, so changes to the stack happen back on the UI context.
 */
package com.melvinia.beacon.internal.presentation.ui.article

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.repository.HelpRepository
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import screenmvi.ArticleAction
import screenmvi.ArticleViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvi.BeaconAction
import mvi.ComposeReplyViewState
import article.ArticleCard
import article.ArticleEvent
import resources.StringResolver
import timber.log.Timber
import home.RatingDestinationTab
import kotlin.coroutines.CoroutineContext

/**
 * The article screen's stack of cards: an article (or one its links or related articles lead to) is
 * pushed on it, Back takes the top card off and leaves with the last; helpful and not helpful are
 * sent to the help desk, and not helpful sends the user back to the home's Ask tab.
 */
internal class ArticleReducer(
    private val repository: HelpRepository,
    private val datastore: BeaconDatastore,
    private val strings: StringResolver,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseBeaconViewStateReducer() {

    /**
     * A SupervisorJob keeps one failed coroutine from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + uiContext)
    private val stack = mutableListOf<ArticleCard>()

    override fun reduce(action: BeaconAction, previousState: ComposeReplyViewState) {
        // previousState is never read. A link whose URL is not in the article's map of linked
        // articles is only logged, and Helpful rates whichever card is on top.
        when (action) {
            is ArticleAction.LoadArticle -> load(action.articleId)
            is ArticleAction.LinkClicked -> action.linkedArticleIds[action.url]?.let { load(it) }
                ?: Timber.d("Link outside the help desk %s", action.url)
            is ArticleAction.Helpful -> stack.lastOrNull()?.let { rate(it.id, true) }
            is ArticleAction.ReplyToArticle -> {
                rate(action.articleId, false)
                sendEvent(ArticleEvent.OpenRating(RatingDestinationTab.ASK))
            }
            is ArticleAction.Back -> {
                stack.removeLastOrNull()
                if (stack.isEmpty()) sendEvent(ArticleEvent.CloseScreen) else show()
            }
            is ArticleAction.CardStackEnded, is ArticleAction.Close -> sendEvent(ArticleEvent.CloseScreen)
            is ArticleAction.ShareArticle -> Timber.d("Share %s", action.articleId)
        }
    }

    private fun load(id: String) {
        scope.launch {
            // Any failure yields an error card with the resolver's title and message, so Back
            // still has a card to remove.
            val card = try {
                val article = withContext(ioContext) { repository.article(id) }
                // Only a successfully loaded article is recorded on the timeline.
                datastore.timeline.add(TimelineEvent.ArticleViewed(title = article.name, url = article.url))
                ArticleCard(
                    article.id,
                    article.name,
                    article.text,
                    article.url,
                    article.related.associate { it.id to it.name },
                    article.getAllLinkedArticleUrls(),
                    article.deviceHasLeftFeedback == true
                )
            } catch (e: Exception) {
                Timber.w(e, "Article %s failed to load", id)
                ArticleCard(id, strings.title(), strings.errorMessage(), "", rated = true)
            }
            // Cards are pushed as their loads finish, so two quick loads land in the order they
            // complete, and loading the same article twice pushes two cards.
            stack.add(card)
            show()
        }
    }

    private fun rate(id: String, helpful: Boolean) {
        // Every card with this id is marked, which covers an article pushed twice; the mark stays
        // even when the request below fails.
        stack.replaceAll { if (it.id == id) it.copy(rated = true) else it }
        show()
        scope.launch {
            runCatching { withContext(ioContext) { repository.articleFeedback(id, helpful) } }
                .onFailure { Timber.w(it, "Feedback on %s failed", id) }
        }
    }

    private fun show() {
        // An empty stack publishes nothing; toList hands the state a snapshot that the next push
        // or pop cannot change.
        stack.lastOrNull()?.let { setViewState(ArticleViewState(it.title, stack.toList())) }
    }
}
