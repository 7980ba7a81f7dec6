/*
 * Binds a paged list of scheduled posts to a RecyclerView, using a null entry in the list to mean
 * a loading row and every other entry as a post row with text, account, date, an image pager or
 * video preview, an edit checkbox, a share button and an info button. A scroll listener asks the
 * load-more listener for the next page near the end of the list and then blocks further requests
 * until the caller calls setLoaded. State is shared through AppConstants: the page counter, the
 * edit-mode flag, and the two static status lists. The info button refills those lists for one row
 * and opens a dialog whose lists reuse the two status adapters built in the constructor over those
 * same lists.
 */
package welnetro.co.notifications.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.notifications.model.NotificationStatusBean;
import welnetro.co.notifications.model.NotificationsListResponseBean;
import welnetro.co.notifications.view.NotificationsActivity;
import welnetro.co.posts.original.view.VideoViewActivity;

/**
 * Adapter for two row types chosen by getItemViewType; row clicks launch NotificationsActivity for
 * sharing or VideoViewActivity for playback.
 */
public class NotificationsScheduledAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for non-null entries; it must differ from VIEW_TYPE_LOADING so
     * onCreateViewHolder can tell the rows apart.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Number of rows left below the last visible one at which the next page is requested.
     */
    private final int visibleThreshold = 5;
    /**
     * Overwritten on every scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so at most one request is
     * in flight at a time.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * List the adapter reads directly and does not copy; the checkbox listener writes each post's
     * checked state back into it.
     */
    private List<NotificationsListResponseBean.Post> items;
    private Context context;
    /**
     * Replaced by a new dialog each time openInfoStatusDialog runs.
     */
    public MaterialDialog infoStatusDialog;
    /**
     * Built once over the static received-status list, so later refills of that list show through
     * this adapter.
     */
    private final NotificationRecievedStatusAdapter notificationRecievedStatusAdapter;
    private final NotificationDeliveredStatusAdapter notificationDeliveredStatusAdapter;

    /**
     * The RecyclerView must already have a LinearLayoutManager (or a subclass), because the cast
     * runs once here and throws ClassCastException for any other layout manager.
     */
    public NotificationsScheduledAdapter(Context context, List<NotificationsListResponseBean.Post> items, RecyclerView mRecyclerView) {
        this.items = items;
        this.context = context;
        notificationRecievedStatusAdapter= new NotificationRecievedStatusAdapter(context,AppConstants.notificationRcvdStatusList);
        notificationDeliveredStatusAdapter = new NotificationDeliveredStatusAdapter(context,AppConstants.notificationDlvrdStatusList);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Requests the next page once the list is scrolled near its end
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are read fresh on each scroll so the check below sees rows appended
                // since the last event.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading) {
                    // Load-more only fires once the scheduled page counter is above 1, so the
                    // first page never triggers it from scrolling.
                    if(AppConstants.SCHD_NOTI_PAGE_NO > 1) {
                        // With 20 rows and the last visible at position 15, 20 <= 15 + 5 holds and
                        // a load fires; at position 14, 20 <= 19 fails and nothing happens.
                        if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (mOnLoadMoreListener != null) {
                                mOnLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so scrolling stays blocked
                            // until setLoaded is called.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two this adapter produces.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_schd_notifications, parent, false);
            viewHolder = new NotificationsViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Read before the type check; for a loading row it is null but is only used in the post
        // branch.
        final NotificationsListResponseBean.Post bean = items.get(position);
        if (viewHolder instanceof NotificationsViewHolder) {
            // An empty or null content string clears the text so a recycled row does not keep the
            // previous post's content.
            if (!Utilities.getInstance().checkNullity(bean.getPostContent()))
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText(bean.getPostContent());
            else
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText("");

            // Account id 24 is a TikTok account, everything else is shared on Instagram
            if(bean.getAccountId()==24)  {
                ((NotificationsViewHolder) viewHolder).imgShare.setImageResource(R.drawable.ic_noti_tiktok);
                // The TikTok case colours the share button from a colour resource, while the other
                // case below parses a fixed hex string.
                Utilities.getInstance().changeBackGroundDrawableColor(((NotificationsViewHolder) viewHolder).linrShareOnInsta,context.getResources().getColor(R.color.quote_black));
                ((NotificationsViewHolder) viewHolder).txtShareInsta.setText(context.getString(R.string.txtShareInsta)+" "+"TikTok");
            } else {
                ((NotificationsViewHolder) viewHolder).imgShare.setImageResource(R.drawable.ic_instagram);
                Utilities.getInstance().changeBackGroundDrawableColor(((NotificationsViewHolder) viewHolder).linrShareOnInsta,Color.parseColor("#DF6069"));
                ((NotificationsViewHolder) viewHolder).txtShareInsta.setText(context.getString(R.string.txtShareInsta)+" "+"Instagram");
            }

            // Post type "V" shows the single preview image with the video overlay; any other type
            // shows the swipeable image pager with its indicator.
            if (bean.getPostType().equals("V")) {
                ((NotificationsViewHolder) viewHolder).reltvVideo.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).imgViewPager.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).imgNoti.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.VISIBLE);
                // The first image URL is tried, then on failure the first thumbnail, then the
                // no_image drawable, and the spinner is hidden at each end of that chain.
                if(!Utilities.getInstance().checkNullity(bean.getPostImages().get(0)))
                    Picasso.with(context).load(bean.getPostImages().get(0)).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti, new Callback() {
                        @Override
                        public void onSuccess() {
                            ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // Fallback to the first thumbnail when the main image fails to load.
                            Picasso.with(context).load(bean.getThumbImages().get(0)).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                                    // Spinner is hidden before the placeholder loads so it never
                                    // stays visible after both URLs fail.
                                    Picasso.with(context).load(R.drawable.no_image).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti);
                                }
                            });
                        }
                    });
                else {
                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                    // No usable image URL goes straight to the placeholder without any network
                    // load.
                    Picasso.with(context).load(R.drawable.no_image).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti);
                }

            } else {
                ((NotificationsViewHolder) viewHolder).imgViewPager.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).imgNoti.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).reltvVideo.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                // A new pager adapter is made on every bind, so the pager always shows the current
                // row's image list.
                InstaImagesPagerAdapter adapter = new InstaImagesPagerAdapter(context, items.get(viewHolder.getAdapterPosition()).getPostImages());
                ((NotificationsViewHolder) viewHolder).imgViewPager.setAdapter(adapter);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setViewPager(((NotificationsViewHolder) viewHolder).imgViewPager);
            }

            // Each text field is cleared on empty input because holders are recycled between rows.
            if(!Utilities.getInstance().checkNullity(bean.getAccountUsername()))
                ((NotificationsViewHolder) viewHolder).txtAcntName.setText(bean.getAccountUsername());
            else
                ((NotificationsViewHolder) viewHolder).txtAcntName.setText("");

            // The date is appended to the txtOn string with no separator added here.
            if(!Utilities.getInstance().checkNullity(bean.getLastSharedOn()))
                ((NotificationsViewHolder) viewHolder).txtDt.setText(context.getString(R.string.txtOn) + bean.getLastSharedOn());
            else
                ((NotificationsViewHolder) viewHolder).txtDt.setText("");

            // The global edit flag decides whether checkboxes show on every bound row.
            if (AppConstants.isEditClicked)
                ((NotificationsViewHolder) viewHolder).checkNoti.setVisibility(View.VISIBLE);
            else
                ((NotificationsViewHolder) viewHolder).checkNoti.setVisibility(View.GONE);

            ((NotificationsViewHolder) viewHolder).checkNoti.setChecked(items.get(viewHolder.getAdapterPosition()).isChecked());

            ((NotificationsViewHolder)viewHolder).checkNoti.setOnCheckedChangeListener((buttonView,isChecked)-> {
                    // getAdapterPosition returns -1 once the holder is detached, so the write is
                    // skipped rather than indexing with -1.
                    if (items.size() > 0 && viewHolder.getAdapterPosition()!=-1) {
                        items.get(viewHolder.getAdapterPosition()).setChecked(isChecked);
                    }
            });

            // Fonts are applied on every bind, not once per holder.
            Utilities.getInstance().setFont(context,((NotificationsViewHolder) viewHolder).txtDt,"fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context,((NotificationsViewHolder) viewHolder).txtAcntName,"fonts/Roboto-Medium.ttf");
            Utilities.getInstance().setFont(context,((NotificationsViewHolder) viewHolder).txtShareInsta,"fonts/Roboto-Medium.ttf");

            // The info button shows only when both status lists exist and at least one is
            // non-empty, for example received size 0 and delivered size 2 shows it.
            if(items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy()!=null && items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy()!=null) {
                if (items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size() == 0 && items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size() == 0)
                    ((NotificationsViewHolder) viewHolder).imgBtnInfo.setVisibility(View.GONE);
                else
                    ((NotificationsViewHolder) viewHolder).imgBtnInfo.setVisibility(View.VISIBLE);
            } else
                ((NotificationsViewHolder) viewHolder).imgBtnInfo.setVisibility(View.GONE);

            ((NotificationsViewHolder) viewHolder).linrShareOnInsta.setOnClickListener(view -> {
                // Same detached-holder guard as the checkbox; a tap on a row being removed does
                // nothing.
                if (items.size() > 0 && viewHolder.getAdapterPosition()!=-1) {
                    // Sharing needs at least one image, since its first URL is passed as
                    // image_url.
                    if(items.get(viewHolder.getAdapterPosition()).getPostImages()!=null && !items.get(viewHolder.getAdapterPosition()).getPostImages().isEmpty()) {
                        Intent intent = new Intent(context, NotificationsActivity.class);
                        intent.putExtra("acnt_name", items.get(viewHolder.getAdapterPosition()).getAccountUsername());
                        intent.putExtra("image_url", items.get(viewHolder.getAdapterPosition()).getPostImages().get(0));
                        intent.putExtra("post_type", items.get(viewHolder.getAdapterPosition()).getPostType());
                        // Ids are sent as strings, so the receiving activity must read them with
                        // getStringExtra.
                        intent.putExtra("post_id", String.valueOf(items.get(viewHolder.getAdapterPosition()).getPostId()));
                        intent.putExtra("account_id", String.valueOf(items.get(viewHolder.getAdapterPosition()).getAccountId()));
                        // video_url is added only for video posts; other post types send no such
                        // extra.
                        if (items.get(viewHolder.getAdapterPosition()).getPostType().equals("V"))
                            intent.putExtra("video_url", items.get(viewHolder.getAdapterPosition()).getPostVideo());
                        // The access token is read from shared preferences with a default returned
                        // when no token is stored.
                        intent.putExtra("access_token", SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
                        context.startActivity(intent);
                    }
                }
            });

            ((NotificationsViewHolder) viewHolder).imgBtnInfo.setOnClickListener(view -> {
                // Both static lists are emptied first so the dialog shows only this row's statuses
                // and not the previous row's.
                if (AppConstants.notificationDlvrdStatusList.size() > 0)
                    AppConstants.notificationDlvrdStatusList.clear();

                if (AppConstants.notificationRcvdStatusList.size() > 0)
                    AppConstants.notificationRcvdStatusList.clear();

                if (items.size() > 0 && viewHolder.getAdapterPosition()!=-1) {
                    if(items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size()>0) {
                        // Delivered entries are stored with the flag true and received entries
                        // below with false, in the same list order as the post.
                        for(int i=0;i<items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size();i++)
                            AppConstants.notificationDlvrdStatusList.add(new NotificationStatusBean(items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().get(i).getCompanyName(),items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().get(i).getTimestamp(),true));
                        // The delivered adapter holds the same static list, so this refresh makes
                        // it show the new entries.
                        notificationDeliveredStatusAdapter.notifyDataSetChanged();
                    }
                    if(items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size()>0) {
                        for(int i=0;i<items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size();i++)
                            AppConstants.notificationRcvdStatusList.add(new NotificationStatusBean(items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().get(i).getCompanyName(),items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().get(i).getTimestamp(),false));
                        notificationRecievedStatusAdapter.notifyDataSetChanged();
                    }

                    // The dialog is opened only after both lists are refilled, because it decides
                    // section visibility from their sizes.
                    openInfoStatusDialog(context);
                }
            });

            ((NotificationsViewHolder) viewHolder).imgVideo.setOnClickListener(v-> {
                // Uses the bean captured at bind time, unlike the other listeners that look up the
                // current adapter position.
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", bean.getPostVideo());
                context.startActivity(intent);
            });
        } else if (viewHolder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Counts loading placeholders as well as posts, since both are entries in the same list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row; callers append null to show the spinner and remove it
        // when data arrives.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * The listener is called from the scroll listener whenever the threshold check passes.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called after a requested page is handled; until then isLoading stays true and no
     * further page is requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Caches every child view of the post row once, so binding does not repeat findViewById.
     */
    class NotificationsViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNotiContent, txtDt,txtAcntName,txtShareInsta;
        public ImageView imgNoti,imgShare,imgVideo;
        public LinearLayout linrShareOnInsta;
        public MaterialProgressBar progressImg;
        public RelativeLayout reltvCheck,reltvVideo;
        CheckBox checkNoti;
        ImageButton imgBtnInfo;
        ViewPager imgViewPager;
        me.relex.circleindicator.CircleIndicator circleIndicator;

        public NotificationsViewHolder(View view) {
            super(view);
            txtNotiContent = view.findViewById(R.id.txtNotiContent);
            txtAcntName = view.findViewById(R.id.txtAcntName);
            txtDt= view.findViewById(R.id.txtDt);
            txtShareInsta = view.findViewById(R.id.txtShareInsta);
            imgNoti = view.findViewById(R.id.imgNoti);
            imgShare = view.findViewById(R.id.imgShare);
            imgVideo = view.findViewById(R.id.imgVideo);
            linrShareOnInsta = view.findViewById(R.id.linrShareOnInsta);
            progressImg = view.findViewById(R.id.progressImg);
            reltvCheck = view.findViewById(R.id.reltvCheck);
            checkNoti = view.findViewById(R.id.checkNoti);
            reltvVideo = view.findViewById(R.id.reltvVideo);
            imgBtnInfo = view.findViewById(R.id.imgBtnInfo);
            imgViewPager = view.findViewById(R.id.imgViewPager);
            circleIndicator = view.findViewById(R.id.circleIndicator);
        }
    }

    /**
     * Holder for the loading row, whose only child is the progress bar.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // itemView is the same view as v, set by the superclass constructor.
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Builds and shows a new dialog on each call, then attaches the two shared status adapters to
     * its lists and hides any section whose static list is empty.
     */
    private void openInfoStatusDialog(Context context){
        infoStatusDialog = new MaterialDialog.Builder(context).customView(R.layout.custom_dialog_noti_status, true)
                .positiveText(context.getString(R.string.btn_Ok))
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();

        // The custom view is read after show(), and all lookups below depend on the ids in
        // custom_dialog_noti_status.
        View view = infoStatusDialog.getCustomView();
        TextView txtHd = view.findViewById(R.id.txtHd);
        TextView txtDlrvdHd = view.findViewById(R.id.txtDlrvdHd);
        TextView txtRcvdHd = view.findViewById(R.id.txtRcvdHd);

        RecyclerView recyclerViewDlrvd = view.findViewById(R.id.recyclerViewDlrvd);
        RecyclerView recyclerViewRcvd = view.findViewById(R.id.recyclerViewRcvd);

        LinearLayout linrReceived = view.findViewById(R.id.linrReceived);
        LinearLayout linrDelivered = view.findViewById(R.id.linrDelivered);

        // Each list gets its own layout manager, because a RecyclerView cannot share one with
        // another.
        recyclerViewDlrvd.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerViewRcvd.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The adapters are the same instances filled by the info click, so their data is already
        // current here.
        recyclerViewDlrvd.setAdapter(notificationDeliveredStatusAdapter);
        recyclerViewRcvd.setAdapter(notificationRecievedStatusAdapter);

        // With delivered size 0 and received size 3, only the received section is shown.
        if(AppConstants.notificationDlvrdStatusList.size()>0)
            linrDelivered.setVisibility(View.VISIBLE);
        else
            linrDelivered.setVisibility(View.GONE);

        if(AppConstants.notificationRcvdStatusList.size()>0)
            linrReceived.setVisibility(View.VISIBLE);
        else
            linrReceived.setVisibility(View.GONE);

        // The section headings use the regular font and the dialog title uses the medium one.
        Utilities.getInstance().setFont(context,txtDlrvdHd,"fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context,txtRcvdHd,"fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context,txtHd,"fonts/Roboto-Medium.ttf");
    }
}
