/*
 * Sealed article UI type with two implementations, built from API models by the companion
 * factories.
 */
package com.melvinia.beacon.internal.domain.model

import com.melvinia.beacon.internal.core.model.ArticleApi

sealed interface ArticleUI {

    val title: String

    companion object {
        /**
         * Document previews use their name as the title, while custom links keep their own title
         * and url.
         */
        fun fromApi(from: ArticleApi): ArticleUI = when (from) {
            is ArticleApi.ArticleDocPreview ->
                ArticleDocUI(from.name, from.id, from.preview)

            is ArticleApi.CustomLink ->
                ArticleLinkUI(from.title, from.url)
        }

        /**
         * Search results are always documents, so this returns ArticleDocUI directly.
         */
        fun fromArticleSearch(from: ArticleApi.ArticleDocPreview) =
            ArticleDocUI(from.name, from.id, from.preview)
    }
}
