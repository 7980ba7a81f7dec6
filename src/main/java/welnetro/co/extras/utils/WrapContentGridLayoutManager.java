/*
 * Lays out RecyclerView items in a fixed number of grid columns. When a layout pass fails with an
 * index error, it logs the error and abandons that pass instead of letting the exception crash the
 * app.
 */
package welnetro.co.extras.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when a shared list changes without a matching notify call.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    private static final String TAG = "WrapContentGLM";

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught. The pass ends with whatever views it had
            // already placed, and nothing is retried here.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "Layout skipped: adapter and list out of step", e);
        }
    }
}
