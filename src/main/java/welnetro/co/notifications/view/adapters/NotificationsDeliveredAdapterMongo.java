/*
 * Feeds a RecyclerView of delivered notification posts. Each row shows the post's media, account
 * name, share date and two actions, and a null list entry is drawn as a loading spinner. A scroll
 * listener attached in the constructor asks the OnLoadMoreListener for the next page, then blocks
 * further requests until the owner calls setLoaded. Binding picks a single video thumbnail or an
 * image pager according to post type. The info button rebuilds the shared delivered and received
 * status lists in AppConstants from the tapped row, then opens a dialog whose two lists are shown
 * by status adapters created once per adapter instance.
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
import welnetro.co.notifications.model.NotificationListResponseBeanMongo;
import welnetro.co.notifications.model.NotificationStatusBean;
import welnetro.co.notifications.view.NotificationsActivity;
import welnetro.co.posts.original.view.VideoViewActivity;

/**
 * Uses the base holder type so it can return both post rows and the spinner row.
 */
public class NotificationsDeliveredAdapterMongo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType: 0 for a post, 1 for the spinner drawn for a null list
     * entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context context;
    /**
     * True from the moment a page request fires until the owner calls setLoaded; blocks repeat
     * requests while one is pending.
     */
    private boolean isLoading;
    /**
     * How close, in rows, the last visible row may come to the end of the list before the next
     * page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * List supplied by the caller and read by position, so the caller must notify the adapter
     * after changing it.
     */
    private List<NotificationListResponseBeanMongo.Post> items;
    /**
     * Holder of the row whose share button was last tapped; only that click handler writes it.
     */
    private NotificationsViewHolder notificationsViewHolder;
    public MaterialDialog infoStatusDialog;
    /**
     * Built once over the shared AppConstants status lists and reused by every info dialog this
     * adapter opens.
     */
    private final NotificationRecievedStatusAdapter notificationRecievedStatusAdapter;
    private final NotificationDeliveredStatusAdapter notificationDeliveredStatusAdapter;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, since it is cast here and
     * queried on every scroll.
     */
    public NotificationsDeliveredAdapterMongo(Context context, List<NotificationListResponseBeanMongo.Post> adList, RecyclerView mRecyclerView) {
        this.items = adList;
        this.context = context;
        notificationRecievedStatusAdapter = new NotificationRecievedStatusAdapter(context, AppConstants.notificationRcvdStatusList);
        notificationDeliveredStatusAdapter = new NotificationDeliveredStatusAdapter(context, AppConstants.notificationDlvrdStatusList);

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Paging only starts once DLVRD_NOTI_PAGE_NO is above 1 and no request is pending.
                if (!isLoading && AppConstants.DLVRD_NOTI_PAGE_NO > 1) {
                    // Example: with 20 rows and the last visible row at position 15, 20 <= 15 + 5
                    // holds and the next page is requested; at position 14 it does not.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so from then on paging stays
                        // off until setLoaded is called.
                        isLoading = true;
                    }
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // Inflated without attaching to the parent; RecyclerView adds the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_delivered_notifications, parent, false);
            return new NotificationsViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            return new ProgressViewHolder(v);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Read before the holder type is checked, so for a loading row this is null and only the
        // spinner branch may touch it.
        final NotificationListResponseBeanMongo.Post currentItem = items.get(position);

        if (viewHolder instanceof NotificationsViewHolder) {

            // Sets the post text, or blanks it when checkNullity reports no content, so a recycled
            // row never keeps the previous post's text.
            if (!Utilities.getInstance().checkNullity(currentItem.getPostContent())) {
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText(currentItem.getPostContent());
            } else ((NotificationsViewHolder) viewHolder).txtNotiContent.setText("");


            // Account id 24 gets the TikTok icon, a quote_black button background and a TikTok
            // label; every other id gets the Instagram icon, colour and label. Both branches set
            // all three views because holders are recycled.
            if (currentItem.getAccountId() == 24) {
                ((NotificationsViewHolder) viewHolder).imgShare.setImageResource(R.drawable.ic_noti_tiktok);
                Utilities.getInstance().changeBackGroundDrawableColor(((NotificationsViewHolder) viewHolder).linrShareOnInsta, context.getResources().getColor(R.color.quote_black));
                ((NotificationsViewHolder) viewHolder).txtShareInsta.setText(context.getString(R.string.txtShareInsta) + " TikTok");
            } else {
                ((NotificationsViewHolder) viewHolder).imgShare.setImageResource(R.drawable.ic_instagram);
                Utilities.getInstance().changeBackGroundDrawableColor(((NotificationsViewHolder) viewHolder).linrShareOnInsta, Color.parseColor("#DF6069"));
                ((NotificationsViewHolder) viewHolder).txtShareInsta.setText(context.getString(R.string.txtShareInsta) + " Instagram");
            }

            // Posts of type "V" show the video container with one thumbnail; every other type
            // shows a swipeable pager over all post images.
            if (currentItem.getPostType().equals("V")) {

                ((NotificationsViewHolder) viewHolder).reltvVideo.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).imgViewPager.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).imgNoti.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.VISIBLE);

                // Loads the first post image. If that fails it falls back to the first thumbnail
                // image, and if that also fails it shows the no_image drawable. The spinner is
                // hidden at whichever step ends the chain.
                if (!Utilities.getInstance().checkNullity(currentItem.getPostImages().get(0))) {
                    Picasso.with(context).
                            load(currentItem.getPostImages().get(0)).
                            fit().
                            centerCrop().
                            into(((NotificationsViewHolder) viewHolder).imgNoti, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);

                                }

                                @Override
                                public void onError() {
                                    // Second attempt, made with the thumbnail list after the
                                    // primary image failed to load.
                                    Picasso.with(context).
                                            load(currentItem.getThumbImages().get(0)).
                                            fit().
                                            centerCrop().
                                            into(((NotificationsViewHolder) viewHolder).imgNoti, new Callback() {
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

                } else {
                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                    // With no usable first image, the network is skipped and the placeholder is
                    // shown at once.
                    Picasso.with(context).load(R.drawable.no_image).fit().centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti);
                }


            } else {
                ((NotificationsViewHolder) viewHolder).imgViewPager.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).imgNoti.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).reltvVideo.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);

                // A fresh pager adapter is built on every bind over the full post image list. The
                // indicator is then rebound so its dots match that list.
                InstaImagesPagerAdapter instaImagesPagerAdapter = new InstaImagesPagerAdapter(context, currentItem.getPostImages());
                ((NotificationsViewHolder) viewHolder).imgViewPager.setAdapter(instaImagesPagerAdapter);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setViewPager(((NotificationsViewHolder) viewHolder).imgViewPager);
            }


            if (!Utilities.getInstance().checkNullity(currentItem.getPostContent())) {
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText(currentItem.getPostContent());
            } else ((NotificationsViewHolder) viewHolder).txtNotiContent.setText("");

            // Sets the account name, or blanks it when absent, for the same reason of recycling.
            if (!Utilities.getInstance().checkNullity(currentItem.getAccountUsername())) {
                ((NotificationsViewHolder) viewHolder).txtAcntName.setText(currentItem.getAccountUsername());
            } else ((NotificationsViewHolder) viewHolder).txtAcntName.setText("");

            // Sets the share date prefixed with "on: ", or blanks it when absent.
            if (!Utilities.getInstance().checkNullity(currentItem.getLastSharedOn())) {
                ((NotificationsViewHolder) viewHolder).txtDt.setText("on: " + currentItem.getLastSharedOn());
            } else ((NotificationsViewHolder) viewHolder).txtDt.setText("");

            // Fonts are reapplied on every bind, not once per holder.
            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtDt, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtAcntName, "fonts/Roboto-Medium.ttf");

            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtShareInsta, "fonts/Roboto-Medium.ttf");

            ((NotificationsViewHolder) viewHolder).linrShareOnInsta.setOnClickListener(view -> {

                // The position is read again at click time instead of using the captured
                // currentItem, so the tap acts on whichever post occupies this row now. A value of
                // -1 means the holder has left the adapter, and the tap is ignored.
                if (items.size() > 0 && viewHolder.getAdapterPosition() != -1) {
                    notificationsViewHolder = (NotificationsViewHolder) viewHolder;

                    if (items.size() > 0 && notificationsViewHolder.getAdapterPosition() != -1) {
                        // The intent needs a first image URL, so a tap on a post with no images
                        // does nothing.
                        if (items.get(notificationsViewHolder.getAdapterPosition()).getPostImages() != null && !items.get(notificationsViewHolder.getAdapterPosition()).getPostImages().isEmpty()) {
                            Intent notiIntent = new Intent(context, NotificationsActivity.class);
                            notiIntent.putExtra("acnt_name", items.get(notificationsViewHolder.getAdapterPosition()).getAccountUsername());
                            notiIntent.putExtra("image_url", items.get(notificationsViewHolder.getAdapterPosition()).getPostImages().get(0));
                            notiIntent.putExtra("post_type", items.get(notificationsViewHolder.getAdapterPosition()).getPostType());
                            // Ids are sent as strings; the video URL is added only for "V" posts.
                            notiIntent.putExtra("post_id", String.valueOf(items.get(notificationsViewHolder.getAdapterPosition()).getPostId()));
                            notiIntent.putExtra("account_id", String.valueOf(items.get(viewHolder.getAdapterPosition()).getAccountId()));
                            if (items.get(notificationsViewHolder.getAdapterPosition()).getPostType().equals("V")) {
                                notiIntent.putExtra("video_url", items.get(notificationsViewHolder.getAdapterPosition()).getPostVideo());
                            }
                            // The access token comes from shared preferences, with a literal
                            // default when none is stored.
                            notiIntent.putExtra("access_token", SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
                            context.startActivity(notiIntent);
                        }
                    }
                }
            });

            ((NotificationsViewHolder) viewHolder).imgBtnInfo.setOnClickListener(view -> {
                // The status lists are static and shared, so they are emptied first; otherwise
                // entries from a previously tapped row would remain in the dialog.
                if (AppConstants.notificationDlvrdStatusList.size() > 0) {
                    AppConstants.notificationDlvrdStatusList.clear();
                }
                if (AppConstants.notificationRcvdStatusList.size() > 0) {
                    AppConstants.notificationRcvdStatusList.clear();
                }

                if (items.size() > 0 && viewHolder.getAdapterPosition() != -1) {


                    // Each delivered-by entry becomes a status row with its company name,
                    // timestamp and true; received-by entries below use false.
                    if (items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size() > 0) {

                        for (int i = 0; i < items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size(); i++) {
                            AppConstants.notificationDlvrdStatusList.add(new NotificationStatusBean(items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().get(i).getCompanyName(),
                                    items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().get(i).getTimestamp(),
                                    true));
                        }
                        // The status adapters were built over these lists in the constructor and
                        // are told to refresh once the lists have changed.
                        notificationDeliveredStatusAdapter.notifyDataSetChanged();
                    }

                    if (items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size() > 0) {
                        for (int i = 0; i < items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size(); i++) {
                            AppConstants.notificationRcvdStatusList.add(new NotificationStatusBean(items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().get(i).getCompanyName(),
                                    items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().get(i).getTimestamp(), false));
                        }
                        notificationRecievedStatusAdapter.notifyDataSetChanged();
                    }
                    // Opened only after both lists are filled, because the dialog decides which
                    // sections to show from their sizes.
                    openInfoStatusDialog(context);
                }

            });

            ((NotificationsViewHolder) viewHolder).imgVideo.setOnClickListener(view -> {
                // Uses the post captured at bind time, unlike the share handler, which re-reads
                // the position.
                Intent videoIntent = new Intent(context, VideoViewActivity.class);
                videoIntent.putExtra("video_url", currentItem.getPostVideo());
                context.startActivity(videoIntent);
            });


        } else if (viewHolder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the null loading entries too, so the spinner takes up a real position.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as the loading row; any other entry is drawn as a post.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * The owner registers here to receive page requests from the scroll listener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called after each page request finishes; otherwise isLoading stays true and no
     * further page is ever requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holder for the loading row; its bar is set to indeterminate on bind.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = (MaterialProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Caches every view a post row touches, so binding does no repeated lookups.
     */
    class NotificationsViewHolder extends RecyclerView.ViewHolder {

        public TextView txtNotiContent;
        public TextView txtAcntName;
        public TextView txtDt;
        public TextView txtShareInsta;
        public ImageView imgNoti;
        public ImageView imgShare, imgVideo;
        public LinearLayout linrShareOnInsta;
        public MaterialProgressBar progressImg;
        ImageButton imgBtnInfo;
        RelativeLayout reltvVideo;
        ViewPager imgViewPager;
        CircleIndicator circleIndicator;

        NotificationsViewHolder(View v) {
            super(v);

            txtNotiContent = (TextView) v.findViewById(R.id.txtNotiContent);
            txtAcntName = (TextView) v.findViewById(R.id.txtAcntName);
            txtDt = (TextView) v.findViewById(R.id.txtDt);


            txtShareInsta = (TextView) v.findViewById(R.id.txtShareInsta);

            imgNoti = (ImageView) v.findViewById(R.id.imgNoti);
            imgVideo = (ImageView) v.findViewById(R.id.imgVideo);
            imgShare = (ImageView) v.findViewById(R.id.imgShare);

            linrShareOnInsta = (LinearLayout) v.findViewById(R.id.linrShareOnInsta);
            progressImg = (MaterialProgressBar) v.findViewById(R.id.progressImg);

            imgBtnInfo = (ImageButton) v.findViewById(R.id.imgBtnInfo);

            reltvVideo = (RelativeLayout) v.findViewById(R.id.reltvVideo);

            imgViewPager = (ViewPager) v.findViewById(R.id.imgViewPager);
            circleIndicator = (CircleIndicator) v.findViewById(R.id.circleIndicator);


        }


    }


    /**
     * Builds and shows a dialog whose custom view is wrapped in a scroll view, with an OK button
     * that only dismisses it.
     */
    private void openInfoStatusDialog(Context context) {
        // SHOWS THE NOTIFICATION STATUS - RECEIVED OR DELIVERED
        infoStatusDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog_noti_status, true)
                .positiveText(context.getString(R.string.btn_Ok))
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();


        // The custom view is read after show(). Each dialog gives the status RecyclerViews new
        // layout managers but reuses the same two adapters.
        View customView = infoStatusDialog.getCustomView();

        TextView txtHd = (TextView) customView.findViewById(R.id.txtHd);
        TextView txtDlrvdHd = (TextView) customView.findViewById(R.id.txtDlrvdHd);
        TextView txtRcvdHd = (TextView) customView.findViewById(R.id.txtRcvdHd);

        RecyclerView dlrvdRecyclerView = (RecyclerView) customView.findViewById(R.id.recyclerViewDlrvd);
        RecyclerView rcvdRecyclerView = (RecyclerView) customView.findViewById(R.id.recyclerViewRcvd);

        LinearLayout linrRcvd = (LinearLayout) customView.findViewById(R.id.linrReceived);
        LinearLayout linrDlrvd = (LinearLayout) customView.findViewById(R.id.linrDelivered);

        dlrvdRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcvdRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        dlrvdRecyclerView.setAdapter(notificationDeliveredStatusAdapter);
        rcvdRecyclerView.setAdapter(notificationRecievedStatusAdapter);


        // Each section is hidden when its list is empty, so a post with only delivered entries
        // shows just that section.
        if (AppConstants.notificationDlvrdStatusList.size() > 0) {
            linrDlrvd.setVisibility(View.VISIBLE);
        } else linrDlrvd.setVisibility(View.GONE);

        if (AppConstants.notificationRcvdStatusList.size() > 0) {
            linrRcvd.setVisibility(View.VISIBLE);
        } else linrRcvd.setVisibility(View.GONE);


        // Headings use the regular face and the title the medium face, matching the row fonts.
        Utilities.getInstance().setFont(context, txtDlrvdHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtRcvdHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtHd, "fonts/Roboto-Medium.ttf");

    }

}
