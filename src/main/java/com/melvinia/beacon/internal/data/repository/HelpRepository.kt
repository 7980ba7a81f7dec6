/*
 * Wraps BeaconUiApiService for the help home: the config, identifying the user, article
 * suggestions, search and details, article feedback, agents and the conversation count. The
 * suspend methods rely on the service's own suspending calls. suggestions, search and article go
 * through execute(), which blocks the calling thread. Failures surface as HttpException. The
 * config is also written back to the datastore as a side effect.
 */
package com.melvinia.beacon.internal.data.repository

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.data.remote.BeaconHttp
import com.melvinia.beacon.internal.data.remote.BeaconUiApiService
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi.ArticleFeedbackRatingApi
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.CustomerBody
import retrofit2.Call
import retrofit2.HttpException
import timber.log.Timber

/** The help desk as the help home needs it: config, the user's identity, articles, agents, conversations. */
internal class HelpRepository(
    private val api: BeaconUiApiService,
    private val datastore: BeaconDatastore,
    private val converter: BeaconArticlesSuggestionConverter
) {
    /**
     * This is read from the datastore on each use, so a changed beacon id applies to the next
     * call.
     */
    private val beaconId get() = datastore.beaconId

    /** The help desk's config with the host's overrides; kept for the other screens. */
    suspend fun config(): BeaconConfigApi =
        api.beacon(BeaconHttp.configUrl(beaconId)).withOverrides(datastore.overrides).also { datastore.config = it }

    /** Sends the identified user (name and attributes) to the help desk; nothing without a user. */
    suspend fun identify() {
        val user = datastore.user ?: return
        // The call is authorized with the datastore's credentials for the identified user. The
        // returned status is only logged.
        val status = api.identifyCustomer(
            datastore.authorization(),
            beaconId,
            CustomerBody(user.name, user.company, user.jobTitle, user.avatar, user.attributes)
        )
        Timber.d("Customer %s", status.status)
    }

    /** The suggested articles and links; a suggestion that is neither is left out. */
    fun suggestions(): List<ArticleUI> = execute(api.suggestions(BeaconHttp.suggestionsUrl(beaconId))).items
        .mapNotNull { runCatching { converter.map(it) }.getOrNull() }
        .map { ArticleUI.fromApi(it) }

    /**
     * Runs synchronously through execute(), so it must not be called on the main thread.
     */
    fun search(query: String, page: Int): ArticleSearchResponseApi = execute(api.search(beaconId, query, page))

    fun article(id: String): ArticleDetailsApi = execute(api.article(beaconId, id, datastore.deviceId))

    /** This device's rating of an article: helpful or not. */
    suspend fun articleFeedback(id: String, helpful: Boolean) {
        // Only two ratings exist: helpful maps to POSITIVE, and everything else to NEGATIVE.
        val rating = if (helpful) ArticleFeedbackRatingApi.POSITIVE else ArticleFeedbackRatingApi.NEGATIVE
        val response = api.articleFeedback(beaconId, id, datastore.deviceId, ArticleFeedbackBodyApi(rating))
        // Any non-2xx status becomes an HttpException carrying that response.
        if (!response.isSuccessful) throw HttpException(response)
    }

    suspend fun agents(): List<BeaconAgent> = api.agents(BeaconHttp.agentsUrl(beaconId)).items

    /** How many conversations the user has; a visitor (no email) has none. */
    suspend fun conversationsCount(): Int {
        // Without an email the user has no authorization to send, so the request is skipped
        // entirely.
        if (!datastore.userHasEmail()) return 0
        val response = api.conversationsCount(datastore.authorization(), beaconId)
        if (!response.isSuccessful) throw HttpException(response)
        // A successful response with no body counts as zero conversations.
        return response.body()?.count ?: 0
    }

    /**
     * Blocks the calling thread until the response arrives. A non-2xx status, or a 2xx with a null
     * body, throws HttpException.
     */
    private fun <T> execute(call: Call<T>): T {
        val response = call.execute()
        return response.body().takeIf { response.isSuccessful } ?: throw HttpException(response)
    }
}
