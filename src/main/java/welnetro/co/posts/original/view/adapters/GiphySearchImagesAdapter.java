/*
 * Shows Giphy search results as GIFs in a grid and asks for more results as the user scrolls near
 * the end. A scroll listener on the RecyclerView calls the load-more callback and then sets
 * isLoading, so no second request starts until the owner calls setLoaded. Null entries in the
 * shared list become spinner rows; other entries load their fixed-width GIF through Glide. Tapping
 * a result puts its URLs into the calling activity's result and finishes that activity.
 */
package welnetro.co.posts.original.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class GiphySearchImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view-type codes must match getItemViewType. visibleThreshold is how many rows before
     * the last one a new load may begin.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1, visibleThreshold = 5;
    private final List<Media> itemList;
    private final Context context;
    /**
     * Refreshed on every scroll event from the layout manager and read only inside the scroll
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called, so repeated scroll
     * events inside the threshold cause only one onLoadMore call.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * The RecyclerView must already have a WrapContentGridLayoutManager, because it is cast here
     * and then read on every scroll.
     */
    public GiphySearchImagesAdapter(Context context, final List<Media> itemList, RecyclerView mRecyclerView) {
        this.itemList = itemList;
        this.context = context;
        final WrapContentGridLayoutManager linearLayoutManager = (WrapContentGridLayoutManager) mRecyclerView
                .getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // No load is requested while one is pending, or while GIF_SEARCH_OFFSET is not
                // positive.
                if (!isLoading && AppConstants.GIF_SEARCH_OFFSET > 0) {
                    // Example: with 20 items the check passes once the last visible position
                    // reaches 15 (20 <= 15 + 5) and fails at 14 (20 <= 19 is false).
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // isLoading is set even when no listener is registered, so paging then
                        // stays blocked until setLoaded.
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type gets a null holder, but getItemViewType only returns these two
        // codes.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_giphy_images, null);
            return new GifImagesHolders(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GifImagesHolders) {
            final GifImagesHolders gifImagesHolders = (GifImagesHolders) holder;


            // The spinner is shown again on each bind because the holder may be reused from a row
            // whose spinner was already hidden.
            gifImagesHolders.progressImg.setVisibility(View.VISIBLE);

            DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(gifImagesHolders.imgGif);
            // Reads the current adapter position instead of the position argument. The listener
            // only hides the spinner.
            Glide.with(context)
                    .load(itemList.get(holder.getAdapterPosition()).getImages().getFixedWidth().getGifUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            gifImagesHolders.progressImg.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            gifImagesHolders.progressImg.setVisibility(View.GONE);
                            // Returning false lets Glide set the drawable on the ImageView itself.
                            return false;
                        }
                    })
                    .into(imageViewTarget);

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry placed in the list stands for a loading row and gets the spinner layout.
        return itemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called once a requested page has been added; until then the scroll listener will not
     * ask for another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Footer row shown for null list entries; binding makes its bar indeterminate.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    class GifImagesHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgGif, imgGiphyLogo;
        CardView cardView;
        public MaterialProgressBar progressImg;

        GifImagesHolders(View itemView) {
            super(itemView);
            // The listener is set on the row's root view, so the id check in onClick works against
            // that view's id.
            itemView.setOnClickListener(this);
            imgGif = (ImageView) itemView.findViewById(R.id.imgGif);
            progressImg = (MaterialProgressBar) itemView.findViewById(R.id.progressImg);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            imgGiphyLogo = (ImageView) itemView.findViewById(R.id.imgGiphyLogo);
        }

        @Override
        public void onClick(View view) {
            // Only a view with the card_view id acts on the click; any other id does nothing.
            switch (view.getId()) {
                case R.id.card_view:
                    Intent intent = new Intent();
                    // "result" holds a GIF URL built from the item's Giphy id and passed through
                    // Utilities.serverUrl; "downsized_gif" holds the item's downsized GIF URL.
                    intent.putExtra("result", Utilities.serverUrl("https://i.giphy.com/" +
                            itemList.get(getAdapterPosition()).getId() + ".gif"));
                    intent.putExtra("downsized_gif", itemList.get(getAdapterPosition()).getImages()
                            .getDownsized().getGifUrl());
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                    break;
            }
        }
    }
}
