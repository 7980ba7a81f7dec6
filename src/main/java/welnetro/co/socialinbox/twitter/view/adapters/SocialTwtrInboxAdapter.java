/*
 * Shows Twitter inbox entries in a RecyclerView and treats any null entry in the list as a
 * loading-spinner row. The constructor hooks a scroll listener onto the fragment's list; it calls
 * the registered OnLoadMoreListener near the end of the list and then stays quiet until setLoaded
 * clears the isLoading flag. Binding reads the fragment's shared state (mark mode, selected
 * account and profile) and writes checkbox choices back into the list items. Tapping a row opens
 * TwtrInboxDetailsFragment with a bundle built from that state and the row, and changeList swaps
 * in a new list.
 */
package welnetro.co.socialinbox.twitter.view.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.twitter.view.fragments.TwitterInboxFragment;
import welnetro.co.socialinbox.twitter.view.fragments.TwtrInboxDetailsFragment;

public class SocialTwtrInboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType: a real entry maps to VIEW_TYPE_ITEM, a null entry to
     * VIEW_TYPE_LOADING.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private List<InboxListResponseBean.List> items;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * Set to true as soon as a load-more request fires, and reset only by setLoaded, so a burst of
     * scroll events asks for just one page.
     */
    private boolean isLoading;
    /**
     * Trigger distance from the end: with 20 items, the request fires once the last visible
     * position reaches 15, because 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    private Context context;
    private TwitterInboxFragment fragment;

    public SocialTwtrInboxAdapter(Context context, List<InboxListResponseBean.List> items, TwitterInboxFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        // The fragment's list must already have a LinearLayoutManager when the adapter is built,
        // because the scroll callback reads counts and positions from it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.recyclerViewInbox.getLayoutManager();

        // Requests the next page once the list is scrolled close to its end
        fragment.recyclerViewInbox.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Requests happen only while nothing is loading and the fragment's page counter is
                // above 1.
                if (!isLoading && (fragment.SOCIAL_INBOX_PAGE_NO > 1)) {
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so later scrolls
                        // stay silent until setLoaded runs.
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_inbox_main, parent, false);
            viewHolder = new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_progress_bar, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For a loading row this is null; it is only dereferenced inside the ViewHolder branch.
        InboxListResponseBean.List row = items.get(position);

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (SocialTwtrInboxAdapter.ViewHolder) holder;
            if (!Utilities.getInstance().checkNullity(row.getUserName()))
                viewHolder.txtUserName.setText(row.getUserName());
            else
                viewHolder.txtUserName.setText("");

            if (!Utilities.getInstance().checkNullity(row.getTime()))
                viewHolder.txtDate.setText(row.getTime());
            else
                viewHolder.txtDate.setText("");

            if (fragment.isMarkClicked)
                viewHolder.checkArchive.setVisibility(View.VISIBLE);
            else
                viewHolder.checkArchive.setVisibility(View.GONE);
            // The recycled holder's old listener is removed first; otherwise setChecked would fire
            // it and copy this row's state into the item the holder showed before.
            viewHolder.checkArchive.setOnCheckedChangeListener(null);
            viewHolder.checkArchive.setChecked(row.isCheckToArchive());

            // Only the types "mention" and "conversation" change the icon.
            switch (row.getType()) {
                case "mention":
                    viewHolder.imgInboxType.setImageResource(R.drawable.ic_mention);
                    break;

                case "conversation":
                    viewHolder.imgInboxType.setImageResource(R.drawable.ic_inbox_message);
                    break;
            }

            if (!Utilities.getInstance().checkNullity(row.getMessage()))
                viewHolder.txtMessage.setText(row.getMessage());
            else
                viewHolder.txtMessage.setText("");

            // The avatar is loaded at 60x60 with a center crop, and a failed load falls back to
            // the default user drawable.
            if (!Utilities.getInstance().checkNullity(row.getUserImage())) {
                Picasso.with(context)
                        .load(row.getUserImage())
                        .resize(60, 60)
                        .centerCrop()
                        .into(viewHolder.imgProfPic, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                viewHolder.imgProfPic.setImageResource(R.drawable.user);
                            }
                        });
            } else {
                // Cancels any pending load for this recycled image view, so a late result cannot
                // replace the default avatar set next.
                Picasso.with(context).cancelRequest(viewHolder.imgProfPic);
                viewHolder.imgProfPic.setImageResource(R.drawable.user);
            }


            Utilities.getInstance().setFont(context, viewHolder.txtMessage, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtDate, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtUserName, "fonts/Roboto-Regular.ttf");

            // The position is read when the box is toggled rather than captured at bind time, so
            // the flag lands on the right item after inserts or removals.
            viewHolder.checkArchive.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    items.get(viewHolder.getAdapterPosition()).setCheckToArchive(checked);
            });
            // The bundle combines the account and profile selected in the fragment with the tapped
            // row's type, id, user name, screen name, user id and list position.
            viewHolder.reltv.setOnClickListener(v -> {
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", items.get(viewHolder.getAdapterPosition()).getType());
                    bundle.putInt("loginId", fragment.SELECTED_ACCOUNT_ID);
                    bundle.putString("profUniqueId", fragment.INBOX_SELECTED_PROF_ID);
                    bundle.putString("id", items.get(viewHolder.getAdapterPosition()).getId());
                    bundle.putString("pageName", fragment.INBOX_SELECTED_NAME);
                    bundle.putString("profPic", fragment.INBOX_SELECTED_PROF_PIC);
                    bundle.putString("oppPageName", items.get(viewHolder.getAdapterPosition()).getUserName());
                    bundle.putString("oppScreenName", items.get(viewHolder.getAdapterPosition()).getScreenName());
                    bundle.putString("oppPageId", items.get(viewHolder.getAdapterPosition()).getUserId());
                    bundle.putInt("pos", viewHolder.getAdapterPosition());

                    // Swaps the details fragment into R.id.container, passing "twitter_inbox" and
                    // "twitter_inbox_details" as its two tag strings.
                    Utilities.getInstance().replaceFragment(context, R.id.container, new TwtrInboxDetailsFragment(),
                            bundle, "twitter_inbox", "twitter_inbox_details");

                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * The caller must invoke this after a page has arrived; until then the scroll listener
     * requests no further pages.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder, typically appended while the next page loads, is drawn with the
        // progress layout.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Replaces the list reference and refreshes every row; the scroll listener and the isLoading
     * flag are left unchanged.
     */
    public void changeList(List<InboxListResponseBean.List> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once at creation so binding avoids repeated view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgProfPic, imgInboxType;
        TextView txtUserName, txtDate, txtMessage;
        CheckBox checkArchive;
        CardView cardInbox;
        RelativeLayout reltv;


        public ViewHolder(View itemView) {
            super(itemView);

            imgProfPic = itemView.findViewById(R.id.imgProfPic);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            checkArchive = itemView.findViewById(R.id.checkArchive);
            imgInboxType = itemView.findViewById(R.id.imgInboxType);
            cardInbox = itemView.findViewById(R.id.cardInbox);
            reltv = itemView.findViewById(R.id.reltv);
        }

    }

    /**
     * Holds the spinner shown for a null entry; binding only makes it indeterminate.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
