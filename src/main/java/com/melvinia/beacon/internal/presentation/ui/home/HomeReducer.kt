/*
 * Drives the help home from start actions to shown content. load fetches the config, applies its
 * colors and labels, records an opened event, identifies the user and fetches suggestions and ask
 * data, then either runs the launch search or shows content. search pages its results through
 * showSearch. The config, suggestions, askState and currentTab fields are shared by showContent
 * and showSearch, which pick the state's shape from whether answers and messaging are on.
 */
package com.melvinia.beacon.internal.presentation.ui.home

import agents.AgentsState
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.data.repository.HelpRepository
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.model.FocusMode
import search.SearchResult
import screenmvi.AskState
import screenmvi.ComposeReplyAction
import screenmvi.ComposeReplyState
import screenmvi.SearchState
import screenmvi.SuggestionsState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvi.BeaconAction
import mvi.ComposeReplyViewState
import resources.StringResolver
import theme.BeaconColors
import timber.log.Timber
import home.HomeEvent
import home.HomeTab
import home.RatingDestinationTab
import kotlin.coroutines.CoroutineContext

/**
 * The help home: loads the help desk's config (misconfigured when it is invalid or offers neither
 * answers nor messaging), identifies the user to it, then the suggested articles (answers), the
 * agents and the user's conversation count (ask), and pages article searches.
 */
internal class HomeReducer(
    private val repository: HelpRepository,
    private val datastore: BeaconDatastore,
    private val strings: StringResolver,
    private val colors: BeaconColors,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseBeaconViewStateReducer() {

    private val scope = CoroutineScope(SupervisorJob() + uiContext)
    private var loading: Job? = null
    /**
     * load cancels both jobs; a new search cancels only the previous search.
     */
    private var searching: Job? = null

    private var config: BeaconConfigApi? = null
    private var suggestions: List<ArticleUI> = emptyList()
    private var askState = AskState(false, false, AgentsState())
    private var currentTab = HomeTab.ANSWER
    /**
     * The last Start or Launch action, which Retry replays.
     */
    private var start: BeaconAction = ComposeReplyAction.Start("", false)

    /**
     * Until a config loads, focus mode is NEUTRAL and both answers and messaging count as off.
     */
    private val focusMode get() = config?.display?.focusMode ?: FocusMode.NEUTRAL
    private val answers get() = config?.docsEnabled == true
    private val messaging get() = config?.messagingEnabled == true

    override fun reduce(action: BeaconAction, previousState: ComposeReplyViewState) {
        when (action) {
            is ComposeReplyAction.Start -> {
                start = action
                // startAsk opens on the ask tab; otherwise the home opens on answers.
                load(if (action.startAsk) HomeTab.ASK else HomeTab.ANSWER, null)
            }
            is ComposeReplyAction.Launch -> {
                start = action
                // Launch always opens on answers and may search right away.
                load(HomeTab.ANSWER, action.searchTerm)
            }
            is ComposeReplyAction.Retry -> reduce(start, previousState)
            is ComposeReplyAction.Search -> search(action.term, action.page)
            is ComposeReplyAction.Close -> showContent()
            is ComposeReplyAction.TabChanged -> currentTab = action.tab
            is ComposeReplyAction.TabSelected -> action.tab?.let {
                // Any destination other than ASK selects the answer tab.
                currentTab = if (it == RatingDestinationTab.ASK) HomeTab.ASK else HomeTab.ANSWER
                showContent()
            }
            is ComposeReplyAction.ArticleDoc -> sendEvent(HomeEvent.OpenArticleById(action.id))
            is ComposeReplyAction.ArticleLink -> Timber.d("Suggested link %s", action.url)
        }
    }

    private fun load(tab: HomeTab, searchTerm: String?) {
        // Both jobs are cancelled so that results of an earlier start cannot land after this one.
        loading?.cancel()
        searching?.cancel()
        currentTab = tab
        setViewState(ComposeReplyViewState.Loading)
        loading = scope.launch {
            try {
                val loaded = withContext(ioContext) { repository.config() }
                config = loaded
                // Misconfigured when the config is invalid or, for example, both docsEnabled and
                // messagingEnabled are false; either one being true is enough.
                if (!loaded.isValid || (!loaded.docsEnabled && !loaded.messagingEnabled)) {
                    setViewState(ComposeReplyState.Misconfigured)
                    return@launch
                }
                // Colors, labels and the opened event are applied only for a usable config.
                colors.applyDisplayColor(loaded.display.color)
                strings.labels = loaded.labels
                datastore.timeline.add(TimelineEvent.BeaconOpened())
                // Identify failures are logged and ignored, but a failed suggestions call throws
                // out of this block into the error state.
                withContext(ioContext) {
                    runCatching { repository.identify() }.onFailure { Timber.w(it, "Identify failed") }
                    suggestions = if (loaded.docsEnabled) repository.suggestions() else emptyList()
                    askState = askState(loaded)
                }
                // The launch term is searched only when answers are on; otherwise the content is
                // shown.
                if (!searchTerm.isNullOrBlank() && answers) search(searchTerm, 1) else showContent()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Help home failed to load")
                setViewState(ComposeReplyViewState.ErrorState(e))
            }
        }
    }

    /** Chat is offered when it is on and agents are there; previous messages when the user has any. */
    private suspend fun askState(config: BeaconConfigApi): AskState {
        // Agent and count failures fall back to an empty list and zero, so the ask view still
        // shows.
        if (!config.messagingEnabled) return AskState(false, false, AgentsState())
        val agents = runCatching { repository.agents() }.getOrDefault(emptyList())
        val count = runCatching { repository.conversationsCount() }.getOrDefault(0)
        // Previous messages need the override and at least one conversation; chat needs chat
        // enabled and at least one agent.
        return AskState(
            showPreviousMessages = datastore.overrides.enablePreviousMessages && count > 0,
            showChatAgentsAvailable = config.messaging.chatEnabled && agents.isNotEmpty(),
            agents = AgentsState(agents)
        )
    }

    private fun showContent() {
        // Does nothing before a config has loaded, so Close or TabSelected during loading shows
        // nothing.
        if (config == null) return
        setViewState(
            when {
                // Both features give the tabbed results with the current tab; answers alone give
                // suggestions; otherwise only the ask view is shown.
                answers && messaging -> ComposeReplyState.Search.Results(SuggestionsState(suggestions), askState, focusMode, currentTab)
                answers -> ComposeReplyState.AnswersOnly.Suggestions(suggestions)
                else -> ComposeReplyState.Ask(askState.showPreviousMessages, askState.showChatAgentsAvailable, askState.agents)
            }
        )
    }

    private fun search(term: String, page: Int) {
        // A blank term goes back to the content instead of searching.
        if (term.isBlank()) return showContent()
        searching?.cancel()
        // Only a first page shows a fresh loading state and records a search in the timeline.
        if (page == 1) {
            showSearch(SearchResult.Loading(term))
            datastore.timeline.add(TimelineEvent.Search(query = term))
        } else {
            showSearch(SearchResult.LoadingMore)
        }
        searching = scope.launch {
            val result = try {
                val found = withContext(ioContext) { repository.search(term, page) }
                val articles = found.items.map { ArticleUI.fromArticleSearch(it) }
                when {
                    // Later pages never become Empty: an empty later page is still NextPage with
                    // its hasMore flag.
                    page > 1 -> SearchResult.NextPage(articles, term, found.paging.hasMore)
                    articles.isEmpty() -> SearchResult.Empty
                    else -> SearchResult.Page(articles, term, found.paging.hasMore)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Search failed")
                // Errors carry the term and page, and a null message becomes an empty string.
                SearchResult.Error(term, page, e.message.orEmpty())
            }
            showSearch(result)
        }
    }

    private fun showSearch(result: SearchResult) {
        // With messaging on, results sit inside the tabbed ask layout; otherwise the answers-only
        // search state is used.
        setViewState(
            if (messaging) ComposeReplyState.Search.Ready(SearchState(result), askState, focusMode)
            else ComposeReplyState.AnswersOnly.SearchResults(result)
        )
    }
}
