/*
 * Holds one article's details as parsed from JSON, and merges its two link sources into a single
 * map from url to id.
 */
package com.melvinia.beacon.internal.core.model

import com.squareup.moshi.Json

internal data class ArticleDetailsApi(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "text") val text: String,
    @Json(name = "related") val related: List<ArticleApi.ArticleDocPreview>,
    @Json(name = "url") val url: String,
    @Json(name = "linkedArticleIds") val linkedArticleIds: Map<String, String>,
    @Json(name = "deviceHasLeftFeedback") val deviceHasLeftFeedback: Boolean?
) {
    /**
     * Included both [linkedArticleIds] and [related] into one Map.
     * Key = [ArticleDocPreview.url] and Value = [ArticleDocPreview.id]
     */
    fun getAllLinkedArticleUrls(): Map<String, String> =
        linkedArticleIds
            .toMutableMap()
            .apply {
                // Related entries are added after linkedArticleIds, so when both share a url the
                // related article's id wins; related items with a null url are dropped.
                putAll(
                    related
                        .filterNot { it.url == null }
                        .map { (it.url as String) to it.id }
                        .asSequence()
                )
            }
            .toMap()
}
