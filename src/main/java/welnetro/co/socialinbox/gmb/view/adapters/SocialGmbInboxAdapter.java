/*
 * Lists the selected account's inbox entries as cards and loads further pages as the user scrolls.
 * The constructor attaches a scroll listener to the fragment's list view. Once the last visible
 * row is within five of the end, the page number is above 1 and no load is running, it calls the
 * load-more listener and marks itself loading until setLoaded is called. A null entry in the list
 * is drawn as a spinner row. Other entries show sender, time, message, type icon and picture, plus
 * a checkbox in mark mode that writes the archive flag back into the list. Tapping a card opens
 * GmbInboxDetailsFragment with a bundle built from the fragment's selection fields.
 */
package welnetro.co.socialinbox.gmb.view.adapters;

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
import welnetro.co.socialinbox.gmb.view.fragments.GmbInboxDetailsFragment;
import welnetro.co.socialinbox.gmb.view.fragments.GoogleMyBusinessInboxFragment;

public class SocialGmbInboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Both values are refreshed on every scroll event and used only by the load-more check.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Guards against repeated load-more calls; only setLoaded clears it.
     */
    private boolean isLoading;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * For example, with 20 rows a load starts once the last visible position reaches 15.
     */
    private final int visibleThreshold = 5;
    private List<InboxListResponseBean.List> items;
    private Context context;
    private GoogleMyBusinessInboxFragment fragment;


    public SocialGmbInboxAdapter(Context context, List<InboxListResponseBean.List> items, GoogleMyBusinessInboxFragment fragment){
        this.items = items;
        this.context = context;
        this.fragment=fragment;
        // Precondition: the fragment's list view must already have a LinearLayoutManager when this
        // adapter is built, or this cast or the calls on it fail.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.recyclerViewInbox.getLayoutManager();
        fragment.recyclerViewInbox.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // For example, totalItemCount 20 with lastVisibleItem 15 gives 20 <= 20 and
                // triggers. At 14 it gives 20 <= 19 and does not.
                if (!isLoading && fragment.SOCIAL_INBOX_PAGE_NO>1 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so scrolling stays
                    // quiet until setLoaded.
                    isLoading = true;
                }
            }
        });
    }


    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;
        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (MaterialProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProfPic,imgInboxType;
        TextView   txtUserName, txtDate, txtMessage;
        CheckBox checkArchive;
        CardView cardInbox;
        RelativeLayout reltv;

        public ViewHolder(View itemView) {
            super(itemView);

            imgProfPic = (ImageView) itemView.findViewById(R.id.imgProfPic);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            checkArchive = (CheckBox) itemView.findViewById(R.id.checkArchive);
            imgInboxType = (ImageView) itemView.findViewById(R.id.imgInboxType);
            cardInbox = (CardView) itemView.findViewById(R.id.cardInbox);
            reltv = (RelativeLayout) itemView.findViewById(R.id.reltv);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Callers show the spinner by putting null into the list, and the spinner row needs no
        // data.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_inbox_main, parent, false);
            return new SocialGmbInboxAdapter.ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            return new SocialGmbInboxAdapter.ProgressViewHolder(view);
        }
        // Only 0 and 1 come out of getItemViewType, so this return is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The bean is null for a spinner row but is used only in the item branch.
        final InboxListResponseBean.List bean = items.get(position);

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            //Social Name
            if (!Utilities.getInstance().checkNullity(bean.getUserName())) {
                viewHolder.txtUserName.setText(bean.getUserName());
            } else {
                viewHolder.txtUserName.setText("");
            }

            //Post Date
            if (!Utilities.getInstance().checkNullity(bean.getTime())) {
                viewHolder.txtDate.setText(bean.getTime());
            } else {
                viewHolder.txtDate.setText("");
            }

            //Check Archive
            if (fragment.isMarkClicked) {
                viewHolder.checkArchive.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkArchive.setVisibility(View.GONE);
            }

            // A recycled holder's previous listener is cleared first, so setting this row's
            // value does not fire it; the listener below is set again.
            viewHolder.checkArchive.setOnCheckedChangeListener(null);
            // The checkbox state comes from the list entry, so it survives recycling.
            viewHolder.checkArchive.setChecked(bean.isCheckToArchive());


            // set inbox type icon
            switch (bean.getType()) {
                case "review":
                    viewHolder.imgInboxType.setImageResource(R.drawable.ic_review);
                    break;

                case "question":
                    viewHolder.imgInboxType.setImageResource(R.drawable.ic_que_ans);
                    break;
            }

            //Message
            if (!Utilities.getInstance().checkNullity(bean.getMessage())) {
                viewHolder.txtMessage.setText(bean.getMessage());
            } else {
                viewHolder.txtMessage.setText("");
            }


            //Profile Picture
            if (!Utilities.getInstance().checkNullity(bean.getUserImage())) {

                // On failure the generic user image is shown. A successful load needs nothing
                // more.
                Picasso.with(context).load(bean.getUserImage()).resize(60, 60).centerCrop().into(viewHolder.imgProfPic, new Callback() {
                    @Override
                    public void onSuccess() {


                    }

                    @Override
                    public void onError() {
                        viewHolder.imgProfPic.setImageResource(R.drawable.user);
                    }
                });

            } else {

                // Cancels any pending load from a previous row and shows the default image.
                Picasso.with(context).cancelRequest(viewHolder.imgProfPic);
                viewHolder.imgProfPic.setImageResource(R.drawable.user);
            }

            Utilities.getInstance().setFont(context, viewHolder.txtMessage, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtDate, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtUserName, "fonts/Roboto-Regular.ttf");


            //on CheckArchive change
            viewHolder.checkArchive.setOnCheckedChangeListener((compoundButton, bol) -> {

                if (viewHolder.getAdapterPosition() != -1) {
                    items.get(viewHolder.getAdapterPosition()).setCheckToArchive(bol);
                }
            });



            // Details are opened only for a bound position. The account fields come from the
            // fragment's selection, set when an account was chosen.
            viewHolder.reltv.setOnClickListener(view -> {

                if (viewHolder.getAdapterPosition() != -1) {



                    Bundle bundle = new Bundle();
                    bundle.putString("type", items.get(viewHolder.getAdapterPosition()).getType());
                    bundle.putInt("loginId", fragment.SELECTED_ACCOUNT_ID);
                    bundle.putString("profUniqueId", fragment.INBOX_SELECTED_PROF_ID);
                    bundle.putString("id", items.get(viewHolder.getAdapterPosition()).getId());
                    bundle.putString("pageName", fragment.INBOX_SELECTED_NAME);
                    bundle.putString("pageId", fragment.INBOX_SELECTED_UNIQUE_ID);
                    bundle.putString("profPic", fragment.INBOX_SELECTED_PROF_PIC);
                    bundle.putString("oppPageName", items.get(viewHolder.getAdapterPosition()).getUserName());
                    // The position of the tapped entry in this list.
                    bundle.putInt("pos", viewHolder.getAdapterPosition());
                    // Replaces the container with the details fragment, passing the bundle and two
                    // tag strings.
                    Utilities.getInstance().replaceFragment(context, R.id.container, new GmbInboxDetailsFragment(), bundle, "gmb_inbox", "gmb_inbox_details");

                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            // The spinner has no progress value, so it runs as indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Must be called once a page has arrived, or no further load-more is requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Without a listener, reaching the end only sets the loading flag.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Replaces the list reference and redraws every row, including any null spinner entry.
     */
    public void changeList(List<InboxListResponseBean.List> items) {
        this.items = items;
        notifyDataSetChanged();
    }



}
