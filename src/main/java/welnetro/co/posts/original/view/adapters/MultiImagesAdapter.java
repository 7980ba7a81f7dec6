/*
 * Shows the images picked for a post in a list the user can reorder by dragging and can remove one
 * image at a time. Each row shows a Base64-encoded bitmap if the item has one, or otherwise loads
 * its file URL with Picasso. A long press hands the row to the drag listener. The ItemTouchHelper
 * contract then calls onItemMove, which swaps entries in the shared list. The close button reports
 * the row's position to the close listener, which decides what to remove.
 */
package welnetro.co.posts.original.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ItemTouchHelperAdapter;
import welnetro.co.interfc.ItemTouchHelperViewHolder;
import welnetro.co.interfc.MultiImageCloseListener;
import welnetro.co.interfc.OnStartDragListener;
import welnetro.co.posts.original.model.MultipleImagesBean;

public class MultiImagesAdapter extends RecyclerView.Adapter<MultiImagesAdapter.ViewHolder> implements
        ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;
    private final MultiImageCloseListener multiImageCloseListener;
    /**
     * This list is shared with the caller and reordered in place by onItemMove, so the caller sees
     * the new order.
     */
    public List<MultipleImagesBean> items;
    public Context context;

    public MultiImagesAdapter(Context context, List<MultipleImagesBean> items, OnStartDragListener dragStartListener,
                              MultiImageCloseListener multiImageCloseListener) {
        mDragStartListener = dragStartListener;
        this.items = items;
        this.context = context;
        this.multiImageCloseListener = multiImageCloseListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_multi_images, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        // An encoded bitmap takes priority over a file URL. An item with neither gets no new image
        // on this bind.
        if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getEncodedBitmap())) {
            if (Utilities.getInstance().decodeBase64(items.get(
                    viewHolder.getAdapterPosition()).getEncodedBitmap()) != null) {
                Glide.with(context).load(Utilities.getInstance().decodeBase64(items.get(
                        viewHolder.getAdapterPosition()).getEncodedBitmap()))
                        .apply(new RequestOptions().fitCenter())
                        .into(viewHolder.imgPost);
            } else {
                // Shown when the encoded string is present but cannot be decoded.
                viewHolder.imgPost.setImageResource(R.drawable.no_image);
            }
        } else if (!Utilities.getInstance().checkNullity(
                items.get(viewHolder.getAdapterPosition()).getFileUrl())) {
            // The spinner stays visible until Picasso reports success or error, and both callbacks
            // hide it.
            viewHolder.progressImg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(items.get(viewHolder.getAdapterPosition()).getFileUrl())
                    .fit()
                    .centerCrop()
                    .into(viewHolder.imgPost, new Callback() {
                        @Override
                        public void onSuccess() {
                            viewHolder.progressImg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            viewHolder.progressImg.setVisibility(View.GONE);
                        }
                    });
        }

        // Start a drag when the image is long-pressed
        viewHolder.imgPost.setOnLongClickListener(view -> {
            // Returning false does not consume the long press, so other long-click handling on the
            // view can still run.
            mDragStartListener.onStartDrag(viewHolder);
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A swap gives the same result as a move when the two positions are neighbours, which is
        // how an ItemTouchHelper drag steps. The true return tells the helper that the move was
        // applied.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ItemTouchHelperViewHolder {
        private final ImageView imgPost;
        MaterialProgressBar progressImg;
        /**
         * Only this button has a click listener; taps on the image itself are handled by the drag
         * logic.
         */
        private final ImageButton imgBtnClose;

        public ViewHolder(View view) {
            super(view);

            imgBtnClose = view.findViewById(R.id.imgBtnClose);
            imgPost = view.findViewById(R.id.imgPost);
            progressImg = view.findViewById(R.id.progressImg);

            imgBtnClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBtnClose:
                    // Skips clicks on a row that is being removed or is past the end of the list,
                    // so the listener never gets a stale position.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION &&
                            getAdapterPosition() < items.size()) {
                        // The adapter does not remove anything itself. The listener must change
                        // the list and notify the adapter.
                        multiImageCloseListener.onMultiImageClosed(getAdapterPosition());
                    }
                    break;
            }
        }

        @Override
        public void onItemSelected() {
            // Called by the touch helper when a drag starts, to mark the row being dragged;
            // onItemClear undoes it when the drag ends.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
