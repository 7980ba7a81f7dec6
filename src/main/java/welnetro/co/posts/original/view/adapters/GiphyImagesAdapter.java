/*
 * Shows a grid of Giphy GIFs, adds more as the user nears the end of the list, and returns the
 * tapped GIF to the calling screen. A null entry in the list stands for a loading row and is drawn
 * as a progress bar. A scroll listener calls onLoadMore once the last visible item is within 5 of
 * the end, then blocks further calls until setLoaded is called. The RecyclerView's layout manager
 * must be a WrapContentGridLayoutManager and the context must be an AppCompatActivity, because
 * both are cast without checks.
 */
package welnetro.co.posts.original.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.giphy.sdk.core.models.Media;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentGridLayoutManager;
import welnetro.co.interfc.OnLoadMoreListener;

public class GiphyImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final Context context;
    private final List<Media> itemList;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when a load is requested and cleared only by setLoaded, so each load must be followed by
     * a setLoaded call or no further loads are requested.
     */
    private boolean isLoading;

    private int lastVisibleItem, totalItemCount;
    private final int visibleThreshold = 5;

    public GiphyImagesAdapter(Context context, List<Media> items, RecyclerView mRecyclerView) {
        itemList = items;
        this.context = context;
        // The layout manager is read once here, so it must be set on the RecyclerView before this
        // adapter is built.
        WrapContentGridLayoutManager linearLayoutManager = (WrapContentGridLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // A load needs no load in flight, a positive GIF_OFFSET, and the end within
                // visibleThreshold items. With 30 items, a last visible position of 25 gives 30 <=
                // 30 and triggers, while 24 gives 30 <= 29 and does not. isLoading is set even
                // when no listener is registered.
                if (!isLoading && AppConstants.GIF_OFFSET > 0 && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View buildMessage = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_giphy_images, null);
            return new GifImagesHolders(buildMessage);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GifImagesHolders) {
            GifImagesHolders holders = (GifImagesHolders) holder;
            // The spinner stays visible until Glide reports either success or failure. Both
            // callbacks return false, so Glide still puts the result into the target.
            holders.progressImg.setVisibility(View.VISIBLE);
            DrawableImageViewTarget target = new DrawableImageViewTarget(holders.imgGif);
            // The grid loads the fixed-width GIF rendition, while a tap returns a URL built from
            // the media id and the downsized rendition.
            Glide.with(context).load(itemList.get(holder.getAdapterPosition()).getImages().getFixedWidth().getGifUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ((GifImagesHolders) holder).progressImg.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((GifImagesHolders) holder).progressImg.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(target);
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // null entries become loading rows; every other entry is a GIF row.
        return itemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Must be set before the user scrolls near the end, or that load trigger only sets isLoading
     * and is lost until setLoaded is called.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    class GifImagesHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MaterialProgressBar progressImg;
        ImageView imgGif, imgGiphyLogo;
        CardView cardView;

        GifImagesHolders(View itemView) {
            super(itemView);
            // The whole row gets the listener, but onClick acts only when the clicked view's id is
            // card_view.
            itemView.setOnClickListener(this);
            imgGif = itemView.findViewById(R.id.imgGif);
            progressImg = itemView.findViewById(R.id.progressImg);
            cardView = itemView.findViewById(R.id.card_view);
            imgGiphyLogo = itemView.findViewById(R.id.imgGiphyLogo);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.card_view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", Utilities.serverUrl("https://i.giphy.com/" + itemList.get(getAdapterPosition()).getId() + ".gif"));
                returnIntent.putExtra("downsized_gif", itemList.get(getAdapterPosition()).getImages().getDownsized().getGifUrl());
                ((AppCompatActivity) context).setResult(AppCompatActivity.RESULT_OK, returnIntent);
                ((AppCompatActivity) context).finish();
            }
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View view) {
            super(view);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Called after new items have been added so the scroll listener can request the next page.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
