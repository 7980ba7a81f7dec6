/*
 * Holds the help home's action and state types. The states form a sealed tree under
 * ComposeReplyViewState, so a when over ComposeReplyState can be made exhaustive with the
 * exhaustive helper. Search states carry suggestions or results together with an AskState, while
 * Ask and AnswersOnly carry only one of the two.
 */
package screenmvi

import agents.AgentsState
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.model.FocusMode
import search.SearchResult
import mvi.BeaconAction
import mvi.ComposeReplyViewState
import home.HomeTab
import home.RatingDestinationTab

/** The help home's actions. */
sealed class ComposeReplyAction : BeaconAction {
    /**
     * Launch carries a search term besides the signature; Start carries a flag for opening on Ask
     * instead.
     */
    data class Launch(val signature: String, val searchTerm: String) : ComposeReplyAction()
    data class Start(val signature: String, val startAsk: Boolean) : ComposeReplyAction()
    data class ArticleLink(val url: String) : ComposeReplyAction()
    data class ArticleDoc(val id: String) : ComposeReplyAction()
    /**
     * The page number lets a later page be asked for with the same term.
     */
    data class Search(val term: String, val page: Int) : ComposeReplyAction()
    /**
     * The tab may be null.
     */
    data class TabSelected(val tab: RatingDestinationTab?) : ComposeReplyAction()
    data class TabChanged(val tab: HomeTab) : ComposeReplyAction()
    object Retry : ComposeReplyAction()
    object Close : ComposeReplyAction()
}

/** What the Ask tab offers: e-mail always, chat when agents are there, previous messages when there are some. */
data class AskState(
    val showPreviousMessages: Boolean,
    val showChatAgentsAvailable: Boolean,
    val agents: AgentsState
)

data class SuggestionsState(val articles: List<ArticleUI>)

data class SearchState(val result: SearchResult)

/** The help home's states. */
sealed class ComposeReplyState : ComposeReplyViewState() {
    sealed class Search : ComposeReplyState() {
        data class Results(
            val suggestions: SuggestionsState,
            val askState: AskState,
            val focusMode: FocusMode,
            val currentTab: HomeTab
        ) : Search()

        data class Ready(val search: SearchState, val askState: AskState, val focusMode: FocusMode) : Search()
    }

    /**
     * Carries the same three values as AskState, unwrapped.
     */
    data class Ask(
        val showPreviousMessages: Boolean,
        val showChatAgentsAvailable: Boolean,
        val agents: AgentsState
    ) : ComposeReplyState()

    object SendMessage : ComposeReplyState()

    sealed class AnswersOnly : ComposeReplyState() {
        data class Suggestions(val articles: List<ArticleUI>) : AnswersOnly()
        data class SearchResults(val searchResult: SearchResult) : AnswersOnly()
    }

    object Misconfigured : ComposeReplyState()
}
