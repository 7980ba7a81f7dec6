/*
 * Shows curated articles as RecyclerView rows and turns a chosen row into a post: a null entry in
 * items draws a progress row, and a scroll listener asks the host for more items near the end of
 * the list. Tapping a row's options button stores that row in curated_holder and opens a bottom
 * sheet built from post_actions; the picked entry either opens the app's own share screen or posts
 * the article. Queue and share-now post at once, while schedule first runs the date picker, then
 * the time picker, and posts from onTimeSet. A post with an image makes two calls:
 * uploadFileAndFetchMediaId, then create-post from onApiSuccess once media ids return. shareType,
 * date, time and the media id lists are held in fields so these asynchronous callbacks can read
 * them, and a successful create-post removes the row.
 */
package welnetro.co.posts.curatedcontent.view.adapters;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.posts.curatedcontent.model.CuratedContentResponseBean;
import welnetro.co.posts.curatedcontent.view.fragments.CuratedEpicOptionsBottomSheet;
import welnetro.co.posts.original.model.CreatePostResponseBean;
import welnetro.co.posts.original.model.UploadImageResponseBean;
import welnetro.co.posts.original.model.UploadImageResponseBeanMongo;
import welnetro.co.posts.original.model.UploadMediaRequestBean;
import welnetro.co.posts.original.presenter.PostPresenter;
import welnetro.co.posts.original.presenter.UploadMediaPresenter;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;

/*
 * recycler view adapter for Curated Content
 */
public class CuratedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CalendarDatePickerDialogFragment.OnDateSetListener,
        RadialTimePickerDialogFragment.OnTimeSetListener, ApiResponseHandler {
    /**
     * Must be a FragmentActivity, because the bottom sheet and both pickers are shown through its
     * support fragment manager, and an Activity, because openReshareDialog casts it to set a
     * transition.
     */
    public Context context;
    /**
     * Held as the same list object the caller passed in, so removing an item after a successful
     * post also removes it from the caller's list; null entries stand for progress rows.
     */
    public List<CuratedContentResponseBean.Article> items;
    /**
     * Supplies the user's account selection, selectedAcntsList or selectedAcntsListMongo, which
     * every post from this adapter is sent to.
     */
    private CreatePostFragment createPostFragment;
    /**
     * Returned by getItemViewType for a real article, and chooses the row_item_epic_curated
     * layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * Returned for a null entry in items, which draws a spinner row instead of an article.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set by the host through setOnLoadMoreListener; when it is null the scroll check still sets
     * isLoading, so no more loads fire until setLoaded is called.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Blocks repeated load-more calls while one page is loading; set in the scroll listener and
     * cleared only by setLoaded.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end at which the next page is requested, e.g. with 20 items a load
     * starts once row 15 becomes the last visible one, since 20 <= 15 + 5.
     */
    private final int visibleThreshold = 5;
    /**
     * Refreshed on each scroll event from the layout manager; they are only read by the load-more
     * check just after.
     */
    private int lastVisibleItem, totalItemCount;

    /**
     * The row whose options button was tapped last; each later step reads its adapter position
     * again when it runs, not a stored index, so the action follows whatever item is at that
     * position by then.
     */
    private CuratedContentAdapter.ViewHolder curated_holder = null;
    /**
     * Rebuilt on every bind and passed whole to the bottom sheet; the sheet's item index is used
     * to look up an entry here, so the order of entries matters.
     */
    private final ArrayList<PopupBean> post_actions;
    /**
     * 0 means queue and 1 means share now, per the code's own comments, and onTimeSet uses 3 for a
     * scheduled post; it is kept in a field because the upload path reads it only later, in
     * onApiSuccess.
     */
    private Integer shareType = 0;
    private final PostPresenter postPresenter;
    private final UploadMediaPresenter uploadMediaPresenter;
    /**
     * Schedule date as yyyy-MM-dd and time as HH:mm, set by onDateSet and onTimeSet; they are
     * passed on every create-post call and stay empty until a schedule is picked.
     */
    private String date = "", time = "";
    /**
     * Media ids from the last image upload, sent with createPost; clickedPopupItem empties them at
     * the start of each action, and onApiSuccess refills them.
     */
    private final List<Integer> medaiIdsList;
    /**
     * Same role as medaiIdsList, but holds the string ids used with createPostMongo and the upload
     * response of type UploadImageResponseBeanMongo.
     */
    private final List<String> medaiIdsListMongo;
    /**
     * Picked date parts kept after onDateSet, so onTimeSet can build the full date and time in one
     * Calendar; monthOfYear is 0-based, as Calendar.set expects.
     */
    private int year = 0, monthOfYear = 0, dayOfMonth = 0;
    /**
     * One progress dialog reused for every request; shown before an upload or create-post call,
     * and dismissed on a successful create-post or on any failure.
     */
    private final MaterialDialog dialog;

    /**
     * Requires that mRecyclerView already has a LinearLayoutManager, since it is cast at once to
     * read item counts and the last visible position.
     */
    public CuratedContentAdapter(Context context, List<CuratedContentResponseBean.Article> items,
                                 RecyclerView mRecyclerView, CreatePostFragment createPostFragment) {
        this.items = items;
        this.context = context;
        post_actions = new ArrayList<>();
        medaiIdsList = new ArrayList<>();
        medaiIdsListMongo = new ArrayList<>();
        this.createPostFragment = createPostFragment;
        // The cast fails with a ClassCastException for any other layout manager, and a null layout
        // manager makes the first scroll event throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Runs on every scroll event, so the check below is cheap and stops itself through
        // isLoading instead of removing the listener.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Read fresh each time, since rows are added by load-more and removed after
                // successful posts.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads only when no load is pending, the start count in AppConstants is above
                // zero, and the last visible row is within visibleThreshold of the end; e.g. total
                // 20 and last visible 14 gives 20 <= 19, which is false, so no load yet.
                if (!isLoading && AppConstants.CURATED_CONTENT_START_COUNT > 0
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set after the callback returns, so the host must call setLoaded only when
                    // its new page is in, or paging stays blocked for good.
                    isLoading = true;
                }
            }
        });
        // Built once here and reused across posts, so showDialog and dismissDialog always act on
        // the same dialog.
        dialog = Utilities.getInstance().initDialog(context, context.getString(R.string.progress_wait));
        // Both presenters report back to this adapter as ApiResponseHandler, which is why
        // onApiSuccess must tell the response types apart.
        postPresenter = new PostPresenter();
        uploadMediaPresenter = new UploadMediaPresenter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the row layout from the view type that getItemViewType returned for the position.
        RecyclerView.ViewHolder vh;

        // getItemViewType returns only these two values, so only these two branches are reached
        // for this adapter's own rows.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_epic_curated, parent, false);
            vh = new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        } else {
            vh = null;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows only need their bar set to indeterminate; all article binding is in this
        // branch.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // The spinner is shown before each load, since a recycled holder may still have it
            // hidden from an earlier row, and both Picasso callbacks hide it again.
            viewHolder.progressImg.setVisibility(View.VISIBLE);
            // With no image URL the whole image area is hidden, so text-only articles take less
            // height.
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getImageUrl())) {
                viewHolder.reltvImg.setVisibility(View.VISIBLE);
                // fit() sizes the image to the ImageView's measured bounds and centerCrop() fills
                // it, cropping the overflow.
                Picasso.with(context).load(items.get(holder.getAdapterPosition()).getImageUrl().replaceAll("\\/", "/"))
                        .fit()
                        .centerCrop().into(viewHolder.imgPost, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.progressImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        viewHolder.progressImg.setVisibility(View.GONE);
                        // On a failed load the placeholder no_image drawable replaces whatever a
                        // recycled holder was showing.
                        viewHolder.imgPost.setImageResource(R.drawable.no_image);
                    }
                });
            } else {
                viewHolder.reltvImg.setVisibility(View.GONE);
            }

            // Builds the row text from title and URL: title T and URL U give "T U", a missing URL
            // gives just T, a missing title gives just U, and missing both gives an empty string.
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getTitle())) {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getUrl())) {
                    String msg = items.get(holder.getAdapterPosition()).getTitle() + " " + items.get(holder.getAdapterPosition()).getUrl();
                    viewHolder.txtPost.setText(msg);
                } else {
                    viewHolder.txtPost.setText(items.get(holder.getAdapterPosition()).getTitle());
                }
            } else {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getUrl())) {
                    viewHolder.txtPost.setText(items.get(holder.getAdapterPosition()).getUrl());
                } else {
                    viewHolder.txtPost.setText("");
                }
            }
            // Runs after setText, since Linkify adds link spans to the text already in the view;
            // stripUnderlines is called on the same view afterwards.
            Linkify.addLinks(viewHolder.txtPost, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(viewHolder.txtPost);

            // The tweettime value is shown as the server sent it; this adapter does no date
            // formatting on it.
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getTweettime())) {
                viewHolder.txtTime.setText(items.get(holder.getAdapterPosition()).getTweettime());
            } else {
                viewHolder.txtTime.setText("");
            }
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getSource())) {
                // A source of up to 22 characters is shown, and a 23-character source gives an
                // empty label, not a cut-off one.
                if (items.get(holder.getAdapterPosition()).getSource().length() <= 22)
                    viewHolder.txtSource.setText(items.get(holder.getAdapterPosition()).getSource());
                else viewHolder.txtSource.setText("");
            } else {
                viewHolder.txtSource.setText("");
            }
            // Share count followed by a space and the txtInfluencers string; a null count would
            // show as the text "null".
            String inflContxt = items.get(holder.getAdapterPosition()).getShareCount() + " " + context.getString(R.string.txtInfluencers);
            viewHolder.txtInfluencer.setText(inflContxt);

            // Fonts are set again on every bind, so each recycled holder ends up with the same
            // typeface.
            Utilities.getInstance().setFont(context, viewHolder.txtSource, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtInfluencer, "fonts/Roboto-Regular.ttf");

            // Clears and refills the shared post_actions list with the same four entries each time
            // a row is bound.
            preparePopupList();
            // The click captures viewHolder, not the position, so the row is looked up again when
            // the sheet item is picked.
            viewHolder.imgBtnOptns.setOnClickListener(v -> {
                // NO_POSITION means the row is being removed or the list is mid-update, so the tap
                // is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    curated_holder = viewHolder;
                    showPopupPostActions(context);
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Includes null progress entries, since they are real list elements that draw a spinner
        // row.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is how the host adds the loading footer; any non-null article is an item
        // row.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * The listener is called at most once per loading cycle, then isLoading blocks it until
     * setLoaded.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called once the requested page is added, or the scroll check never fires again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Caches the article row's views once per inflated row, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPost, txtSource, txtTime, txtInfluencer;
        RelativeLayout reltvImg, reltvInfluencer;
        ImageView imgPost;
        ImageButton imgBtnOptns;
        MaterialProgressBar progressImg;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPost = itemView.findViewById(R.id.txtPost);
            txtSource = itemView.findViewById(R.id.txtSource);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtInfluencer = itemView.findViewById(R.id.txtInfluencer);
            reltvImg = itemView.findViewById(R.id.reltvImg);
            reltvInfluencer = itemView.findViewById(R.id.reltvInfluencer);
            progressImg = itemView.findViewById(R.id.progressImg);
            imgPost = itemView.findViewById(R.id.imgPost);
            imgBtnOptns = itemView.findViewById(R.id.imgBtnOptns);
        }
    }

    /**
     * Holds the spinner of the row_item_progress_bar layout drawn for null entries.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /*
     * add items to popup bean list for post actions
     * */
    private void preparePopupList() {
        // Cleared first so the list always holds exactly these four entries in this order: add to
        // queue, schedule, share now, edit post; without it, each bind would append four more.
        clearPreviousPopupList();
        post_actions.add(new PopupBean(context.getString(R.string.txtAddToQ), R.drawable.ic_add_queue));
        post_actions.add(new PopupBean(context.getString(R.string.txtSchedule), R.drawable.ic_schedule));
        post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
        post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));
    }

    /**
     * clear() on an empty list does nothing, so the size check only skips a call that would have
     * no effect.
     */
    private void clearPreviousPopupList() {
        if (post_actions.size() > 0)
            post_actions.clear();
    }

    /*
     * show list fragment with post actions
     * */
    private void showPopupPostActions(Context context) {
        // A new sheet is built per tap, and post_actions goes into its arguments as a Serializable
        // under the key curated_optns_list.
        CuratedEpicOptionsBottomSheet curatedEpicOptionsBottomSheet = new CuratedEpicOptionsBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("curated_optns_list", post_actions);
        // The sheet reports the index of the picked entry, which clickedPopupItem uses to read
        // post_actions.
        curatedEpicOptionsBottomSheet.setOnBottomSheetItemClickedListener(itemPosition -> {
            // Checked again at pick time, because the row can be removed while the sheet is open.
            if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickedPopupItem(context, itemPosition);
            }
        });
        curatedEpicOptionsBottomSheet.setArguments(args);
        // The cast needs context to be a FragmentActivity, or showing the sheet throws
        // ClassCastException.
        curatedEpicOptionsBottomSheet.show(((FragmentActivity) context).getSupportFragmentManager(), curatedEpicOptionsBottomSheet.getTag());
    }

    /**
     * showPopupPostActions() click
     *
     * @param context       activity context
     * @param listItemIndex popup list item's index
     */
    private void clickedPopupItem(Context context, int listItemIndex) {

        // validation start's here
        if (Utilities.getInstance().isInternetConnected(context)) {
            // Clearing both lists here, before any upload starts, keeps ids from an earlier post
            // out of this one.
            medaiIdsList.clear(); // each action starts without media ids from an earlier upload
            medaiIdsListMongo.clear();
            // Entries are matched by their displayed text against string resources, not by index,
            // so each branch depends on the text being the same as in preparePopupList.
            if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtEditPost))) {
                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Edit skips the account and tweet-length checks below and opens the share
                    // screen, where accounts are chosen again.
                    openReshareDialog(curated_holder);
                }
            } else {
                // AppConstants.SOURCE decides which account list, media id list and create-post
                // method are used; the two halves below are otherwise the same flow.
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                        AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    // An empty selection stops every action except edit and shows a toast asking
                    // the user to select an account.
                    if (createPostFragment.selectedAcntsListMongo.size() > 0) {

                        // check for Twitter Character Limit exceeds
                        if (Utilities.getInstance().isTwtrAccountMongo(createPostFragment.selectedAcntsListMongo)) {
                            // The twitter-text Validator gives the weighted tweet length, which
                            // can differ from String.length(); the text is read from the row's
                            // TextView as set during bind.
                            Validator validator = new Validator();
                            // 280 is the tweet length limit; longer text stops queue, schedule and
                            // share now alike with a toast, and nothing is sent.
                            if (validator.getTweetLength(curated_holder.txtPost.getText().toString()) <= 280) {
                                // Add to queue: logs an analytics event, then either uploads the
                                // image first or posts at once with shareType 0.
                                if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) { // add to queue
                                    Utilities.getInstance().firebaseEventAnalytics(context,
                                            "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                            "Add to Queue Content Curation");
                                    if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                        shareType = 0; // share type is queue
                                        // Shown before either request; for the image path it stays
                                        // up through both the upload and the create-post call.
                                        Utilities.getInstance().showDialog(dialog);
                                        // With an image, the post is not created here:
                                        // onApiSuccess gets the media ids from the upload response
                                        // and then makes the create-post call.
                                        if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                                            UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                                            List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                                            mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                                            requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                                            requestBean.setMedia(mediumList); // image url
                                            uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
                                        } else {
                                            // Without an image, the post goes out at once with the
                                            // empty medaiIdsListMongo and text "title url", the
                                            // same as the row text when both fields are set.
                                            Utilities.getInstance().createPostMongo(postPresenter, shareType, null,
                                                    createPostFragment.selectedAcntsListMongo,
                                                    date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsListMongo,
                                                    "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                                                    this, false, false);
                                        }
                                    }
                                } else if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedule))) { // schedule
                                    // Schedule only opens the date picker here; onDateSet then
                                    // opens the time picker, and onTimeSet makes the post.
                                    if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                        openDatePickerDialog(context);
                                    }
                                } else if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) { // share now
                                    Utilities.getInstance().firebaseEventAnalytics(context,
                                            "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                            "Share Now Content Curation");
                                    // Share now repeats the queue flow, but with shareType 1.
                                    if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                        shareType = 1; // share type is instant for share now
                                        Utilities.getInstance().showDialog(dialog);
                                        if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                                            UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                                            List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                                            mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                                            requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                                            requestBean.setMedia(mediumList); // image url
                                            uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
                                        } else {
                                            Utilities.getInstance().createPostMongo(postPresenter, shareType, null,
                                                    createPostFragment.selectedAcntsListMongo,
                                                    date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsListMongo,
                                                    "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                                                    this, false, false);
                                        }
                                    }
                                }
                            } else {
                                // Shown when the Twitter length check fails; no dialog was opened,
                                // so none needs dismissing.
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                            }
                        } else {
                            // No Twitter account is selected, so the tweet-length check is skipped
                            // and the same three actions run directly.
                            if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) { // add to queue
                                Utilities.getInstance().firebaseEventAnalytics(context,
                                        "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                        "Add to Queue Content Curation");
                                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    shareType = 0; // share type is queue
                                    Utilities.getInstance().showDialog(dialog);
                                    if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                                        UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                                        List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                                        mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                                        requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                                        requestBean.setMedia(mediumList); // image url
                                        uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
                                    } else {
                                        Utilities.getInstance().createPostMongo(postPresenter, shareType, null,
                                                createPostFragment.selectedAcntsListMongo,
                                                date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsListMongo,
                                                "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                                                this, false, false);
                                    }
                                }
                            } else if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedule))) { // schedule
                                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    openDatePickerDialog(context);
                                }
                            } else if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) { // share now
                                Utilities.getInstance().firebaseEventAnalytics(context,
                                        "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                        "Share Now Content Curation");
                                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    shareType = 1; // share type is instant for share now
                                    Utilities.getInstance().showDialog(dialog);
                                    if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                                        UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                                        List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                                        mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                                        requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                                        requestBean.setMedia(mediumList); // image url
                                        uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
                                    } else {
                                        Utilities.getInstance().createPostMongo(postPresenter, shareType, null,
                                                createPostFragment.selectedAcntsListMongo,
                                                date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsListMongo,
                                                "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                                                this, false, false);
                                    }
                                }
                            }
                        }
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_slct_one_acnt));
                    }
                } else {
                    // The other SOURCE branch: the same checks and actions, using
                    // selectedAcntsList, medaiIdsList and createPost.
                    if (createPostFragment.selectedAcntsList.size() > 0) {

                        // check for Twitter Character Limit exceeds
                        if (Utilities.getInstance().isTwtrAccount(createPostFragment.selectedAcntsList)) {
                            Validator validator = new Validator();
                            if (validator.getTweetLength(curated_holder.txtPost.getText().toString()) <= 280) {
                                if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) { // add to queue
                                    Utilities.getInstance().firebaseEventAnalytics(context,
                                            "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                            "Add to Queue Content Curation");
                                    if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                        shareType = 0; // share type is queue
                                        Utilities.getInstance().showDialog(dialog);
                                        if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                                            UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                                            List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                                            mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                                            requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                                            requestBean.setMedia(mediumList); // image url
                                            uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
                                        } else {
                                            // createPost takes 0 where createPostMongo takes null,
                                            // and the int media id list in place of the string
                                            // one.
                                            Utilities.getInstance().createPost(postPresenter, shareType, 0,
                                                    createPostFragment.selectedAcntsList,
                                                    date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsList,
                                                    "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                                                    this, false, false);
                                        }
                                    }
                                } else if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedule))) { // schedule
                                    if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                        openDatePickerDialog(context);
                                    }
                                } else if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) { // share now
                                    Utilities.getInstance().firebaseEventAnalytics(context,
                                            "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                            "Share Now Content Curation");
                                    if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                        shareType = 1; // share type is instant for share now
                                        Utilities.getInstance().showDialog(dialog);
                                        if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                                            UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                                            List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                                            mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                                            requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                                            requestBean.setMedia(mediumList); // image url
                                            uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
                                        } else {
                                            Utilities.getInstance().createPost(postPresenter, shareType, 0,
                                                    createPostFragment.selectedAcntsList,
                                                    date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsList,
                                                    "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                                                    this, false, false);
                                        }
                                    }
                                }
                            } else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                            }
                        } else {
                            // Non-Twitter accounts in this branch: the same actions, with no
                            // length limit.
                            if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) { // add to queue
                                Utilities.getInstance().firebaseEventAnalytics(context,
                                        "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                        "Add to Queue Content Curation");
                                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    shareType = 0; // share type is queue
                                    Utilities.getInstance().showDialog(dialog);
                                    if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                                        UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                                        List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                                        mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                                        requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                                        requestBean.setMedia(mediumList); // image url
                                        uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
                                    } else {
                                        Utilities.getInstance().createPost(postPresenter, shareType, 0,
                                                createPostFragment.selectedAcntsList,
                                                date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsList,
                                                "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                                                this, false, false);
                                    }
                                }
                            } else if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedule))) { // schedule
                                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    openDatePickerDialog(context);
                                }
                            } else if (post_actions.get(listItemIndex).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) { // share now
                                Utilities.getInstance().firebaseEventAnalytics(context,
                                        "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                        "Share Now Content Curation");
                                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    shareType = 1; // share type is instant for share now
                                    Utilities.getInstance().showDialog(dialog);
                                    if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                                        UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                                        List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                                        mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                                        requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                                        requestBean.setMedia(mediumList); // image url
                                        uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
                                    } else {
                                        Utilities.getInstance().createPost(postPresenter, shareType, 0,
                                                createPostFragment.selectedAcntsList,
                                                date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsList,
                                                "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                                                this, false, false);
                                    }
                                }
                            }
                        }
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_slct_one_acnt));
                    }
                }
            }
        } else {
            // With no connection no action runs at all, edit included, since this check wraps the
            // whole method.
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        }
    }

    private void openDatePickerDialog(Context context) {
        // The earliest selectable day comes from the device clock via Joda DateTime, and no latest
        // day is set.
        DateTime now = DateTime.now();
        // Joda months run 1 to 12, so 1 is subtracted to match the 0-based month that onDateSet
        // later passes straight to Calendar.set.
        MonthAdapter.CalendarDay min = new MonthAdapter.CalendarDay(now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth() - 1);

        // The adapter listens for the picked date, which keeps the schedule chain going into
        // onDateSet.
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment().setDateRange(min, null)
                .setOnDateSetListener(this);
        cdp.show(((FragmentActivity) context).getSupportFragmentManager(), "fragment_date_picker_name");
    }

    /**
     * Stores the picked parts for onTimeSet and formats the date as yyyy-MM-dd; the 0-based
     * monthOfYear 0 comes out as month "01".
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.dayOfMonth = dayOfMonth;
        this.monthOfYear = monthOfYear;
        // Calendar.getInstance starts from the current time, but only the date part is formatted
        // here.
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date = format.format(cal.getTime());

        // Opening the time picker from here makes the order date then time; onTimeSet then uses
        // the stored date parts.
        RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                .setOnTimeSetListener(this);
        rtpd.show(((FragmentActivity) context).getSupportFragmentManager(), "timePickerDialogFragment");
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment timePickerDialog, int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        time = format.format(cal.getTime());
        // Set here, not in clickedPopupItem, so that for an image post onApiSuccess finds 3 in the
        // field after the upload returns.
        shareType = 3;
        Utilities.getInstance().showDialog(dialog);
        if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Same two-step path as queue and share now: an image goes to the upload first, and
            // onApiSuccess creates the post with the date and time fields.
            if (!Utilities.getInstance().checkNullity(items.get(curated_holder.getAdapterPosition()).getImageUrl())) {
                UploadMediaRequestBean requestBean = new UploadMediaRequestBean();
                List<UploadMediaRequestBean.Medium> mediumList = new ArrayList<>(); // bean values
                mediumList.add(new UploadMediaRequestBean.Medium((items.get(curated_holder.getAdapterPosition()).getImageUrl()))); // image url
                requestBean.setMediaType("IMAGE"); // type of medium to be uploaded
                requestBean.setMedia(mediumList); // image url
                uploadMediaPresenter.uploadFileAndFetchMediaId(requestBean, this); // first call upload image
            } else {
                // The SOURCE check is made again here, since the schedule branch in
                // clickedPopupItem did not keep which list to use.
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                        AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    Utilities.getInstance().createPostMongo(postPresenter, shareType, null,
                            createPostFragment.selectedAcntsListMongo,
                            date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsListMongo,
                            "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                            this, false, false);
                } else {
                    Utilities.getInstance().createPost(postPresenter, shareType, 0,
                            createPostFragment.selectedAcntsList,
                            date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsList,
                            "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                            this, false, false);
                }
            }
        }
    }

    /**
     * Both presenters report here, so the body type decides the step: a create-post result ends
     * the flow, and an upload result starts the create-post call.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof CreatePostResponseBean) {
                // Sets the shared refresh flag in AppConstants for other screens to read.
                AppConstants.refreshPage = true;
                // The dialog is dismissed only here and on failures, so for image posts it stays
                // up across the upload and the create-post call.
                Utilities.getInstance().dismissDialog(dialog, context);
                // Bounds-checked as well, since the list may have shrunk while the requests were
                // running.
                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION && curated_holder.getAdapterPosition() < items.size()) {
                    // After the removal the holder's adapter position still gives the same index,
                    // because the adapter has not been told yet, so the notify below names the
                    // right row.
                    items.remove(curated_holder.getAdapterPosition()); // remove item from items list
                    notifyItemRemoved(curated_holder.getAdapterPosition()); // notify adapter the removal of the item
                }
            } else if (response.body() instanceof UploadImageResponseBean) {
                // Replaces, not appends: the list ends up with exactly the ids in this response,
                // copied in order by the loop below.
                if (medaiIdsList.size() > 0)
                    medaiIdsList.clear(); // clear previous data before adding
                for (int init = 0; init < ((UploadImageResponseBean) response.body()).getResponse().getMediaIds().size(); init++) { // add new values

                    medaiIdsList.add(((UploadImageResponseBean) response.body()).getResponse().getMediaIds().get(init).getMediaId());
                }

                // The second step of the image path, using the shareType, date and time fields set
                // when the action started and the ids just stored.
                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) { // call create post call
                    Utilities.getInstance().createPost(postPresenter, shareType, 0,
                            createPostFragment.selectedAcntsList,
                            date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsList,
                            "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                            this, false, false);
                }
            } else if (response.body() instanceof UploadImageResponseBeanMongo) {
                // The same replacement as above for the Mongo-typed upload response, filling the
                // string id list.
                if (medaiIdsListMongo.size() > 0)
                    medaiIdsListMongo.clear(); // clear previous data before adding
                for (int init = 0; init < ((UploadImageResponseBeanMongo) response.body()).getResponse().getMediaIds().size(); init++) { // add new values

                    medaiIdsListMongo.add(((UploadImageResponseBeanMongo) response.body()).getResponse().getMediaIds().get(init).getMediaId());
                }

                // Uses createPostMongo, matching the upload response type that arrived.
                if (curated_holder.getAdapterPosition() != RecyclerView.NO_POSITION) { // call create post call
                    Utilities.getInstance().createPostMongo(postPresenter, shareType, null,
                            createPostFragment.selectedAcntsListMongo,
                            date, time, (items.get(curated_holder.getAdapterPosition()).getTitle() + " " + items.get(curated_holder.getAdapterPosition()).getUrl()), medaiIdsListMongo,
                            "T", items.get(curated_holder.getAdapterPosition()).getTitle(), items.get(curated_holder.getAdapterPosition()).getUrl(), items.get(curated_holder.getAdapterPosition()).getExcerpt(),
                            this, false, false);
                }
            }
        } else {
            // A non-2xx response from either call ends the flow: the dialog closes and
            // handleApiFailureResponse deals with the error body.
            Utilities.getInstance().dismissDialog(dialog, context);
            Utilities.getInstance().handleApiFailureResponse(context, response);
        }
    }

    @Override
    public void onApiFailure(Throwable throwable) {
        // Network or parse failures come here; the dialog closes and a generic web service toast
        // is shown.
        Utilities.getInstance().dismissDialog(dialog, context);
        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
    }

    /*
     *  opens reshare dialog
     * */
    private void openReshareDialog(CuratedContentAdapter.ViewHolder viewHolder) {

        // Sets the checked flags on the shared account list in AppConstants before opening the
        // share screen; the SOURCE check picks which list is changed.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // preselect accounts in reshare dialog
            if (AppConstants.accountsBeanArrayListMongo.size() == 1 &&
                    (!AppConstants.accountsBeanArrayListMongo.get(0).isReconnect() &&
                            !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked())) {
                // A single account that needs no reconnect and is not locked is pre-checked,
                // unless its type is "users" and getFbAppInstall() is false.
                if (AppConstants.accountsBeanArrayListMongo.get(0).getAccountType().equals("users") &&
                        !AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall()) {
                    AppConstants.accountsBeanArrayListMongo.get(0).setChecked(false);
                } else {
                    AppConstants.accountsBeanArrayListMongo.get(0).setChecked(true);
                }
            } else {
                // With several accounts, or a single one that is not usable, every account is
                // unchecked, so no earlier choice carries over.
                for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) { // reset list all to be unchecked
                    AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                }
            }
        } else {
            // preselect accounts in reshare dialog
            if (AppConstants.accountsBeanArrayList.size() == 1 &&
                    (AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") &&
                            AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N"))) {
                // Same rule as above for the other list, where the flags are the strings "Y" and
                // "N" rather than booleans.
                if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") &&
                        AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
                    AppConstants.accountsBeanArrayList.get(0).setChecked(false);
                } else {
                    AppConstants.accountsBeanArrayList.get(0).setChecked(true);
                }
            } else {
                // Unchecks every account in the non-M list, for the same reason as above.
                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) { // reset list all to be unchecked
                    AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                }
            }
        }

        // reshare dialog opens here
        Intent intent = new Intent();
        // ACTION_SEND with text/plain, paired with setPackage below, so only this app's own share
        // handler can receive it.
        intent.setAction(Intent.ACTION_SEND); //get action
        // Tags the intent with a comingfrom extra, so the receiving screen can tell it came from
        // inside the app.
        intent.putExtra("comingfrom", "welnetro");
        // Images picked in an earlier post are cleared, so the share screen starts with only this
        // article's image.
        if (AppConstants.multiImagesList.size() > 0)
            AppConstants.multiImagesList.clear();
        intent.setType("text/plain");
        // Excerpt, URL and title go as separate extras; the image URL is added only when it is not
        // null.
        intent.putExtra("long_post_desc", items.get(viewHolder.getAdapterPosition()).getExcerpt());
        intent.putExtra("post_url", items.get(viewHolder.getAdapterPosition()).getUrl());
        intent.putExtra("post_title", items.get(viewHolder.getAdapterPosition()).getTitle());
        if (items.get(viewHolder.getAdapterPosition()).getImageUrl() != null) {
            intent.putExtra("post_image", items.get(viewHolder.getAdapterPosition()).getImageUrl());
        }
        // EXTRA_TEXT follows the same title and URL rules as the row text in onBindViewHolder.
        if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getTitle())) {
            if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getUrl())) {
                intent.putExtra(Intent.EXTRA_TEXT, items.get(viewHolder.getAdapterPosition())
                        .getTitle() + " " + items.get(viewHolder.getAdapterPosition()).getUrl());
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, items.get(viewHolder.getAdapterPosition()).getTitle());
            }
        } else {
            if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getUrl())) {
                intent.putExtra(Intent.EXTRA_TEXT, items.get(viewHolder.getAdapterPosition()).getUrl());
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "");
            }
        }
        // Limits the intent to activities in this app's package, so no chooser from other apps
        // appears.
        intent.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // Starting the activity ends the edit action; accounts and the post itself are then
        // handled by the share screen, not by this adapter.
        context.startActivity(intent);
    }
}
