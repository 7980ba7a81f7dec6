/*
 * Binds a RecyclerView of social posts for whichever tab the global AppConstants.TYPE_OF_POST
 * names (QUEUED, UNSCHEDULED, ERRORS, DELIVERED or CONTRIBUTED), and requests further pages as the
 * user scrolls near the end. A tap on a row's options button first fills the shared post_actions
 * list in preparePopupList, then shows it in a bottom sheet, or in the DELIVERED tab hands the
 * post to a reshare intent. clickedPopupItem matches the chosen label and runs checks on tweet
 * length, permissions and connectivity. It then calls one of the Retrofit methods, whose success
 * path removes the row and recomputes the date headers through removeItemFromList. Scheduling runs
 * through a date picker and then a time picker, with the row and the picked values held in fields
 * between callbacks, so openDatePickerDialog, onDateSet, onTimeSet and schedulePost must run in
 * that order.
 */
package welnetro.co.posts.original.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.gson.Gson;
import com.twitter.twittertext.Validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.posts.original.model.MetaDataBean;
import welnetro.co.posts.original.model.MultipleImagesBean;
import welnetro.co.posts.original.model.PostListResponseBeanMongo;
import welnetro.co.posts.original.model.PreviewImagesBean;
import welnetro.co.posts.original.model.UpdatePostRequestBeanMongo;
import welnetro.co.posts.original.view.ExpandImageActivity;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.posts.original.view.fragments.EditPostFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;
import welnetro.co.posts.original.view.fragments.PostOptionsBottomSheetDialogFragment;

/**
 * The adapter is itself the listener for both picker dialogs, so picker results come back into
 * this instance and depend on the holder, date and year/month/day fields set earlier in the same
 * scheduling flow, not on any state carried by the dialogs.
 */
public class PostsAdapterMongo extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CalendarDatePickerDialogFragment.OnDateSetListener, RadialTimePickerDialogFragment.OnTimeSetListener {

    //infinite scrolling
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * getItemViewType returns VIEW_TYPE_LOADING for a null entry in items, so a null placeholder
     * in the list is drawn as a spinner row; every non-null entry is drawn as a post row.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * How many rows before the end a page request fires. With 20 rows loaded, the request fires
     * once the last visible position reaches 15, because 20 <= 15 + 5 holds; at position 14 it
     * does not, since 20 <= 19 is false.
     */
    private final int visibleThreshold = 5;
    /**
     * Options for the row whose menu was opened last. preparePopupList clears and refills this
     * list on every tap, and clickedPopupItem indexes it with the position the bottom sheet
     * reports, so both must see the same contents for a given tap.
     */
    private final ArrayList<PopupBean> post_actions;
    /**
     * Host fragment whose empty-state views removeItemFromList shows once the last row has been
     * removed.
     */
    private final ManagePostsFragment fragment;
    private final Context context;
    /**
     * A single progress dialog shared by every network call in this adapter; each call shows it
     * before enqueueing, and both the response and the failure callbacks dismiss it.
     */
    private final MaterialDialog dialog;
    /**
     * Scratch values that only the scroll listener writes, taken fresh from the layout manager on
     * each scroll step.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true once a page request fires and cleared only by setLoaded, so the scroll listener
     * asks for at most one page at a time.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * At first this is the caller's own list object. After changeList runs, the adapter holds its
     * own ArrayList copy, so later edits to the caller's list no longer reach the adapter,
     * although the post objects inside are still shared.
     */
    private List<PostListResponseBeanMongo.List> items;
    /**
     * Picked day as yyyy-MM-dd, written by onDateSet and later joined with the picked time in
     * onTimeSet.
     */
    private String date = "";
    /**
     * Row being scheduled, stored by openDatePickerDialog. onDateSet, onTimeSet and schedulePost
     * all find the post through this field, so they work only after a date picker has been opened
     * from a row.
     */
    private ManagePostsViewHolder holder;
    /**
     * Picked date with a zero-based month, as Calendar expects. onTimeSet adds the hour and minute
     * to it to build the time string.
     */
    private int year = 0, monthOfYear = 0, dayOfMonth = 0;

    /**
     * The layout manager is read once and cast, so the RecyclerView must already have a
     * LinearLayoutManager attached before this adapter is built; the scroll listener keeps that
     * reference.
     */
    public PostsAdapterMongo(Context context, List<PostListResponseBeanMongo.List> items, RecyclerView mRecyclerView, ManagePostsFragment fragment) {
        this.items = items;
        this.context = context;
        this.post_actions = new ArrayList<>();
        this.fragment = fragment;

        // Built once and reused by deletePost, approve, movePostToTop, sharePost, addToQ and
        // schedulePost.
        dialog = Utilities
                .getInstance()
                .initDialog(context, context.getString(R.string.progress_wait));

        //infinite loading
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on every scroll step, in either direction, and compares the item count with the
            // last visible position to decide whether the next page should be requested.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Nothing fires while a load is pending or while the global page counter
                // AppConstants.POST_PAGE_NO is 1 or lower.
                if (!isLoading && AppConstants.POST_PAGE_NO > 1) {
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // isLoading turns true even when no listener is registered, so page
                        // requests stay blocked until setLoaded is called.
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Inflates row_item_manage_posts for post rows and row_item_progress_bar for loading rows;
     * getItemViewType produces only these two values.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_manage_posts, viewGroup, false);
            return new ManagePostsViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_progress_bar, viewGroup, false);
            return new ManagePostsProgressViewHolder(view);
        }
        return null;
    }

    /**
     * Fills a post row from items at position i, in this order: error text, video badge, time,
     * date header, linked text, account name, images, fonts, account icon and options button. It
     * then sets click listeners that read the adapter position again when tapped, so each tap acts
     * on the row's current item even after inserts or removals. Loading rows only get an
     * indeterminate spinner.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, int i) {
        if (holder1 instanceof ManagePostsViewHolder) {
            final PostListResponseBeanMongo.List entryBean = items.get(i);
            final ManagePostsViewHolder holder = (ManagePostsViewHolder) holder1;

            // The spinner is shown again on every bind because views are recycled. Glide's
            // listeners hide it once the image loads or fails, and the branch for posts without
            // images hides it at once.
            holder.progressImg.setVisibility(View.VISIBLE);

            //txtError
            if (AppConstants.TYPE_OF_POST.equals("ERRORS")) {
                holder.txtError.setVisibility(View.VISIBLE);
                if (!Utilities.getInstance().checkNullity(entryBean.getErrorMsg()))
                    holder.txtError.setText(entryBean.getErrorMsg());
                else
                    holder.txtError.setText("");
            } else {

                if (AppConstants.TYPE_OF_POST.equals("UNSCHEDULED")) {
                    holder.txtError.setVisibility(View.VISIBLE);
                    if (!Utilities.getInstance().checkNullity(entryBean.getErrorMsg()))
                        holder.txtError.setText(entryBean.getErrorMsg());
                    else
                        holder.txtError.setText("");
                } else {
                    holder.txtError.setVisibility(View.GONE);
                }
            }

            // The video overlay shows only for post type "V". If the post has no images, it is
            // hidden again further down.
            if (Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                holder.reltvVideo.setVisibility(View.GONE);
            } else {
                if (items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                    holder.reltvVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.reltvVideo.setVisibility(View.GONE);
                }
            }

            // In QUEUED the raw post date is parsed with the saved DATE_TIME_FORMAT pattern and
            // printed with the TIME_FORMAT pattern, so the row shows just the time while the date
            // header shows the day. A missing date or a parse failure leaves the field blank.
            // Other tabs show the raw string unchanged.
            if (AppConstants.TYPE_OF_POST.equals("QUEUED")) {
                if (!Utilities.getInstance().checkNullity(entryBean.getPostDate())) {
                    SimpleDateFormat input = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US);
                    Date oneWayTripDate;
                    try {
                        oneWayTripDate = input.parse(entryBean.getPostDate());
                        SimpleDateFormat output = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US);
                        String strTime = output.format(oneWayTripDate);
                        holder.txtDtTime.setText(strTime);
                    } catch (ParseException e) {
                        holder.txtDtTime.setText("");
                    }
                } else {
                    holder.txtDtTime.setText("");
                }
            } else {
                if (!Utilities.getInstance().checkNullity(entryBean.getPostDate()))
                    holder.txtDtTime.setText(entryBean.getPostDate());
                else
                    holder.txtDtTime.setText("");
            }

            // isNewDate marks the first row of a group of posts that share a day; only that row
            // shows the date header. removeItemFromList recomputes the flag after a row is
            // removed.
            if (entryBean.isNewDate()) {
                holder.txtDt.setVisibility(View.VISIBLE);
                if (!Utilities.getInstance().checkNullity(entryBean.getPostDateFormat()))
                    holder.txtDt.setText(entryBean.getPostDateFormat());
                else
                    holder.txtDt.setText("");

            } else {
                holder.txtDt.setVisibility(View.GONE);
            }

            if (!Utilities.getInstance().checkNullity(entryBean.getPostDesc()))
                holder.txtPost.setText(entryBean.getPostDesc());
            else
                holder.txtPost.setText("");

            // Linkify turns web addresses, email addresses, phone numbers and map addresses in the
            // text into tappable spans, and their underlines are then stripped. Any exception here
            // is ignored and the plain text stays.
            try {
                Linkify.addLinks(holder.txtPost, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(holder.txtPost);
            } catch (Exception ignored) {
            }

            if (!Utilities.getInstance().checkNullity(entryBean.getAccountUsername()))
                holder.txtName.setText(entryBean.getAccountUsername());
            else
                holder.txtName.setText("");

            if (entryBean.getPostImage() != null && entryBean.getPostImage().size() > 0) {
                holder.reltvImg.setVisibility(View.VISIBLE);

                if (entryBean.getPostImage().size() > 1) {
                    holder.txtImageCount.setVisibility(View.VISIBLE);
                    holder.txtImageCount.setText(String.valueOf(entryBean.getPostImage().size()));
                    String imgUrl = entryBean.getPostImage().get(0).replaceAll("\\/", "/").replace("http://", "https://");
                    // Both the full image and the thumbnail are centre-cropped, and no_image is
                    // the error drawable. The listener only hides the spinner and returns false,
                    // so Glide still puts the loaded image or the error drawable into the view.
                    Glide
                            .with(context)
                            .load(imgUrl)
                            .apply(new RequestOptions().centerCrop())
                            .thumbnail(Glide.with(context).load(entryBean.getThumbImage().get(0).replaceAll("\\/", "/").replace("http://", "https://")).apply(new RequestOptions().centerCrop()))
                            .error(R.drawable.no_image)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    holder.progressImg.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.progressImg.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(holder.img);
                } else {
                    // GIF detection is the last three characters, case-sensitive, so ".GIF" or a
                    // query string after the extension goes to the other branch. The GIF branch
                    // loads without a thumbnail.
                    if (entryBean.getPostImage().get(0)
                            .substring(entryBean.getPostImage().get(0).length() - 3)
                            .equals("gif")) {
                        String imgUrl = entryBean.getPostImage().get(0).replace("http://", "https://");
                        // Wrapping img in a DrawableImageViewTarget lets Glide deliver the
                        // animated drawable to it, so the GIF plays in the row.
                        DrawableImageViewTarget gifViewTarget = new DrawableImageViewTarget(holder.img);
                        Glide
                                .with(context)
                                .load(imgUrl)
                                .apply(new RequestOptions().centerCrop())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        holder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(gifViewTarget);
                    } else {
                        // Same request as the one used for several images, including the thumbnail
                        // and the no_image error drawable, but without the count badge.
                        String imgUrl = entryBean.getPostImage().get(0).replaceAll("\\/", "/").replace("http://", "https://");
                        Glide
                                .with(context)
                                .load(imgUrl)
                                .apply(new RequestOptions().centerCrop())
                                .thumbnail(Glide.with(context).load(entryBean.getThumbImage().get(0).replaceAll("\\/", "/").replace("http://", "https://")).apply(new RequestOptions().centerCrop()))
                                .error(R.drawable.no_image)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        holder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(holder.img);
                    }
                    // A single image never shows a count badge, so the badge left visible by a
                    // recycled multi-image row is hidden here.
                    holder.txtImageCount.setVisibility(View.GONE);
                }
            } else {
                // The video overlay is hidden here even for "V" posts, so a video post without a
                // cover image shows no media area at all.
                holder.progressImg.setVisibility(View.GONE);
                holder.reltvImg.setVisibility(View.GONE);
                holder.reltvVideo.setVisibility(View.GONE);
                holder.txtImageCount.setVisibility(View.GONE);
            }

            // The typefaces are set on every bind from font files in the app's assets.
            Utilities.getInstance().setFont(context, holder.txtDt, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance().setFont(context, holder.txtDtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtName, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtPost, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtProcessing, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtError, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtImageCount, "fonts/Roboto-Regular.ttf");

            // The account icon comes from the background_icon that AccountTypeDetails maps to this
            // post's account id.
            AccountTypeDetails accountTypeDetails = new AccountTypeDetails();
            holder.imgAcntType.setImageResource(accountTypeDetails.getAccountTypeResources(items.get(holder.getAdapterPosition()).getAccountId()).getBackground_icon());
            // The listener removes itself on the first pre-draw, so it runs once per bind and
            // prints the icon's measured size. It returns true so that the frame still draws.
            holder.imgAcntType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.imgAcntType.getViewTreeObserver().removeOnPreDrawListener(this);
                    System.out.println("Height:" + holder.imgAcntType.getMeasuredHeight() + " Width: " + holder.imgAcntType.getMeasuredWidth());
                    return true;
                }
            });

            // In DELIVERED the options button becomes a reshare icon and is hidden, though it
            // keeps its space, for advance posts. Every other tab uses the dots icon, and its
            // visibility is decided in the block below.
            if (AppConstants.TYPE_OF_POST.equals("DELIVERED")) {
                if (items.get(holder.getAdapterPosition()).getIsAdvancePost() == false)
                    holder.imgOptns.setVisibility(View.VISIBLE);
                else
                    holder.imgOptns.setVisibility(View.INVISIBLE);

                holder.imgOptns.setImageResource(R.drawable.ic_reshare);
            } else {
                holder.imgOptns.setImageResource(R.drawable.ic_dott_grey);
            }

            // For posts that are not processing, visibility depends on the tab, the access type,
            // the created flag and the saved PERM_CREATE_POST flag. For example, a CONTRIBUTED
            // post that is neither owned nor managed but was created by the user shows the button
            // only if PERM_CREATE_POST is true.
            if (!items.get(holder.getAdapterPosition()).getPostStatus().equals("T")) {  //if post is not in processing mode

                holder.txtProcessing.setVisibility(View.GONE);

                    // When the access type is empty, the visibility set earlier in this bind stays
                    // unchanged.
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getAccessType())) {

                        //if not contributed
                        if (!AppConstants.TYPE_OF_POST.equals("CONTRIBUTED")) {

                            if (items.get(holder.getAdapterPosition()).getAccessType().equals("O") ||
                                    items.get(holder.getAdapterPosition()).getAccessType().equals("M")) {   //if owned or managed

                                //if user has create post rights
                                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                                    holder.imgOptns.setVisibility(View.VISIBLE);

                                else
                                    holder.imgOptns.setVisibility(View.INVISIBLE);


                            } else {  // if neither owned nor managed
                                holder.imgOptns.setVisibility(View.INVISIBLE);
                            }
                        } else {   //if contributed

                            if (items.get(holder.getAdapterPosition()).getAccessType().equals("O") ||
                                    items.get(holder.getAdapterPosition()).getAccessType().equals("M")) {

                                //if user has create post rights
                                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                                    holder.imgOptns.setVisibility(View.VISIBLE);

                                else
                                    holder.imgOptns.setVisibility(View.INVISIBLE);


                            } else {

                                // A null created flag counts as false here, which hides the
                                // button.
                                if (items.get(holder.getAdapterPosition()).getCreated() != null && items.get(holder.getAdapterPosition()).getCreated()) {

                                    //if user has create post rights
                                    if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                                        holder.imgOptns.setVisibility(View.VISIBLE);

                                    else
                                        holder.imgOptns.setVisibility(View.INVISIBLE);


                                } else {
                                    holder.imgOptns.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

            } else {    //if the post is in processing mode

                // Processing posts never offer options and show the processing label instead.
                holder.imgOptns.setVisibility(View.INVISIBLE);
                holder.txtProcessing.setVisibility(View.VISIBLE);

            }

            // Each tap checks the current position against the list bounds and then calls
            // preparePopupList, so post_actions always matches this row. In DELIVERED the reshare
            // intent opens if PERMISSIONS_THREE are granted; otherwise they are requested with
            // request code 25. The other tabs show the bottom sheet.
            holder.imgOptns.setOnClickListener(view -> {

                if (items.size() > 0 && holder.getAdapterPosition() != -1 && holder.getAdapterPosition() < items.size()) {   //To avoid array index out of bounds exception
                    preparePopupList(holder);

                    if (AppConstants.TYPE_OF_POST.equals("DELIVERED")) {
                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE) && holder.getAdapterPosition() != -1) {
                            openReshareDialog(holder);
                        } else {
                            Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                        }
                    } else {
                        showPopupPostActions(context, holder);
                    }
                }

            });

            // Opens the image viewer only for post types "I" and "T" that have at least one image.
            // Each URL is wrapped in a PreviewImagesBean with a false flag and passed as the
            // ArrayList extra "previewImages".
            holder.reltvImg.setOnClickListener(view -> {
                if (items.size() > 0 && holder.getAdapterPosition() != -1 && items.get(holder.getAdapterPosition()).getPostImage().size() > 0 && (items.get(holder.getAdapterPosition()).getPostType().equals("I") ||
                        items.get(holder.getAdapterPosition()).getPostType().equals("T"))) {    //To avoid array index out of bounds exception
                    List<PreviewImagesBean> previewImagesArray = new ArrayList<>();
                    for (String url : items.get(holder.getAdapterPosition()).getPostImage()) {
                        previewImagesArray.add(new PreviewImagesBean(url, false));
                    }
                    Intent intent = new Intent(context, ExpandImageActivity.class);
                    intent.putExtra("previewImages", (ArrayList<PreviewImagesBean>) previewImagesArray);
                    context.startActivity(intent);

                }

            });

            // Opens the video screen with the post's video URL as the "video_url" extra, but only
            // for post type "V".
            holder.reltvVideo.setOnClickListener(view -> {
                if (holder.getAdapterPosition() != -1 && items.get(holder.getAdapterPosition()).getPostType().equals("V")) {    //To avoid array index out of bounds exception
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("video_url", items.get(holder.getAdapterPosition()).getPostVideo());
                    context.startActivity(intent);
                }
            });

        } else if (holder1 instanceof ManagePostsProgressViewHolder) {
            // Loading rows need only their spinner; they are never bound to data.
            ManagePostsProgressViewHolder vh = (ManagePostsProgressViewHolder) holder1;
            vh.progressBar.setIndeterminate(true);
        }
    }

    /**
     * A null list counts as empty, so the RecyclerView shows nothing rather than failing.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Clears the pending-load gate. The owner of the load listener must call this after adding a
     * page; until then, scrolling never asks for another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Empties the shared options list so that options from the previously tapped row do not carry
     * over.
     */
    private void clearPreviousPopupList() {
        if (post_actions.size() > 0)
            post_actions.clear();
    }

    /**
     * Copies the given list into a new ArrayList and rebinds every row. Because removeItemFromList
     * passes the adapter's own list, the copy replaces it without changing the post objects.
     */
    public void changeList(List<PostListResponseBeanMongo.List> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }


    /**
     * Builds the options for the tapped row in menu order, based on the tab and the post's flags.
     * For example, a QUEUED post that is not auto, can move to top, is not paused and is not an
     * advance post gets five entries: move to top, share now, schedule, edit and delete. If that
     * post is paused, only edit and delete remain.
     */
    private void preparePopupList(ManagePostsViewHolder holder) {

        clearPreviousPopupList();

        switch (AppConstants.TYPE_OF_POST) {

            case "QUEUED":

                // Move to top needs three things together: the post is not auto, the server allows
                // the move, and the post is not paused.
                if (!items.get(holder.getAdapterPosition()).isAuto() && items.get(holder.getAdapterPosition()).isCanMoveToTop()
                        && !items.get(holder.getAdapterPosition()).isPaused())
                    post_actions.add(new PopupBean(context.getString(R.string.txt_move_to_top), R.drawable.ic_move_top));

                // Paused posts lose the share now and schedule options; edit and delete do not
                // depend on this flag.
                if (items.get(holder.getAdapterPosition()).getIsPaused() == false) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
                    post_actions.add(new PopupBean(context.getString(R.string.txtSchedulePost), R.drawable.ic_schedule));
                }

                if (items.get(holder.getAdapterPosition()).getIsAdvancePost() == false)
                    post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));

                post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));

                break;

            case "UNSCHEDULED":

                // Add to queue appears only when the post status is "L"; the other options follow
                // the same rules as in QUEUED.
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostStatus())) {
                    if (items.get(holder.getAdapterPosition()).getPostStatus().equals("L")) {
                        post_actions.add(new PopupBean(context.getString(R.string.txtAddToQ), R.drawable.ic_add_queue));
                    }
                }

                if (items.get(holder.getAdapterPosition()).getIsPaused() == false) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
                    post_actions.add(new PopupBean(context.getString(R.string.txtSchedulePost), R.drawable.ic_schedule));
                }

                if (items.get(holder.getAdapterPosition()).getIsAdvancePost() == false)
                    post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));

                post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));
                break;

            // Error posts can always be re-queued. This case also forces the options button
            // visible, which overrides whatever the bind step set.
            case "ERRORS":

                holder.imgOptns.setVisibility(View.VISIBLE);

                post_actions.add(new PopupBean(context.getString(R.string.txtAddToQ), R.drawable.ic_add_queue));

                if (items.get(holder.getAdapterPosition()).getIsPaused() == false) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
                    post_actions.add(new PopupBean(context.getString(R.string.txtSchedulePost), R.drawable.ic_schedule));
                }

                if (items.get(holder.getAdapterPosition()).getIsAdvancePost() == false)
                    post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));

                post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));

                break;

            case "DELIVERED":
                // DELIVERED adds no options. It only shows the button when the image list is
                // non-null, and the click path opens the reshare intent instead of a menu.
                if (items.get(holder.getAdapterPosition()).getPostImage() != null )
                    holder.imgOptns.setVisibility(View.VISIBLE);
                else
                    holder.imgOptns.setVisibility(View.INVISIBLE);
                break;

            case "CONTRIBUTED":

                // Owners and managers can approve, edit (unless it is an advance post) and delete.
                // Other users get edit and delete only on posts they created; otherwise the list
                // stays empty.
                if (items.get(holder.getAdapterPosition()).getAccessType().equals("O") ||
                        items.get(holder.getAdapterPosition()).getAccessType().equals("M")) {

                    holder.imgOptns.setVisibility(View.VISIBLE);

                    post_actions.add(new PopupBean(context.getString(R.string.txtApprove), R.drawable.ic_approve));


                    if (items.get(holder.getAdapterPosition()).getIsAdvancePost() == false)
                        post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));

                    post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));


                } else {

                    if (items.get(holder.getAdapterPosition()).getCreated()) {


                        holder.imgOptns.setVisibility(View.VISIBLE);

                        if (items.get(holder.getAdapterPosition()).getIsAdvancePost() == false)
                            post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));

                        post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));

                    }
                }
                break;
        }
    }

    /**
     * Sends post_actions to the bottom sheet under "post_optns_list" and routes the tapped
     * position back to clickedPopupItem. The context must be a FragmentActivity because of the
     * cast. The position check drops taps that arrive after the row has left the list.
     */
    private void showPopupPostActions(final Context context, final ManagePostsViewHolder holder) {

        PostOptionsBottomSheetDialogFragment addPhotoBottomDialogFragment = new PostOptionsBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("post_optns_list", post_actions);
        addPhotoBottomDialogFragment.setOnBottomSheetItemClickedListener(position -> {
            if (holder.getAdapterPosition() != -1) {
                clickedPopupItem(context, position, holder);
            }
        });
        addPhotoBottomDialogFragment.setArguments(bundle);
        addPhotoBottomDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), addPhotoBottomDialogFragment.getTag());
    }

    /**
     * Chooses the action by comparing the label at the given position, ignoring case, with each
     * option's string resource, so every label must be unique. Each action then applies its own
     * mix of tweet-length, permission and connectivity checks before starting a network call, a
     * picker or navigation.
     */
    private void clickedPopupItem(Context context, int position, ManagePostsViewHolder holder) {

        if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) {

            // For account id 1, the text shown in the row is measured with twitter-text's weighted
            // tweet length. A length of 281 or more shows the limit toast and stops here.
            if (items.get(holder.getAdapterPosition()).getAccountId().intValue() == 1) {
                int twtrTextLength = new Validator().getTweetLength(holder.txtPost.getText().toString());

                if (twtrTextLength <= 280) {
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                        // Image and video posts need PERMISSIONS_THREE and a connection. Link
                        // posts ("T") need only a connection. Posts with any other type, or an
                        // empty type, do nothing.
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("I") || items.get(holder.getAdapterPosition()).getPostType().equals("V")) {

                            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                                    if (Utilities.getInstance().isInternetConnected(context)) {
                                        addToQ(context, holder);
                                    } else {    //if no internet connection
                                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                                    }
                            } else {
                                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            }
                        } else {
                            if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                                if (Utilities.getInstance().isInternetConnected(context)) {
                                    addToQ(context, holder);
                                } else {    //if no internet connection
                                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                                }
                            }
                        }
                    }

                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                }

            } else {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                    if (items.get(holder.getAdapterPosition()).getPostType().equals("I") || items.get(holder.getAdapterPosition()).getPostType().equals("V")) {

                            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                                if (Utilities.getInstance().isInternetConnected(context)) {
                                    addToQ(context, holder);
                                } else {    //if no internet connection
                                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                                }
                            } else {
                                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            }
                    } else {
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                            if (Utilities.getInstance().isInternetConnected(context)) {
                                addToQ(context, holder);
                            } else {    //if no internet connection
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                            }
                        }
                    }
                }
            }

        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedulePost))) {

            // Schedule applies the same tweet-length and permission checks but does not check the
            // connection at this point; onTimeSet checks it after the time has been picked.
            if (items.get(holder.getAdapterPosition()).getAccountId().equals(AppConstants.ID_TWITTER)) {  //if it is a twitter post
                int twtrTextLength = new Validator().getTweetLength(holder.txtPost.getText().toString());

                if (twtrTextLength <= 280) {
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("I") || items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                                openDatePickerDialog(context, holder);
                            } else {
                                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            }
                        } else {
                            if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                                openDatePickerDialog(context, holder);
                            }
                        }
                    }
                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                }

            } else {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                    if (items.get(holder.getAdapterPosition()).getPostType().equals("I") || items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                            openDatePickerDialog(context, holder);
                        } else {
                            Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                        }
                    } else {
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                            openDatePickerDialog(context, holder);
                        }
                    }
                }
            }

        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) {

            // Share now uses the same checks as add to queue, but the Twitter test here compares
            // the account id with AppConstants.ID_TWITTER.
            if (items.get(holder.getAdapterPosition()).getAccountId().equals(AppConstants.ID_TWITTER)) {
                int twtrTextLength = new Validator().getTweetLength(holder.txtPost.getText().toString());

                if (twtrTextLength <= 280) {
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("I") || items.get(holder.getAdapterPosition()).getPostType().equals("V")) {

                                if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                                    if (Utilities.getInstance().isInternetConnected(context)) {
                                        sharePost(context, holder);
                                    } else {    //if no internet connection
                                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                                    }
                                } else {
                                    Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                                }
                        } else {
                            if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                                if (Utilities.getInstance().isInternetConnected(context)) {
                                    sharePost(context, holder);
                                } else {    //if no internet connection
                                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                                }
                            }
                        }
                    }
                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                }

            } else {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                    if (items.get(holder.getAdapterPosition()).getPostType().equals("I") || items.get(holder.getAdapterPosition()).getPostType().equals("V")) {

                            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                                if (Utilities.getInstance().isInternetConnected(context)) {
                                    sharePost(context, holder);
                                } else {    //if no internet connection
                                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                                }
                            } else {
                                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            }
                    } else {
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                            if (Utilities.getInstance().isInternetConnected(context)) {
                                sharePost(context, holder);
                            } else {    //if no internet connection
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                            }
                        }
                    }
                }

            }

        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtEditPost))) {

            // The global ACCOUNT_ID is set before the post-type check, so it changes even if the
            // editor never opens.
            AppConstants.ACCOUNT_ID = items.get(holder.getAdapterPosition()).getAccountId();

            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                // The global multiImagesList is cleared before it is refilled, so images from an
                // earlier edit or reshare do not carry over.
                if (AppConstants.multiImagesList.size() > 0)
                    AppConstants.multiImagesList.clear();

                Bundle bundle = new Bundle();
                bundle.putString("post_id", items.get(holder.getAdapterPosition()).getPostId());

                bundle.putString("post_type", items.get(holder.getAdapterPosition()).getPostType());
                bundle.putString("post_desc", items.get(holder.getAdapterPosition()).getPostDesc());
                // Adds type-specific extras to the bundle. Any other type adds nothing more but
                // still opens the editor with the id, type and description.
                switch (items.get(holder.getAdapterPosition()).getPostType()) {

                    case "I":

                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                            if (items.get(holder.getAdapterPosition()).getPostImage() != null) {
                                if (items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                                    // A single image whose URL ends in "gif" is passed as
                                    // post_image with is_gif set to true. In every other case,
                                    // each image URL goes into the global multiImagesList with
                                    // both flags false.
                                    if (items.get(holder.getAdapterPosition()).getPostImage().size() == 1 && items.get(holder.getAdapterPosition()).getPostImage().get(0)
                                            .substring(items.get(holder.getAdapterPosition()).getPostImage().get(0).length() - 3)
                                            .equals("gif")) {
                                        bundle.putBoolean("is_gif", true);
                                        bundle.putString("post_image", items.get(holder.getAdapterPosition()).getPostImage().get(0));
                                    } else {
                                        bundle.putBoolean("is_gif", false);
                                        for (String imgUrl : items.get(holder.getAdapterPosition()).getPostImage()) {
                                            AppConstants.multiImagesList.add(new MultipleImagesBean(imgUrl, false, false));
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without permissions the editor does not open. The permissions are
                            // requested, and the user has to tap edit again afterwards.
                            Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            return;
                        }

                        break;

                    // Link posts need no permissions. They pass the first image, when there is
                    // one, along with the title, long description and URL.
                    case "T":   // case for LINK

                        if (items.get(holder.getAdapterPosition()).getPostImage() != null) {
                            if (items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                                bundle.putString("post_image", items.get(holder.getAdapterPosition()).getPostImage().get(0));
                            }
                        }

                        bundle.putString("post_title", items.get(holder.getAdapterPosition()).getPostTitle());
                        bundle.putString("long_post_desc", items.get(holder.getAdapterPosition()).getLongPostDesc());
                        bundle.putString("post_url", items.get(holder.getAdapterPosition()).getPostUrl());

                        break;

                    // The stored extra-params JSON is parsed into a MetaDataBean with Gson, and
                    // the first image is passed as the cover, so a video post must have at least
                    // one image.
                    case "V":  // case for video

                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                            if (items.get(holder.getAdapterPosition()).getPostExtraParams() != null) {
                                items.get(holder.getAdapterPosition()).setPostExtraParams(items.get(holder.getAdapterPosition()).getPostExtraParams());
                            }
                            bundle.putSerializable("post_extra_params", new Gson().fromJson(items.get(holder.getAdapterPosition()).getPostExtraParams(), MetaDataBean.class));
                            bundle.putString("post_video", items.get(holder.getAdapterPosition()).getPostVideo());
                            bundle.putString("post_image", items.get(holder.getAdapterPosition()).getPostImage().get(0));
                        } else {
                            Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            return;
                        }

                        break;
                }

                // Replaces the content of R.id.container with the editor and passes the bundle as
                // its arguments. "manage_posts" and "edit_post" are the tag strings handed to the
                // helper.
                Utilities.getInstance().replaceFragment(context, R.id.container, new EditPostFragment(), bundle, "manage_posts", "edit_post");
            }

        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txt_move_to_top))) {

            // Move to top checks the connection first and then the tweet length for Twitter
            // accounts; no permission is needed.
            if (Utilities.getInstance().isInternetConnected(context)) {
                if (items.get(holder.getAdapterPosition()).getAccountId().equals(AppConstants.ID_TWITTER)) {
                    int twtrTextLength = new Validator().getTweetLength(holder.txtPost.getText().toString());

                    if (twtrTextLength <= 280) {
                            movePostToTop(context, holder);
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                    }
                } else {
                        movePostToTop(context, holder);
                }

            } else {    //if no internet connection
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
            }

        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtDeletePost))) {
            // Delete asks for confirmation first, and the request is sent only after the user
            // agrees.
            showAlert(context, holder);

        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtApprove))) {
            // Approve uses the same checks as move to top, and on success the row leaves this
            // list.
            if (Utilities.getInstance().isInternetConnected(context)) {
                if (items.get(holder.getAdapterPosition()).getAccountId().equals(AppConstants.ID_TWITTER)) {
                    int twtrTextLength = new Validator().getTweetLength(holder.txtPost.getText().toString());

                    if (twtrTextLength <= 280) {
                            approve(context, holder);
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_reached_twtr_txt_lmt));
                    }
                } else {
                        approve(context, holder);
                }

            } else {    //if no internet connection
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
            }
        }
    }

    /**
     * Stores the row for the later callbacks and opens a date picker that starts on the post's
     * current date, or on today if the post has none.
     */
    private void openDatePickerDialog(Context context, ManagePostsViewHolder holder) {

        this.holder = holder;

        DateTime dateTime = DateTime.now();

        int day = dateTime.getDayOfMonth();
        int month = dateTime.getMonthOfYear();
        int year = dateTime.getYear();

        // CalendarDay takes a zero-based month while Joda's getMonthOfYear is one-based, which is
        // why month - 1 is used. The day passed is one less than today's day of the month.
        MonthAdapter.CalendarDay minDate = new MonthAdapter.CalendarDay(year, month - 1, day - 1);

        try {

            Calendar calendar = Calendar.getInstance();
            // The preselected day comes from the post date parsed with the saved DATE_TIME_FORMAT
            // pattern; Calendar.MONTH is already zero-based, so it is passed on unchanged.
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostDate())) {
                SimpleDateFormat input = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US);
                Date oneWayTripDate = input.parse(items.get(holder.getAdapterPosition()).getPostDate());
                calendar.setTime(oneWayTripDate);

            } else {
                calendar.setTime(new Date());

            }
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);

            CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                    .setPreselectedDate(mYear, mMonth, mDay)
                    .setDateRange(minDate, null)
                    .setOnDateSetListener(this);
            // The tag lets the fragment manager find the picker; setOnDateSetListener(this) sends
            // the result to onDateSet.
            calendarDatePickerDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "fragment_date_picker_name");

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a yes/no confirmation; only the positive button can lead to deletePost.
     */
    private void showAlert(Context context, ManagePostsViewHolder holder) {

        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.txtDeletePost))
                .content(context.getString(R.string.alert_delete_post))
                .positiveText(context.getString(R.string.btn_Yes))
                .negativeText(context.getString(R.string.btn_No))
                .onPositive((dialog1, which) -> {
                    // The connection is checked at the moment of confirmation, and the row must
                    // still be attached to the adapter.
                    if (Utilities.getInstance().isInternetConnected(context)) {
                        if (holder.getAdapterPosition() != -1)
                            deletePost(context, holder);
                    } else {    //if no internet connection
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                    }

                })
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .show();
    }

    /**
     * Deletes the post by sending a list with its one id. The steps shared by all six network
     * calls are: show the dialog, build the bearer header from the saved ACCESSTOKEN preference,
     * enqueue the call, remove the row on success or show a message on error, and dismiss the
     * dialog in every callback.
     */
    private void deletePost(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper
                .getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBeanMongo deleteRequestBean = new UpdatePostRequestBeanMongo();
        List<String> id_list = new ArrayList<>();
        id_list.add(items.get(holder.getAdapterPosition()).getPostId());
        deleteRequestBean.setPostIds(id_list);

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .deletePostMongo(headers, deleteRequestBean)
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {

                        // On success the row is removed, using the holder's adapter position at
                        // the time the response arrives.
                        if (response.isSuccessful()) {
                            removeItemFromList(holder);
                        } else {
                            try {
                                // A 401 logs the user out. Other error bodies are parsed as JSON.
                                // If the reasons array has exactly one entry, its message is
                                // shown; with two or more entries, or none, the top-level message
                                // is shown. Any parse failure or missing key is swallowed and no
                                // toast appears.
                                JSONObject error = new JSONObject(response.errorBody().string());

                                if (response.code() == 401) {       //if Authorization fails
                                    Utilities.getInstance().logout(context);
                                } else {
                                    if (error.has("reasons") && error.getJSONArray("reasons").length() > 0) { //if JSONArray is not empty

                                        if (error.getJSONArray("reasons").length() == 1) {       //to show a single error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, ((JSONObject) error.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {        //to show the standard error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, error.getString("message"));
                                        }
                                    } else {    //to show a normal error message
                                        Utilities
                                                .getInstance()
                                                .showToast(context, error.getString("message"));
                                    }
                                }

                            } catch (Exception ignored) {
                            }
                        }
                        // Dismissed after both the success and the error branch, so the dialog
                        // closes even when the error body cannot be read.
                        Utilities.getInstance().dismissDialog(dialog, context);
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                        Utilities
                                .getInstance()
                                .showToast(context, context.getString(R.string.toast_websrvc_fail));

                        Utilities.getInstance().dismissDialog(dialog, context);
                    }
                });
    }

    /**
     * Removes the row at the holder's current position and then either shows the fragment's empty
     * state or recomputes the date headers. Nothing happens if the list is empty or the holder is
     * no longer attached.
     */
    private void removeItemFromList(ManagePostsViewHolder holder) {

        if (items.size() > 0 && holder.getAdapterPosition() != -1) {

            // Removes the item and rebuilds the list through changeList, so the adapter holds a
            // fresh copy before the header pass below.
            items.remove(holder.getAdapterPosition());
            changeList(items);

            // With no rows left, the fragment shows its no-records text. Only QUEUED also shows
            // the create-post views and the user image; the other tabs hide them.
            if (getItemCount() == 0) {
                fragment.linrEmptyPosts.setVisibility(View.VISIBLE);
                fragment.txtNoPostsDesc.setVisibility(View.VISIBLE);
                fragment.txtNoPostsDesc.setText(context.getString(R.string.txtNoRecords));

                if (AppConstants.TYPE_OF_POST.equals("QUEUED")) {
                    fragment.linrCreatePost.setVisibility(View.VISIBLE);
                    fragment.imgUser.setVisibility(View.VISIBLE);
                } else {
                    fragment.linrCreatePost.setVisibility(View.GONE);
                    fragment.imgUser.setVisibility(View.GONE);
                }
            } else {
                // Recomputes which rows start a new day. For days A, A, B after a removal, row 0
                // gets true, row 1 gets false because it matches row 0, and row 2 gets true.
                for (int i = 0; i < items.size(); i++) { //if subsequent posts are in the same date, to make sure the top post is only maintained with its date
                    PostListResponseBeanMongo.List entryBean = items.get(i);

                    if (entryBean != null) {
                        if (AppConstants.TYPE_OF_POST.equals("QUEUED")) {
                            if (i == 0) {
                                entryBean.setNewDate(true);
                            } else {
                                if (!items.get(i).getPostDateFormat().equals(items.get(i - 1).getPostDateFormat())) {
                                    entryBean.setNewDate(true);
                                } else {
                                    entryBean.setNewDate(false);
                                }
                            }
                        } else {
                            // Outside QUEUED no row ever shows a date header, because the time
                            // column already shows the full date string.
                            entryBean.setNewDate(false);
                        }
                    }
                }

                // A second rebuild is needed because the header flags changed after the first
                // changeList had already rebound the rows.
                changeList(items); //notify data set changed happens here
            }
        }
    }

    /**
     * Approves the post by sending a list with its one id, following the same request and error
     * pattern as deletePost. On success the row leaves this list.
     */
    private void approve(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper
                .getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBeanMongo viewRequestBean = new UpdatePostRequestBeanMongo();
        List<String> id_list = new ArrayList<>();
        id_list.add(items.get(holder.getAdapterPosition()).getPostId());
        viewRequestBean.setPostIds(id_list);

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .approveMongo(headers, viewRequestBean)
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {

                        if (response.isSuccessful()) {
                            removeItemFromList(holder);
                        } else {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());

                                if (response.code() == 401) {       //if Authorization fails
                                    Utilities.getInstance().logout(context);
                                } else {
                                    if (error.has("reasons") && error.getJSONArray("reasons").length() > 0) { //if JSONArray is not empty

                                        if (error.getJSONArray("reasons").length() == 1) {       //to show a single error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, ((JSONObject) error.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {        //to show the standard error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, error.getString("message"));
                                        }
                                    } else {    //to show a normal error message
                                        Utilities
                                                .getInstance()
                                                .showToast(context, error.getString("message"));
                                    }
                                }

                            } catch (Exception ignored) {
                            }
                        }
                        Utilities.getInstance().dismissDialog(dialog, context);
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                        Utilities
                                .getInstance()
                                .showToast(context, context.getString(R.string.toast_websrvc_fail));

                        Utilities.getInstance().dismissDialog(dialog, context);
                    }
                });

    }

    /**
     * Moves the post to the top of the queue, sending one id through setPostId rather than a list.
     * On success the row is removed from this list, in the same way as after a delete.
     */
    private void movePostToTop(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper
                .getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBeanMongo moveToTopRequestBean = new UpdatePostRequestBeanMongo();
        moveToTopRequestBean.setPostId(items.get(holder.getAdapterPosition()).getPostId());

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .movetToTopMongo(headers, moveToTopRequestBean)
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {

                        if (response.isSuccessful()) {
                            removeItemFromList(holder);
                        } else {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());

                                if (response.code() == 401) {       //if Authorization fails
                                    Utilities.getInstance().logout(context);
                                } else {
                                    if (error.has("reasons") && error.getJSONArray("reasons").length() > 0) { //if JSONArray is not empty

                                        if (error.getJSONArray("reasons").length() == 1) {       //to show a single error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, ((JSONObject) error.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {        //to show the standard error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, error.getString("message"));
                                        }
                                    } else {    //to show a normal error message
                                        Utilities
                                                .getInstance()
                                                .showToast(context, error.getString("message"));
                                    }
                                }

                            } catch (Exception ignored) {
                            }
                        }
                        Utilities.getInstance().dismissDialog(dialog, context);
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                        Utilities
                                .getInstance()
                                .showToast(context, context.getString(R.string.toast_websrvc_fail));

                        Utilities.getInstance().dismissDialog(dialog, context);
                    }
                });
    }

    /**
     * Shares the post now, sending one id through setPostId. On success the row leaves the list,
     * and errors follow the pattern described at deletePost.
     */
    private void sharePost(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper
                .getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBeanMongo shareRequestBean = new UpdatePostRequestBeanMongo();
        shareRequestBean.setPostId(items.get(holder.getAdapterPosition()).getPostId());

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .shareNowMongo(headers, shareRequestBean)
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {

                        if (response.isSuccessful()) {
                            removeItemFromList(holder);
                        } else {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());

                                if (response.code() == 401) {       //if Authorization fails
                                    Utilities.getInstance().logout(context);
                                } else {
                                    if (error.has("reasons") && error.getJSONArray("reasons").length() > 0) { //if JSONArray is not empty

                                        if (error.getJSONArray("reasons").length() == 1) {       //to show a single error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, ((JSONObject) error.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {        //to show the standard error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, error.getString("message"));
                                        }
                                    } else {    //to show a normal error message
                                        Utilities
                                                .getInstance()
                                                .showToast(context, error.getString("message"));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        Utilities.getInstance().dismissDialog(dialog, context);
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                        Utilities
                                .getInstance()
                                .showToast(context, context.getString(R.string.toast_websrvc_fail));

                        Utilities.getInstance().dismissDialog(dialog, context);
                    }
                });
    }

    /**
     * Adds the post to the queue by sending a list with its one id. On success the row leaves the
     * current tab's list.
     */
    private void addToQ(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper
                .getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBeanMongo addToQRequestBean = new UpdatePostRequestBeanMongo();
        List<String> id_list = new ArrayList<>();
        id_list.add(items.get(holder.getAdapterPosition()).getPostId());
        addToQRequestBean.setPostIds(id_list);

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .addToQMongo(headers, addToQRequestBean)
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {

                        if (response.isSuccessful()) {
                            removeItemFromList(holder);
                        } else {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());

                                if (response.code() == 401) {       //if Authorization fails
                                    Utilities.getInstance().logout(context);
                                } else {
                                    if (error.has("reasons") && error.getJSONArray("reasons").length() > 0) { //if JSONArray is not empty

                                        if (error.getJSONArray("reasons").length() == 1) {       //to show a single error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, ((JSONObject) error.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {        //to show the standard error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, error.getString("message"));
                                        }
                                    } else {    //to show a normal error message
                                        Utilities
                                                .getInstance()
                                                .showToast(context, error.getString("message"));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        Utilities.getInstance().dismissDialog(dialog, context);
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                        Utilities
                                .getInstance()
                                .showToast(context, context.getString(R.string.toast_websrvc_fail));

                        Utilities.getInstance().dismissDialog(dialog, context);
                    }
                });
    }

    /**
     * Stores the picked date and then opens a time picker that starts at the post's current time,
     * or at the current time if the post has no date. The picker opens only while the list is
     * non-empty and the stored row is still attached; a date that fails to parse prints a trace
     * and opens nothing.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.dayOfMonth = dayOfMonth;
        this.monthOfYear = monthOfYear;

        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        // Calendar keeps the month zero-based, so a picked monthOfYear of 0 is printed as "01" in
        // the yyyy-MM-dd string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date = sdf.format(c.getTime());

        Calendar calendar_time = Calendar.getInstance();

        try {
            if (items.size() > 0 && holder.getAdapterPosition() != -1) {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostDate())) {
                    SimpleDateFormat input = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US);
                    Date oneWayTripDate = input.parse(items.get(holder.getAdapterPosition()).getPostDate());
                    calendar_time.setTime(oneWayTripDate);
                } else {
                    calendar_time.setTime(new Date());

                }
                int mHour = calendar_time.get(Calendar.HOUR_OF_DAY);
                int mMinute = calendar_time.get(Calendar.MINUTE);

                RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                        .setStartTime(mHour, mMinute)
                        .setOnTimeSetListener(this);
                timePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "timePickerDialogFragment");

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the stored date fields with the picked hour and minute and formats the time as 12-hour
     * text. For example, hour 14 and minute 5 become "02:05 PM". The schedule request is sent only
     * if there is a connection and the stored row is still attached.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        String time = sdf.format(c.getTime());

        if (Utilities.getInstance().isInternetConnected(context)) {    //if internet connection exists
            if (holder.getAdapterPosition() != -1) {
                schedulePost(date, time);
            }
        } else {
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        }

    }

    /**
     * Sends the stored row's post id with the date and time joined by one space, for example
     * "yyyy-MM-dd" followed by "02:05 PM". On success the row is removed, and errors are handled
     * as in deletePost.
     */
    private void schedulePost(String date, String time) {

        Utilities.getInstance().showDialog(dialog);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper
                .getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBeanMongo scheduleRequestBean = new UpdatePostRequestBeanMongo();
        scheduleRequestBean.setPostId(items.get(holder.getAdapterPosition()).getPostId());
        scheduleRequestBean.setDate(date + " " + time);

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .scheduleMongo(headers, scheduleRequestBean)
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {

                        if (response.isSuccessful()) {
                            removeItemFromList(holder);
                        } else {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());

                                if (response.code() == 401) {       //if Authorization fails
                                    Utilities.getInstance().logout(context);
                                } else {
                                    if (error.has("reasons") && error.getJSONArray("reasons").length() > 0) { //if JSONArray is not empty

                                        if (error.getJSONArray("reasons").length() == 1) {       //to show a single error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, ((JSONObject) error.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {        //to show the standard error message
                                            Utilities
                                                    .getInstance()
                                                    .showToast(context, error.getString("message"));
                                        }
                                    } else {    //to show a normal error message
                                        Utilities
                                                .getInstance()
                                                .showToast(context, error.getString("message"));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        Utilities.getInstance().dismissDialog(dialog, context);
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                        Utilities
                                .getInstance()
                                .showToast(context, context.getString(R.string.toast_websrvc_fail));

                        Utilities.getInstance().dismissDialog(dialog, context);
                    }
                });

    }

    /**
     * Registers the callback that the scroll listener calls when more rows are needed; the
     * callback's owner must call setLoaded once the page has been added.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * A null entry is what marks a loading row; see VIEW_TYPE_LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Builds an ACTION_SEND or ACTION_SEND_MULTIPLE intent that carries the delivered post and
     * starts it within this app's own package. Before that, it sets the checked flags on the
     * global account list so the screen that receives the intent starts with the intended
     * selection.
     */
    private void openReshareDialog(ManagePostsViewHolder holder) {
        // Only a single account that needs no reconnect and is not locked is preselected, and even
        // then not when it is of type "users" with the app flag set. In every other case all
        // accounts are unchecked.
        if (AppConstants.accountsBeanArrayListMongo.size() == 1 && !AppConstants.accountsBeanArrayListMongo.get(0).isReconnect()
                && !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked()) {
            if ((AppConstants.accountsBeanArrayListMongo.get(0).getAccountType()).equals("users") && AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall()) {
                AppConstants.accountsBeanArrayListMongo.get(0).setChecked(false);
            } else {
                AppConstants.accountsBeanArrayListMongo.get(0).setChecked(true);
            }
        } else {
            for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++)
                AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
        }
        // Posts with two or more images use ACTION_SEND_MULTIPLE; posts with one image, no images
        // or a null image list use ACTION_SEND.
        Intent intent = new Intent();
        if (items.get(holder.getAdapterPosition()).getPostImage() != null) {
            if (items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                if (items.get(holder.getAdapterPosition()).getPostImage().size() == 1)
                    intent.setAction(Intent.ACTION_SEND);

                else
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);

            } else {
                intent.setAction(Intent.ACTION_SEND);
            }
        } else {
            intent.setAction(Intent.ACTION_SEND);
        }

        // The "comingfrom" extra marks the intent as a reshare started from this adapter. The
        // global multiImagesList is cleared so that only this post's images are passed.
        intent.putExtra("comingfrom", "welnetro");
        if (AppConstants.multiImagesList.size() > 0)
            AppConstants.multiImagesList.clear();

        // Sets the MIME type and the extras for each post type. A single GIF travels as
        // post_image, while other images go into the global multiImagesList; link and video posts
        // pass their fields directly.
        switch (items.get(holder.getAdapterPosition()).getPostType()) {

            case "I":
                intent.setType("image/*");

                if (items.get(holder.getAdapterPosition()).getPostImage() != null) {
                    if (items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                        if (items.get(holder.getAdapterPosition()).getPostImage().size() == 1 && items.get(holder.getAdapterPosition()).getPostImage().get(0)
                                .substring(items.get(holder.getAdapterPosition()).getPostImage().get(0).length() - 3)
                                .equals("gif")) {
                            intent.putExtra("is_gif", true);
                            intent.putExtra("post_image", items.get(holder.getAdapterPosition()).getPostImage().get(0));
                        } else {
                            intent.putExtra("is_gif", false);

                            for (String imgUrl : items.get(holder.getAdapterPosition()).getPostImage()) {
                                AppConstants.multiImagesList.add(new MultipleImagesBean(imgUrl, false, false));
                            }
                        }
                    }
                }
                break;

            case "T": // case for LINK

                intent.setType("text/plain");
                intent.putExtra("long_post_desc", items.get(holder.getAdapterPosition()).getLongPostDesc());
                intent.putExtra("post_url", items.get(holder.getAdapterPosition()).getPostUrl());
                intent.putExtra("post_title", items.get(holder.getAdapterPosition()).getPostTitle());

                if (items.get(holder.getAdapterPosition()).getPostImage() != null) {
                    if (items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                        intent.putExtra("post_image", items.get(holder.getAdapterPosition()).getPostImage().get(0));
                    }
                }

                break;

            case "V": // case for video

                intent.setType("video/*");
                intent.putExtra("post_video", items.get(holder.getAdapterPosition()).getPostVideo());
                intent.putExtra("post_image", items.get(holder.getAdapterPosition()).getPostImage().get(0));
                items.get(holder.getAdapterPosition()).setPostExtraParams(items.get(holder.getAdapterPosition()).getPostExtraParams());
                // The extra-params JSON is parsed into a MetaDataBean with Gson and attached as an
                // extra. The video branch also reads the first image, so the post must have at
                // least one.
                intent.putExtra("post_extra_params", new Gson().fromJson(items.get(holder.getAdapterPosition()).getPostExtraParams(), MetaDataBean.class));

                break;
        }

        // Every post type carries its description as EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getPostDesc());
        // setPackage limits resolution to this app's own components, so the share screen of this
        // app handles the intent and no chooser of other apps appears.
        intent.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        context.startActivity(intent);
    }

    /**
     * Holds the spinner used for rows whose list entry is null.
     */
    class ManagePostsProgressViewHolder extends RecyclerView.ViewHolder {

        MaterialProgressBar progressBar;

        ManagePostsProgressViewHolder(View itemView) {
            super(itemView);

            progressBar = (MaterialProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Caches the views of a post row once at creation, so onBindViewHolder can reuse them for each
     * post bound to the recycled row.
     */
    class ManagePostsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linr;
        TextView txtDt, txtPost, txtError, txtName, txtDtTime, txtProcessing, txtImageCount;
        ImageView img, imgAcntType;
        ImageButton imgOptns;
        MaterialProgressBar progressImg;
        RelativeLayout reltvImg, reltvVideo;

        ManagePostsViewHolder(View view) {
            super(view);

            linr = (LinearLayout) view.findViewById(R.id.linr);
            txtDt = (TextView) view.findViewById(R.id.txtDt);
            txtPost = (TextView) view.findViewById(R.id.txtPost);
            txtError = (TextView) view.findViewById(R.id.txtError);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtDtTime = (TextView) view.findViewById(R.id.txtDtTime);
            txtProcessing = (TextView) view.findViewById(R.id.txtProcessing);
            txtImageCount = (TextView) view.findViewById(R.id.txtImageCount);

            img = (ImageView) view.findViewById(R.id.img);

            imgOptns = (ImageButton) view.findViewById(R.id.imgOptns);
            imgAcntType = (ImageView) view.findViewById(R.id.imgAcntType);
            progressImg = (MaterialProgressBar) view.findViewById(R.id.progressImg);
            reltvImg = (RelativeLayout) view.findViewById(R.id.reltvImg);
            reltvVideo = (RelativeLayout) view.findViewById(R.id.reltvVideo);
        }
    }
}
