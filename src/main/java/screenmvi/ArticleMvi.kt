/*
 * Holds the article screen's action and state types, which the shared view model passes between
 * the screen and its reducer.
 */
package screenmvi

import mvi.BeaconAction
import mvi.ComposeReplyViewState
import article.ArticleCard

/** The article screen's actions. */
sealed class ArticleAction : BeaconAction {
    data class LoadArticle(val articleId: String) : ArticleAction()
    object CardStackEnded : ArticleAction()
    data class LinkClicked(val url: String, val linkedArticleIds: Map<String, String>) : ArticleAction()
    object Helpful : ArticleAction()
    data class ReplyToArticle(val articleId: String) : ArticleAction()
    data class ShareArticle(val articleId: String) : ArticleAction()
    object Back : ArticleAction()
    object Close : ArticleAction()
}

/** The article screen: its header and the stack of article cards. */
data class ArticleViewState(val header: String, val items: List<ArticleCard>) : ComposeReplyViewState()
