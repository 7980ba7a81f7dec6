/*
 * Binds a paged list of scheduled notification posts into a RecyclerView, and a null entry in the
 * list is shown as a loading row. The constructor adds a scroll listener that asks the
 * OnLoadMoreListener for the next page and then stays silent until setLoaded is called. Each bound
 * row shows either a video thumbnail or an image pager depending on the post type, styles its
 * share button from the account id, and copies checkbox changes back into the backing item. The
 * info button fills the shared AppConstants status lists with the item's delivered and received
 * entries and then opens a dialog that shows them. The two status adapters in that dialog were
 * built over those same lists.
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

public class NotificationsScheduledAdapterMongo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the most recently opened status dialog, and each tap on an info button replaces it
     * with a new one.
     */
    public MaterialDialog infoStatusDialog;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Number of rows from the end at which the next page is requested. With 20 items, the request
     * fires once position 15 is the last visible row, because 20 <= 15 + 5.
     */
    private final int visibleThreshold = 5;
    /**
     * Both values are rewritten by the scroll listener on every scroll event and are read only
     * inside that listener.
     */
    private int lastVisibleItem, totalItemCount;
    private List<NotificationListResponseBeanMongo.Post> items;
    /**
     * Set to true when a page request fires and reset only by setLoaded, so each page is requested
     * once even though onScrolled keeps firing.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Context context;
    /**
     * Both status adapters are built over the shared AppConstants lists, so the info dialog gets
     * its rows by refilling those lists and notifying these adapters.
     */
    private final NotificationRecievedStatusAdapter notificationRecievedStatusAdapter;
    private final NotificationDeliveredStatusAdapter notificationDeliveredStatusAdapter;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, because the constructor casts
     * it here and the scroll listener reads item counts from it.
     */
    public NotificationsScheduledAdapterMongo(Context context, List<NotificationListResponseBeanMongo.Post> items, RecyclerView mRecyclerView) {

        this.items = items;
        this.context = context;

        notificationRecievedStatusAdapter = new NotificationRecievedStatusAdapter(context, AppConstants.notificationRcvdStatusList);
        notificationDeliveredStatusAdapter = new NotificationDeliveredStatusAdapter(context, AppConstants.notificationDlvrdStatusList);

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Asks for another page only when no request is pending, the
                // scheduled-notification page counter is above 1, and the last visible row is
                // within visibleThreshold rows of the end.
                if (!isLoading && AppConstants.SCHD_NOTI_PAGE_NO > 1 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is attached, so in that case scroll-driven
                    // requests stay off until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Handles the two view types that getItemViewType returns.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_schd_notifications, parent, false);
            return new NotificationsViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // For the loading row this bean is null, and only the item branch below reads it.
        NotificationListResponseBeanMongo.Post bean = items.get(position);

        if (viewHolder instanceof NotificationsViewHolder) {

            // Empty text is set when the content fails the nullity check, so a recycled row never
            // keeps the previous post's text.
            if (!Utilities.getInstance().checkNullity(bean.getPostContent())) {
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText(bean.getPostContent());
            } else {
                ((NotificationsViewHolder) viewHolder).txtNotiContent.setText("");
            }

            // Account id 24 gets the TikTok icon, a black background and the TikTok label. Every
            // other account id gets the Instagram icon, background color and label.
            if (bean.getAccountId() == 24) {
                ((NotificationsViewHolder) viewHolder).imgShare.setImageResource(R.drawable.ic_noti_tiktok);
                Utilities.getInstance().changeBackGroundDrawableColor(((NotificationsViewHolder) viewHolder).linrShareOnInsta,
                        context.getResources().getColor(R.color.quote_black));
                ((NotificationsViewHolder) viewHolder).txtShareInsta.setText(context.getString(R.string.txtShareInsta) + " TikTok");
            } else {
                ((NotificationsViewHolder) viewHolder).imgShare.setImageResource(R.drawable.ic_instagram);
                Utilities.getInstance().changeBackGroundDrawableColor(((NotificationsViewHolder) viewHolder).linrShareOnInsta, Color.parseColor("#DF6069"));
                ((NotificationsViewHolder) viewHolder).txtShareInsta.setText(context.getString(R.string.txtShareInsta) + " Instagram");
            }
            // Post type "V" shows one thumbnail with a video control, and any other type shows all
            // post images in a swipeable pager. Both branches set every related visibility, so a
            // recycled row never shows parts of the other layout.
            if (bean.getPostType().equals("V")) {

                ((NotificationsViewHolder) viewHolder).reltvVideo.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).imgViewPager.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setVisibility(View.GONE);

                ((NotificationsViewHolder) viewHolder).imgNoti.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.VISIBLE);

                // The thumbnail loads in up to three steps: the first post image, then on error
                // the first thumb image, then the bundled no_image drawable. The spinner is hidden
                // by whichever step ends the chain.
                if (!Utilities.getInstance().checkNullity(bean.getPostImages().get(0))) {

                    Picasso.with(context).load(bean.getPostImages().get(0)).fit().centerCrop()
                            .into(((NotificationsViewHolder) viewHolder).imgNoti, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {

                                    //using another url to load image
                                    Picasso.with(context).load(bean.getThumbImages().get(0)).fit().centerCrop()
                                            .into(((NotificationsViewHolder) viewHolder).imgNoti, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onError() {

                                                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);

                                                    // Last fallback after both remote images fail, so
                                                    // the thumbnail view always ends up with a picture.
                                                    Picasso.with(context).load(R.drawable.no_image).fit()
                                                            .centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti);
                                                }
                                            });
                                }
                            });

                } else {
                    ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);
                    Picasso.with(context).load(R.drawable.no_image).fit()
                            .centerCrop().into(((NotificationsViewHolder) viewHolder).imgNoti);
                }
            } else {

                ((NotificationsViewHolder) viewHolder).imgViewPager.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setVisibility(View.VISIBLE);
                ((NotificationsViewHolder) viewHolder).imgNoti.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).reltvVideo.setVisibility(View.GONE);
                ((NotificationsViewHolder) viewHolder).progressImg.setVisibility(View.GONE);

                // A new pager adapter is built on every bind over this item's image list, and the
                // indicator is rebound so its dots match that list.
                InstaImagesPagerAdapter adapter = new InstaImagesPagerAdapter(context, items.get(viewHolder.getAdapterPosition()).getPostImages());
                ((NotificationsViewHolder) viewHolder).imgViewPager.setAdapter(adapter);
                ((NotificationsViewHolder) viewHolder).circleIndicator.setViewPager(((NotificationsViewHolder) viewHolder).imgViewPager);
            }

            if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
                ((NotificationsViewHolder) viewHolder).txtAcntName.setText(bean.getAccountUsername());
            } else {
                ((NotificationsViewHolder) viewHolder).txtAcntName.setText("");
            }

            if (!Utilities.getInstance().checkNullity(bean.getLastSharedOn())) {
                ((NotificationsViewHolder) viewHolder).txtDt.setText(context.getString(R.string.txtOn) + bean.getLastSharedOn());

            } else {
                ((NotificationsViewHolder) viewHolder).txtDt.setText("");
            }

            // Checkboxes show only while the shared edit flag is on. The flag is read only here,
            // so rows already on screen change only when they are rebound.
            if (AppConstants.isEditClicked) {
                ((NotificationsViewHolder) viewHolder).checkNoti.setVisibility(View.VISIBLE);
            }else{
                ((NotificationsViewHolder) viewHolder).checkNoti.setVisibility(View.GONE);
            }

            ((NotificationsViewHolder) viewHolder).checkNoti.setChecked(items.get(viewHolder.getAdapterPosition()).isChecked());

            ((NotificationsViewHolder) viewHolder).checkNoti.setOnCheckedChangeListener((buttonView, isChecked) -> {

                // Stores the checkbox state in the item so it survives scrolling and recycling. A
                // position of -1 means the holder is no longer in the adapter, so the write is
                // skipped.
                if (items.size() > 0) {
                    if (viewHolder.getAdapterPosition() != -1) {
                        items.get(viewHolder.getAdapterPosition()).setChecked(isChecked);
                    }
                }
            });

            // Fonts are applied on every bind, so recycled rows always get the same typefaces.
            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtDt, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtAcntName, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance().setFont(context, ((NotificationsViewHolder) viewHolder).txtShareInsta, "fonts/Roboto-Medium.ttf");


            // The info button shows only when both status lists are non-null and at least one of
            // them has an entry. A null list on either side hides the button.
            if (items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy() != null &&
                    items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy() != null) {

                if (items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size() == 0 &&
                        items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size() == 0) {

                    ((NotificationsViewHolder) viewHolder).imgBtnInfo.setVisibility(View.GONE);
                } else {
                    ((NotificationsViewHolder) viewHolder).imgBtnInfo.setVisibility(View.VISIBLE);
                }

            } else {
                ((NotificationsViewHolder) viewHolder).imgBtnInfo.setVisibility(View.GONE);
            }

            ((NotificationsViewHolder) viewHolder).linrShareOnInsta.setOnClickListener(view -> {


                // The share action needs a non-empty image list because the first image is passed
                // as image_url to NotificationsActivity.
                if (items.size() > 0) {

                    if (viewHolder.getAdapterPosition() != -1) {

                        if (items.get(viewHolder.getAdapterPosition()).getPostImages() != null) {

                            if (!items.get(viewHolder.getAdapterPosition()).getPostImages().isEmpty()) {

                                Intent intent = new Intent(context, NotificationsActivity.class);
                                intent.putExtra("acnt_name", items.get(viewHolder.getAdapterPosition()).getAccountUsername());
                                intent.putExtra("image_url", items.get(viewHolder.getAdapterPosition()).getPostImages().get(0));
                                intent.putExtra("post_type", items.get(viewHolder.getAdapterPosition()).getPostType());
                                // Both ids are put as String extras, so the receiving activity has
                                // to read them as strings rather than numbers.
                                intent.putExtra("post_id", String.valueOf(items.get(viewHolder.getAdapterPosition()).getPostId()));
                                intent.putExtra("account_id", String.valueOf(items.get(viewHolder.getAdapterPosition()).getAccountId()));

                                // The video URL is attached only for video posts.
                                if (items.get(viewHolder.getAdapterPosition()).getPostType().equals("V")) {
                                    intent.putExtra("video_url", items.get(viewHolder.getAdapterPosition()).getPostVideo());
                                }
                                // The access token is read from shared preferences when the button
                                // is tapped, with a fallback value if none is stored.
                                intent.putExtra("access_token", SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });

            ((NotificationsViewHolder) viewHolder).imgBtnInfo.setOnClickListener(view -> {

                // The shared lists are cleared before refilling so the dialog shows only this
                // item's entries and none left from an earlier tap.
                if (AppConstants.notificationDlvrdStatusList.size() > 0) {
                    AppConstants.notificationDlvrdStatusList.clear();
                }

                if (AppConstants.notificationRcvdStatusList.size() > 0) {
                    AppConstants.notificationRcvdStatusList.clear();
                }

                if (items.size() > 0) {

                    if (viewHolder.getAdapterPosition() != -1) {

                        // Delivered entries are added with the flag set to true, and the received
                        // entries below are added with it set to false.
                        if (items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size() > 0) {

                            for (int i = 0; i < items.get(viewHolder.getAdapterPosition()).getNotificationDeliveredBy().size(); i++) {

                                AppConstants.notificationDlvrdStatusList.add(new NotificationStatusBean(items.get(viewHolder.getAdapterPosition()).
                                        getNotificationDeliveredBy().get(i).getCompanyName(),
                                        items.get(viewHolder.getAdapterPosition()).
                                                getNotificationDeliveredBy().get(i).getTimestamp(), true));
                            }
                            // Notifying after the loop refreshes the adapter that
                            // openInfoStatusDialog attaches to the dialog's delivered list.
                            notificationDeliveredStatusAdapter.notifyDataSetChanged();
                        }

                        if (items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size() > 0) {

                            for (int i = 0; i < items.get(viewHolder.getAdapterPosition()).getNotificationReceivedBy().size(); i++) {
                                AppConstants.notificationRcvdStatusList.add(new NotificationStatusBean(items.get(viewHolder.getAdapterPosition()).
                                        getNotificationReceivedBy().get(i).getCompanyName(),
                                        items.get(viewHolder.getAdapterPosition()).
                                                getNotificationReceivedBy().get(i).getTimestamp(), false));
                            }
                            notificationRecievedStatusAdapter.notifyDataSetChanged();
                        }

                        // The dialog opens even if both lists ended up empty, and in that case
                        // both of its sections are hidden.
                        openInfoStatusDialog(context);
                    }
                }
            });

            ((NotificationsViewHolder) viewHolder).imgVideo.setOnClickListener(view -> {

                // Opens VideoViewActivity with the video URL of the bean captured when this
                // listener was set during binding.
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
        // The count includes null placeholder rows, so a loading row takes up a position like any
        // item.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is shown as the progress row and every other entry as a notification row.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Register the listener before the user scrolls. A scroll past the threshold without a
     * listener still sets isLoading and requests nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called once each page has arrived, or no further page is ever requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Looks up each view of a notification row once, so later binds reuse the stored references.
     */
    class NotificationsViewHolder extends RecyclerView.ViewHolder {

        public TextView txtNotiContent, txtAcntName, txtDt, txtShareInsta;
        public ImageView imgNoti, imgShare, imgVideo;
        public LinearLayout linrShareOnInsta;
        public MaterialProgressBar progressImg;
        public RelativeLayout reltvCheck, reltvVideo;
        CheckBox checkNoti;
        ImageButton imgBtnInfo;
        ViewPager imgViewPager;
        CircleIndicator circleIndicator;

        NotificationsViewHolder(View itemView) {
            super(itemView);

            txtNotiContent = itemView.findViewById(R.id.txtNotiContent);
            txtAcntName = itemView.findViewById(R.id.txtAcntName);
            txtDt = itemView.findViewById(R.id.txtDt);
            txtShareInsta = itemView.findViewById(R.id.txtShareInsta);

            imgNoti = itemView.findViewById(R.id.imgNoti);
            imgShare = itemView.findViewById(R.id.imgShare);
            imgVideo = itemView.findViewById(R.id.imgVideo);

            linrShareOnInsta = itemView.findViewById(R.id.linrShareOnInsta);
            progressImg = itemView.findViewById(R.id.progressImg);

            reltvCheck = itemView.findViewById(R.id.reltvCheck);
            reltvVideo = itemView.findViewById(R.id.reltvVideo);
            checkNoti = itemView.findViewById(R.id.checkNoti);

            imgBtnInfo = itemView.findViewById(R.id.imgBtnInfo);

            imgViewPager = itemView.findViewById(R.id.imgViewPager);
            circleIndicator = itemView.findViewById(R.id.circleIndicator);

        }
    }

    /**
     * Row shown for a null item while the next page is loading.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Builds and shows a new dialog, then attaches the shared status adapters to its two lists.
     * Because show() runs first, the views are looked up in a dialog that is already on screen.
     */
    private void openInfoStatusDialog(Context context) {

        infoStatusDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.custom_dialog_noti_status, true)
                .positiveText(context.getString(R.string.btn_Ok))
                .onPositive((dialog, which) -> dialog.dismiss()).show();

        View dialogParentView = infoStatusDialog.getCustomView();

        TextView txtHd = dialogParentView.findViewById(R.id.txtHd);
        TextView txtDlrvdHd = dialogParentView.findViewById(R.id.txtDlrvdHd);
        TextView txtRcvdHd = dialogParentView.findViewById(R.id.txtRcvdHd);

        RecyclerView recyclerViewDeliver = dialogParentView.findViewById(R.id.recyclerViewDlrvd);
        RecyclerView recyclerViewReceive = dialogParentView.findViewById(R.id.recyclerViewRcvd);

        LinearLayout linrReveive = dialogParentView.findViewById(R.id.linrReceived);
        LinearLayout linrDelivered = dialogParentView.findViewById(R.id.linrDelivered);

        recyclerViewDeliver.setLayoutManager(new WrapContentLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));

        recyclerViewReceive.setLayoutManager(new WrapContentLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));

        recyclerViewDeliver.setAdapter(notificationDeliveredStatusAdapter);
        recyclerViewReceive.setAdapter(notificationRecievedStatusAdapter);

        // Each section shows only when its shared list has entries, so an item with only delivered
        // entries hides the received block.
        if (AppConstants.notificationDlvrdStatusList.size() > 0) {
            linrDelivered.setVisibility(View.VISIBLE);
        } else {
            linrDelivered.setVisibility(View.GONE);
        }

        if (AppConstants.notificationRcvdStatusList.size() > 0) {
            linrReveive.setVisibility(View.VISIBLE);
        } else {
            linrReveive.setVisibility(View.GONE);
        }

        // The section headings use the regular font and the dialog title uses the medium font,
        // matching the row styling.
        Utilities.getInstance().setFont(context, txtDlrvdHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtRcvdHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtHd, "fonts/Roboto-Medium.ttf");
    }
}
