/*
 * Turns article details, suggested links and API suggestion items into ArticleApi values. Only the
 * overload for API suggestions can throw, when an item is neither a complete link nor has an id
 * and a name.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.SuggestedArticle

/**
 * Converts article and suggestion data into [ArticleApi] items
 */
internal class BeaconArticlesSuggestionConverter {

    /**
     * Truncates the article text to a preview
     */
    private fun convertTextToPreview(articleText: String) =
        if (articleText.length > PREVIEW_CHAR_LIMIT) {
            // Keeps the first 200 chars with no ellipsis, so a 250-char text becomes 200 chars
            // while a 200-char text is returned whole.
            articleText.substring(0, PREVIEW_CHAR_LIMIT)
        } else {
            articleText
        }

    fun map(articleApi: ArticleDetailsApi): ArticleApi.ArticleDocPreview {
        val articlePreview = convertTextToPreview(articleApi.text)

        return ArticleApi.ArticleDocPreview(
            articleApi.id,
            articleApi.name,
            articlePreview,
            articleApi.url
        )
    }

    fun map(suggestedArticle: SuggestedArticle.SuggestedArticleWithUrl): ArticleApi.CustomLink {
        return ArticleApi.CustomLink(suggestedArticle.title, suggestedArticle.url)
    }

    fun map(articleSuggestionApi: ArticleSuggestionApi): ArticleApi {
        val suggestion = articleSuggestionApi.suggestion

        val isALink = articleSuggestionApi.isALink
        val customLinkTitle = suggestion.text
        val customLinkUrl = suggestion.url
        // A link needs a non-null title and a non-empty url; a link suggestion missing either
        // falls through and is treated as a document preview.
        if (isALink && customLinkTitle != null && !customLinkUrl.isNullOrEmpty()) {
            return ArticleApi.CustomLink(customLinkTitle, customLinkUrl)
        }

        val articlePreviewId = suggestion.id
        val articlePreviewTile = suggestion.name
        // An empty id counts as missing, while an empty name is accepted.
        if (articlePreviewId.isNullOrEmpty() || articlePreviewTile == null) {
            throw RuntimeException("Invalid Suggestion data")
        }

        return ArticleApi.ArticleDocPreview(
            articlePreviewId,
            articlePreviewTile,
            suggestion.preview,
            suggestion.url
        )
    }

    companion object {
        private const val PREVIEW_CHAR_LIMIT = 200
    }
}
