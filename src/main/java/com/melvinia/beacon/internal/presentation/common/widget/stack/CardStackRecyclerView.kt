/*
 * A RecyclerView that, at construction, installs CardStackLayoutManager and CardStackItemAnimator
 * and reads two styled attributes. If the stack indicator drawable is set, it adds a
 * CardStackIndicatorItemDecoration built from that drawable and the optional card view id. A
 * resource id of 0 is treated as absent.
 */
package com.melvinia.beacon.internal.presentation.common.widget.stack

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.melvinia.beacon.ui.R

/**
 * A [RecyclerView] that uses a [CardStackLayoutManager] to show its items as a card stack.
 *
 */
internal class CardStackRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Kept so that adding a decoration replaces the earlier one instead of stacking a second.
     */
    private var itemDecoration: CardStackIndicatorItemDecoration? = null

    init {
        layoutManager = CardStackLayoutManager()
        itemAnimator = CardStackItemAnimator()

        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.hs_beacon_CardStackView,
            defStyleAttr,
            0
        )
        val stackIndicator = array.getDrawable(R.styleable.hs_beacon_CardStackView_hs_beacon_stackIndicator)
        // getResourceId returns the default 0 when the attribute is missing.
        var cardViewId: Int? = array.getResourceId(R.styleable.hs_beacon_CardStackView_hs_beacon_cardViewId, 0)
        if (cardViewId == 0) cardViewId = null
        stackIndicator?.let { addStackIndicatorDecoration(it, cardViewId) }
        // The TypedArray must be recycled only after all reads are done.
        array.recycle()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
    }

    private fun addStackIndicatorDecoration(stackIndicator: Drawable, cardViewId: Int? = null) {
        // Removes any earlier indicator, so at most one is attached.
        itemDecoration?.let { removeItemDecoration(it) }
        itemDecoration = CardStackIndicatorItemDecoration(stackIndicator, cardViewId)
        addItemDecoration(itemDecoration!!)
    }

    private companion object {
        /**
         * Use this value to indicate that you haven't set a cardViewId.
         *
         * @deprecated use a nullable [Int]
         */
        @Deprecated("")
        @Suppress("unused")
        const val CARD_VIEW_ID_NOT_SET = 0
    }
}
