package welnetro.co.interfc;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row hand its own ViewHolder to whoever runs the drag.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
