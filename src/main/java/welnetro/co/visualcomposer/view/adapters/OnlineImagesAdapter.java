/*
 * Shows a paged grid of online image thumbnails and, on tap, loads the full image into the
 * composer's main view and then closes the hosting Activity. A scroll listener attached in the
 * constructor asks the OnLoadMoreListener for the next page when the user nears the end. The
 * caller must call setLoaded after new items arrive to re-arm that check. Null entries in itemList
 * stand for a loading row and get a spinner holder instead of an image holder. Choosing an image
 * writes into VisualComposerFragment's static views and into AppConstants.BMP_EFFETCS.
 */
package welnetro.co.visualcomposer.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentGridLayoutManager;
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.visualcomposer.model.OnlineImagesBean;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

public class OnlineImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<OnlineImagesBean> itemList;
    private final Context context;

    /**
     * Updated on every scroll event and read only by the load-more check.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a page request fires and cleared only by setLoaded, so at most one request is
     * triggered until the caller reports completion.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Number of rows past the last visible one that may remain when the next page is requested.
     */
    private final int visibleThreshold = 5;

    public OnlineImagesAdapter(Context context, List<OnlineImagesBean> itemList, RecyclerView mRecyclerView) {
        this.itemList = itemList;
        this.context = context;

        // The RecyclerView must already have a WrapContentGridLayoutManager when this runs; any
        // other manager type fails this cast, and a missing one fails on the first scroll.
        final WrapContentGridLayoutManager linearLayoutManager = (WrapContentGridLayoutManager) mRecyclerView
                .getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Example: with 40 items and the last visible row at position 35, 40 <= 35 + 5
                // triggers a load; at position 34 it does not. ONLINE_IMAGES_NEXT_PAGE must parse
                // as an integer, and a value of 1 or less stops paging.
                if (!isLoading && Integer.parseInt(AppConstants.ONLINE_IMAGES_NEXT_PAGE) > 1 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null)
                        mOnLoadMoreListener.onLoadMore();
                    // Set even when no listener is registered, so a listener added later gets no
                    // request until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_online_images, null);
            return new OnlineImagesHolders(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            return new OnlineImagesAdapter.ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OnlineImagesHolders) {
            final OnlineImagesHolders onlineImagesHolders = (OnlineImagesHolders) holder;
            onlineImagesHolders.progressImg.setVisibility(View.VISIBLE);
            // Thumbnails use Picasso's default caching, unlike the full-size load on tap.
            Picasso.with(context)
                    .load(itemList.get(holder.getAdapterPosition()).getUrls().getThumb())
                    .into(onlineImagesHolders.imgOnlineImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            onlineImagesHolders.progressImg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            onlineImagesHolders.progressImg.setVisibility(View.GONE);
                        }
                    });

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row, which gets a ProgressViewHolder; every other entry
        // gets an image row.
        return itemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Re-arms the scroll check once the caller has appended a page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    class OnlineImagesHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgOnlineImage;
        public MaterialProgressBar progressImg;
        CardView cardView;
        TextView txtUnsplash;
        public ImageButton imgBtnInfo;

        OnlineImagesHolders(View itemView) {
            super(itemView);
            // Both the row and the info button send taps to onClick, which tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            imgOnlineImage = itemView.findViewById(R.id.imgOnlineImage);
            progressImg = itemView.findViewById(R.id.progressImg);
            cardView = itemView.findViewById(R.id.card_view);
            txtUnsplash = itemView.findViewById(R.id.txtUnsplash);
            imgBtnInfo = itemView.findViewById(R.id.imgBtnInfo);
            // The font is loaded from assets again each time a holder is created.
            txtUnsplash.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AdobeHebrew.otf"));
            imgBtnInfo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.card_view) {
                // Logs an analytics event with the stored company id before the image loads, so
                // the event fires even if the load later fails.
                Utilities.getInstance().firebaseEventAnalytics(context, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "VisualComposer Image from Unsplash");
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Uses the item's regular-size URL rather than the thumbnail and skips the
                    // memory cache lookup.
                    Picasso.with(context).load(itemList.get(getAdapterPosition()).getUrls().getRegular())
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(VisualComposerFragment.photoView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    VisualComposerFragment.progressImage.setVisibility(View.GONE);
                                    VisualComposerFragment.reltvSepia.setVisibility(View.GONE);

                                    // The displayed image is captured from the view's drawing
                                    // cache and stored in the shared AppConstants.BMP_EFFETCS at
                                    // the cache's own width and height. The hosting Activity is
                                    // then finished, so the context must be an Activity.
                                    VisualComposerFragment.photoView.buildDrawingCache();
                                    if (VisualComposerFragment.photoView != null && VisualComposerFragment.photoView.getDrawingCache() != null) {
                                        AppConstants.BMP_EFFETCS = Bitmap.createScaledBitmap(VisualComposerFragment.photoView.getDrawingCache(), VisualComposerFragment.photoView.getDrawingCache().getWidth(), VisualComposerFragment.photoView.getDrawingCache().getHeight(), false);
                                    }
                                    ((Activity) context).finish();
                                }

                                @Override
                                public void onError() {
                                    // On failure the Activity stays open and only the spinner is
                                    // hidden.
                                    VisualComposerFragment.progressImage.setVisibility(View.GONE);
                                }
                            });
                }

            } else if (id == R.id.imgBtnInfo) {
                // Appends referral query parameters to the item's HTML page link and opens it with
                // ACTION_VIEW in whichever app handles the URL.
                Uri webPage = Uri.parse(itemList.get(getAdapterPosition()).getLinks().getHtml() + "?utm_source=welnetro&utm_medium=referral&utm_campaign=api-credit");
                Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                context.startActivity(intent);
            }
        }
    }


    class ProgressViewHolder extends RecyclerView.ViewHolder {

        public MaterialProgressBar progressBar;

        ProgressViewHolder(View view) {
            super(view);
            // Looked up through itemView, which RecyclerView.ViewHolder sets from the view passed
            // to super.
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
