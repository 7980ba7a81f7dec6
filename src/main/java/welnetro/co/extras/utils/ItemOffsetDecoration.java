/*
 * Adds equal spacing on all four sides of every RecyclerView item. The spacing is given in dp and
 * converted to pixels once in the constructor.
 */
package welnetro.co.extras.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    /**
     * offsetDp is in dp, e.g. 8.
     */
    public ItemOffsetDecoration(Context context, int offsetDp) {
        // Converted by screen density, e.g. 8 dp at density 2.0 gives 16 px, so the spacing looks
        // the same on every screen.
        itemOffset = Math.round(offsetDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets the full offset on every side, so two neighbours sit 2×offset apart while
        // the list edges get only 1×offset.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
