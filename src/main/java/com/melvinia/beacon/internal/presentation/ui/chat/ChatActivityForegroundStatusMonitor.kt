/*
 * Tracks whether the observed lifecycle owner is resumed: observe registers it, and onResume and
 * onPause set the flag that isForeground returns.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

internal class ChatActivityForegroundStatusMonitor : DefaultLifecycleObserver {

    /**
     * Starts false, so it reads false until the first onResume.
     */
    private var foreground = false

    fun observe(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun isForeground() = foreground

    override fun onPause(owner: LifecycleOwner) {
        foreground = false
        Timber.i("ChatActivity in background")
    }

    override fun onResume(owner: LifecycleOwner) {
        foreground = true
        Timber.i("ChatActivity in foreground")
    }

}
