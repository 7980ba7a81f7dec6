/*
 * Request body that carries one article rating, which Moshi writes as "positive" or "negative".
 */
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json

data class ArticleFeedbackBodyApi(
    @Json(name = "rating") val rating:
    ArticleFeedbackRatingApi
) {

    enum class ArticleFeedbackRatingApi {
        @Json(name = "positive")
        POSITIVE,

        @Json(name = "negative")
        NEGATIVE
    }
}
