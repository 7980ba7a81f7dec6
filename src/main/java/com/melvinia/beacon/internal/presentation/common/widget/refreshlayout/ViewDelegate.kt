/*
 * One check the refresh layout makes before it lets a pull start.
 */
package com.melvinia.beacon.internal.presentation.common.widget.refreshlayout

/** Tells DelegatedSwipeRefreshLayout whether its content can still scroll up (then no pull to refresh). */
interface ViewDelegate {
    fun isReadyForPull(): Boolean
}
