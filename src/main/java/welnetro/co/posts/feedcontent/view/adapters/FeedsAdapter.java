/*
 * Shows a list of feed content items, each with its date, text, source and thumbnail, and lets the
 * user act on one through a bottom sheet: add it to the queue, schedule it, share it now, or open
 * it for editing. Posting runs in two steps when the item has an image: the image URL is uploaded
 * through UploadMediaPresenter, and onApiSuccess then turns the returned media IDs into a
 * createPost call. Items without an image go straight to createPost. The clicked row, the share
 * type, the picked date and time and the media IDs are kept in fields, because the picker
 * callbacks and API callbacks read them later. When a post is created, the item is removed from
 * the list.
 */
package welnetro.co.posts.feedcontent.view.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.twitter.twittertext.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.joda.time.DateTime;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.posts.feedcontent.model.FeedContentResponseBean;
import welnetro.co.posts.feedcontent.view.fragments.FeedOptionsBottomSheetFragment;
import welnetro.co.posts.original.model.CreatePostResponseBean;
import welnetro.co.posts.original.model.UploadImageResponseBean;
import welnetro.co.posts.original.model.UploadMediaRequestBean;
import welnetro.co.posts.original.presenter.PostPresenter;
import welnetro.co.posts.original.presenter.UploadMediaPresenter;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;

/**
 * The adapter is its own listener for the date picker, the time picker and both presenters' API
 * replies, so every asynchronous step of a post returns into this one instance.
 */
public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.FeedsViewHolder> implements
        CalendarDatePickerDialogFragment.OnDateSetListener,
        RadialTimePickerDialogFragment.OnTimeSetListener, ApiResponseHandler {
    /**
     * This is the caller's list reference, not a copy, so the removal in onApiSuccess also shrinks
     * the list the caller holds.
     */
    public List<FeedContentResponseBean.FeedList> items;
    public Context context;
    /**
     * A progress dialog is shown just before each network request and dismissed on failure, on a
     * created post, or when the target row has vanished.
     */
    private final MaterialDialog dialog;
    private final UploadMediaPresenter uploadMediaPresenter;
    /**
     * This holds the row that was clicked last and stays null until the first click. onTimeSet and
     * onApiSuccess read its adapter position when they run, not at click time, to find the item to
     * post or remove.
     */
    private FeedsViewHolder feeds_holder = null;
    /**
     * These are the four bottom sheet entries, rebuilt on every bind. clickedPopupItem matches a
     * choice by its label text against the string resources, not by index.
     */
    private final ArrayList<PopupBean> post_actions;
    private final CreatePostFragment createPostFragment;
    private final PostPresenter postPresenter;
    /**
     * The formatted schedule strings are set only by the picker callbacks and never reset. They
     * are passed to createPost for every share type, so after one schedule they keep its values
     * for later actions.
     */
    private String date = "", time = "";
    /**
     * onDateSet stores the chosen date parts here so that onTimeSet can rebuild the full Calendar.
     * The month is zero-based.
     */
    private int year = 0, monthOfYear = 0, dayOfMonth = 0;
    /**
     * Holds the media IDs from the last upload reply. It is cleared on each click so that a
     * text-only post gets an empty list.
     */
    private final List<Integer> medaiIdsList;
    /**
     * Set to 0 for add to queue, 1 for share now and 3 for schedule just before the request.
     * onApiSuccess reads it after an upload, so it has to be set before the upload starts.
     */
    private Integer shareType = 0;

    public FeedsAdapter(Context context, List<FeedContentResponseBean.FeedList> items, CreatePostFragment createPostFragment) {
        this.items = items;
        this.context = context;
        post_actions = new ArrayList<>();
        medaiIdsList = new ArrayList<>();
        this.createPostFragment = createPostFragment;
        postPresenter = new PostPresenter();
        uploadMediaPresenter = new UploadMediaPresenter();
        // One progress dialog is built per adapter from the constructor's context and reused for
        // every request.
        dialog = Utilities.getInstance().initDialog(context, context.getString(R.string.progress_wait));
    }

    @Override
    public FeedsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_item_feeds, viewGroup, false);
        return new FeedsViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final FeedsViewHolder feeds_holder, int i) {
        FeedContentResponseBean.FeedList feedListBean = items.get(i);
        // The spinner starts visible on every bind. It is hidden in the Picasso callbacks, or
        // right away when the item has no image.
        feeds_holder.progressImg.setVisibility(View.VISIBLE);

        // A recycled row would keep the previous item's date, so an empty string is written
        // whenever the date check fails.
        if (!Utilities.getInstance().checkNullity(feedListBean.getDate())) {
            feeds_holder.txtDtTime.setText(feedListBean.getDate());
        } else {
            feeds_holder.txtDtTime.setText("");
        }
        // The post text joins title and URL with a space, or uses whichever one is present, or is
        // empty. For example, title "Hi" with URL "x.co" shows "Hi x.co". This displayed text is
        // what the tweet length check measures later.
        if (!Utilities.getInstance().checkNullity(feedListBean.getTitle())) {
            if (!Utilities.getInstance().checkNullity(feedListBean.getUrl())) {
                feeds_holder.txtPost.setText(feedListBean.getTitle() + " " + feedListBean.getUrl());
            } else {
                feeds_holder.txtPost.setText(feedListBean.getTitle());
            }
        } else if (!Utilities.getInstance().checkNullity(feedListBean.getUrl())) {
            feeds_holder.txtPost.setText(feedListBean.getUrl());
        } else {
            feeds_holder.txtPost.setText("");
        }

        // The source name is shown with a "- " prefix, so "News" displays as "- News".
        if (!Utilities.getInstance().checkNullity(feedListBean.getVia())) {
            feeds_holder.txtName.setText("- " + feedListBean.getVia());
        } else {
            feeds_holder.txtName.setText("");
        }
        // Links are added after the text is set so the URL part becomes clickable. Underlines are
        // stripped afterwards because Linkify adds the spans first.
        Linkify.addLinks(feeds_holder.txtPost, Linkify.ALL);
        Utilities.getInstance().stripUnderlines(feeds_holder.txtPost);
        // The thumbnail is fetched at 100x100 with centerCrop. Both outcomes hide the spinner, and
        // a failed load shows the no_image drawable.
        if (!Utilities.getInstance().checkNullity(feedListBean.getImageUrl())) {
            feeds_holder.reltvImg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(feedListBean.getImageUrl())
                    .resize(100, 100).centerCrop().into(feeds_holder.img, new Callback() {
                @Override
                public void onSuccess() {
                    feeds_holder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    feeds_holder.progressImg.setVisibility(View.GONE);
                    feeds_holder.img.setImageResource(R.drawable.no_image);
                }
            });
        } else {
            // When there is no image, the whole image block is hidden, so the spinner also has to
            // be hidden here.
            feeds_holder.progressImg.setVisibility(View.GONE);
            feeds_holder.reltvImg.setVisibility(View.GONE);
        }
        // Fonts are applied on every bind because recycled views may have been styled elsewhere.
        Utilities.getInstance().setFont(context, feeds_holder.txtDtTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, feeds_holder.txtName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, feeds_holder.txtPost, "fonts/Roboto-Regular.ttf");

        // This rebuilds the shared action list on each bind. The content is always the same four
        // entries, so later binds do not change what an open sheet shows.
        preparePopupList();
        // The click passes this holder, so the handler reads the holder's current position and not
        // the bind-time index i.
        feeds_holder.imgOptns.setOnClickListener(view -> showPopupPostActions(context, feeds_holder));
    }

    private void clearPreviousPopupList() {
        // The list is emptied before refilling so repeated binds do not pile up duplicate entries.
        if (post_actions.size() > 0) {
            post_actions.clear();
        }
    }

    private void preparePopupList() {
        clearPreviousPopupList();
        // The entry order sets the order in the bottom sheet, but dispatch in clickedPopupItem
        // compares the label strings.
        post_actions.add(new PopupBean(context.getString(R.string.txtAddToQ), R.drawable.ic_add_queue));
        post_actions.add(new PopupBean(context.getString(R.string.txtSchedule), R.drawable.ic_schedule));
        post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
        post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so it drops by one after each successful post removes
        // an item.
        return items.size();
    }

    /**
     * Caches the row's views, found once per inflated row, for reuse across binds.
     */
    class FeedsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linr;
        RelativeLayout reltvImg;
        TextView txtPost, txtName, txtDtTime;
        ImageView img;
        ImageButton imgOptns;
        MaterialProgressBar progressImg;

        FeedsViewHolder(View itemView) {
            super(itemView);
            linr = itemView.findViewById(R.id.linr);
            reltvImg = itemView.findViewById(R.id.reltvImg);
            txtPost = itemView.findViewById(R.id.txtPost);
            txtName = itemView.findViewById(R.id.txtName);
            txtDtTime = itemView.findViewById(R.id.txtDtTime);
            img = itemView.findViewById(R.id.img);
            imgOptns = itemView.findViewById(R.id.imgOptns);
            progressImg = itemView.findViewById(R.id.progressImg);
        }
    }

    /**
     * The action list goes to the bottom sheet as a Serializable argument under
     * "feeds_optns_list". The cast means context must be a FragmentActivity, or a
     * ClassCastException is thrown when a row's menu is tapped.
     */
    private void showPopupPostActions(Context context, final FeedsViewHolder feeds_holder) {
        FeedOptionsBottomSheetFragment feedOptionsBottomSheetFragment = new FeedOptionsBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable("feeds_optns_list", post_actions);
        // The chosen position comes back here and is resolved against post_actions. The list is
        // rebuilt identically on every bind, so index and label agree.
        feedOptionsBottomSheetFragment.setOnBottomSheetItemClickedListener(position -> clickedPopupItem(context, position, feeds_holder));
        feedOptionsBottomSheetFragment.setArguments(args);
        feedOptionsBottomSheetFragment.show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), feedOptionsBottomSheetFragment.getTag());
    }

    /**
     * Checks run in a fixed order: internet, then edit (which needs no selected account), then at
     * least one selected account, then the 280 length limit when a Twitter account is among them,
     * then the chosen action. Failing any check shows a toast and sends nothing.
     */
    private void clickedPopupItem(Context context, int position, FeedsViewHolder feeds_holder) {
        // The holder is stored first so the picker and API callbacks, which run later, can find
        // the item.
        this.feeds_holder = feeds_holder;
        // Old IDs from an earlier upload must not be attached to a text-only post.
        medaiIdsList.clear();
        if (Utilities.getInstance().isInternetConnected(context)) {
            if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtEditPost))) {
                // Editing goes to the share screen through an intent and skips the account and
                // length checks.
                openReshareDialog(feeds_holder);
            } else {
                if (createPostFragment.selectedAcntsList.size() > 0) {
                    if (Utilities.getInstance().isTwtrAccount(createPostFragment.selectedAcntsList)) {
                        // The limit is checked only on this Twitter branch. Other accounts go to
                        // the same actions without any length check.
                        final int MAX_TWEET_CHARS = 280;
                        Validator validator = new Validator();
                        // twitter-text's Validator counts length the way Twitter does, so a URL
                        // counts as a fixed length whatever its real length. It measures the
                        // displayed title and URL text, not the description that is sent.
                        int count = validator.getTweetLength(feeds_holder.txtPost.getText().toString());
                        if (count <= MAX_TWEET_CHARS) {

                            if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) {
                                Utilities.getInstance().firebaseEventAnalytics(context, "Create",
                                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                                MyApplication.sharedPreferences), "Add to Queue Feed Content");
                                shareType = 0;
                                // -1 is RecyclerView.NO_POSITION, meaning the row is no longer
                                // bound. Returning before showDialog means no spinner is left
                                // open.
                                if (feeds_holder.getAdapterPosition() == -1) return;
                                Utilities.getInstance().showDialog(dialog);
                                // With an image, createPost is put off until onApiSuccess gets the
                                // media IDs. The upload request wraps the single remote image URL
                                // as one "IMAGE" medium.
                                if (!Utilities.getInstance().checkNullity(items.get(feeds_holder.getAdapterPosition()).getImageUrl())) {
                                    UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
                                    List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>();
                                    mediumList.add(new UploadMediaRequestBean.Medium(items.get(feeds_holder.getAdapterPosition()).getImageUrl()));
                                    uploadMediaRequestBean.setMediaType("IMAGE");
                                    uploadMediaRequestBean.setMedia(mediumList);
                                    uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, FeedsAdapter.this);
                                } else {
                                    // Without an image, the post is sent at once with the empty ID
                                    // list, the item's description, title, URL and long
                                    // description, and this adapter as the reply handler.
                                    Utilities.getInstance().createPost(postPresenter, shareType, 0, createPostFragment.selectedAcntsList, date, time,
                                            items.get(feeds_holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(feeds_holder.getAdapterPosition()).getTitle(),
                                            items.get(feeds_holder.getAdapterPosition()).getUrl(), items.get(feeds_holder.getAdapterPosition()).getLongPostDesc(), FeedsAdapter.this, false, false);
                                }
                            } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedule))) {
                                // Scheduling sends nothing here. The chain goes on through
                                // onDateSet and onTimeSet, which finishes the post.
                                openDatePickerDialog(context);
                            } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) {
                                Utilities.getInstance().firebaseEventAnalytics(context, "Create",
                                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                                MyApplication.sharedPreferences), "Share Now Feed Content");
                                // Share now follows the same upload-or-post path as add to queue.
                                // The only difference is shareType 1.
                                shareType = 1;
                                if (feeds_holder.getAdapterPosition() == -1) return;
                                Utilities.getInstance().showDialog(dialog);
                                if (!Utilities.getInstance().checkNullity(items.get(feeds_holder.getAdapterPosition()).getImageUrl())) {
                                    UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
                                    List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>();
                                    mediumList.add(new UploadMediaRequestBean.Medium(items.get(feeds_holder.getAdapterPosition()).getImageUrl()));
                                    uploadMediaRequestBean.setMediaType("IMAGE");
                                    uploadMediaRequestBean.setMedia(mediumList);
                                    uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, FeedsAdapter.this);
                                } else {
                                    Utilities.getInstance().createPost(postPresenter, shareType, 0, createPostFragment.selectedAcntsList, date, time,
                                            items.get(feeds_holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(feeds_holder.getAdapterPosition()).getTitle(),
                                            items.get(feeds_holder.getAdapterPosition()).getUrl(), items.get(feeds_holder.getAdapterPosition()).getLongPostDesc(), FeedsAdapter.this, false, false);
                                }
                            }
                        } else {
                            // Over 280 counted characters only a toast is shown, and no request is
                            // made.
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                        }
                    } else {
                        // This is the same action dispatch as the Twitter branch, minus the length
                        // check.
                        if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) {
                            Utilities.getInstance().firebaseEventAnalytics(context, "Create",
                                    SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                            MyApplication.sharedPreferences), "Add to Queue Feed Content");
                            shareType = 0;
                            if (feeds_holder.getAdapterPosition() == -1) return;
                            Utilities.getInstance().showDialog(dialog);
                            if (!Utilities.getInstance().checkNullity(items.get(feeds_holder.getAdapterPosition()).getImageUrl())) {
                                UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
                                List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>();
                                mediumList.add(new UploadMediaRequestBean.Medium(items.get(feeds_holder.getAdapterPosition()).getImageUrl()));
                                uploadMediaRequestBean.setMediaType("IMAGE");
                                uploadMediaRequestBean.setMedia(mediumList);
                                uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, FeedsAdapter.this);
                            } else {
                                Utilities.getInstance().createPost(postPresenter, shareType, 0, createPostFragment.selectedAcntsList, date, time,
                                        items.get(feeds_holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(feeds_holder.getAdapterPosition()).getTitle(),
                                        items.get(feeds_holder.getAdapterPosition()).getUrl(), items.get(feeds_holder.getAdapterPosition()).getLongPostDesc(), FeedsAdapter.this, false, false);
                            }
                        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedule))) {
                            openDatePickerDialog(context);
                        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) {
                            Utilities.getInstance().firebaseEventAnalytics(context, "Create",
                                    SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                            MyApplication.sharedPreferences), "Share Now Feed Content");
                            shareType = 1;
                            // This is the same NO_POSITION guard as the other branches, written as
                            // a positive check: a row that has vanished skips the request and the
                            // dialog.
                            if (feeds_holder.getAdapterPosition() != -1) {
                                Utilities.getInstance().showDialog(dialog);
                                if (!Utilities.getInstance().checkNullity(items.get(feeds_holder.getAdapterPosition()).getImageUrl())) {
                                    UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
                                    List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>();
                                    mediumList.add(new UploadMediaRequestBean.Medium(items.get(feeds_holder.getAdapterPosition()).getImageUrl()));
                                    uploadMediaRequestBean.setMediaType("IMAGE");
                                    uploadMediaRequestBean.setMedia(mediumList);
                                    uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, FeedsAdapter.this);
                                } else {
                                    Utilities.getInstance().createPost(postPresenter, shareType, 0, createPostFragment.selectedAcntsList, date, time,
                                            items.get(feeds_holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(feeds_holder.getAdapterPosition()).getTitle(),
                                            items.get(feeds_holder.getAdapterPosition()).getUrl(), items.get(feeds_holder.getAdapterPosition()).getLongPostDesc(), FeedsAdapter.this, false, false);
                                }
                            }

                        }
                    }
                } else {
                    // At least one account must be selected in the create-post screen before
                    // anything is queued, scheduled or shared.
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_slct_one_acnt));
                }
            }
        } else {
            // Without a connection no action runs, including edit.
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        }

    }

    /**
     * CalendarDay uses zero-based months, so Joda's month 1 to 12 is reduced by one. The day is
     * also reduced by one, so day 15 gives day 14. This value is the start bound of setDateRange,
     * and the end is left open with null.
     */
    private void openDatePickerDialog(Context context) {
        DateTime date = DateTime.now();
        MonthAdapter.CalendarDay maxDate = new MonthAdapter.CalendarDay(date.getYear(),
                date.getMonthOfYear() - 1, date.getDayOfMonth() - 1);

        CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                .setDateRange(maxDate, null)
                .setOnDateSetListener(this);
        // context must be a FragmentActivity to host the picker.
        calendarDatePickerDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(),
                "fragment_date_picker_name");
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.dayOfMonth = dayOfMonth;
        this.monthOfYear = monthOfYear;
        Calendar cal = Calendar.getInstance();
        // Calendar.set with three arguments keeps the current time of day, but only the date
        // fields reach the formatted string.
        cal.set(year, monthOfYear, dayOfMonth);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date = dateFormat.format(cal.getTime());
        RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                .setOnTimeSetListener(this);
        timePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "timePickerDialogFragment");
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog1, int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm", Locale.US);
        time = dateFormatTime.format(cal.getTime());
        // The connection is checked again because time may have passed while the pickers were
        // open.
        if (Utilities.getInstance().isInternetConnected(context)) {
            // If the row is no longer bound, nothing is sent and no message is shown.
            if (feeds_holder.getAdapterPosition() != -1) {
                Utilities.getInstance().firebaseEventAnalytics(context, "Create",
                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "",
                                MyApplication.sharedPreferences), "Schedule Post Feed Content");
                shareType = 3;
                Utilities.getInstance().showDialog(dialog);
                if (!Utilities.getInstance().checkNullity(items.get(feeds_holder.getAdapterPosition()).getImageUrl())) {
                    UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
                    List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>();
                    mediumList.add(new UploadMediaRequestBean.Medium(items.get(feeds_holder.getAdapterPosition()).getImageUrl()));
                    uploadMediaRequestBean.setMediaType("IMAGE");
                    uploadMediaRequestBean.setMedia(mediumList);
                    uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, FeedsAdapter.this);
                } else {
                    Utilities.getInstance().createPost(postPresenter, shareType, 0, createPostFragment.selectedAcntsList, date, time,
                            items.get(feeds_holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(feeds_holder.getAdapterPosition()).getTitle(),
                            items.get(feeds_holder.getAdapterPosition()).getUrl(), items.get(feeds_holder.getAdapterPosition()).getLongPostDesc(), FeedsAdapter.this, false, false);
                }
            }
        } else {
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        }
    }

    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof CreatePostResponseBean) {
                // Sets a shared flag so another screen reloads its data after a post is created.
                AppConstants.refreshPage = true;
                Utilities.getInstance().dismissDialog(dialog, context);
                // The bounds check keeps remove() from throwing if the list shrank while the
                // request was running.
                if (feeds_holder.getAdapterPosition() != -1 && feeds_holder.getAdapterPosition() < items.size()) {
                    items.remove(feeds_holder.getAdapterPosition());
                    notifyItemRemoved(feeds_holder.getAdapterPosition());
                }
            } else if (response.body() instanceof UploadImageResponseBean) {
                // IDs are replaced, not added, and copied in the order the reply lists them.
                if (medaiIdsList.size() > 0) {
                    medaiIdsList.clear();
                }
                for (int i = 0; i < ((UploadImageResponseBean) response.body()).getResponse().getMediaIds().size(); i++) {
                    medaiIdsList.add(((UploadImageResponseBean) response.body()).getResponse().getMediaIds().get(i).getMediaId());
                }
                // If the row went away during the upload, the spinner is closed and no post is
                // created from the uploaded media.
                if (feeds_holder.getAdapterPosition() == -1) {
                    Utilities.getInstance().dismissDialog(dialog, context);
                    return;
                }
                // The post uses the shareType, date and time set before the upload began, so a
                // scheduled image post keeps its picked time.
                Utilities.getInstance().createPost(postPresenter, shareType, 0, createPostFragment.selectedAcntsList, date, time,
                        items.get(feeds_holder.getAdapterPosition()).getDesc(),
                        medaiIdsList, "T", items.get(feeds_holder.getAdapterPosition()).getTitle(),
                        items.get(feeds_holder.getAdapterPosition()).getUrl(), items.get(feeds_holder.getAdapterPosition()).getLongPostDesc(), this, false, false);
            }
        } else {
            // A non-2xx reply for either request closes the spinner and hands the error to the
            // shared handler.
            Utilities.getInstance().dismissDialog(dialog, context);
            Utilities.getInstance().handleApiFailureResponse(context, response);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // A network error or exception on either request closes the spinner and shows a generic
        // failure toast.
        Utilities.getInstance().dismissDialog(dialog, context);
        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
    }

    /**
     * This sets the shared account selection before opening the share screen. A single account
     * that is active and unlocked is preselected, unless its type is "users" and FbAppInstall is
     * "N". In every other case all accounts are unchecked.
     */
    private void openReshareDialog(FeedsViewHolder feedsViewHolder) {
        if (AppConstants.accountsBeanArrayList.size() == 1 && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y")
                && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
            if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") && AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
                AppConstants.accountsBeanArrayList.get(0).setChecked(false);
            } else {
                AppConstants.accountsBeanArrayList.get(0).setChecked(true);
            }
        } else {
            for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                AppConstants.accountsBeanArrayList.get(i).setChecked(false);
            }
        }
        // An ACTION_SEND intent carries the item's long description, URL, title and, when present,
        // image URL as extras for the share screen.
        Intent intentReshare = new Intent();
        intentReshare.setAction(Intent.ACTION_SEND);
        intentReshare.putExtra("comingfrom", "welnetro");
        if (AppConstants.multiImagesList.size() > 0) {
            // Leftover images from an earlier share are cleared so they do not get attached to
            // this post.
            AppConstants.multiImagesList.clear();
        }
        intentReshare.setType("text/plain");
        intentReshare.putExtra("long_post_desc", items.get(feedsViewHolder.getAdapterPosition()).getLongPostDesc());
        intentReshare.putExtra("post_url", items.get(feedsViewHolder.getAdapterPosition()).getUrl());
        intentReshare.putExtra("post_title", items.get(feedsViewHolder.getAdapterPosition()).getTitle());

        // Only a plain null check guards this extra, unlike the checkNullity tests used for the
        // text fields.
        if (items.get(feedsViewHolder.getAdapterPosition()).getImageUrl() != null) {
            intentReshare.putExtra("post_image", items.get(feedsViewHolder.getAdapterPosition()).getImageUrl());
        }

        // EXTRA_TEXT is built with the same title and URL joining rule as the row text in
        // onBindViewHolder.
        if (!Utilities.getInstance().checkNullity(items.get(feedsViewHolder.getAdapterPosition()).getTitle())) {
            if (!Utilities.getInstance().checkNullity(items.get(feedsViewHolder.getAdapterPosition()).getUrl())) {
                intentReshare.putExtra(Intent.EXTRA_TEXT, items.get(feedsViewHolder.getAdapterPosition()).getTitle() + " "
                        + items.get(feedsViewHolder.getAdapterPosition()).getUrl());
            } else {
                intentReshare.putExtra(Intent.EXTRA_TEXT, items.get(feedsViewHolder.getAdapterPosition()).getTitle());
            }
        } else if (!Utilities.getInstance().checkNullity(items.get(feedsViewHolder.getAdapterPosition()).getUrl())) {
            intentReshare.putExtra(Intent.EXTRA_TEXT, items.get(feedsViewHolder.getAdapterPosition()).getUrl());
        } else {
            intentReshare.putExtra(Intent.EXTRA_TEXT, "");
        }
        // setPackage restricts the intent to this app's own handler, so the system share chooser
        // is never shown. The cast means context must be an Activity.
        intentReshare.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        context.startActivity(intentReshare);
    }
}
