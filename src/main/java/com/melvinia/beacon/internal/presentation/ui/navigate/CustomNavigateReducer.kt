/*
 * Turns a NavigateAction into one run of the navigate use case and maps the result either to a
 * one-off event naming the screen to open or to a misconfiguration or error view state. The use
 * case executes on ioContext, and the mapping and posting run on uiContext. Both contexts are
 * constructor parameters with defaults of Dispatchers.IO and Dispatchers.Main. Launches happen in
 * GlobalScope combined with an exception handler, so a throwing use case is logged and reported as
 * ErrorState rather than escaping.
 */
package com.melvinia.beacon.internal.presentation.ui.navigate

import navigation.NavigationEvent.ArticleEvent
import navigation.NavigationEvent.ChatEvent
import navigation.NavigationEvent.ConversationsEvent
import navigation.NavigationEvent.SendMessageEvent
import navigation.NavigationState
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import actions.CustomNavigateActions.NavigateAction
import mvi.BeaconAction
import mvi.ComposeReplyViewState
import mvi.ComposeReplyViewState.ErrorState
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import timber.log.Timber
import usecase.CustomNavigateUseCase
import usecase.CustomNavigateUseCase.NavigateResult.ArticleFoundResult
import usecase.CustomNavigateUseCase.NavigateResult.FailureResult
import usecase.CustomNavigateUseCase.NavigateResult.MisconfigurationResult
import usecase.CustomNavigateUseCase.NavigateResult.OpenChatResult
import usecase.CustomNavigateUseCase.NavigateResult.OpenConversationsResult
import usecase.CustomNavigateUseCase.NavigateResult.OpenSendMessageResult

internal class CustomNavigateReducer(
    private val customNavigateUseCase: CustomNavigateUseCase,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseBeaconViewStateReducer() {

    /**
     * The handler keeps a reference to this reducer so it can post an ErrorState when a coroutine
     * fails.
     */
    private val exceptionHandler: ReducerExceptionHandler = ReducerExceptionHandler(this)
    /**
     * Coroutines launched here are not tied to any lifecycle, and each one inherits the exception
     * handler.
     */
    private val scope = GlobalScope + exceptionHandler

    private fun navigate(selector: BeaconScreenSelector, signature: String?) {
        // The use case runs on the IO context, its result is handled on the UI context
        scope.launch(uiContext) {
            // For example, ArticleFoundResult with articleId "42" becomes ArticleEvent("42"), and
            // the activity then opens ArticleActivity for that id.
            when (
                val result = withContext(ioContext) {
                    customNavigateUseCase.execute(
                        selector = selector,
                        signature = signature
                    )
                }
            ) {
                is OpenChatResult -> postEvent(ChatEvent)
                // These results are matched by equality rather than by type.
                OpenSendMessageResult -> postEvent(SendMessageEvent)
                OpenConversationsResult -> postEvent(ConversationsEvent)
                is ArticleFoundResult -> postEvent(ArticleEvent(result.articleId))
                // The activity shows MisconfigurationError for this state.
                MisconfigurationResult -> postViewState(NavigationState.MisconfigurationState)
                is FailureResult -> postViewState(ErrorState(result.error))
            }
        }
    }

    /**
     * Only NavigateAction is acted on, and previousState is not consulted.
     */
    override fun reduce(action: BeaconAction, previousState: ComposeReplyViewState) {
        when (action) {
            is NavigateAction -> navigate(action.selector, action.signature)
        }
    }

    /**
     * Registered under the CoroutineExceptionHandler key, so coroutines in the scope report
     * uncaught exceptions here.
     */
    class ReducerExceptionHandler(
        private val reducer: CustomNavigateReducer
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception, "CoRoutineExceptionHandler Caught $exception")
            reducer.postViewState(ErrorState(exception))
        }
    }
}
