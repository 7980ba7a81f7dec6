/*
 * Reads the three dimensions once as pixels and turns them into each item's top and bottom
 * offsets.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Space above the first item, between items and below the last one. */
internal class ListPaddingDecoration(
    context: Context,
    @DimenRes itemGapRes: Int,
    @DimenRes firstItemMarginRes: Int,
    @DimenRes lastItemMarginRes: Int
) : RecyclerView.ItemDecoration() {

    private val gap = context.resources.getDimensionPixelSize(itemGapRes)
    private val first = context.resources.getDimensionPixelSize(firstItemMarginRes)
    private val last = context.resources.getDimensionPixelSize(lastItemMarginRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) first else gap
        // With three items, item 0 gets first on top, item 1 gets gap, and item 2 gets gap on top
        // and last below; a lone item gets first on top and last below.
        outRect.bottom = if (position == state.itemCount - 1) last else 0
    }
}
