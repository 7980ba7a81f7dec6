/*
 * Feeds a grid RecyclerView with online image search results, where a null list entry marks a
 * loading row drawn with a progress bar. The constructor attaches a scroll listener that calls the
 * load-more listener once the last visible position comes within five of the item count, and then
 * blocks further calls until setLoaded is called. Tapping a card loads the regular-size image into
 * the composer fragment's static photo view, stores a bitmap of it in a shared field and finishes
 * the hosting activity; the info button opens the image's web page. The list is held by reference,
 * so the caller adds and removes items and notifies the adapter.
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
import androidx.recyclerview.widget.GridLayoutManager;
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
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.visualcomposer.model.OnlineImagesBean;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

public class OnlineImagesSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Both values are refreshed from the layout manager on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true when a load is triggered; only setLoaded clears it, so if the caller never calls
     * setLoaded, no further pages are requested.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final List<OnlineImagesBean> itemList;
    /**
     * With 20 items, a load triggers once the last visible position reaches 15, since 20 <= 15 +
     * 5.
     */
    private final int visibleThreshold = 5;

    public OnlineImagesSearchAdapter(final Context context1, final List<OnlineImagesBean> itemList1, RecyclerView mRecyclerView) {
        itemList = itemList1;
        context = context1;
        // The RecyclerView must already have a GridLayoutManager set; any other manager fails this
        // cast.
        final GridLayoutManager linearLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //checking recycler view is at last so that we want to load more items
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // More pages are requested only while the shared next-page value, parsed as an
                // integer on every scroll, is above 1; a non-numeric value throws
                // NumberFormatException here.
                if (!isLoading && Integer.parseInt(AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE) > 1) {
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is raised even when no listener is registered, which also stops
                        // later scrolls from retrying.
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // Inflated without a parent, so the root layout params from the row XML are not
            // applied, unlike the loading row below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_online_images, null);
            return new OnlineImagesHolders(view);
        } else if (viewType == VIEW_TYPE_LOADING) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
        // getItemViewType only returns the two types above, so this branch is not reached by this
        // adapter.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OnlineImagesHolders) {
            //set data
            final OnlineImagesHolders holders = (OnlineImagesHolders) holder;

            // Holders are recycled, so the spinner is shown again on each bind and hidden by
            // either Picasso callback, whether the load succeeds or fails.
            holders.progressImg.setVisibility(View.VISIBLE);
            // Reads the entry at the holder's adapter position rather than the position argument.
            Picasso.with(context)
                    .load(itemList.get(holder.getAdapterPosition()).getUrls().getThumb())
                    .into(holders.imgOnlineImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            ((OnlineImagesHolders) holder).progressImg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            ((OnlineImagesHolders) holder).progressImg.setVisibility(View.GONE);
                        }
                    });


        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            //show progress when we scroll down
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {

        // The count includes any null loading entry, which getItemViewType maps to the progress
        // row.
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        //a null item stands for the loading row
        return itemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    //ViewHolder
    class OnlineImagesHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgOnlineImage;
        public MaterialProgressBar progressImg;
        CardView cardView;
        public ImageButton imgBtnInfo;
        TextView txtUnsplash;

        OnlineImagesHolders(View itemView) {
            super(itemView);
            // Clicks on the row and on the info button both reach onClick, which tells them apart
            // by view id.
            itemView.setOnClickListener(this);
            imgOnlineImage = (ImageView) itemView.findViewById(R.id.imgOnlineImage);
            progressImg = (MaterialProgressBar) itemView.findViewById(R.id.progressImg);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            imgBtnInfo = (ImageButton) itemView.findViewById(R.id.imgBtnInfo);
            txtUnsplash = (TextView) itemView.findViewById(R.id.txtUnsplash);
            // The font is loaded from assets once for each holder created, not once per adapter.
            txtUnsplash.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AdobeHebrew.otf"));

            imgBtnInfo.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.card_view:
                    // The analytics event is sent with the company id from shared preferences
                    // before the position checks, so it is logged even when no image loads.
                    Utilities.getInstance().firebaseEventAnalytics(context, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "VisualComposer Image from Unsplash");
                    //load the selected image into the composer's image view
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && itemList.size() > 0) {
                        // Both no-cache policies make Picasso fetch the full-size image again
                        // rather than reuse a cached copy.
                        Picasso.with(context)
                                .load(itemList.get(getAdapterPosition()).getUrls().getRegular())
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(VisualComposerFragment.photoView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        VisualComposerFragment.progressImage.setVisibility(View.GONE);
                                        VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
                                        // The drawing cache must be built before getDrawingCache
                                        // is read below.
                                        VisualComposerFragment.photoView.buildDrawingCache();


                                        // A bitmap with the view's own width and height is kept in
                                        // the shared field, and then the activity hosting this
                                        // list is closed; the cast assumes the context is an
                                        // Activity.
                                        if (VisualComposerFragment.photoView != null && VisualComposerFragment.photoView.getDrawingCache() != null)
                                            AppConstants.BMP_EFFETCS = Bitmap.createScaledBitmap(VisualComposerFragment.photoView.getDrawingCache(), VisualComposerFragment.photoView.getDrawingCache().getWidth(), VisualComposerFragment.photoView.getDrawingCache().getHeight(), false);

                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onError() {
                                        // On failure only the spinner is hidden, and the activity
                                        // stays open so another image can be chosen.
                                        VisualComposerFragment.progressImage.setVisibility(View.GONE);
                                    }
                                });
                    }

                    break;

                case R.id.imgBtnInfo:
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        //open browser at unsplash website
                        Uri uri = Uri.parse(itemList.get(getAdapterPosition()).getLinks().getHtml() + "?utm_source=welnetro&utm_medium=referral&utm_campaign=api-credit");
                        // The image page link gets referral query parameters and is opened by
                        // whatever app handles ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

    //ViewHolder
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View view) {
            super(view);
            // The id is looked up on itemView, which is the same view passed to super.
            progressBar = (MaterialProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * The listener can be set after construction because the scroll listener checks it for null on
     * each event.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Call this after each page is appended so that the next scroll near the end can trigger
     * another load.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
