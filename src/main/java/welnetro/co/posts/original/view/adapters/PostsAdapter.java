/*
 * Binds the post list of the tab named by AppConstants.TYPE_OF_POST into a RecyclerView, where a
 * null entry becomes a loading row and every other entry a post row with text, dates, images or
 * video and an options button. A scroll listener asks the registered OnLoadMoreListener for more
 * rows once the last visible row comes within five of the end, and then stays silent until
 * setLoaded is called. Tapping the options button builds the per-tab action list and shows it in a
 * bottom sheet. clickedPopupItem then runs the chosen label through length, permission and
 * connectivity checks to a REST call whose success removes the row and recomputes date headers.
 * Scheduling runs as a chain (date picker, then time picker, then schedulePost) that passes the
 * chosen row and date through adapter fields rather than through arguments.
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
import androidx.annotation.Nullable;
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
import welnetro.co.posts.original.model.PostListResponseBean;
import welnetro.co.posts.original.model.PreviewImagesBean;
import welnetro.co.posts.original.model.UpdatePostRequestBean;
import welnetro.co.posts.original.view.ExpandImageActivity;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.posts.original.view.fragments.EditPostFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;
import welnetro.co.posts.original.view.fragments.PostOptionsBottomSheetDialogFragment;

/**
 * The adapter is also the listener for both pickers it opens, so onDateSet and onTimeSet come back
 * here. The fields that carry a scheduling flow between those callbacks hold one flow at a time.
 */
public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CalendarDatePickerDialogFragment.OnDateSetListener, RadialTimePickerDialogFragment.OnTimeSetListener {
    /**
     * View types returned by getItemViewType: a null list entry gives VIEW_TYPE_LOADING and
     * anything else gives VIEW_TYPE_ITEM, and onCreateViewHolder inflates one layout for each.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Backing list whose positions match adapter positions one to one. changeList swaps in a fresh
     * copy, so after that call the caller's list and this one are separate objects.
     */
    private List<PostListResponseBean.List> items = null;
    /**
     * Actions shown in the bottom sheet for the most recently tapped row. preparePopupList
     * rebuilds it on every tap, and clickedPopupItem looks the chosen index up in it, so the order
     * of additions is the order of the sheet.
     */
    private final ArrayList<PopupBean> post_actions;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment a load-more is triggered until setLoaded is called. While it is true
     * the scroll listener fires nothing, which stops repeated requests during one fetch.
     */
    private boolean isLoading;
    /**
     * Refreshed from the layout manager on every scroll event and compared against
     * visibleThreshold.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Rows of look-ahead before the end. With 20 rows and the last visible at position 15, 20 <=
     * 15 + 5 holds and a load is triggered; with the last visible at position 14 it is not.
     */
    private final int visibleThreshold = 5;
    /**
     * Owning screen whose empty-state views removeItemFromList shows once the list runs out.
     */
    private final ManagePostsFragment fragment;
    /**
     * One progress dialog shared by every network call here. Each call shows it before enqueueing
     * and dismisses it in both onResponse and onFailure.
     */
    private final MaterialDialog dialog;
    /**
     * Used for strings, Glide, toasts and starting activities. Several paths cast it to
     * FragmentActivity or Activity, so it must be an activity of that kind.
     */
    private final Context context;
    /**
     * Chosen day as yyyy-MM-dd, written in onDateSet and read in onTimeSet; it is empty until a
     * date is picked.
     */
    private String date = "";
    /**
     * Row being scheduled. openDatePickerDialog sets it, and onDateSet, onTimeSet and schedulePost
     * read it later once the pickers return. A second schedule flow would replace it.
     */
    private ManagePostsViewHolder holder;
    /**
     * Picked date parts kept between onDateSet and onTimeSet; monthOfYear is zero-based, as
     * Calendar.set expects.
     */
    private int year = 0;
    private int monthOfYear = 0;
    private int dayOfMonth = 0;



    /**
     * Registers the infinite-scroll listener on the given RecyclerView. Its layout manager must be
     * a LinearLayoutManager because it is cast to one for findLastVisibleItemPosition. The
     * progress dialog is built once here and reused by all requests.
     */
    public PostsAdapter(Context context, List<PostListResponseBean.List> items, RecyclerView mRecyclerView, ManagePostsFragment fragment) {
        this.items = items;
        this.context = context;
        post_actions = new ArrayList<>();
        this.fragment = fragment;
        dialog = Utilities.getInstance().initDialog(context, context.getString(R.string.progress_wait));

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The count includes loading rows, since they are null entries of items.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads more only when no load is running, AppConstants.POST_PAGE_NO is above 1,
                // and the last visible row is within visibleThreshold of the end. isLoading is set
                // even when no listener is registered, so nothing fires again until setLoaded.
                if (!isLoading && AppConstants.POST_PAGE_NO > 1 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * getItemViewType only yields the two known types, so the final null return is not reached for
     * rows of this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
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
     * Fills a post row from items and wires its click handlers, or starts a loading row's spinner.
     * Every field is set on each bind because holders are recycled: each text view gets a value or
     * an empty string, and each optional part gets an explicit visibility. Click handlers read
     * getAdapterPosition at click time instead of the bound index, since the row may have moved or
     * been removed after binding.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof ManagePostsViewHolder) {

            final PostListResponseBean.List list = items.get(i);
            final ManagePostsViewHolder viewHolder = (ManagePostsViewHolder) holder;
            // The image spinner starts visible. The Glide listeners hide it when a load ends
            // either way, and it is hidden at once further down when the post has no images.
            viewHolder.progressImg.setVisibility(View.VISIBLE);

            // ERRORS and UNSCHEDULED tabs show the server's error message under the post, blank
            // when the message is null or empty; other tabs hide that line.
            if (AppConstants.TYPE_OF_POST.equals("ERRORS")){
                viewHolder.txtError.setVisibility(View.VISIBLE);
                if(!Utilities.getInstance().checkNullity(list.getErrorMsg())) {
                    viewHolder.txtError.setText(list.getErrorMsg());
                } else {
                    viewHolder.txtError.setText("");
                }
            }else if(AppConstants.TYPE_OF_POST.equals("UNSCHEDULED")){
                viewHolder.txtError.setVisibility(View.VISIBLE);
                if(!Utilities.getInstance().checkNullity(list.getErrorMsg())) {
                    viewHolder.txtError.setText(list.getErrorMsg());
                } else {
                    viewHolder.txtError.setText("");
                }
            } else {
                viewHolder.txtError.setVisibility(View.GONE);
            }
            // The video overlay shows only for post type "V". An empty type hides it, and a post
            // without images hides it again further down.
            if (Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getPostType()) || !items.get(viewHolder.getAdapterPosition()).getPostType().equals("V")) {
                viewHolder.reltvVideo.setVisibility(View.GONE);
            } else {
                viewHolder.reltvVideo.setVisibility(View.VISIBLE);
            }

            // On the QUEUED tab the stored post date is parsed with the DATE_TIME_FORMAT
            // preference and shown again with TIME_FORMAT. A string that does not match the
            // pattern leaves the time blank. Other tabs show the raw date string unchanged.
            if (AppConstants.TYPE_OF_POST.equals("QUEUED")){
                if (!Utilities.getInstance().checkNullity(list.getPostDate())){
                    Date date;
                    try{
                        date = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences),
                                Locale.US).parse(list.getPostDate());

                        viewHolder.txtDtTime.setText(new SimpleDateFormat(SharedPreferencesHelper.getPreferences("TIME_FORMAT", "", MyApplication.sharedPreferences),
                                Locale.US).format(date));
                    }catch (ParseException e){
                        viewHolder.txtDtTime.setText("");
                    }
                } else {
                    viewHolder.txtDtTime.setText("");
                }
            } else {
                if (!Utilities.getInstance().checkNullity(list.getPostDate())) {
                    viewHolder.txtDtTime.setText(list.getPostDate());
                } else {
                    viewHolder.txtDtTime.setText("");
                }
            }
            // The header line above a row appears only where isNewDate is set, giving one header
            // per run of rows that share getPostDateFormat; removeItemFromList recomputes these
            // flags.
            if (list.isNewDate()) {
                viewHolder.txtDt.setVisibility(View.VISIBLE);
                if (!Utilities.getInstance().checkNullity(list.getPostDateFormat())) {
                    viewHolder.txtDt.setText(list.getPostDateFormat());
                } else {
                    viewHolder.txtDt.setText("");
                }
            } else {
                viewHolder.txtDt.setVisibility(View.GONE);
            }

            if (!Utilities.getInstance().checkNullity(list.getPostDesc())) {
                viewHolder.txtPost.setText(list.getPostDesc());
            } else {
                viewHolder.txtPost.setText("");
            }
            // Turns URLs, emails, phone numbers and map addresses in the text into links, then
            // strips their underlines. Any exception from either step is dropped, so the plain
            // text stays.
            try{
                Linkify.addLinks(viewHolder.txtPost, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
                Utilities.getInstance().stripUnderlines(viewHolder.txtPost);
            }catch (Exception e){

            }
            if (!Utilities.getInstance().checkNullity(list.getAccountUsername())) {
                viewHolder.txtName.setText(list.getAccountUsername());
            } else {
                viewHolder.txtName.setText("");
            }
            // More than one image shows the count badge and the first image. Exactly one image is
            // loaded with a gif special case. No images hides the image area, the video overlay,
            // the badge and the spinner.
            if (list.getPostImage() != null && list.getPostImage().size() > 0) {
                viewHolder.reltvImg.setVisibility(View.VISIBLE);

                if (list.getPostImage().size() > 1) {
                    viewHolder.txtImageCount.setVisibility(View.VISIBLE);
                    // The badge shows the raw count, for example "3" for three images.
                    viewHolder.txtImageCount.setText(String.valueOf(list.getPostImage().size()));

                    // Only the first image is drawn, and an http URL is rewritten to https before
                    // loading.
                    String base_url = list.getPostImage().get(0).replaceAll("\\/", "/").replace("http://", "https://");
                    if (list.getThumbImage() != null && list.getThumbImage().size() > 0) {
                        // When a thumbnail exists, its request is drawn first while the full image
                        // arrives. Both listener methods return false, so Glide still puts the
                        // result or the no_image error drawable into the view; the listeners only
                        // hide the spinner.
                        Glide.with(context).load(base_url)
                                .apply(new RequestOptions().centerCrop())
                                .thumbnail(Glide.with(context).load(list.getThumbImage().get(0).replaceAll("\\/", "/").replace("http://", "https://")).apply(new RequestOptions().centerCrop()))
                                .error(R.drawable.no_image)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        viewHolder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        viewHolder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(viewHolder.img);
                    } else {
                        // Same load without a thumbnail request.
                        Glide.with(context).load(base_url)
                                .apply(new RequestOptions().centerCrop())
                                .error(R.drawable.no_image)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        viewHolder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        viewHolder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(viewHolder.img);
                    }

                } else {

                    // A single image whose URL ends in "gif" is loaded without an error drawable.
                    if (list.getPostImage().get(0).substring((list.getPostImage().get(0)
                            .length()) - 3).equals("gif")) {
                        // Only the https rewrite applies on this path. The test reads just the
                        // last three characters, so "photo.gif" matches, but "photo.GIF" or a URL
                        // with a query after the extension does not and takes the branch below.
                        String base_url = list.getPostImage().get(0).replace("http://", "https://");
                        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(viewHolder.img);
                        Glide.with(context).load(base_url)
                                .apply(new RequestOptions().centerCrop())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        viewHolder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        viewHolder.progressImg.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(imageViewTarget);
                    } else {
                        // A single image that is not a gif follows the same thumbnail-or-plain
                        // path as the multi-image case.
                        String base_url = list.getPostImage().get(0).replaceAll("\\/", "/").replace("http://", "https://");
                        if (list.getThumbImage() != null && list.getThumbImage().size() > 0) {
                            Glide.with(context).load(base_url)
                                    .apply(new RequestOptions().centerCrop())
                                    .thumbnail(Glide.with(context).load(list.getThumbImage().get(0).replaceAll("\\/", "/").replace("http://", "https://")).apply(new RequestOptions().centerCrop()))
                                    .error(R.drawable.no_image)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            viewHolder.progressImg.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            viewHolder.progressImg.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(viewHolder.img);
                        } else {
                            Glide.with(context).load(base_url)
                                    .apply(new RequestOptions().centerCrop())
                                    .error(R.drawable.no_image)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            viewHolder.progressImg.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            viewHolder.progressImg.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(viewHolder.img);
                        }
                    }
                    // A single image never shows the count badge.
                    viewHolder.txtImageCount.setVisibility(View.GONE);
                }
            } else {
                // With a null or empty image list, the image area, its spinner and the video
                // overlay are hidden, even for a "V" post.
                viewHolder.progressImg.setVisibility(View.GONE);
                viewHolder.reltvImg.setVisibility(View.GONE);
                viewHolder.reltvVideo.setVisibility(View.GONE);
                viewHolder.txtImageCount.setVisibility(View.GONE);
            }
            // Fonts are loaded from assets and applied on every bind.
            Utilities.getInstance().setFont(context, viewHolder.txtDt, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtDtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtName, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtProcessing, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtError, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolder.txtImageCount, "fonts/Roboto-Regular.ttf");
            // The small account badge takes its icon from AccountTypeDetails, chosen by the post's
            // account id.
            viewHolder.imgAcntType.setImageResource(new AccountTypeDetails()
                    .getAccountTypeResources(items.get(viewHolder.getAdapterPosition()).getAccountId())
                    .getBackground_icon());

            // One-shot pre-draw hook: it unregisters itself on the first pass and logs the badge's
            // measured size. Returning true lets that frame draw.
            viewHolder.imgAcntType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    viewHolder.imgAcntType.getViewTreeObserver().removeOnPreDrawListener(this);
                    System.out.println("Height:" + viewHolder.imgAcntType.getMeasuredHeight() + " Width: " + viewHolder.imgAcntType.getMeasuredWidth());
                    return true;
                }
            });

            // DELIVERED rows use the button as a reshare action, hidden for advance posts; other
            // tabs show the dotted options icon. The status block below can still change this
            // visibility.
            if (AppConstants.TYPE_OF_POST.equals("DELIVERED")) {
                if (!items.get(viewHolder.getAdapterPosition()).getIsAdvancePost()) {
                    viewHolder.imgOptns.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgOptns.setVisibility(View.INVISIBLE);
                }
                viewHolder.imgOptns.setImageResource(R.drawable.ic_reshare);
            } else {
                viewHolder.imgOptns.setImageResource(R.drawable.ic_dott_grey);
            }

            // Rows with status "T" show the processing label and hide the options button.
            // Otherwise the button shows only when the user holds PERM_CREATE_POST and either the
            // access type is "O" or "M" or, on CONTRIBUTED, the post's created flag is true. An
            // empty access type leaves the visibility as set above.
            if (!items.get(viewHolder.getAdapterPosition()).getPostStatus().equals("T")) {
                viewHolder.txtProcessing.setVisibility(View.GONE);
                if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getAccessType())) {
                    if (!AppConstants.TYPE_OF_POST.equals("CONTRIBUTED")) {
                        if (items.get(viewHolder.getAdapterPosition()).getAccessType().equals("O") || items.get(viewHolder.getAdapterPosition()).getAccessType().equals("M")) {
                            // PERM_CREATE_POST is read from shared preferences on each bind and
                            // defaults to false.
                            if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                                viewHolder.imgOptns.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.imgOptns.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            viewHolder.imgOptns.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (items.get(viewHolder.getAdapterPosition()).getAccessType().equals("O") || items.get(viewHolder.getAdapterPosition()).getAccessType().equals("M")) {
                            if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                                viewHolder.imgOptns.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.imgOptns.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // A null created flag counts as false here.
                            if (items.get(viewHolder.getAdapterPosition()).getCreated() != null && items.get(viewHolder.getAdapterPosition()).getCreated()) {
                                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                                    viewHolder.imgOptns.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.imgOptns.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                viewHolder.imgOptns.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            } else {
                viewHolder.imgOptns.setVisibility(View.INVISIBLE);
                viewHolder.txtProcessing.setVisibility(View.VISIBLE);
            }

            // The action list is rebuilt first, since preparePopupList also sets the button's
            // visibility for some tabs. DELIVERED then goes straight to reshare, requesting
            // PERMISSIONS_THREE with request code 25 when it is missing; every other tab opens the
            // bottom sheet.
            viewHolder.imgOptns.setOnClickListener(view -> {
                // Taps are ignored once the row has no adapter position (-1) or the position is
                // past the end of the list.
                if (items.size() > 0 && viewHolder.getAdapterPosition() != -1) {
                    if (viewHolder.getAdapterPosition() < items.size()) {
                        preparePopupList(viewHolder);

                        if (AppConstants.TYPE_OF_POST.equals("DELIVERED")) {
                            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)
                                    && viewHolder.getAdapterPosition() != -1) {
                                openReshareDialog(viewHolder);
                            } else {
                                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            }
                        } else {
                            showPopupPostActions(context, viewHolder);
                        }
                    }
                }
            });

            // Opens the full-screen preview with every image of an "I" or "T" post, each wrapped
            // as a PreviewImagesBean with false. The raw ArrayList cast sends the list through the
            // Serializable putExtra overload of Intent.
            viewHolder.reltvImg.setOnClickListener(view -> {
                if (items.size() > 0 && viewHolder.getAdapterPosition() != -1) {
                    if (items.get(viewHolder.getAdapterPosition()).
                            getPostImage().size() > 0 && (items.get(viewHolder.getAdapterPosition()).getPostType().equals("I")
                            || items.get(viewHolder.getAdapterPosition()).getPostType().equals("T"))) {

                        List<PreviewImagesBean> multipleImagesBeanArrayList = new ArrayList<>();

                        for (String previewURL : items.get(viewHolder.getAdapterPosition()).getPostImage()) {
                            multipleImagesBeanArrayList.add(new PreviewImagesBean(previewURL,
                                    false));
                        }
                        Intent intent = new Intent(context, ExpandImageActivity.class);
                        intent.putExtra("previewImages", (ArrayList) multipleImagesBeanArrayList);
                        context.startActivity(intent);
                    }
                }
            });

            // Only "V" posts open the video screen, which receives the post's video URL under
            // "video_url".
            viewHolder.reltvVideo.setOnClickListener(view -> {

                if (viewHolder.getAdapterPosition() != -1) {
                    if (items.get(viewHolder.getAdapterPosition()).
                            getPostType().equals("V")) {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("video_url", items.get(viewHolder.getAdapterPosition()).
                                getPostVideo());
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof ManagePostsProgressViewHolder) {
            // A loading row only needs an indeterminate spinner.
            ManagePostsProgressViewHolder loadingViewHolder = (ManagePostsProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Whoever handles onLoadMore must call this once its page is in; otherwise the scroll listener
     * never fires again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Empties post_actions so each tap starts from a blank list.
     */
    private void clearPreviousPopupList() {
        if (post_actions.size() > 0) {
            post_actions.clear();
        }
    }

    /**
     * Replaces the data with a copy of the given list and redraws every row. removeItemFromList
     * passes the adapter's own list, so this also refreshes the bindings after in-place edits.
     */
    public void changeList(List<PostListResponseBean.List> list) {
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Fills post_actions for the tapped row according to the current tab. For example, an
     * UNSCHEDULED row with status "L", pause flag "N" and no advance flag gets Add to queue, Share
     * now, Schedule, Edit and Delete. DELIVERED adds nothing and only sets the button's
     * visibility, and an unknown tab leaves the list empty.
     */
    private void preparePopupList(ManagePostsViewHolder viewHolder) {
        clearPreviousPopupList();
        switch (AppConstants.TYPE_OF_POST) {
            case "DELIVERED":
                if (items.get(viewHolder.getAdapterPosition()).getPostImage() != null) {
                    viewHolder.imgOptns.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgOptns.setVisibility(View.INVISIBLE);
                }
                break;
            case "UNSCHEDULED":
                // Add to queue is offered only for status "L". Share and schedule need a pause
                // flag that is present and not "Y", so a null flag hides them.
                if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getPostStatus())
                        && items.get(viewHolder.getAdapterPosition()).getPostStatus().equals("L")) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtAddToQ), R.drawable.ic_add_queue));
                }

                if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getIsPaused()) && !items.get(viewHolder.getAdapterPosition()).getIsPaused().equals("Y")) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
                    post_actions.add(new PopupBean(context.getString(R.string.txtSchedulePost), R.drawable.ic_schedule));
                }
                // Advance posts get no Edit entry; Delete is added whatever the flags.
                if (!items.get(viewHolder.getAdapterPosition()).getIsAdvancePost()) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));
                }
                post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));
                break;
            // ERRORS rows always get Add to queue and Delete, plus the same pause and advance-post
            // rules as UNSCHEDULED.
            case "ERRORS":
                viewHolder.imgOptns.setVisibility(View.VISIBLE);
                post_actions.add(new PopupBean(context.getString(R.string.txtAddToQ), R.drawable.ic_add_queue));

                if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getIsPaused()) && !items.get(viewHolder.getAdapterPosition()).getIsPaused().equals("Y")) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
                    post_actions.add(new PopupBean(context.getString(R.string.txtSchedulePost), R.drawable.ic_schedule));
                }
                if (!items.get(viewHolder.getAdapterPosition()).getIsAdvancePost()) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));
                }
                post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));
                break;
            // Move to top needs all three: auto flag "N", not paused, and the server's
            // canMoveToTop. A null pause flag counts as not paused.
            case "QUEUED":
                if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getIsAuto()) && items.get(viewHolder.getAdapterPosition()).getIsAuto().equals("N") && !"Y".equals(items.get(viewHolder.getAdapterPosition()).getIsPaused())) {
                    if (items.get(viewHolder.getAdapterPosition()).isCanMoveToTop()) {
                        post_actions.add(new PopupBean(context.getString(R.string.txt_move_to_top), R.drawable.ic_move_top));
                    }
                }

                // Unlike the move-to-top check above, share and schedule here need the pause flag
                // to be present, so a null flag hides them.
                if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getIsPaused()) && !items.get(viewHolder.getAdapterPosition()).getIsPaused().equals("Y")) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtShareNow), R.drawable.ic_share));
                    post_actions.add(new PopupBean(context.getString(R.string.txtSchedulePost), R.drawable.ic_schedule));
                }
                if (!items.get(viewHolder.getAdapterPosition()).getIsAdvancePost()) {
                    post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));
                }
                post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));
                break;
            // Access "O" or "M" gets Approve, Edit and Delete. Any other access gets only Edit and
            // Delete, and only when the created flag is true; otherwise the list stays empty.
            case "CONTRIBUTED":
                if (items.get(viewHolder.getAdapterPosition()).getAccessType().equals("O") || items.get(viewHolder.getAdapterPosition()).getAccessType().equals("M")) {
                    viewHolder.imgOptns.setVisibility(View.VISIBLE);
                    post_actions.add(new PopupBean(context.getString(R.string.txtApprove), R.drawable.ic_approve));
                    if (!(items.get(viewHolder.getAdapterPosition()).getIsAdvancePost())) {
                        post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));
                    }
                    post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));
                } else {
                    if (items.get(viewHolder.getAdapterPosition()).getCreated()) {
                        viewHolder.imgOptns.setVisibility(View.VISIBLE);
                        if (!(items.get(viewHolder.getAdapterPosition()).getIsAdvancePost())) {
                            post_actions.add(new PopupBean(context.getString(R.string.txtEditPost), R.drawable.ic_edit));
                        }
                        post_actions.add(new PopupBean(context.getString(R.string.txtDeletePost), R.drawable.ic_delete_white_24px));

                    }
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * Hands the current action list to the bottom sheet as a Serializable argument. The sheet
     * reports the tapped index, which is resolved against post_actions at click time, after a
     * check that the row still has a position. The context must be a FragmentActivity for its
     * fragment manager.
     */
    private void showPopupPostActions(final Context context, ManagePostsViewHolder holder) {
        PostOptionsBottomSheetDialogFragment addPhotoBottomSheet = new PostOptionsBottomSheetDialogFragment();
        Bundle argument = new Bundle();
        argument.putSerializable("post_optns_list", post_actions);
        addPhotoBottomSheet.setOnBottomSheetItemClickedListener(value -> {
            if (holder.getAdapterPosition() != -1) {
                clickedPopupItem(context, value, holder);
            }
        });
        addPhotoBottomSheet.setArguments(argument);
        addPhotoBottomSheet.show(((FragmentActivity) context).getSupportFragmentManager(), addPhotoBottomSheet.getTag());
    }

    /**
     * Dispatches on the chosen action's label, compared case-insensitively with the localized
     * strings, so each label must be distinct. Add to queue, Schedule and Share now share one
     * gate. First, the length check: the shown text must measure at most 280 under the
     * twitter-text Validator. Then post types "I" and "V" need PERMISSIONS_THREE, requested with
     * code 25 when missing, while "T" needs none. A null, empty or other post type does nothing.
     * Move to top and Approve check connectivity first and then only the length rule.
     */
    private void clickedPopupItem(final Context context, int position, ManagePostsViewHolder holder) {

        if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtAddToQ))) {
            if (items.get(holder.getAdapterPosition()).getAccountId() == 1) {
                Validator validator = new Validator();
                // Measures the text currently in the row's txtPost, which holds the bound post
                // description or an empty string.
                if (validator.getTweetLength(holder.txtPost.getText().toString()) <= 280) {
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("I") ||
                                items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {

                                if (Utilities.getInstance().isInternetConnected(context)) {
                                    addToQ(context, holder);
                                } else {
                                    Utilities.getInstance().showToast(context,
                                            context.getString(R.string.toast_no_internet));
                                }
                            } else {
                                Utilities.getInstance().requestBothPermission(context,
                                        AppConstants.PERMISSIONS_THREE, 25);
                            }
                        } else if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                            if (Utilities.getInstance().isInternetConnected(context)) {
                                addToQ(context, holder);
                            } else {
                                Utilities.getInstance().showToast(context,
                                        context.getString(R.string.toast_no_internet));
                            }
                        }
                    }
                } else {
                    Utilities.getInstance().showToast(context, context.
                            getString(R.string.toast_reached_twtr_txt_lmt));
                }

            } else {
                // Other accounts skip the length limit but keep the permission and connectivity
                // gate.
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                    if (items.get(holder.getAdapterPosition()).getPostType().equals("I") ||
                            items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {

                            if (Utilities.getInstance().isInternetConnected(context)) {
                                addToQ(context, holder);
                            } else {
                                Utilities.getInstance().showToast(context,
                                        context.getString(R.string.toast_no_internet));
                            }
                        } else {
                            Utilities.getInstance().requestBothPermission(context,
                                    AppConstants.PERMISSIONS_THREE, 25);
                        }
                    } else if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                        if (Utilities.getInstance().isInternetConnected(context)) {
                            addToQ(context, holder);
                        } else {
                            Utilities.getInstance().showToast(context,
                                    context.getString(R.string.toast_no_internet));
                        }
                    }
                }
            }
        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtSchedulePost))) {
            // Scheduling uses the same gate but opens the date picker directly; connectivity is
            // checked only later, when the time is set.
            if (items.get(holder.getAdapterPosition()).getAccountId().equals(AppConstants.ID_TWITTER)) {
                Validator validator = new Validator();
                if (validator.getTweetLength(holder.txtPost.getText().toString()) <= 280) {
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("I") ||
                                items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {

                                openDatePickerDialog(context, holder);
                            } else {
                                Utilities.getInstance().requestBothPermission(context,
                                        AppConstants.PERMISSIONS_THREE, 25);
                            }
                        } else if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {

                            openDatePickerDialog(context, holder);
                        }
                    }
                } else {
                    Utilities.getInstance().showToast(context, context.
                            getString(R.string.toast_reached_twtr_txt_lmt));
                }
            } else {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                    if (items.get(holder.getAdapterPosition()).getPostType().equals("I") ||
                            items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {

                            openDatePickerDialog(context, holder);
                        } else {
                            Utilities.getInstance().requestBothPermission(context,
                                    AppConstants.PERMISSIONS_THREE, 25);
                        }
                    } else if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {

                        openDatePickerDialog(context, holder);
                    }
                }
            }

        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtShareNow))) {
            // Share now follows the add-to-queue gate exactly and then sends the share request.
            if (items.get(holder.getAdapterPosition()).getAccountId().equals(AppConstants.ID_TWITTER)) {
                Validator validator = new Validator();
                if (validator.getTweetLength(holder.txtPost.getText().toString()) <= 280) {
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                        if (items.get(holder.getAdapterPosition()).getPostType().equals("I") ||
                                items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {

                                if (Utilities.getInstance().isInternetConnected(context)) {
                                    sharePost(context, holder);
                                } else {
                                    Utilities.getInstance().showToast(context,
                                            context.getString(R.string.toast_no_internet));
                                }
                            } else {
                                Utilities.getInstance().requestBothPermission(context,
                                        AppConstants.PERMISSIONS_THREE, 25);
                            }
                        } else if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                            if (Utilities.getInstance().isInternetConnected(context)) {
                                sharePost(context, holder);
                            } else {
                                Utilities.getInstance().showToast(context,
                                        context.getString(R.string.toast_no_internet));
                            }
                        }
                    }
                } else {
                    Utilities.getInstance().showToast(context, context.
                            getString(R.string.toast_reached_twtr_txt_lmt));
                }

            } else {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                    if (items.get(holder.getAdapterPosition()).getPostType().equals("I") ||
                            items.get(holder.getAdapterPosition()).getPostType().equals("V")) {
                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {

                            if (Utilities.getInstance().isInternetConnected(context)) {
                                sharePost(context, holder);
                            } else {
                                Utilities.getInstance().showToast(context,
                                        context.getString(R.string.toast_no_internet));
                            }
                        } else {
                            Utilities.getInstance().requestBothPermission(context,
                                    AppConstants.PERMISSIONS_THREE, 25);
                        }
                    } else if (items.get(holder.getAdapterPosition()).getPostType().equals("T")) {
                        if (Utilities.getInstance().isInternetConnected(context)) {
                            sharePost(context, holder);
                        } else {
                            Utilities.getInstance().showToast(context,
                                    context.getString(R.string.toast_no_internet));
                        }
                    }
                }
            }
        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtEditPost))) {
            // Edit writes the account id to the global AppConstants.ACCOUNT_ID. If the post type
            // is present, it then resets the global multiImagesList before building the edit
            // arguments; a row with an empty type stops after writing the id.
            AppConstants.ACCOUNT_ID = items.get(holder.getAdapterPosition()).getAccountId();
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {

                if (AppConstants.multiImagesList.size() > 0) {
                    AppConstants.multiImagesList.clear();
                }

                // These are the base arguments for every type, and the switch adds type-specific
                // ones. An "I" or "V" post without PERMISSIONS_THREE requests the permission and
                // returns without opening the screen.
                Bundle bundle = new Bundle();
                bundle.putInt("post_id", items.get(holder.getAdapterPosition()).getLogId());
                bundle.putString("post_type", items.get(holder.getAdapterPosition()).getPostType());
                bundle.putString("post_desc", items.get(holder.getAdapterPosition()).getPostDesc());

                switch (items.get(holder.getAdapterPosition()).getPostType()) {
                    case "I":
                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {

                            if (items.get(holder.getAdapterPosition()).getPostImage() != null && items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                                // A lone image ending in "gif" travels as a single post_image with
                                // is_gif set to true. Anything else goes through the global
                                // multiImagesList, one MultipleImagesBean per URL with both flags
                                // false.
                                if (items.get(holder.getAdapterPosition()).getPostImage().size() == 1 && items.get(holder.getAdapterPosition()).getPostImage().get(0).substring((items.get(holder.getAdapterPosition()).getPostImage().get(0)
                                        .length()) - 3).equals("gif")) {
                                    bundle.putBoolean("is_gif", true);
                                    bundle.putString("post_image", items.get(holder.getAdapterPosition()).
                                            getPostImage().get(0));
                                } else {
                                    bundle.putBoolean("is_gif", false);
                                    for (String imgUrl : items.get(holder.getAdapterPosition()).getPostImage()) {
                                        AppConstants.multiImagesList.add(new MultipleImagesBean(imgUrl, false, false));
                                    }
                                }
                            }
                        } else {
                            Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            // Returning here leaves the edit screen closed until Edit is chosen
                            // again with the permission granted.
                            return;
                        }
                        break;
                    case "V":
                        if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE)) {
                            // The stored extra-params JSON is rewritten in place through
                            // getCamelCaseString, then Gson parses it into a MetaDataBean; the row
                            // keeps the rewritten string afterwards.
                            items.get(holder.getAdapterPosition()).setPostExtraParams(Utilities.getInstance().getCamelCaseString(items.get(holder.getAdapterPosition()).getPostExtraParams()));
                            bundle.putSerializable("post_extra_params", new Gson().fromJson(items.get(holder.getAdapterPosition()).getPostExtraParams(), MetaDataBean.class));
                            bundle.putString("post_video", items.get(holder.getAdapterPosition()).
                                    getPostVideo());
                            bundle.putString("post_image", items.get(holder.getAdapterPosition()).
                                    getPostImage().get(0));
                        } else {
                            Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
                            return;
                        }
                        break;
                    case "T":
                        // For "T" the first image is optional, and the title, long description and
                        // URL are always added.
                        if (items.get(holder.getAdapterPosition()).getPostImage() != null && items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                            bundle.putString("post_image", items.get(holder.getAdapterPosition()).
                                    getPostImage().get(0));
                        }
                        bundle.putString("post_title", items.get(holder.getAdapterPosition()).
                                getPostTitle());
                        bundle.putString("long_post_desc", items.get(holder.getAdapterPosition()).
                                getLongPostDesc());
                        bundle.putString("post_url", items.get(holder.getAdapterPosition()).
                                getPostUrl());
                        break;
                }

                // Swaps the edit screen into R.id.container with the given tags. Types other than
                // I, V and T arrive with only the base arguments.
                Utilities.getInstance().replaceFragment(context, R.id.container,
                        new EditPostFragment(), bundle, "manage_posts", "edit_post");
            }

        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txt_move_to_top))) {
            // Move to top checks connectivity before the length rule and needs no permission.
            if (Utilities.getInstance().isInternetConnected(context)) {
                if (items.get(holder.getAdapterPosition()).getAccountId().equals(AppConstants.ID_TWITTER)) {
                    Validator validator = new Validator();
                    if (validator.getTweetLength(holder.txtPost.getText().toString()) <= 280) {
                        movePostToTop(context, holder);
                    } else {
                        Utilities.getInstance().showToast(context, context.
                                getString(R.string.toast_reached_twtr_txt_lmt));
                    }
                } else {
                    movePostToTop(context, holder);
                }
            } else {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
            }
        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtDeletePost))) {
            // Delete only asks for confirmation here; the request itself is sent from the dialog.
            showAlert(context, holder);
        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtApprove))) {

            // Approve is gated the same way as move to top.
            if (Utilities.getInstance().isInternetConnected(context)) {
                if (items.get(holder.getAdapterPosition()).getAccountId().equals(AppConstants.ID_TWITTER)) {
                    Validator validator = new Validator();
                    if (validator.getTweetLength(holder.txtPost.getText().toString()) <= 280) {
                        approve(context, holder);
                    } else {
                        Utilities.getInstance().showToast(context, context.
                                getString(R.string.toast_reached_twtr_txt_lmt));
                    }
                } else {
                    approve(context, holder);
                }
            } else {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
            }

        }
    }


    /**
     * Opens the date picker for scheduling the given row and remembers the row in the holder field
     * for the later callbacks. Joda months run from 1 to 12 and the picker's from 0 to 11, hence
     * the minus one. The day is lowered by one too, so on day-of-month 10 the earliest selectable
     * day is 9 of this month.
     */
    private void openDatePickerDialog(final Context context, ManagePostsViewHolder holder) {
        this.holder = holder;
        DateTime now = DateTime.now();
        MonthAdapter.CalendarDay mindate = new MonthAdapter.CalendarDay(now.getYear(), (now.getMonthOfYear() - 1), now.getDayOfMonth() - 1);
        try {
            Calendar cal = Calendar.getInstance();
            // The picker opens on the post's stored date, read with the same DATE_TIME_FORMAT
            // pattern used for display, or on today when the post has none. A date that does not
            // parse prints the stack trace and opens nothing.
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostDate())) {
                cal.setTime(new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences),
                        Locale.US).parse(items.get(holder.getAdapterPosition()).getPostDate()));
            } else {
                cal.setTime(new Date());
            }
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // The adapter itself is the listener, so the pick comes back to onDateSet.
            new CalendarDatePickerDialogFragment()
                    .setPreselectedDate(year, month, day)
                    .setDateRange(mindate, null)
                    .setOnDateSetListener(this)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "fragment_date_picker_name");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog for delete. Yes checks connectivity again, and that the row still has a
     * position, before calling deletePost; No just dismisses.
     */
    private void showAlert(final Context context, final ManagePostsViewHolder holder) {
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.txtDeletePost))
                .content(context.getString(R.string.alert_delete_post))
                .positiveText(context.getString(R.string.btn_Yes))
                .negativeText(context.getString(R.string.btn_No))
                .onPositive((dialog1, which) -> {
                    if (Utilities.getInstance().isInternetConnected(context)) {
                        if (holder.getAdapterPosition() != -1) {
                            deletePost(context, holder);
                        }
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog1, which) -> dialog1.dismiss()).show();
    }

    /**
     * Deletes one post by log id, sent as a one-element postIds list with a bearer token header
     * built from the stored ACCESSTOKEN. Success removes the row locally. A failure response is
     * read as JSON: 401 logs out, a reasons array with exactly one entry shows that entry's
     * message, and otherwise the top-level message is shown. Any problem reading it is swallowed,
     * and the shared dialog closes on every outcome.
     */
    private void deletePost(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBean updatePostRequestBean = new UpdatePostRequestBean();
        List<Integer> postIds = new ArrayList<>();
        // The position is read when the request is built. The holder is kept so the row it shows
        // can be removed when the response arrives.
        postIds.add(items.get(holder.getAdapterPosition()).getLogId());
        updatePostRequestBean.setPostIds(postIds);
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).deletePost(params, updatePostRequestBean).enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {
                // removeItemFromList reads the holder's position again after the round trip, so it
                // removes whatever row that holder shows at that moment.
                if (response.isSuccessful()) {
                    removeItemFromList(holder);
                } else {
                    try {
                        // The error body is read once as a string. An empty or non-JSON body
                        // throws into the catch below, and no message is shown.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(context);
                        } else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                            if (jObjError.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(context, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, jObjError.getString("message"));
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Runs after either branch, so the dialog closes even when parsing the error
                // failed.
                Utilities.getInstance().dismissDialog(dialog, context);
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                // Transport failures show a generic message.
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });
    }

    /**
     * Drops the holder's current row and refreshes. When nothing is left, the fragment's
     * empty-state block shows the no-records text, and on QUEUED also its create-post prompt and
     * user image. Otherwise the header flags are recomputed and a second refresh rebinds the rows.
     */
    private void removeItemFromList(ManagePostsViewHolder holder) {
        if (items.size() > 0 && holder.getAdapterPosition() != -1) {
            items.remove(holder.getAdapterPosition());
            changeList(items);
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
                // recompute which rows start a new date header
                for (int i = 0; i < items.size(); i++) {
                    PostListResponseBean.List list = items.get(i);
                    if (list != null) {
                        // For QUEUED with date formats A, A, B the flags become true, false, true.
                        // Other tabs clear every flag, so no headers show there.
                        if (AppConstants.TYPE_OF_POST.equals("QUEUED")) {
                            if (i == 0) {
                                list.setNewDate(true);
                            } else {
                                if (!items.get(i).getPostDateFormat().equals(items.get(i - 1).getPostDateFormat())) {
                                    list.setNewDate(true);
                                } else {
                                    list.setNewDate(false);
                                }
                            }
                        } else {
                            list.setNewDate(false);
                        }
                    }
                }
                // This second refresh rebinds the rows so the new header flags are drawn.
                changeList(items);
            }
        }
    }

    /**
     * Approves one post from the CONTRIBUTED tab, sent like deletePost as a one-element postIds
     * list. Success removes it from this list, and error responses get the same handling as in
     * deletePost.
     */
    private void approve(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBean updatePostRequestBean = new UpdatePostRequestBean();
        List<Integer> postIds = new ArrayList<>();
        postIds.add(items.get(holder.getAdapterPosition()).getLogId());
        updatePostRequestBean.setPostIds(postIds);

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                approve(params, updatePostRequestBean).enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    removeItemFromList(holder);
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(context);
                        } else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                            if (jObjError.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(context, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, jObjError.getString("message"));
                        }
                    } catch (Exception ignored) {
                    }
                }

                Utilities.getInstance().dismissDialog(dialog, context);
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });
    }

    /**
     * Moves one queued post to the top. Success removes the row from this adapter rather than
     * reordering it, and errors get the deletePost handling.
     */
    private void movePostToTop(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBean updatePostRequestBean = new UpdatePostRequestBean();
        // This request carries a single postId rather than a postIds list.
        updatePostRequestBean.setPostId(items.get(holder.getAdapterPosition()).getLogId());

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                movetToTop(params, updatePostRequestBean).enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    removeItemFromList(holder);
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(context);
                        } else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                            if (jObjError.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(context, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, jObjError.getString("message"));
                        }
                    } catch (Exception ignored) {
                    }
                }

                Utilities.getInstance().dismissDialog(dialog, context);
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });

    }

    /**
     * Shares one post immediately, sent as a single postId. On success the row leaves this list,
     * and errors get the deletePost handling.
     */
    private void sharePost(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBean updatePostRequestBean = new UpdatePostRequestBean();
        updatePostRequestBean.setPostId(items.get(holder.getAdapterPosition()).getLogId());

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                shareNow(params, updatePostRequestBean).enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    removeItemFromList(holder);
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(context);
                        } else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                            if (jObjError.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(context, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, jObjError.getString("message"));
                        }
                    } catch (Exception ignored) {
                    }
                }

                Utilities.getInstance().dismissDialog(dialog, context);
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });
    }

    /**
     * Adds one post to the queue through a one-element postIds list. Success removes the row from
     * the current tab, and errors get the deletePost handling.
     */
    private void addToQ(final Context context, final ManagePostsViewHolder holder) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBean updatePostRequestBean = new UpdatePostRequestBean();
        List<Integer> postIds = new ArrayList<>();
        postIds.add(items.get(holder.getAdapterPosition()).getLogId());
        updatePostRequestBean.setPostIds(postIds);
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                addToQ(params, updatePostRequestBean).enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    removeItemFromList(holder);
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(context);
                        } else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                            if (jObjError.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(context, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, jObjError.getString("message"));
                        }
                    } catch (Exception ignored) {
                    }
                }

                Utilities.getInstance().dismissDialog(dialog, context);
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });

    }

    /**
     * Stores the picked date for onTimeSet and formats it as yyyy-MM-dd, so monthOfYear 0 and day
     * 5 give month 01 and day 05. It then opens the time picker, preset to the post's scheduled
     * time or to the current time when the post has none, with this adapter as its listener.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;

        Calendar cal = Calendar.getInstance();
        // Calendar.set keeps the current time of day, which the date-only format ignores.
        cal.set(year, monthOfYear, dayOfMonth);
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());

        Calendar c1 = Calendar.getInstance();
        try {
            // holder is the row remembered by openDatePickerDialog. If the list is empty or that
            // row has no position, no time picker opens, and a date that does not match
            // DATE_TIME_FORMAT only prints the stack trace.
            if (items.size() > 0 && holder.getAdapterPosition() != -1) {
                if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostDate())) {
                    c1.setTime(new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US).parse(items.get(holder.getAdapterPosition()).getPostDate()));
                } else {
                    c1.setTime(new Date());
                }
                int hour = c1.get(Calendar.HOUR_OF_DAY);
                int min = c1.get(Calendar.MINUTE);
                new RadialTimePickerDialogFragment()
                        .setStartTime(hour, min)
                        .setOnTimeSetListener(this)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "timePickerDialogFragment");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the stored date with the picked time, formatted as hh:mm a in the US locale, so
     * 14:05 becomes 02:05 PM. Connectivity and the row's position are checked only now, before
     * schedulePost.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(cal.getTime());
        if (Utilities.getInstance().isInternetConnected(context)) {
            if (holder.getAdapterPosition() != -1) {
                schedulePost(date, time);
            }
        } else {
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        }
    }

    /**
     * Schedules the post of the remembered holder, not one passed in. Success removes the row, and
     * errors get the deletePost handling.
     */
    private void schedulePost(String date, String time) {
        Utilities.getInstance().showDialog(dialog);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        UpdatePostRequestBean updatePostRequestBean = new UpdatePostRequestBean();
        // The holder's position is read now, after both pickers have been shown.
        updatePostRequestBean.setPostId(items.get(holder.getAdapterPosition()).getLogId());
        // The date text is the yyyy-MM-dd string, a space, then a time such as 02:05 PM.
        updatePostRequestBean.setDate(date + " " + time);
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                schedule(params, updatePostRequestBean).enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponseBean> call, @NonNull Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    removeItemFromList(holder);
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(context);
                        } else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                            if (jObjError.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(context, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, jObjError.getString("message"));
                        }
                    } catch (Exception ignored) {
                    }
                }

                Utilities.getInstance().dismissDialog(dialog, context);
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponseBean> call, @NonNull Throwable t) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        });
    }

    /**
     * Receives onLoadMore calls from the scroll listener. With no listener set, a scroll past the
     * threshold still marks loading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Null entries become loading rows.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;

    }

    /**
     * Starts this app's own share flow for a delivered post. First the global account list is
     * prepared: a single account with system base status "Y" and locked "N" is pre-checked, unless
     * its type is "users" with getFbAppInstall "N". In every other case all accounts start
     * unchecked. The intent then carries the post's media by type, much as the edit arguments do.
     */
    private void openReshareDialog(ManagePostsViewHolder holder) {
        if (AppConstants.accountsBeanArrayList.size() == 1 && AppConstants.accountsBeanArrayList.
                get(0).getSystemBaseStatus().equals("Y") && AppConstants.accountsBeanArrayList.
                get(0).getIsLocked().equals("N")) {

            if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") &&
                    AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
                AppConstants.accountsBeanArrayList.get(0).setChecked(false);

            } else {
                AppConstants.accountsBeanArrayList.get(0).setChecked(true);
            }
        } else {
            for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                AppConstants.accountsBeanArrayList.get(i).setChecked(false);
            }
        }

        // ACTION_SEND is used for zero or one image, and ACTION_SEND_MULTIPLE for more.
        Intent intent = new Intent();
        if (items.get(holder.getAdapterPosition()).getPostImage() != null && items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
            if (items.get(holder.getAdapterPosition()).getPostImage().size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            }
        } else {
            intent.setAction(Intent.ACTION_SEND);
        }
        intent.putExtra("comingfrom", "welnetro");

        // Cleared before the "I" case may refill it.
        if (AppConstants.multiImagesList.size() > 0) {
            AppConstants.multiImagesList.clear();
        }

        switch (items.get(holder.getAdapterPosition()).getPostType()) {
            case "I":
                // A gif-only post carries is_gif and its URL; other image posts fill the global
                // multiImagesList, as in the edit path.
                intent.setType("image/*");
                if (items.get(holder.getAdapterPosition()).getPostImage() != null && items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                    if (items.get(holder.getAdapterPosition()).getPostImage().size() == 1 && items.get(holder.getAdapterPosition()).getPostImage().get(0).substring((items.get(holder.getAdapterPosition()).getPostImage().get(0)
                            .length()) - 3).equals("gif")) {
                        intent.putExtra("is_gif", true);
                        intent.putExtra("post_image", items.get(holder.getAdapterPosition()).
                                getPostImage().get(0));
                    } else {
                        intent.putExtra("is_gif", false);
                        for (String imgUrl : items.get(holder.getAdapterPosition()).getPostImage()) {
                            AppConstants.multiImagesList.add(new MultipleImagesBean(imgUrl, false, false));
                        }
                    }
                }

                break;
            case "V":
                // The video extras mirror the edit path, including the in-place camel-case rewrite
                // of the extra-params JSON before Gson parses it.
                intent.setType("video/*");
                intent.putExtra("post_video", items.get(holder.getAdapterPosition()).
                        getPostVideo());
                intent.putExtra("post_image", items.get(holder.getAdapterPosition()).
                        getPostImage().get(0));
                items.get(holder.getAdapterPosition()).setPostExtraParams(Utilities.getInstance().getCamelCaseString(items.get(holder.getAdapterPosition()).getPostExtraParams()));
                intent.putExtra("post_extra_params", new Gson().fromJson((items.get(holder.getAdapterPosition()).getPostExtraParams()), MetaDataBean.class));
                break;
            case "T":
                // For "T", the long description, URL and title are passed, plus the first image
                // when there is one.
                intent.setType("text/plain");
                intent.putExtra("long_post_desc", items.get(holder.getAdapterPosition()).
                        getLongPostDesc());
                intent.putExtra("post_url", items.get(holder.getAdapterPosition()).
                        getPostUrl());
                intent.putExtra("post_title", items.get(holder.getAdapterPosition()).
                        getPostTitle());
                if (items.get(holder.getAdapterPosition()).getPostImage() != null && items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                    intent.putExtra("post_image", items.get(holder.getAdapterPosition()).
                            getPostImage().get(0));
                }

                break;
        }
        // The description always travels as EXTRA_TEXT, and setPackage limits delivery to
        // activities of this app.
        intent.putExtra(Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getPostDesc());
        intent.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // The transition is set just before the launch, which requires the context to be an
        // Activity.
        context.startActivity(intent);


    }

    /**
     * Holds the row views, looked up once at creation so each bind only sets values.
     */
    class ManagePostsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linr;
        TextView txtDt, txtPost, txtError, txtName, txtDtTime, txtProcessing, txtImageCount;
        ImageView img, imgAcntType;
        ImageButton imgOptns;
        RelativeLayout reltvImg, reltvVideo;
        MaterialProgressBar progressImg;

        ManagePostsViewHolder(View view) {
            super(view);
            linr = view.findViewById(R.id.linr);
            txtDt = view.findViewById(R.id.txtDt);
            txtPost = view.findViewById(R.id.txtPost);
            txtError = view.findViewById(R.id.txtError);
            txtName = view.findViewById(R.id.txtName);
            txtDtTime = view.findViewById(R.id.txtDtTime);
            txtProcessing = view.findViewById(R.id.txtProcessing);
            txtImageCount = view.findViewById(R.id.txtImageCount);
            img = view.findViewById(R.id.img);
            imgOptns = view.findViewById(R.id.imgOptns);
            imgAcntType = view.findViewById(R.id.imgAcntType);
            progressImg = view.findViewById(R.id.progressImg);
            reltvImg = view.findViewById(R.id.reltvImg);
            reltvVideo = view.findViewById(R.id.reltvVideo);
        }
    }

    /**
     * Holder for loading rows, which contain only the spinner.
     */
    class ManagePostsProgressViewHolder extends RecyclerView.ViewHolder {
        MaterialProgressBar progressBar;

        ManagePostsProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
