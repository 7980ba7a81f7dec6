/*
 * A minimal MVI contract. The view hands intents to interpret, renders each value from states, and
 * consumes values from events, which are wrapped in Event so each is acted on once.
 */
package com.melvinia.common.mvi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvinia.common.lifecycle.Event

/** A screen that sends intents I to its view model and renders its states S and events E. */
interface MviView<I, S, E> {
    val viewModel: MviViewModel<I, S, E>
    fun render(state: S)
    fun reactTo(event: E)
}

/** A view model that interprets intents into states and one-off events. */
abstract class MviViewModel<I, S, E> : ViewModel() {
    /**
     * Only subclasses post here, and views see the read-only LiveData below.
     */
    protected val stateData = MutableLiveData<S>()
    protected val eventData = MutableLiveData<Event<E>>()

    val states: LiveData<S> get() = stateData
    val events: LiveData<Event<E>> get() = eventData

    abstract fun interpret(intent: I)
}
