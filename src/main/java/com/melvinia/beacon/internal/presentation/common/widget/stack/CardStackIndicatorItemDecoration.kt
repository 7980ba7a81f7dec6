/*
 * Draws a stack indicator drawable above each visible item except the first, but only when the
 * adapter holds at least two items. getItemOffsets reserves half the drawable's height above every
 * item. onDraw, which runs before the items themselves draw, paints the drawable across each
 * item's top edge. When a card view id is given, the drawable is narrowed on both sides by that
 * CardView's shadow and corner inset, and elevation is cleared on every CardView past the second
 * child.
 */
package com.melvinia.beacon.internal.presentation.common.widget.stack

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates a decoration to indicate that there are more items in the stack.
 * Including the responsibility of the shadow around the [CardView].
 *
 */
internal class CardStackIndicatorItemDecoration(
    private val divider: Drawable,
    private val cardViewId: Int? = null
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only half the height is reserved, while the drawn area is taller. With an
        // intrinsicHeight of 8, the offset is 4, and the drawable spans from child.top + topMargin
        // - 8 to child.top + 16.
        outRect.top = divider.intrinsicHeight / 2
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawStackIndicator(c, parent)
    }

    private fun drawStackIndicator(canvas: Canvas, parent: RecyclerView) {
        val count = parent.adapter?.itemCount ?: 0
        // With no adapter, or with zero or one item, nothing is drawn.
        if (count < STACK_ITEM_THRESHOLD) return
        val childCount = parent.childCount
        // Starting at 1 leaves the first visible child without an indicator.
        for (i in 1 until childCount) {
            val child = parent.getChildAt(i)
            val cardView = getCardView(child)
            cardView?.let {
                // Only the child at index 1 keeps its elevation.
                if (i != 1) it.elevation = 0f
            }
            val offset = getCompatHorizontalOffset(cardView)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val right = child.right - params.rightMargin - offset
            val left = child.left + params.leftMargin + offset
            val top = child.top + params.topMargin - divider.intrinsicHeight
            val bottom = child.top + divider.intrinsicHeight * 2

            divider.setBounds(left.toInt(), top, right.toInt(), bottom)
            divider.draw(canvas)
        }
    }

    private fun getCardView(item: View): CardView? {
        // A null id, a view that is not found, or a view that is not a CardView all give null, and
        // null makes the horizontal offset 0.
        val child = cardViewId?.let { item.findViewById<View>(it) }
        return if (child is CardView) child else null
    }

    private fun getCompatHorizontalOffset(cardView: CardView?): Double =
        if (cardView != null) {
            // The card's shadow plus its corner inset. For maxCardElevation 4 and radius 8, this
            // is 4.6 + 0.293 * 8 ≈ 6.94, and the caller truncates it with toInt.
            cardView.maxCardElevation * SHADOW_MULTIPLIER +
                (1 - COS_45) * cardView.radius
        } else {
            0.0
        }

    companion object {
        private const val SHADOW_MULTIPLIER = 1.15f
        private const val STACK_ITEM_THRESHOLD = 2
        private val COS_45 = Math.cos(Math.toRadians(45.0))
    }
}
