/*
 * A SwipeRefreshLayout whose "can the child scroll up" check can be handed to a ViewDelegate. That
 * check decides whether a pull starts a refresh.
 */
package com.melvinia.beacon.internal.presentation.common.widget.refreshlayout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class DelegatedSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs) {
    private var delegate: ViewDelegate? = null

    override fun canChildScrollUp(): Boolean {
        // The delegate's isReadyForPull result is used directly. With no delegate, the layout's
        // default check applies.
        return delegate?.isReadyForPull() ?: super.canChildScrollUp()
    }

    fun setViewDelegate(delegate: ViewDelegate) {
        this.delegate = delegate
    }
}
