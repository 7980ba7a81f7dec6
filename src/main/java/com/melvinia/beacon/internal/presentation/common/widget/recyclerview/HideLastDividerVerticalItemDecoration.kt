/*
 * Draws a divider along the bottom edge of each child in a vertical RecyclerView and reserves that
 * much space below every item except the last. Subclasses override shouldHideDividersForItemAt to
 * suppress dividers. A divider is also skipped when the item below it is flagged, or when the item
 * is the last one. Reserved space depends only on the last-item check, so a suppressed divider
 * still leaves its gap. The divider is the theme's listDivider, and its intrinsic height sets both
 * the gap and the drawn thickness.
 */
package com.melvinia.beacon.internal.presentation.common.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

open class HideLastDividerVerticalItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * The setter copies the value into both startSpacing and endSpacing. Setting either of those
     * afterwards overrides that side only.
     */
    var horizontalSpacing: Int = 0
        set(value) {
            field = value
            startSpacing = value
            endSpacing = value
        }

    var startSpacing: Int = 0
    var endSpacing: Int = 0

    private val mBounds = Rect()

    /**
     * Set from the theme in init and replaceable later. getItemOffsets and drawVertical both read
     * intrinsicHeight from it, so the gap and the line stay the same height.
     */
    var divider: Drawable

    init {
        val attributes = context.obtainStyledAttributes(ATTRS)
        val drawable = attributes.getDrawable(0)
        attributes.recycle()
        // Construction fails at once if the theme has no listDivider, rather than failing later
        // during drawing.
        if (drawable == null) {
            throw IllegalStateException(
                "@android:attr/listDivider was not set in the theme used for " +
                    "this DividerItemDecoration. Please set that attribute all call " +
                    "setDrawable()",
            )
        }
        divider = drawable
    }

    private fun drawVertical(
        canvas: Canvas,
        parent: RecyclerView,
    ) {
        canvas.save()
        val left: Int
        val right: Int

        // With clipping to padding, the divider is inset by padding plus spacing, and the canvas
        // is clipped so dividers never paint into the padding area.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + startSpacing
            right = parent.width - parent.paddingRight - endSpacing
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom,
            )
        } else {
            left = 0 + startSpacing
            right = parent.width - endSpacing
        }

        val childCount = parent.childCount

        val adapterItemCount =
            parent.layoutManager?.itemCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val shouldHideDivider = shouldHideDivider(child, parent)

            if (!shouldHideDivider) {
                parent.getDecoratedBoundsWithMargins(child, mBounds)
                // Adding translationY makes the divider follow items during animations. For
                // example, a bounds bottom of 200, a translationY of 12.4 and a height of 2 give
                // bottom 212 and top 210.
                val bottom = mBounds.bottom + child.translationY.roundToInt()
                val top = bottom - divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
        canvas.restore()
    }

    /**
     * Finds the visually last item. In a reversed LinearLayoutManager that is adapter position 0;
     * otherwise it is itemCount - 1. A view without an adapter position (NO_POSITION) does not
     * count as last unless the list is empty or reversed.
     */
    private fun isLastItem(
        view: View,
        parent: RecyclerView,
    ): Boolean {
        val adapter = parent.adapter
        val position = parent.getChildAdapterPosition(view)

        val layoutManager = parent.layoutManager
        return if (layoutManager is LinearLayoutManager) {
            if (layoutManager.reverseLayout) {
                position == 0
            } else {
                adapter != null && position == adapter.itemCount - 1
            }
        } else {
            adapter != null && position == adapter.itemCount - 1
        }
    }

    private fun shouldHideDivider(
        view: View,
        parent: RecyclerView,
    ): Boolean {
        // With no layout manager, every divider is shown.
        val layoutManager = parent.layoutManager ?: return false
        val position = parent.getChildAdapterPosition(view)
        val shouldHideDivider = shouldHideDividersForItemAt(position)
        return shouldHideDivider || isLastItem(
            view,
            parent,
        ) || shouldHideDividerForNextItem(layoutManager, position)
    }

    private fun shouldHideDividerForNextItem(
        layoutManager: RecyclerView.LayoutManager,
        position: Int,
    ): Boolean {
        // Finds the item drawn below this one. In a reversed layout that is position - 1;
        // otherwise it is position + 1. At position 0 of a reversed list the first branch fails
        // and position 1 is checked, but that item is already hidden as last.
        val isReversedLayoutManager = layoutManager is LinearLayoutManager && layoutManager.reverseLayout
        val adapterItemCount = layoutManager.itemCount
        val nextItemPosition = position + 1
        val previousItemPosition = position - 1

        return when {
            isReversedLayoutManager &&
                previousItemPosition >= 0 -> shouldHideDividersForItemAt(previousItemPosition)
            nextItemPosition < adapterItemCount -> shouldHideDividersForItemAt(nextItemPosition)
            else -> false
        }
    }

    /**
     * Hook for subclasses; the default shows every divider.
     */
    open fun shouldHideDividersForItemAt(position: Int): Boolean {
        return false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // The last item gets no bottom gap. Every other item gets exactly the divider height below
        // it.
        if (isLastItem(view, parent)) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        if (parent.layoutManager == null) {
            return
        }
        drawVertical(c, parent)
    }

    companion object {
        private val ATTRS =
            intArrayOf(
                android.R.attr.listDivider,
            )
    }
}
