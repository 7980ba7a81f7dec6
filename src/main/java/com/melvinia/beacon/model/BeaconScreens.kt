/*
 * Public choices a host passes in: which help screen to open, how the help home weighs answers
 * against asking, and articles to suggest, either by help-desk id or by a title and a link.
 */
package com.melvinia.beacon.model

import com.squareup.moshi.Json

/** The help screens a host can open directly. */
enum class BeaconScreens {
    DEFAULT,
    ARTICLE_SCREEN,
    SEARCH_SCREEN,
    CHAT,
    CONTACT_FORM_SCREEN,
    PREVIOUS_MESSAGES
}

/** How the help home weighs answers against asking. */
enum class FocusMode {
    /**
     * Moshi reads and writes these camel-case names instead of the constant names.
     */
    @Json(name = "neutral")
    NEUTRAL,

    @Json(name = "selfService")
    SELF_SERVICE,

    @Json(name = "askFirst")
    ASK_FIRST
}

/** An article the host suggests in place of the help desk's suggestions. */
sealed class SuggestedArticle {
    data class SuggestedArticleWithId(val id: String) : SuggestedArticle()
    data class SuggestedArticleWithUrl(val title: String, val url: String) : SuggestedArticle()
}
