/*
 * Sealed stages of an article search. Page and NextPage carry articles with hasMorePages, which
 * tells whether more can be asked for. Error keeps the query and page that failed.
 */
package search

import com.melvinia.beacon.internal.domain.model.ArticleUI

/** Where an article search on the help home stands. */
sealed class SearchResult {
    object Empty : SearchResult()
    data class Page(val articles: List<ArticleUI>, val searchTerm: String, val hasMorePages: Boolean) : SearchResult()
    data class NextPage(val articles: List<ArticleUI>, val searchTerm: String, val hasMorePages: Boolean) : SearchResult()
    data class Error(val query: String, val page: Int, val message: String) : SearchResult()
    data class Loading(val searchTerm: String) : SearchResult()
    data class Retry(val query: String) : SearchResult()
    object LoadingMore : SearchResult()
    object None : SearchResult()
    object Reset : SearchResult()
}
