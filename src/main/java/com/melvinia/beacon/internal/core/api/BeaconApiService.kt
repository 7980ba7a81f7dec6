/*
 * Declares the Retrofit endpoints for article search, suggestions and article details. Each method
 * returns a Call that the caller must execute or enqueue.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.ArticleSuggestionsResponseApi
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/***
 * BeaconApiService
 * Interface to work with Beacon Api using Retrofit
 */
internal interface BeaconApiService {

    @GET("{beaconId}/docs/articles")
    fun search(
        @Path("beaconId") beaconId: String,
        @Query("query") query: String,
        @Query("page") page: Int
    ): Call<ArticleSearchResponseApi>

    /**
     * Takes the whole request URL, so the caller builds the suggestions path rather than this
     * interface.
     */
    @GET
    fun suggestions(
        @Url url: String
    ): Call<ArticleSuggestionsResponseApi>

    @GET("{beaconId}/docs/articles/{articleId}")
    fun article(
        @Path("beaconId") beaconId: String,
        @Path("articleId") articleId: String,
        @Query("deviceId") deviceId: String
    ): Call<ArticleDetailsApi>
}
