/*
 * Connects each help screen to its reducer. The view model passes every action to reduce along
 * with the reducer's current state, and the screen observes the reducer's state and event LiveData
 * for its own lifecycle. The reducer holds the state; the view model keeps only the set of
 * attached screens.
 */
package mvi

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import base.BaseBeaconActivity
import java.util.WeakHashMap

/** Something a help screen is told to do once (open a screen, show a message). */
interface BeaconEvent

/** What a help screen asks its reducer to do. */
interface BeaconAction

/** The state a help screen renders; each screen's own states extend it. */
abstract class ComposeReplyViewState {
    object Loading : ComposeReplyViewState()
    object LoadingState : ComposeReplyViewState()
    object EmptyState : ComposeReplyViewState()
    /** The state before anything was asked: a screen reads its intent and starts loading. */
    object ReplyRequestedState : ComposeReplyViewState()
    object Idle : ComposeReplyViewState()
    object Refresh : ComposeReplyViewState()
    object LoadMoreError : ComposeReplyViewState()
    object Cleared : ComposeReplyViewState()
    object ThreadsShown : ComposeReplyViewState()

    open class ErrorState(val throwable: Throwable) : ComposeReplyViewState() {
        val error: Throwable get() = throwable
        /**
         * Falls back to toString when the throwable has no message, so it is never null.
         */
        val message: String get() = throwable.message ?: throwable.toString()
    }

    open class Error(val error: Throwable) : ComposeReplyViewState()
}

/** Turns a screen's actions into states and events. */
interface ViewStateReducer {
    fun subscribeToViewStates(): LiveData<ComposeReplyViewState>
    fun subscribeToEvents(): LiveData<BeaconEvent>
    val currentViewState: ComposeReplyViewState
    val initialViewState: ComposeReplyViewState
    fun sendEvent(viewEvent: BeaconEvent)
    fun setViewState(viewState: ComposeReplyViewState)
    fun reduce(action: BeaconAction, previousState: ComposeReplyViewState)
}

/**
 * The view model of each help screen (one per Koin qualifier): hands the screen's actions to its
 * reducer and the reducer's states and events to the screen.
 */
class ComposeReplyViewModel(private val reducer: ViewStateReducer) : ViewModel() {

    /**
     * Weak keys, so a destroyed screen can be collected without the view model holding on to it.
     */
    private val attached = WeakHashMap<BaseBeaconActivity, Boolean>()

    /** Observes states and events for the screen's lifetime; a second call for it does nothing. */
    fun attach(screen: BaseBeaconActivity) {
        // put returns the earlier value, which is non-null only when this screen is already
        // attached, so a second pair of observers is never added.
        if (attached.put(screen, true) != null) return
        // The initial state is set only while no state exists, so a recreated screen gets the last
        // state instead of starting over.
        if (reducer.subscribeToViewStates().value == null) reducer.setViewState(reducer.initialViewState)
        // With the screen as lifecycle owner, values arrive only while it is started and the
        // observers go when it is destroyed; a newly attached screen first receives the latest
        // value.
        reducer.subscribeToViewStates().observe(screen) { screen.render(it) }
        reducer.subscribeToEvents().observe(screen) { screen.onEvent(it) }
    }

    /**
     * subscribe, sendEvent, onAction and handle all lead to dispatch; sendEvent takes an action,
     * not an event.
     */
    fun subscribe(screen: BaseBeaconActivity) = attach(screen)

    fun dispatch(action: BeaconAction) = reducer.reduce(action, reducer.currentViewState)

    fun sendEvent(action: BeaconAction) = dispatch(action)

    fun onAction(action: BeaconAction) = dispatch(action)

    fun handle(action: BeaconAction) = dispatch(action)
}
