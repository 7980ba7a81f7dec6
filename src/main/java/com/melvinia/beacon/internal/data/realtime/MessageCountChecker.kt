/*
 * Runs one polling loop on its scope, asking the chat API for the event count every period and
 * calling onChange when the count rises. start cancels any running loop first, so at most one runs
 * at a time. stop cancels the loop.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Polls the chat's event count while started and calls onChange when it grows: the fallback that
 * notices events the realtime connection missed.
 */
internal class MessageCountChecker(
    private val chatApiClient: ChatApiClient,
    private val periodMillis: Long = 10_000L,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    private var job: Job? = null

    fun start(onChange: () -> Unit) {
        stop()
        job = scope.launch {
            // The first count only sets the baseline: counts of 5, then 5, then 7 call onChange
            // once, on 7. A drop just moves the baseline down, and a failed call leaves it
            // unchanged.
            var last: Long? = null
            while (isActive) {
                runCatching { chatApiClient.getMessageEventCount() }
                    .onSuccess { count ->
                        if (last != null && count > last!!) onChange()
                        last = count
                    }
                    .onFailure { Timber.d(it, "Event count check failed") }
                delay(periodMillis)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
