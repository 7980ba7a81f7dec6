/*
 * Shows a paged list of Facebook inbox entries in a RecyclerView and asks for the next page as the
 * user scrolls near the end. The owning FacebookInboxFragment supplies the RecyclerView, the page
 * counter, the mark mode and the selected account and page values. A null entry in the list is
 * shown as a spinner row, and every other entry is shown as a message card. Tapping a card opens
 * FbInboxDetailsFragment with the entry and page values in a Bundle. The caller must call
 * setLoaded after each page arrives so that the next load can start.
 */
package welnetro.co.socialinbox.facebook.view.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import welnetro.co.socialinbox.facebook.view.fragments.FacebookInboxFragment;
import welnetro.co.socialinbox.facebook.view.fragments.FbInboxDetailsFragment;

/**
 * Must be built after the fragment's RecyclerView has a LinearLayoutManager, because the
 * constructor reads that manager to watch scrolling.
 */
public class SocialFbInboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these two values, and onCreateViewHolder uses them to pick a layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * A load starts once the last visible row is this many rows or fewer from the end of the list.
     */
    private final int visibleThreshold = 5;
    /**
     * A null element stands for the loading spinner row and not for a message.
     */
    private List<InboxListResponseBean.List> items;
    private Context context;
    private FacebookInboxFragment fragment;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Blocks repeat load requests while a page is in flight. It is set by the scroll listener and
     * cleared only by setLoaded.
     */
    private boolean isLoading;
    private int lastVisibleItem;
    private int totalItemCount;

    public SocialFbInboxAdapter(Context context, List<InboxListResponseBean.List> items, FacebookInboxFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        // The cast fails if the fragment's RecyclerView uses a different kind of layout manager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.recyclerViewInbox.getLayoutManager();
        fragment.recyclerViewInbox.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loading is skipped on the first page. Example: with 20 rows and row 15 as the
                // last visible one, 20 <= 15 + 5, so the next page is requested.
                if (!isLoading && fragment.SOCIAL_INBOX_PAGE_NO > 1 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no listener is registered, so scrolling stays blocked
                    // until setLoaded is called.
                    isLoading = true;
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View v;
        // Any view type other than the two constants makes this method return null.
        if (viewType == VIEW_TYPE_ITEM) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_item_inbox_main, viewGroup, false);
            viewHolder = new ViewHolder(v);
        }
        else if(viewType == VIEW_TYPE_LOADING) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_item_progress_bar, viewGroup, false);
            viewHolder = new ProgressViewHolder(v);
        }
        else
            return null;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // For a spinner row the bean is null, but it is only read in the message-row branch.
        final InboxListResponseBean.List bean = items.get(position);

        if(holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            //region set UserName
            if (!Utilities.getInstance().checkNullity(bean.getUserName())) {
                viewHolder.txtUserName.setText(bean.getUserName());
            } else {
                viewHolder.txtUserName.setText("");
            }
            //endregion

            //region set Date
            if (!Utilities.getInstance().checkNullity(bean.getTime())) {
                viewHolder.txtDate.setText(bean.getTime());
            } else {
                viewHolder.txtDate.setText("");
            }
            //endregion

            //region set checkbox Visibility
            if (fragment.isMarkClicked) {
                // The archive checkbox shows only while the fragment is in mark mode.
                viewHolder.checkArchive.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkArchive.setVisibility(View.GONE);
            }
            //endregion

            //region set checkCall
            viewHolder.checkArchive.setChecked(bean.isCheckToArchive());
            //endregion

            //region set inbox typ image
            switch (bean.getType()) {
                // A type that matches none of these cases leaves the icon from the row that last
                // used this recycled holder.
                case "post":
                    viewHolder.imgInboxType.setImageResource(R.drawable.ic_inbox_post);
                    break;
                case "conversation":
                    viewHolder.imgInboxType.setImageResource(R.drawable.ic_inbox_message);
                    break;
                case "comment":
                    viewHolder.imgInboxType.setImageResource(R.drawable.ic_inbox_comment);
                    break;
            }
            //endregion

            //region set_message
            if (!Utilities.getInstance().checkNullity(bean.getMessage())) {
                viewHolder.txtMessage.setText(bean.getMessage());
            } else {
                viewHolder.txtMessage.setText("");
            }
            //endregion

            //region set_user_image
            if (!Utilities.getInstance().checkNullity(bean.getUserImage())) {
                // Loads the avatar at 60 by 60 pixels with a centre crop, and shows the default
                // user image if loading fails.
                Picasso.with(context)
                        .load(bean.getUserImage()).resize(60, 60)
                        .centerCrop().into(viewHolder.imgProfPic, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        viewHolder.imgProfPic.setImageResource(R.drawable.user);
                    }
                });
            } else {
                // Cancelling stops a pending load started for an earlier row from filling this
                // recycled view, and the placeholder is shown instead.
                Picasso.with(context).cancelRequest(viewHolder.imgProfPic);
                viewHolder.imgProfPic.setImageResource(R.drawable.user);
            }
            //endregion

            //region set Font
            Utilities.getInstance().setFont(context, viewHolder.txtMessage, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtDate, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtUserName, "fonts/Roboto-Regular.ttf");
            //endregion

            //region set On CheckChangedListener
            viewHolder.checkArchive.setOnCheckedChangeListener((compoundButton, b) -> {
                // The row's current adapter position is read when the box changes, rather than the
                // bound position. NO_POSITION means the row is being removed, so nothing is
                // written.
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    items.get(viewHolder.getAdapterPosition()).setCheckToArchive(b);
                }
            });
            //endregion

            //region set On Click
            viewHolder.reltv.setOnClickListener((v) -> {
                // Builds the arguments for the details screen. The entry values come from the
                // row's current position, and the account and page values come from the fragment's
                // selection fields.
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", items.get(viewHolder.getAdapterPosition()).getType());
                    bundle.putInt("loginId", fragment.SELECTED_ACCOUNT_ID);
                    bundle.putString("profUniqueId", fragment.INBOX_SELECTED_PROF_ID);
                    bundle.putString("id", items.get(viewHolder.getAdapterPosition()).getId());
                    bundle.putString("postId", items.get(viewHolder.getAdapterPosition()).getPostId());
                    bundle.putString("pageName", fragment.INBOX_SELECTED_NAME);
                    bundle.putString("pageId", fragment.INBOX_SELECTED_UNIQUE_ID);
                    bundle.putString("profPic", fragment.INBOX_SELECTED_PROF_PIC);
                    bundle.putString("profPic", fragment.INBOX_SELECTED_PROF_PIC);
                    bundle.putString("oppPageName", items.get(viewHolder.getAdapterPosition()).getUserName());
                    // The row position is passed on so the details screen can refer back to this
                    // entry.
                    bundle.putInt("pos", viewHolder.getAdapterPosition());
                    bundle.putString("userId", items.get(viewHolder.getAdapterPosition()).getUserId());

                    // The last two arguments are tags for the current screen and the new one. Both
                    // are passed to the Utilities helper with the R.id.container layout id.
                    Utilities.getInstance().replaceFragment(context, R.id.container, new FbInboxDetailsFragment(), bundle, "facebook_inbox", "facebook_inbox_details");
                }
            });
            //endregion
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder vh = (ProgressViewHolder) holder;
            // The spinner row has no data to bind and only runs an endless indeterminate
            // animation.
            vh.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Called by the owner when a page request finishes, so the scroll listener can ask for the
     * next page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // Spinner rows are included in this count because they are null elements of the same list.
        return items.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Swaps in a new list reference rather than copying it, then redraws every row.
     */
    public void changeList(List<InboxListResponseBean.List> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element maps to the spinner layout, and every non-null element maps to a message
        // card.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Holds the views of one message card. The click target is the RelativeLayout reltv, not the
     * whole card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtDate, txtMessage;
        ImageView imgProfPic, imgInboxType;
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
     * Holds the progress bar of the spinner row that is shown while the next page loads.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
