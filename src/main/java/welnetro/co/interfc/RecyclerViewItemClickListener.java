/*
 * A GestureDetector fed from onInterceptTouchEvent sorts each gesture. A finished tap makes the
 * detector return true on the release event, and that triggers onClick for the row under that
 * point. A held press triggers onLongClick from the detector's own callback. Both paths find the
 * row with findChildViewUnder and skip NO_POSITION, which a row can report while it is being
 * removed or laid out.
 */
package welnetro.co.interfc;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView to a ClickListener, with the
 * row's adapter position. Touches are never consumed, so the rows' own views still get them.
 */
public class RecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {

    private final ClickListener clickListener;
    private final GestureDetector gestureDetector;

    public RecyclerViewItemClickListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the release of
                // a tap. After a long press the detector reports no tap, so a single gesture
                // yields either a click or a long click, never both.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        boolean tapped = gestureDetector.onTouchEvent(e);
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (tapped && child != null && clickListener != null) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onClick(child, position);
            }
        }
        // Returning false means RecyclerView keeps scrolling and sending touches to the rows
        // normally, which also leaves this class's onTouchEvent unused.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
