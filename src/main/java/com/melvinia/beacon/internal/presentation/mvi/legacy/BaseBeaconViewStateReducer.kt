/*
 * Keeps a screen's current view state and its one-off events in two LiveData holders that the view
 * subscribes to. The set methods write the value at once and must run on the main thread, while
 * the post methods hand the value to the main thread for later delivery.
 */
package com.melvinia.beacon.internal.presentation.mvi.legacy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.melvinia.common.lifecycle.SingleLiveEvent

import mvi.BeaconEvent
import mvi.ComposeReplyViewState
import mvi.ViewStateReducer

/**
 * Base class for reducers that handle legacy views.
 */
internal abstract class BaseBeaconViewStateReducer : ViewStateReducer, DefaultLifecycleObserver {

    private val viewStates = MutableLiveData<ComposeReplyViewState>()
    private val viewEvents = SingleLiveEvent<BeaconEvent>()

    override fun subscribeToViewStates() = viewStates

    override fun subscribeToEvents() = viewEvents

    open fun postEvent(viewEvent: BeaconEvent) = viewEvents.postValue(viewEvent)

    open fun postViewState(viewState: ComposeReplyViewState) = viewStates.postValue(viewState)

    /**
     * Falls back to initialViewState until a value has been set. A value sent through
     * postViewState shows up here only after the main thread has applied it.
     */
    override val currentViewState: ComposeReplyViewState
        get() = viewStates.value ?: initialViewState

    override val initialViewState: ComposeReplyViewState
        get() = ComposeReplyViewState.ReplyRequestedState

    override fun sendEvent(viewEvent: BeaconEvent) {
        viewEvents.value = viewEvent
    }

    override fun setViewState(viewState: ComposeReplyViewState) {
        viewStates.value = viewState
    }

}
