/*
 * Binds feed content items into RecyclerView rows and lets the user turn a row into a post from a
 * bottom-sheet menu with four actions: add to queue, schedule, share now and edit. A menu click
 * records the row's holder and item, then checks connectivity, the selected accounts and, for
 * Twitter accounts, the text length. It then either posts at once through
 * Utilities.createPostMongo, or first uploads the item's image URLs and posts when the media ids
 * arrive in onApiSuccess. Scheduling chains a date picker into a time picker, and the time
 * picker's callback sends the post. The callbacks share state through fields (shareType, date,
 * time, media ids, last holder and item), so only one action is tracked at a time, and a
 * successful post removes its row.
 */
package welnetro.co.posts.feedcontent.view.adapters;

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
import welnetro.co.posts.feedcontent.model.FeedContentResponseBeanMongo;
import welnetro.co.posts.feedcontent.view.fragments.FeedOptionsBottomSheetFragment;
import welnetro.co.posts.original.model.CreatePostResponseBean;
import welnetro.co.posts.original.model.UploadImageResponseBeanMongo;
import welnetro.co.posts.original.model.UploadMediaRequestBean;
import welnetro.co.posts.original.presenter.PostPresenter;
import welnetro.co.posts.original.presenter.UploadMediaPresenter;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;

/**
 * Acts as the listener for both picker dialogs and for both presenters' API calls, so a single
 * onApiSuccess receives upload results and create-post results and tells them apart by the
 * response body's class.
 */
public class FeedsAdapterMongo extends RecyclerView.Adapter<FeedsAdapterMongo.FeedsViewHolder> implements CalendarDatePickerDialogFragment.OnDateSetListener,
        RadialTimePickerDialogFragment.OnTimeSetListener, ApiResponseHandler {

    /**
     * The list passed in by the caller, held by reference rather than copied, and changed here: a
     * successful post removes its entry.
     */
    public List<FeedContentResponseBeanMongo.FeedList> items;
    /**
     * Used as a plain Context and also cast to FragmentActivity for dialogs and to Activity for
     * the transition, so it must be an activity that extends FragmentActivity.
     */
    public Context context;
    /**
     * Entries shown in the bottom sheet. They are rebuilt on every bind, and clickedPopupItem
     * reads the picked index from this list.
     */
    private final ArrayList<PopupBean> post_actions;
    /**
     * Media ids sent with createPostMongo. They are cleared on each menu click and refilled from
     * an upload response, so a post without images sends an empty list.
     */
    private final List<String> medaiIdsList;
    private final PostPresenter postPresenter;
    /**
     * Progress dialog shown before each upload or post request. It is dismissed on a post
     * response, a failed or unsuccessful call, or an upload that returns with no captured item.
     */
    private final MaterialDialog dialog;
    private final UploadMediaPresenter uploadMediaPresenter;
    /**
     * The row whose menu option was picked last. The time picker and the create-post callback
     * arrive after the click handler has returned, so they read the target item through this
     * holder's adapter position. Only one action is tracked at a time, and a second click replaces it.
     */
    private FeedsViewHolder feeds_holder = null;
    /**
     * The item of the row whose menu option was picked last, captured at click time so an upload
     * callback still posts this item after its row moves or its holder is recycled.
     */
    private FeedContentResponseBeanMongo.FeedList feeds_item = null;
    /**
     * Supplies selectedAcntsListMongo, which is read at click time and again when the post is
     * built, so account changes made in between reach the request.
     */
    private final CreatePostFragment createPostFragment;
    /**
     * Schedule date as yyyy-MM-dd and time as HH:mm, written only by the picker callbacks. They
     * start empty, and queue and share-now requests pass their current values too.
     */
    private String date = "";
    private String time = "";
    /**
     * Picked date parts kept for onTimeSet, which rebuilds a Calendar from them; monthOfYear goes
     * straight to Calendar.set, which takes a zero-based month.
     */
    private int year = 0;
    private int monthOfYear = 0;
    private int dayOfMonth = 0;
    /**
     * Kind of post passed to createPostMongo: 0 for add to queue, 1 for share now, 3 for schedule.
     * It is set before any upload starts so that onApiSuccess posts with the same kind.
     */
    private Integer shareType = 0;

    public FeedsAdapterMongo(Context context, List<FeedContentResponseBeanMongo.FeedList> items, CreatePostFragment createPostFragment) {
        this.items = items;
        this.context = context;
        post_actions = new ArrayList<>();
        medaiIdsList = new ArrayList<>();
        this.createPostFragment = createPostFragment;
        postPresenter = new PostPresenter();
        uploadMediaPresenter = new UploadMediaPresenter();
        // Built once per adapter and reused for every request, so at most this one progress dialog
        // is shown by the adapter.
        dialog = Utilities.getInstance().initDialog(context, context.getString(R.string.progress_wait));
    }

    /**
     * Holds the row views, looked up once when the row is inflated so that binding does no
     * findViewById calls.
     */
    class FeedsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linr;
        TextView txtDtTime, txtPost, txtName;
        ImageView img;
        RelativeLayout reltvImg;
        ImageButton imgOptns;
        MaterialProgressBar progressImg;

        FeedsViewHolder(View itemView) {
            super(itemView);
            linr = (LinearLayout) itemView.findViewById(R.id.linr);
            reltvImg = (RelativeLayout) itemView.findViewById(R.id.reltvImg);
            txtPost = (TextView) itemView.findViewById(R.id.txtPost);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDtTime = (TextView) itemView.findViewById(R.id.txtDtTime);
            img = (ImageView) itemView.findViewById(R.id.img);
            imgOptns = (ImageButton) itemView.findViewById(R.id.imgOptns);
            progressImg = (MaterialProgressBar) itemView.findViewById(R.id.progressImg);
        }
    }

    @Override
    public FeedsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_feeds, viewGroup, false);
        return new FeedsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FeedsViewHolder holder, int position) {
        // The item is read at bind time, but click handlers later re-read items through the
        // holder's adapter position rather than this local.
        final FeedContentResponseBeanMongo.FeedList item = items.get(position);

        // The spinner is shown on every bind because a recycled row may have hidden it; the image
        // callbacks or the no-image branch hide it again.
        holder.progressImg.setVisibility(View.VISIBLE);

        // Each text field is set in both branches so a recycled row never keeps the previous
        // item's text.
        if (!Utilities.getInstance().checkNullity(item.getDate())) {
            holder.txtDtTime.setText(item.getDate());
        }else {
            holder.txtDtTime.setText("");
        }

        // Joins title and URL with one space; for example, title "Sale" and URL "U" give "Sale U".
        // Either part is used alone when checkNullity rejects the other, and openReshareDialog
        // builds EXTRA_TEXT by the same rule.
        if (!Utilities.getInstance().checkNullity(item.getTitle())) {
            if (!Utilities.getInstance().checkNullity(item.getUrl())) {
                holder.txtPost.setText(item.getTitle() + " " + item.getUrl());
            }else {
                holder.txtPost.setText(item.getTitle());
            }
        }else {
            if (!Utilities.getInstance().checkNullity(item.getUrl())) {
                holder.txtPost.setText(item.getUrl());
            }else {
                holder.txtPost.setText("");
            }
        }

        // The via text is prefixed with "- ", so "Blog" shows as "- Blog".
        if (!Utilities.getInstance().checkNullity(item.getVia())) {
            holder.txtName.setText("- " + item.getVia());
        }else {
            holder.txtName.setText("");
        }
        // Linkify scans the text already set, so it must run after setText, and stripUnderlines
        // then works on the linkified text.
        Linkify.addLinks(holder.txtPost, Linkify.ALL);
        Utilities.getInstance().stripUnderlines(holder.txtPost);

        // Only the first URL of a non-empty image list is loaded, resized to 100x100 and
        // center-cropped. A null or empty list hides the whole image area.
        if (item.getImageUrl() != null && item.getImageUrl().size() > 0) {
            holder.reltvImg.setVisibility(View.VISIBLE);
            //TODO We used only 1st image for now
            Picasso.with(context).load(item.getImageUrl().get(0)).resize(100, 100).centerCrop().into(holder.img, new Callback() {
                // Either outcome hides the spinner; a failed load also puts the no_image drawable
                // in place of the picture.
                @Override
                public void onSuccess() {
                    holder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progressImg.setVisibility(View.GONE);
                    holder.img.setImageResource(R.drawable.no_image);
                }
            });

        } else {
            holder.progressImg.setVisibility(View.GONE);
            holder.reltvImg.setVisibility(View.GONE);
        }

        // The same Roboto Regular asset is applied to all three text views on each bind.
        Utilities.getInstance().setFont(context, holder.txtDtTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtPost, "fonts/Roboto-Regular.ttf");

        // Rebuilds the menu list shared by all rows; its entries are the same on every call.
        preparePopupList();

        // The holder is passed rather than the position, so the handler reads the row's current
        // adapter position when an option is picked.
        holder.imgOptns.setOnClickListener(view -> showPopupPostActions(context, holder));
    }

    private void clearPreviousPopupList() {
        if (post_actions.size() > 0) {
            post_actions.clear();
        }
    }

    /**
     * The four entries are added in a fixed order: add to queue, schedule, share now, edit.
     * clickedPopupItem matches the picked entry by its label, so the order only sets how they
     * appear.
     */
    private void preparePopupList() {
        clearPreviousPopupList();
        post_actions.add(new PopupBean(context.getString(R.string.txtAddToQ), R.drawable.ic_add_queue));
        post_actions.add(new PopupBean(context.getString(R.string.txtSchedule), R.drawable.ic_schedule));
        post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
        post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));
    }

    @Override
    public int getItemCount() {
        // Counts the live list, which shrinks when onApiSuccess removes a posted row.
        return items.size();
    }

    /**
     * Passes the menu list to the sheet as a Serializable argument and routes the picked index
     * back to clickedPopupItem together with this holder.
     */
    private void showPopupPostActions(final Context context, final FeedsViewHolder holder) {

        FeedOptionsBottomSheetFragment bottomSheetDialog = new FeedOptionsBottomSheetFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("feeds_optns_list", post_actions);

        bottomSheetDialog.setOnBottomSheetItemClickedListener(popupPosition -> clickedPopupItem(context, popupPosition, holder));
        bottomSheetDialog.setArguments(bundle);
        bottomSheetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), bottomSheetDialog.getTag());
    }

    /**
     * Checks run in this order: internet, then the edit action (which needs no selected account),
     * then at least one selected account, then for Twitter accounts a length limit, and finally
     * the queue, schedule or share-now action chosen by comparing the entry's label with the
     * localized string.
     */
    private void clickedPopupItem(Context context, int position, FeedsViewHolder holder) {
        feeds_holder = holder;
        // -1 is RecyclerView.NO_POSITION, returned when the row is no longer in the adapter. In
        // that case no item is captured, and an upload response will only close the dialog.
        feeds_item = holder.getAdapterPosition() != -1 ? items.get(holder.getAdapterPosition()) : null;
        // Clearing here keeps a post without images from carrying ids left by an earlier upload.
        medaiIdsList.clear();
        if (Utilities.getInstance().isInternetConnected(context)) {

            if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtEditPost))) {
                openReshareDialog(holder);
            } else if (createPostFragment.selectedAcntsListMongo.size() > 0) {
                if (Utilities.getInstance().isTwtrAccountMongo(createPostFragment.selectedAcntsListMongo)) {
                    Validator validator = new Validator();
                    // The text measured is what txtPost shows (title and URL), counted by
                    // twitter-text's weighted length, which shortens URLs; anything over 280 shows
                    // a toast and nothing is sent.
                    if (validator.getTweetLength(holder.txtPost.getText().toString()) <= 280) {
                        if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) {
                            Utilities.getInstance().firebaseEventAnalytics(context, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Add to Queue Feed Content");
                            shareType = 0;
                            // Returns before the dialog is shown, so a row with no position leaves
                            // no dialog open.
                            if (holder.getAdapterPosition() == -1) return;
                            Utilities.getInstance().showDialog(dialog);
                            // With images, each URL becomes one Medium in a single IMAGE request,
                            // and the post is sent later from onApiSuccess using feeds_item and
                            // shareType. Without images the post goes out at once with the empty
                            // id list.
                            if (items.get(holder.getAdapterPosition()).getImageUrl()!=null && items.get(holder.getAdapterPosition()).getImageUrl().size() > 0) {
                                UploadMediaRequestBean uploadImageRequestBean = new UploadMediaRequestBean();
                                List<UploadMediaRequestBean.Medium> mediaList = new ArrayList<>();
                                for (String image : items.get(holder.getAdapterPosition()).getImageUrl()) {
                                    mediaList.add(new UploadMediaRequestBean.Medium(image));
                                }
                                uploadImageRequestBean.setMediaType("IMAGE");
                                uploadImageRequestBean.setMedia(mediaList);
                                uploadMediaPresenter.uploadFileAndFetchMediaId(uploadImageRequestBean, FeedsAdapterMongo.this);
                            } else {
                                // Sends the item's description, title, URL and long description to
                                // the selected accounts with the current shareType, date and time;
                                // the response returns to onApiSuccess.
                                Utilities.getInstance().createPostMongo(postPresenter, shareType, "", createPostFragment.selectedAcntsListMongo, date, time, items.get(holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(holder.getAdapterPosition()).getTitle(), items.get(holder.getAdapterPosition()).getUrl(), items.get(holder.getAdapterPosition()).getLongPostDesc(), this, false, false);
                            }

                        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedule))) {
                            // Scheduling only opens the date picker here; the post itself is sent
                            // from onTimeSet.
                            openDatePickerDialog(context);
                        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) {

                            Utilities.getInstance().firebaseEventAnalytics(context, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Share Now Feed Content");
                            shareType = 1;
                            // Same position guard as for add to queue, placed after shareType is
                            // set and before the dialog is shown.
                            if (holder.getAdapterPosition() == -1) return;
                            Utilities.getInstance().showDialog(dialog);
                            if (items.get(holder.getAdapterPosition()).getImageUrl()!=null && items.get(holder.getAdapterPosition()).getImageUrl().size() > 0) {
                                UploadMediaRequestBean uploadImageRequestBean = new UploadMediaRequestBean();
                                List<UploadMediaRequestBean.Medium> mediaList = new ArrayList<>();
                                for (String image : items.get(holder.getAdapterPosition()).getImageUrl()) {
                                    mediaList.add(new UploadMediaRequestBean.Medium(image));
                                }
                                uploadImageRequestBean.setMediaType("IMAGE");
                                uploadImageRequestBean.setMedia(mediaList);
                                uploadMediaPresenter.uploadFileAndFetchMediaId(uploadImageRequestBean, FeedsAdapterMongo.this);
                            } else {
                                Utilities.getInstance().createPostMongo(postPresenter, shareType, "", createPostFragment.selectedAcntsListMongo, date, time, items.get(holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(holder.getAdapterPosition()).getTitle(), items.get(holder.getAdapterPosition()).getUrl(), items.get(holder.getAdapterPosition()).getLongPostDesc(), this, false, false);
                            }
                        }
                    } else {
                        // The length limit only stops this Twitter branch; the edit action was
                        // handled before this check.
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                    }
                } else {
                    // Without a Twitter account, the same three actions run with no length check.
                    if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) {
                        Utilities.getInstance().firebaseEventAnalytics(context, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Add to Queue Feed Content");
                        shareType = 0;
                        if (holder.getAdapterPosition() == -1) return;
                        Utilities.getInstance().showDialog(dialog);
                        if (items.get(holder.getAdapterPosition()).getImageUrl()!=null && items.get(holder.getAdapterPosition()).getImageUrl().size() > 0) {
                            UploadMediaRequestBean uploadImageRequestBean = new UploadMediaRequestBean();
                            List<UploadMediaRequestBean.Medium> mediaList = new ArrayList<>();
                            for (String image : items.get(holder.getAdapterPosition()).getImageUrl()) {
                                mediaList.add(new UploadMediaRequestBean.Medium(image));
                            }
                            uploadImageRequestBean.setMediaType("IMAGE");
                            uploadImageRequestBean.setMedia(mediaList);
                            uploadMediaPresenter.uploadFileAndFetchMediaId(uploadImageRequestBean, FeedsAdapterMongo.this);
                        } else {
                            Utilities.getInstance().createPostMongo(postPresenter, shareType, "", createPostFragment.selectedAcntsListMongo, date, time, items.get(holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(holder.getAdapterPosition()).getTitle(), items.get(holder.getAdapterPosition()).getUrl(), items.get(holder.getAdapterPosition()).getLongPostDesc(), this, false, false);
                        }
                    } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedule))) {
                        openDatePickerDialog(context);
                    } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) {

                        Utilities.getInstance().firebaseEventAnalytics(context, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Share Now Feed Content");
                        shareType = 1;

                        // An if-block guard with the same effect as the early returns above: a row
                        // with no position sends nothing and shows no dialog.
                        if (holder.getAdapterPosition() != -1) {
                            Utilities.getInstance().showDialog(dialog);
                            if (items.get(holder.getAdapterPosition()).getImageUrl()!=null && items.get(holder.getAdapterPosition()).getImageUrl().size() > 0) {
                                UploadMediaRequestBean uploadImageRequestBean = new UploadMediaRequestBean();
                                List<UploadMediaRequestBean.Medium> mediaList = new ArrayList<>();
                                for (String image : items.get(holder.getAdapterPosition()).getImageUrl()) {
                                    mediaList.add(new UploadMediaRequestBean.Medium(image));
                                }
                                uploadImageRequestBean.setMediaType("IMAGE");
                                uploadImageRequestBean.setMedia(mediaList);
                                uploadMediaPresenter.uploadFileAndFetchMediaId(uploadImageRequestBean, FeedsAdapterMongo.this);
                            } else {
                                Utilities.getInstance().createPostMongo(postPresenter, shareType, "", createPostFragment.selectedAcntsListMongo, date, time, items.get(holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(holder.getAdapterPosition()).getTitle(), items.get(holder.getAdapterPosition()).getUrl(), items.get(holder.getAdapterPosition()).getLongPostDesc(), this, false, false);
                            }
                        }
                    }
                }
            } else {
                // Queue, schedule and share now need at least one selected account; only edit
                // proceeds without one.
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_slct_one_acnt));
            }
        } else {
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        }
    }

    /**
     * The range starts at a CalendarDay built from today's date, with the month made zero-based,
     * and has no upper bound. The picker reports back to onDateSet on this adapter.
     */
    private void openDatePickerDialog(Context context) {
        DateTime todayDate = DateTime.now();
        MonthAdapter.CalendarDay calendarDay = new MonthAdapter.CalendarDay(todayDate.getYear(), todayDate.getMonthOfYear() - 1, todayDate.getDayOfMonth() - 1);
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                .setDateRange(calendarDay, null)
                .setOnDateSetListener(this);
        cdp.show(((FragmentActivity) context).getSupportFragmentManager(), "fragment_date_picker_name");
    }

    /**
     * Stores the parts for onTimeSet and formats the date with Locale.US so the digits are ASCII
     * on any device locale; for example, a zero-based month index of 2 is written as 03.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.dayOfMonth = dayOfMonth;
        this.monthOfYear = monthOfYear;

        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance starts at the current moment, and set leaves the time fields
        // unchanged, but only the date pattern is formatted here.
        cal.set(year, monthOfYear, dayOfMonth);
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
        // The time picker opens straight away, so a schedule needs both picks before anything is
        // sent.
        openTimePickerDialog();
    }

    private void openTimePickerDialog() {
        RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                .setOnTimeSetListener(this);
        timePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "timePickerDialogFragment");
    }

    /**
     * Combines the stored date with the picked time and formats it as HH:mm; for example, hour 9
     * and minute 5 give 09:05. It then posts the recorded row with shareType 3.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment timePickerDialog, int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        time = new SimpleDateFormat("HH:mm", Locale.US).format(cal.getTime());
        if (Utilities.getInstance().isInternetConnected(context)) {

            // Reads the item through feeds_holder, so the item posted is the one at that holder's
            // position when the time is picked.
            if (feeds_holder.getAdapterPosition() != -1) {
                Utilities.getInstance().firebaseEventAnalytics(context, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Schedule Post Feed Content");
                shareType = 3;
                Utilities.getInstance().showDialog(dialog);
                // Same upload-or-post split as in clickedPopupItem; with images the post is
                // completed in onApiSuccess using feeds_item.
                if (items.get(feeds_holder.getAdapterPosition()).getImageUrl()!=null && items.get(feeds_holder.getAdapterPosition()).getImageUrl().size() > 0) {
                    UploadMediaRequestBean uploadImageRequestBean = new UploadMediaRequestBean();
                    List<UploadMediaRequestBean.Medium> mediaList = new ArrayList<>();
                    for (String image : items.get(feeds_holder.getAdapterPosition()).getImageUrl()) {
                        mediaList.add(new UploadMediaRequestBean.Medium(image));
                    }
                    uploadImageRequestBean.setMediaType("IMAGE");
                    uploadImageRequestBean.setMedia(mediaList);
                    uploadMediaPresenter.uploadFileAndFetchMediaId(uploadImageRequestBean, FeedsAdapterMongo.this);
                } else {
                    Utilities.getInstance().createPostMongo(postPresenter, shareType, "", createPostFragment.selectedAcntsListMongo, date, time, items.get(feeds_holder.getAdapterPosition()).getDesc(), medaiIdsList, "T", items.get(feeds_holder.getAdapterPosition()).getTitle(), items.get(feeds_holder.getAdapterPosition()).getUrl(), items.get(feeds_holder.getAdapterPosition()).getLongPostDesc(), this, false, false);
                }
            }
        } else {
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        }
    }

    /**
     * The branch is chosen by the body's class: a create-post body ends the flow, and an upload
     * body starts the post.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof CreatePostResponseBean) {
                // Sets the shared AppConstants.refreshPage flag, then closes the dialog before the
                // row is removed.
                AppConstants.refreshPage = true;
                Utilities.getInstance().dismissDialog(dialog, context);
                // The position is checked against the list size before removal because the list
                // may have changed since the click.
                if (feeds_holder.getAdapterPosition() != -1 && feeds_holder.getAdapterPosition() < items.size()) {
                    items.remove(feeds_holder.getAdapterPosition());
                    notifyItemRemoved(feeds_holder.getAdapterPosition());
                }
            } else if (response.body() instanceof UploadImageResponseBeanMongo) {
                // Replaces any earlier ids with those in this response, kept in the order
                // returned.
                if (medaiIdsList.size() > 0) {
                    medaiIdsList.clear();
                }
                for(int i = 0; i < ((UploadImageResponseBeanMongo)response.body()).getResponse().getMediaIds().size(); i++) {
                    medaiIdsList.add(((UploadImageResponseBeanMongo)response.body()).getResponse().getMediaIds().get(i).getMediaId());
                }
                // Posts the item captured at click time using the shareType set before the upload.
                // If that row had no position at click time, only the dialog is closed.
                if (feeds_item != null) {
                    Utilities.getInstance().createPostMongo(postPresenter, shareType, "", createPostFragment.selectedAcntsListMongo, date, time, feeds_item.getDesc(), medaiIdsList, "T", feeds_item.getTitle(), feeds_item.getUrl(), feeds_item.getLongPostDesc(), this, false, false);
                } else {
                    Utilities.getInstance().dismissDialog(dialog, context);
                }
            }
        } else {
            // A non-2xx response closes the dialog and passes the response to the shared failure
            // handler.
            Utilities.getInstance().dismissDialog(dialog, context);
            Utilities.getInstance().handleApiFailureResponse(context, response);
        }
    }

    /**
     * A call that fails outright, from either presenter, closes the dialog and shows a generic
     * toast. No fields are reset, so shareType and the media ids stay until the next click.
     */
    @Override
    public void onApiFailure(Throwable e) {
        Utilities.getInstance().dismissDialog(dialog, context);
        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
    }

    /**
     * With exactly one account that is neither marked for reconnect nor locked, that account is
     * preselected unless it is a users account whose getFbAppInstall is false. Otherwise every
     * account is unchecked before the app's own share screen opens.
     */
    private void openReshareDialog(FeedsViewHolder holder) {

        if (AppConstants.accountsBeanArrayListMongo.size() == 1 && !AppConstants.accountsBeanArrayListMongo.get(0).isReconnect() && !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked()) {
            if(AppConstants.accountsBeanArrayListMongo.get(0).getAccountType().equals("users") && !AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall()){
                AppConstants.accountsBeanArrayListMongo.get(0).setChecked(false);
            } else {
                AppConstants.accountsBeanArrayListMongo.get(0).setChecked(true);
            }
        } else {
            for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++)
                AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
        }

        // Builds a text/plain ACTION_SEND carrying the item's long description, URL, title and
        // first image URL under fixed extra keys, plus a comingfrom marker.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra("comingfrom", "welnetro");
        // Empties the shared AppConstants.multiImagesList before the share screen is opened.
        if (AppConstants.multiImagesList.size() > 0) AppConstants.multiImagesList.clear();
        intent.setType("text/plain");
        intent.putExtra("long_post_desc", items.get(holder.getAdapterPosition()).getLongPostDesc());
        intent.putExtra("post_url", items.get(holder.getAdapterPosition()).getUrl());
        intent.putExtra("post_title", items.get(holder.getAdapterPosition()).getTitle());
        if(items.get(holder.getAdapterPosition()).getImageUrl()!=null && items.get(holder.getAdapterPosition()).getImageUrl().size() > 0) {
            intent.putExtra("post_image", items.get(holder.getAdapterPosition()).getImageUrl().get(0));
        }

        // EXTRA_TEXT follows the same title-and-URL joining rule used in onBindViewHolder, falling
        // back to an empty string.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getTitle())) {
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getUrl())) {
                intent.putExtra(Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getTitle() + " " + items.get(holder.getAdapterPosition()).getUrl());
            }else {
                intent.putExtra(Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getTitle());
            }
        }else {
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getUrl())) {
                intent.putExtra(Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getUrl());
            }else {
                intent.putExtra(Intent.EXTRA_TEXT, "");
            }
        }

        // setPackage limits the ACTION_SEND to activities in this app, so no chooser with other
        // apps is involved.
        intent.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        context.startActivity(intent);
    }
}
