/*
 * Lays out RecyclerView items in a single row or column, with the same guard as the grid manager.
 * An index error during layout is logged and that pass is abandoned rather than crashing the app.
 */
package welnetro.co.extras.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when a shared list changes without a matching notify call.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrapContentLLM";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // orientation and reverseLayout pass straight to LinearLayoutManager; the one-argument
        // constructor keeps the library's vertical, non-reversed default.
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Other exception types from the base layout still propagate; only index errors end in
            // a log line.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "Layout skipped: adapter and list out of step", e);
        }
    }
}
