/*
 * Shows preview thumbnails and marks the ones that are selected. Each row takes its image from a
 * Base64-encoded bitmap if the item has one, or otherwise loads the item's image URL with Picasso
 * and a placeholder. The selection overlay is set from the item's isSelected flag on every bind.
 * Tapping the image reports the row's position to the listener, which owns any change to the list
 * or to selection.
 */
package welnetro.co.posts.original.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.R;
import welnetro.co.customviews.SquareRelativeLayout;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.PreviewImageCloseListener;
import welnetro.co.posts.original.model.PreviewImagesBean;

public class PreviewImagesAdapter extends RecyclerView.Adapter<PreviewImagesAdapter.ViewHolder> {

    private final PreviewImageCloseListener previewImageCloseListener;
    /**
     * Read in place on every bind, so changes the caller makes show up only after it notifies the
     * adapter.
     */
    public List<PreviewImagesBean> items;
    public Context context;

    public PreviewImagesAdapter(Context context, List<PreviewImagesBean> items,
                                PreviewImageCloseListener previewImageCloseListener) {
        this.previewImageCloseListener = previewImageCloseListener;
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public PreviewImagesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_preview_images, viewGroup, false);
        return new PreviewImagesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PreviewImagesAdapter.ViewHolder viewHolder, int pos) {
        // The encoded bitmap takes priority over the image URL; an item with neither gets no new
        // image on this bind.
        if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getEncodedBitmap())) {
            if (Utilities.getInstance().decodeBase64(items.get(
                    viewHolder.getAdapterPosition()).getEncodedBitmap()) != null) {
                Glide.with(context).load(Utilities.getInstance().decodeBase64(items.get(
                        viewHolder.getAdapterPosition()).getEncodedBitmap()))
                        .apply(new RequestOptions().fitCenter())
                        .into(viewHolder.imgPost);
            } else {
                // Used when the encoded string is present but does not decode to a bitmap.
                viewHolder.imgPost.setImageResource(R.drawable.no_image);
            }
        } else if (!Utilities.getInstance().checkNullity(
                items.get(viewHolder.getAdapterPosition()).getImageUrl())) {
            viewHolder.progressImg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(items.get(viewHolder.getAdapterPosition()).getImageUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.no_image)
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

        // Both branches set the overlay, so a reused row cannot keep the previous item's selection
        // state.
        if (items.get(viewHolder.getAdapterPosition()).isSelected()) {
            viewHolder.reltvSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.reltvSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgPost;
        RelativeLayout reltvMain;
        SquareRelativeLayout reltvSelected;
        MaterialProgressBar progressImg;

        public ViewHolder(View view) {
            super(view);

            imgPost = view.findViewById(R.id.imgPost);
            progressImg = view.findViewById(R.id.progressImg);
            reltvSelected = view.findViewById(R.id.reltvSelected);
            reltvMain = view.findViewById(R.id.reltvMain);

            // Only the image takes clicks; the root layout and the overlay have no listener here.
            imgPost.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgPost:
                    // Clicks on a row with no adapter position, such as one being removed, are
                    // ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        previewImageCloseListener.onPreviewImageClosed(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
