/*
 * Shows a paged list of delivered posts in a RecyclerView, where a null entry in the list stands
 * for a loading row with a progress bar. Each post row shows its text, account name and
 * last-shared date, plus either a single image with a video area or a swipeable image pager. A
 * scroll listener asks the OnLoadMoreListener for the next page and blocks further requests until
 * setLoaded is called. The info button refills two shared status lists in AppConstants from the
 * tapped post. It then opens a dialog whose two lists are drawn by status adapters that the
 * constructor built over those same lists.
 */
package welnetro.co.notifications.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import me.relex.circleindicator.CircleIndicator;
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

public class NotificationsDeliveredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder uses it to pick the
     * row layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Sets how many rows may remain past the last visible one before the next page is requested.
     */
    private final int visibleThreshold = 5;
    private List<NotificationsListResponseBean.Post> items;
    private Context context;
    /**
     * Set to the tapped holder inside the share click handler, then used to read that holder's
     * current position.
     */
    private NotificationsViewHolder notificationsViewHolder;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Stops repeated load requests while a page is in flight; only setLoaded clears it.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;

    /**
     * Built once over the static AppConstants lists. The info click changes those lists in place,
     * so these adapters see the new entries without being recreated.
     */
    private final NotificationRecievedStatusAdapter notificationRecievedStatusAdapter;
    private final NotificationDeliveredStatusAdapter notificationDeliveredStatusAdapter;
    /**
     * Replaced by a new dialog on each info click; the previous dialog is not dismissed here.
     */
    public MaterialDialog infoStatusDialog;

    /**
     * The RecyclerView must already have a LinearLayoutManager set when this constructor runs,
     * because the manager is cast and captured for the scroll listener.
     */
    public NotificationsDeliveredAdapter(Context context, List<NotificationsListResponseBean.Post> items, RecyclerView mRecyclerView) {
        this.items = items;
        this.context = context;

        notificationRecievedStatusAdapter = new NotificationRecievedStatusAdapter(context, AppConstants.notificationRcvdStatusList);
        notificationDeliveredStatusAdapter = new NotificationDeliveredStatusAdapter(context, AppConstants.notificationDlvrdStatusList);

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both values are re-read on every scroll event, so they always reflect the list's
                // current size and position.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Requests start only while AppConstants.DLVRD_NOTI_PAGE_NO is above 1; that
                // counter is updated outside this class.
                if (!isLoading && AppConstants.DLVRD_NOTI_PAGE_NO>1) {
                    // Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds, so
                    // a load is requested. At position 14 it does not (20 > 19).
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so scrolling
                        // triggers nothing more until setLoaded is called.
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_delivered_notifications, parent, false);
            return new NotificationsViewHolder(v);

        } else if (viewType == VIEW_TYPE_LOADING) {
            // Loading rows inflate a separate layout that holds only a progress bar.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            return new ProgressViewHolder(v);
        }

        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // For loading rows bean is null, but it is only used inside the item branch below.
        final NotificationsListResponseBean.Post bean = items.get(i);
        if (viewHolder instanceof NotificationsViewHolder) {

            if (!Utilities.getInstance().checkNullity(bean.getPostContent())) {
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText(bean.getPostContent());
            }else {
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText("");
            }

            // account id 24 is a TikTok account
            if (bean.getAccountId() == 24) {
                ((NotificationsViewHolder) viewHolder).imgShare.setImageResource(R.drawable.ic_noti_tiktok);
                Utilities.getInstance().changeBackGroundDrawableColor(((NotificationsViewHolder) viewHolder).linrShareOnInsta, context.getResources().getColor(R.color.quote_black));
                ((NotificationsViewHolder) viewHolder).txtShareInsta.setText(context.getString(R.string.txtShareInsta) + " TikTok");
            } else {
                ((NotificationsViewHolder) viewHolder).imgShare.setImageResource(R.drawable.ic_instagram);
                Utilities.getInstance().changeBackGroundDrawableColor(((NotificationsViewHolder) viewHolder).linrShareOnInsta, Color.parseColor("#DF6069"));
                ((NotificationsViewHolder) viewHolder).txtShareInsta.setText(context.getString(R.string.txtShareInsta) + " Instagram");
            }


            // A post type of "V" selects the video layout and hides the pager and indicator.
            // getPostType must not be null here.
            if(bean.getPostType().equals("V")) {
                ((NotificationsViewHolder) viewHolder).reltvVideo.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).imgViewPager.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).imgNoti.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.VISIBLE);

                // The video branch expects getPostImages to hold at least one entry, since it
                // reads index 0 before checking the value.
                if (!Utilities.getInstance().checkNullity(bean.getPostImages().get(0))) {
                    // Loading falls back in three steps: the first post image, then the first
                    // thumbnail on error, then the no_image drawable. The progress spinner is
                    // hidden once any step finishes.
                    Picasso.with(context).load(bean.getPostImages().get(0)).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti, new Callback() {
                        @Override
                        public void onSuccess() {
                            ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // getThumbImages must also hold at least one entry when the first
                            // image fails to load.
                            Picasso.with(context).load(bean.getThumbImages().get(0)).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                                    Picasso.with(context).load(R.drawable.no_image).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti);
                                }
                            });
                        }
                    });
                }else {
                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                    Picasso.with(context).load(R.drawable.no_image).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti);
                }
            }
            else {
                ((NotificationsViewHolder) viewHolder).imgViewPager.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).imgNoti.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).reltvVideo.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                // A new pager adapter is made on every bind, because the holder may be reused for
                // a different post's images.
                InstaImagesPagerAdapter instaImagesPagerAdapter = new InstaImagesPagerAdapter(context, bean.getPostImages());
                ((NotificationsViewHolder) viewHolder).imgViewPager.setAdapter(instaImagesPagerAdapter);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setViewPager(((NotificationsViewHolder) viewHolder).imgViewPager);
            }


            if (!Utilities.getInstance().checkNullity(bean.getPostContent())) {
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText(bean.getPostContent());
            }else {
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText("");
            }

            if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
                ((NotificationsViewHolder) viewHolder).txtAcntName.setText(bean.getAccountUsername());
            }else {
                ((NotificationsViewHolder) viewHolder).txtAcntName.setText("");
            }

            // The date is shown with an "on: " prefix, so "2 days ago" becomes "on: 2 days ago".
            if (!Utilities.getInstance().checkNullity(bean.getLastSharedOn())) {
                ((NotificationsViewHolder) viewHolder).txtDt.setText("on: "+ bean.getLastSharedOn());
            }else {
                ((NotificationsViewHolder) viewHolder).txtDt.setText("");
            }


            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtDt, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtAcntName, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtShareInsta, "fonts/Roboto-Medium.ttf");

            ((NotificationsViewHolder) viewHolder).linrShareOnInsta.setOnClickListener(v -> {
                // The position is read when the tap happens, not at bind time. RecyclerView
                // returns -1 (NO_POSITION) when the holder is no longer tied to an item, and such
                // taps are ignored.
                if (items.size() > 0 && viewHolder.getAdapterPosition() != -1) {
                    notificationsViewHolder = (NotificationsViewHolder) viewHolder;
                    // A non-empty image list is required because image_url takes its first entry;
                    // posts without images start nothing.
                    if (items.size() > 0 && notificationsViewHolder.getAdapterPosition() != -1 && items.get(notificationsViewHolder.getAdapterPosition()).getPostImages() != null && !items.get(notificationsViewHolder.getAdapterPosition()).getPostImages().isEmpty()) {
                        Intent intentShareToInstagram = new Intent(context, NotificationsActivity.class);
                        intentShareToInstagram.putExtra("acnt_name", items.get(notificationsViewHolder.getAdapterPosition()).getAccountUsername());
                        intentShareToInstagram.putExtra("image_url", items.get(notificationsViewHolder.getAdapterPosition()).getPostImages().get(0));
                        intentShareToInstagram.putExtra("post_type", items.get(notificationsViewHolder.getAdapterPosition()).getPostType());
                        intentShareToInstagram.putExtra("post_id", String.valueOf(items.get(notificationsViewHolder.getAdapterPosition()).getPostId()));
                        intentShareToInstagram.putExtra("account_id", String.valueOf(items.get(viewHolder.getAdapterPosition()).getAccountId()));
                        // video_url is added only for posts of type "V"; other posts send only the
                        // image.
                        if(items.get(notificationsViewHolder.getAdapterPosition()).getPostType().equals("V")) {
                            intentShareToInstagram.putExtra("video_url", items.get(notificationsViewHolder.getAdapterPosition()).getPostVideo());
                        }
                        // The access token comes from shared preferences under ACCESSTOKEN, with a
                        // fixed default string when none is stored.
                        intentShareToInstagram.putExtra("access_token", SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
                        context.startActivity(intentShareToInstagram);
                    }
                }


            });

            ((NotificationsViewHolder) viewHolder).imgBtnInfo.setOnClickListener(v -> {

                // Both shared lists are emptied first so that entries from a previously inspected
                // post do not mix with this one.
                if(AppConstants.notificationDlvrdStatusList.size()>0){
                    AppConstants.notificationDlvrdStatusList.clear();
                }
                if(AppConstants.notificationRcvdStatusList.size()>0){
                    AppConstants.notificationRcvdStatusList.clear();
                }

                if (items.size() > 0 && viewHolder.getAdapterPosition() != -1) {

                    // Each delivered-by entry is copied as company name plus timestamp.
                    // Received-by entries below are copied the same way with the flag set to
                    // false.
                    if(items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size()>0){
                        for (int i1 = 0; i1< items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size(); i1++){
                            AppConstants.notificationDlvrdStatusList.add(new NotificationStatusBean(items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().get(i1).getCompanyName(),items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().get(i1).getTimestamp(), true));
                        }
                        // Notifying is needed because the status adapter reads the same list
                        // object that was just refilled.
                        notificationDeliveredStatusAdapter.notifyDataSetChanged();
                    }

                    if(items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size()>0){
                        for (int i1 = 0; i1< items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size(); i1++){
                            AppConstants.notificationRcvdStatusList.add(new NotificationStatusBean(items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().get(i1).getCompanyName(),items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().get(i1).getTimestamp(), false));
                        }
                        notificationRecievedStatusAdapter.notifyDataSetChanged();
                    }

                    // The dialog opens even when both lists are empty; in that case
                    // openInfoStatusDialog hides both sections.
                    openInfoStatusDialog(context);
                }

            });

            ((NotificationsViewHolder) viewHolder).imgVideo.setOnClickListener(v -> {
                // The video URL comes from the bean captured at bind time, unlike the share
                // handler, which re-reads the item at its current position.
                Intent intentStream = new Intent(context, VideoViewActivity.class);
                intentStream.putExtra("video_url", bean.getPostVideo());
                context.startActivity(intentStream);
            });

        } else if (viewHolder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The caller adds a null item to show the loading row and removes it once the page
        // arrives.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The owner must call this after appending a page; until then the scroll listener requests
     * nothing more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holds every view of a post row so that binding does not search the view tree again.
     */
    class NotificationsViewHolder extends RecyclerView.ViewHolder {

        public TextView txtNotiContent, txtAcntName, txtDt, txtShareInsta;
        public ImageView imgNoti, imgVideo, imgShare;
        public LinearLayout linrShareOnInsta;
        public MaterialProgressBar progressImg;
        ImageButton imgBtnInfo;
        RelativeLayout reltvVideo;
        ViewPager imgViewPager;
        CircleIndicator circleIndicator;

        NotificationsViewHolder(View itemView) {
            super(itemView);

            txtNotiContent = (TextView) itemView.findViewById(R.id.txtNotiContent);
            txtAcntName = (TextView) itemView.findViewById(R.id.txtAcntName);
            txtDt = (TextView) itemView.findViewById(R.id.txtDt);
            txtShareInsta = (TextView) itemView.findViewById(R.id.txtShareInsta);
            imgNoti = (ImageView) itemView.findViewById(R.id.imgNoti);
            imgVideo = (ImageView) itemView.findViewById(R.id.imgVideo);
            imgShare = (ImageView) itemView.findViewById(R.id.imgShare);
            linrShareOnInsta = (LinearLayout) itemView.findViewById(R.id.linrShareOnInsta);
            progressImg = (MaterialProgressBar) itemView.findViewById(R.id.progressImg);
            imgBtnInfo = (ImageButton) itemView.findViewById(R.id.imgBtnInfo);
            reltvVideo = (RelativeLayout) itemView.findViewById(R.id.reltvVideo);
            imgViewPager = (ViewPager) itemView.findViewById(R.id.imgViewPager);
            circleIndicator = (CircleIndicator) itemView.findViewById(R.id.circleIndicator);
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            // Reads progressBar from itemView, which the super call has just set to v.
            progressBar = (MaterialProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Builds and shows the status dialog, then wires its two RecyclerViews to the shared status
     * adapters. Callers must fill the AppConstants lists before calling it.
     */
    private void openInfoStatusDialog(Context context) {

        infoStatusDialog = new MaterialDialog.Builder(context).customView(R.layout.custom_dialog_noti_status, true)
                .positiveText(context.getString(R.string.btn_Ok)).onPositive((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
        final View view = infoStatusDialog.getCustomView();
        final TextView txtHd = (TextView) view.findViewById(R.id.txtHd);
        final TextView txtDlrvdHd = (TextView) view.findViewById(R.id.txtDlrvdHd);
        final TextView txtRcvdHd = (TextView) view.findViewById(R.id.txtRcvdHd);
        final RecyclerView recyclerViewDlrvd = (RecyclerView) view.findViewById(R.id.recyclerViewDlrvd);
        final RecyclerView recyclerViewRcvd = (RecyclerView) view.findViewById(R.id.recyclerViewRcvd);
        final LinearLayout linrReceived = (LinearLayout) view.findViewById(R.id.linrReceived);
        final LinearLayout linrDelivered = (LinearLayout) view.findViewById(R.id.linrDelivered);

        recyclerViewDlrvd.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerViewRcvd.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The same adapter instances are attached on every opening, so their data is always the
        // current contents of the static lists.
        recyclerViewDlrvd.setAdapter(notificationDeliveredStatusAdapter);
        recyclerViewRcvd.setAdapter(notificationRecievedStatusAdapter);

        // Each section is shown only when its list has entries. For example, a post with two
        // deliveries and no receipts shows only the delivered block.
        if(AppConstants.notificationDlvrdStatusList.size()>0){
            linrDelivered.setVisibility(View.VISIBLE);
        }else {
            linrDelivered.setVisibility(View.GONE);
        }
        if(AppConstants.notificationRcvdStatusList.size()>0){
            linrReceived.setVisibility(View.VISIBLE);
        }else {
            linrReceived.setVisibility(View.GONE);
        }


        // The section headers use Roboto-Regular and the title uses Roboto-Medium.
        Utilities.getInstance().setFont(context, txtDlrvdHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtRcvdHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtHd, "fonts/Roboto-Medium.ttf");
    }
}
