/*
 * Binds a list of saved drafts to a RecyclerView, showing each draft's text, date, account count
 * and a first-image or video thumbnail, and rendering null entries as a loading row. A scroll
 * listener asks the registered OnLoadMoreListener for the next page, then blocks further requests
 * until setLoaded is called. Tapping a row's options button opens a bottom sheet. Its edit choice
 * fills a Bundle and the shared AppConstants selection lists before swapping in
 * CreatePostFragment. Its delete choice confirms in a dialog and sends a delete request through
 * PostPresenter. The adapter is itself the ApiResponseHandler for that request, so onApiSuccess
 * removes the pending draft and, when the list becomes empty, switches the owning
 * ManagePostsFragment to its empty-state views.
 */
package welnetro.co.posts.original.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.posts.original.model.DraftDeleteRequestBeanMongo;
import welnetro.co.posts.original.model.DraftDeleteResponseBean;
import welnetro.co.posts.original.model.DraftListResponseBeanMongo;
import welnetro.co.posts.original.model.MetaDataBean;
import welnetro.co.posts.original.model.MultipleImagesBean;
import welnetro.co.posts.original.model.PreviewImagesBean;
import welnetro.co.posts.original.presenter.PostPresenter;
import welnetro.co.posts.original.view.ExpandImageActivity;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;
import welnetro.co.posts.original.view.fragments.DraftOptionsBottomSheetDialogFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;

@SuppressLint("NonConstantResourceId")
public class DraftsAdapterMongo extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiResponseHandler {

    /**
     * Backing list held by reference from the constructor. A null element marks a loading row (see
     * getItemViewType), and deletes remove from this same list.
     */
    public List<DraftListResponseBeanMongo.DraftDetail> items;
    public Context context;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so the scroll listener
     * triggers at most once between calls to setLoaded.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private final int visibleThreshold = 5;
    /**
     * Refreshed on each scroll event from the layout manager and read only inside the scroll
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Entries for the options bottom sheet. They are rebuilt before each showing and read again by
     * index when an entry is picked.
     */
    private final ArrayList<PopupBean> post_actions;
    private final ManagePostsFragment fragment;
    private final PostPresenter postPresenter;
    /**
     * Progress dialog created once and shown while a delete request is running; both API callbacks
     * dismiss it.
     */
    private final MaterialDialog dialog;
    /*Holder of the draft whose deletion is in progress.*/
    private DrfatsViewHolder holder;
    /**
     * Draft captured when a delete is confirmed. onApiSuccess looks it up again because row
     * positions can change while the request is in flight.
     */
    private DraftListResponseBeanMongo.DraftDetail pendingDraft;

    public DraftsAdapterMongo(Context context, List<DraftListResponseBeanMongo.DraftDetail> items, RecyclerView mRecyclerView, ManagePostsFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        post_actions = new ArrayList<>();
        postPresenter = new PostPresenter();
        dialog = Utilities.getInstance().initDialog(context, context.getString(R.string.progress_wait));

        // The cast requires the RecyclerView to already have a LinearLayoutManager attached; its
        // counts drive the load-more check.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        // Load More
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Paging only happens once AppConstants.DRAFT_PAGE_NO is above 1, and never while
                // isLoading is set.
                if (!isLoading && AppConstants.DRAFT_PAGE_NO > 1) {
                    // With 20 items and row 15 as the last visible one, 20 <= 15 + 5 holds and the
                    // next page is requested; at row 14 the check fails.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so without setLoaded the
                        // adapter stops requesting after the first trigger.
                        isLoading = true;
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_drafts_list, viewGroup, false);
            return new DrfatsViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_progress_bar, viewGroup, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Fetched before the type check. For a loading row this is null and is not used.
        DraftListResponseBeanMongo.DraftDetail draft_list = items.get(pos);

        if (holder instanceof DrfatsViewHolder) {
            // Video area visibility follows the post type, but the no-image branch below hides it
            // again.
            if (items.get(((DrfatsViewHolder) holder).getAdapterPosition()).getPostType().equals("V")) {
                ((DrfatsViewHolder) holder).reltvVideo.setVisibility(View.VISIBLE);
            } else {
                ((DrfatsViewHolder) holder).reltvVideo.setVisibility(View.GONE);
            }

            // When checkNullity flags the value, the text is cleared so a recycled row does not
            // keep the previous draft's value.
            if (!Utilities.getInstance().checkNullity(draft_list.getCreatedOn())) {
                ((DrfatsViewHolder) holder).txtDtTime.setText(draft_list.getCreatedOn());
            } else {
                ((DrfatsViewHolder) holder).txtDtTime.setText("");
            }

            if (!Utilities.getInstance().checkNullity(draft_list.getPostDesc())) {
                ((DrfatsViewHolder) holder).txtPost.setText(draft_list.getPostDesc());
            } else {
                ((DrfatsViewHolder) holder).txtPost.setText("");
            }

            // Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the
            // description into clickable spans, and stripUnderlines is then applied to the same
            // TextView.
            Linkify.addLinks(((DrfatsViewHolder) holder).txtPost, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(((DrfatsViewHolder) holder).txtPost);

            Linkify.addLinks(((DrfatsViewHolder) holder).txtPost, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(((DrfatsViewHolder) holder).txtPost);

            // Every row shows the same name, taken from AppConstants.DRAFT_COMPANY_NAME rather
            // than from the draft.
            if (!Utilities.getInstance().checkNullity(AppConstants.DRAFT_COMPANY_NAME)) {
                ((DrfatsViewHolder) holder).txtName.setText(AppConstants.DRAFT_COMPANY_NAME);
            } else {
                ((DrfatsViewHolder) holder).txtName.setText("");
            }

            // Shows how many accounts the draft targets; a null list counts as 0.
            if (draft_list.getAccount() != null) {
                ((DrfatsViewHolder) holder).txtNoSlctdAcnts.setText(String.valueOf(draft_list.getAccount().size()));
            } else {
                ((DrfatsViewHolder) holder).txtNoSlctdAcnts.setText("0");
            }

            // With at least one image, the image area and its spinner are shown, and each load
            // callback hides the spinner on success or failure. Without images, the else branch
            // also hides reltvVideo, so a "V" draft with no images shows no video area.
            if (draft_list.getPostImage() != null && draft_list.getPostImage().size() > 0) {
                ((DrfatsViewHolder) holder).reltvImg.setVisibility(View.VISIBLE);
                ((DrfatsViewHolder) holder).progressImg.setVisibility(View.VISIBLE);
                // For several images, only the first is loaded as the thumbnail and a badge shows
                // the total; for example, three URLs show "3".
                if (draft_list.getPostImage().size() > 1) {
                    List<String> list = new ArrayList<>(draft_list.getPostImage());
                    if (list.size() > 1) {
                        ((DrfatsViewHolder) holder).txtImageCount.setVisibility(View.VISIBLE);
                        ((DrfatsViewHolder) holder).txtImageCount.setText(String.valueOf(list.size()));
                    } else {
                        ((DrfatsViewHolder) holder).txtImageCount.setVisibility(View.GONE);
                    }
                    Picasso.with(context).load(list.get(0).replaceAll("\\/", "/"))
                            .fit()
                            .centerCrop()
                            .error(R.drawable.no_image)
                            .into(((DrfatsViewHolder) holder).img, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ((DrfatsViewHolder) holder).progressImg.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    ((DrfatsViewHolder) holder).progressImg.setVisibility(View.GONE);
                                }
                            });
                } else {
                    ((DrfatsViewHolder) holder).txtImageCount.setVisibility(View.GONE);
                    // A single image counts as a GIF when its last three characters are exactly
                    // "gif", as in "a.gif". The match is case sensitive, so "a.GIF" goes to
                    // Picasso. The URL must have at least three characters for substring to
                    // succeed.
                    String image_url = draft_list.getPostImage().get(0);
                    String image_type = image_url.substring(image_url.length() - 3);
                    if (image_type.equals("gif")) {
                        ((DrfatsViewHolder) holder).progressImg.setVisibility(View.VISIBLE);
                        // GIFs are loaded with Glide through a DrawableImageViewTarget on the
                        // row's ImageView, with centerCrop applied.
                        DrawableImageViewTarget target = new DrawableImageViewTarget(((DrfatsViewHolder) holder).img);
                        Glide.with(context)
                                .load(image_url)
                                .apply(new RequestOptions().centerCrop())
                                .listener(new RequestListener<Drawable>() {
                                    // Returning false from both listener methods lets Glide carry
                                    // on with its normal handling of the result or error on the
                                    // target.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ((DrfatsViewHolder) holder).progressImg.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        ((DrfatsViewHolder) holder).progressImg.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(target);
                    } else {
                        // Other single images go through Picasso, which shows the no_image
                        // drawable on error.
                        Picasso.with(context).load(draft_list.getPostImage().get(0).replaceAll("\\/", "/"))
                                .fit()
                                .centerCrop()
                                .error(R.drawable.no_image)
                                .into(((DrfatsViewHolder) holder).img, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        ((DrfatsViewHolder) holder).progressImg.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        ((DrfatsViewHolder) holder).progressImg.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
            } else {
                ((DrfatsViewHolder) holder).progressImg.setVisibility(View.GONE);
                ((DrfatsViewHolder) holder).reltvImg.setVisibility(View.GONE);
                ((DrfatsViewHolder) holder).reltvVideo.setVisibility(View.GONE);
            }

            // When the stored ROLE is "C", the options button shows only if PERM_CREATE_POST is
            // true; otherwise it is INVISIBLE, which keeps its layout space. Any other role always
            // sees it.
            if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                    ((DrfatsViewHolder) holder).imgOptns.setVisibility(View.VISIBLE);
                } else {
                    ((DrfatsViewHolder) holder).imgOptns.setVisibility(View.INVISIBLE);
                }
            } else {
                ((DrfatsViewHolder) holder).imgOptns.setVisibility(View.VISIBLE);
            }

            // The same button shows a share icon when AppConstants.TYPE_OF_POST is "DELIVERED",
            // but its click still opens the draft options sheet.
            if (AppConstants.TYPE_OF_POST.equals("DELIVERED")) {
                ((DrfatsViewHolder) holder).imgOptns.setImageResource(R.drawable.ic_share);
            } else {
                ((DrfatsViewHolder) holder).imgOptns.setImageResource(R.drawable.ic_dott_grey);
            }

            // Fonts are applied from the asset path on every bind.
            Utilities.getInstance().setFont(context, ((DrfatsViewHolder) holder).txtDtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, ((DrfatsViewHolder) holder).txtImageCount, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, ((DrfatsViewHolder) holder).txtName, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, ((DrfatsViewHolder) holder).txtNoSlctdAcnts, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, ((DrfatsViewHolder) holder).txtPost, "fonts/Roboto-Regular.ttf");

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Loading rows are counted too, since they are null entries in the same list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry is drawn with the progress layout, and every non-null entry with the
        // draft layout.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Called from the scroll listener set up in the constructor.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Non-static, so its click handler can read items and context and call the adapter's popup
     * methods directly.
     */
    public class DrfatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout linr;
        TextView txtPost, txtName, txtDtTime, txtNoSlctdAcnts, txtImageCount;
        ImageView img;
        ImageButton imgOptns;
        RelativeLayout reltvImg, reltvVideo;
        MaterialProgressBar progressImg;

        DrfatsViewHolder(View itemView) {
            super(itemView);
            linr = itemView.findViewById(R.id.linr);
            txtPost = itemView.findViewById(R.id.txtPost);
            txtName = itemView.findViewById(R.id.txtName);
            txtDtTime = itemView.findViewById(R.id.txtDtTime);
            txtNoSlctdAcnts = itemView.findViewById(R.id.txtNoSlctdAcnts);
            txtImageCount = itemView.findViewById(R.id.txtImageCount);

            img = itemView.findViewById(R.id.img);
            imgOptns = itemView.findViewById(R.id.imgOptns);
            progressImg = itemView.findViewById(R.id.progressImg);

            reltvImg = itemView.findViewById(R.id.reltvImg);
            reltvVideo = itemView.findViewById(R.id.reltvVideo);

            // Only the options button, the image area and the video area respond to clicks; the
            // rest of the row does not.
            imgOptns.setOnClickListener(this);
            reltvVideo.setOnClickListener(this);
            reltvImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgOptns:
                    // NO_POSITION guards against clicks on a row that has been removed or is
                    // waiting for layout.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        preparePopupList();
                        showPopupPostActions(context, this);
                    }
                    break;

                case R.id.reltvImg:
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Only "I" and "T" drafts with a non-null image list open the full-screen
                        // viewer. Each URL becomes a PreviewImagesBean passed in the
                        // "previewImages" extra.
                        if (items.get(getAdapterPosition()).getPostImage() != null) {
                            if (items.get(getAdapterPosition()).getPostType().equals("I") || items.get(getAdapterPosition()).getPostType().equals("T")) {
                                ArrayList<PreviewImagesBean> previewImagesBeans = new ArrayList<>();
                                List<String> list = new ArrayList<>(items.get(getAdapterPosition()).getPostImage());
                                for (String s : list) {
                                    previewImagesBeans.add(new PreviewImagesBean(s, false));
                                }
                                Intent intent = new Intent(context, ExpandImageActivity.class);
                                intent.putExtra("previewImages", previewImagesBeans);
                                context.startActivity(intent);
                            }
                        }
                    }
                    break;

                case R.id.reltvVideo:
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Video drafts open VideoViewActivity with the draft's video URL under
                        // "video_url".
                        if (items.get(getAdapterPosition()).getPostType().equals("V")) {
                            Intent intent = new Intent(context, VideoViewActivity.class);
                            intent.putExtra("video_url", items.get(getAdapterPosition()).getPostVideo());
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Holder for the loading row; onBindViewHolder sets its bar to indeterminate.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * The owner must call this after a page has loaded, or the scroll listener never requests
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Adds edit first and delete second, so the sheet always lists exactly these two entries in
     * that order.
     */
    private void preparePopupList() {
        clearPreviousPopupList();
        post_actions.add(new PopupBean(context.getString(R.string.txtEditDraft), R.drawable.ic_edit));
        post_actions.add(new PopupBean(context.getString(R.string.txtDelDraft), R.drawable.ic_delete_white_24px));
    }

    /**
     * Emptying before adding stops entries from piling up each time the sheet opens.
     */
    private void clearPreviousPopupList() {
        if (post_actions.size() > 0) {
            post_actions.clear();
        }
    }

    /**
     * The context must be a FragmentActivity, because its support FragmentManager hosts the sheet.
     * The click callback rechecks the row position and that items is non-empty, since the list can
     * change while the sheet is open.
     */
    private void showPopupPostActions(Context context, DrfatsViewHolder holder) {
        DraftOptionsBottomSheetDialogFragment bottomSheetDialogFragment = new DraftOptionsBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("draft_optns_list", post_actions);

        bottomSheetDialogFragment.setOnBottomSheetItemClickedListener(position -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (items.size() > 0) {
                    clickedPopupItem(context, position, holder);
                }
            }
        });

        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
    }

    /**
     * Chooses the action by comparing the picked entry's popup type with the localized delete and
     * edit labels, ignoring case.
     */
    private void clickedPopupItem(Context context, int position, DrfatsViewHolder holder) {
        if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtDelDraft))) {
            showAlert(context, holder);
        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtEditDraft))) {
            // Editing only proceeds when checkNullity returns false for the draft's post type.
            if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
                // The shared image lists in AppConstants are emptied first so entries from an
                // earlier edit are not carried into this one.
                if (AppConstants.multiImagesList.size() > 0) {
                    AppConstants.multiImagesList.clear();
                }

                if (AppConstants.previewImagesList.size() > 0) {
                    AppConstants.previewImagesList.clear();
                }

                // These keys are set for every draft. The switch below adds type-specific keys,
                // and any type other than "I", "T" or "V" gets only these.
                Bundle bundle = new Bundle();
                bundle.putString("post_id", items.get(holder.getAdapterPosition()).getDraftId());
                bundle.putString("post_type", items.get(holder.getAdapterPosition()).getPostType());
                bundle.putString("post_desc", items.get(holder.getAdapterPosition()).getPostDesc());

                switch (items.get(holder.getAdapterPosition()).getPostType()) {
                    case "I":
                        if (items.get(holder.getAdapterPosition()).getPostImage() != null) {
                            List<String> list = new ArrayList<>(items.get(holder.getAdapterPosition()).getPostImage());
                            // A lone GIF is passed as post_image with is_gif true. Otherwise, for
                            // example with two JPEG URLs, every URL is added to
                            // AppConstants.multiImagesList and is_gif is false.
                            if (list.size() == 1 && list.get(0).substring(list.get(0).length() - 3).equals("gif")) {
                                bundle.putBoolean("is_gif", true);
                                bundle.putString("post_image", list.get(0));
                            } else {
                                bundle.putBoolean("is_gif", false);
                                for (String s : list) {
                                    AppConstants.multiImagesList.add(new MultipleImagesBean(s, false, false));
                                }
                            }
                        }
                        break;

                    case "T":
                        // Text drafts pass title, long description and URL, plus the first image
                        // when one exists.
                        bundle.putString("post_title", items.get(holder.getAdapterPosition()).getPostTitle());
                        bundle.putString("long_post_desc", items.get(holder.getAdapterPosition()).getLongPostDesc());
                        bundle.putString("post_url", items.get(holder.getAdapterPosition()).getPostUrl());
                        if (items.get(holder.getAdapterPosition()).getPostImage() != null) {
                            if (items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                                bundle.putString("post_image", items.get(holder.getAdapterPosition()).getPostImage().get(0));
                            }
                        }
                        break;

                    case "V":
                        items.get(holder.getAdapterPosition()).setPostExtraParams(items.get(holder.getAdapterPosition()).getPostExtraParams());
                        // Gson parses the draft's stored JSON extra params into a MetaDataBean,
                        // which is passed as post_extra_params along with the video URL.
                        bundle.putSerializable("post_extra_params", new Gson().fromJson(items.get(holder.getAdapterPosition()).getPostExtraParams(), MetaDataBean.class));
                        bundle.putString("post_video", items.get(holder.getAdapterPosition()).getPostVideo());
                        if (items.get(holder.getAdapterPosition()).getPostImage() != null) {
                            if (items.get(holder.getAdapterPosition()).getPostImage().size() > 0) {
                                bundle.putString("post_image", items.get(holder.getAdapterPosition()).getPostImage().get(0));
                            }
                        }
                        break;
                }

                // All shared account checks are reset first. Accounts whose login id matches one
                // of the draft's accounts are then rechecked and collected.
                for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                    AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                }

                ArrayList<AccountListResponseBeanMongo.AccountsList> selectedAcntsList = new ArrayList<>();
                if (items.get(holder.getAdapterPosition()).getAccount() != null) {
                    if (items.get(holder.getAdapterPosition()).getAccount().size() > 0) {
                        for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                            for (int j = 0; j < items.get(holder.getAdapterPosition()).getAccount().size(); j++) {
                                // Ids are compared as strings through String.valueOf, so the two
                                // getLoginId results need not share a type. A login id listed
                                // twice in the draft adds the same account twice to
                                // selectedAcntsList.
                                if (String.valueOf(items.get(holder.getAdapterPosition()).getAccount().get(j).getLoginId())
                                        .equals(String.valueOf(AppConstants.accountsBeanArrayListMongo.get(i).getLoginId()))) {
                                    AppConstants.accountsBeanArrayListMongo.get(i).setChecked(true);
                                    selectedAcntsList.add(AppConstants.accountsBeanArrayListMongo.get(i));
                                }
                            }
                        }
                    }
                }
                bundle.putBoolean("isEditDraft", true);
                bundle.putSerializable("selectedAcntsList", selectedAcntsList);

                // Group and client selections are only cleared here; nothing from the draft
                // restores them.
                for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                    AppConstants.groupsBeanArrayListMongo.get(i).setChecked(false);
                }

                for (int i = 0; i < AppConstants.clientsBeanArrayListMongo.size(); i++) {
                    AppConstants.clientsBeanArrayListMongo.get(i).setChecked(false);
                }
                // Puts CreatePostFragment into R.id.container with the bundle built above, passing
                // the two string tags as given.
                Utilities.getInstance().replaceFragment(context, R.id.container, new CreatePostFragment(), bundle, "manage_posts", "create_post");
            }
        }
    }

    /**
     * Asks for confirmation before deleting the draft of the given holder.
     */
    private void showAlert(Context context, DrfatsViewHolder holder) {
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.txtDelDraft))
                .content(context.getString(R.string.alert_delete_draft))
                .positiveText(context.getString(R.string.btn_Yes))
                .negativeText(context.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                    // Without a connection, only a toast is shown and no request is sent.
                    if (Utilities.getInstance().isInternetConnected(context)) {

                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The holder and the draft object are stored because the response
                            // arrives later, when positions may differ. onApiSuccess finds the
                            // draft again rather than trusting a position.
                            this.holder = holder;
                            pendingDraft = items.get(holder.getAdapterPosition());
                            DraftDeleteRequestBeanMongo deleteRequest = new DraftDeleteRequestBeanMongo();
                            List<String> draft_list = new ArrayList<>();
                            draft_list.add(items.get(holder.getAdapterPosition()).getDraftId());
                            // The request carries a list holding just this draft's id.
                            deleteRequest.setDraftIds(draft_list);

                            // The progress dialog is shown before the call and dismissed in
                            // onApiSuccess or onApiFailure.
                            Utilities.getInstance().showDialog(this.dialog);
                            postPresenter.deleteDraftMongo(this, deleteRequest);
                        }
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onApiSuccess(Response response) {
        // A successful response with a DraftDeleteResponseBean body updates the list, shows the
        // server's message and closes the progress dialog.
        if (response.isSuccessful()) {
            if (response.body() instanceof DraftDeleteResponseBean) {
                if (items.size() > 0) {
                    // The row is found again by looking up the stored draft. If it is no longer in
                    // the list, nothing is removed, but the toast still shows and the dialog is
                    // still dismissed.
                    int removedPos = items.indexOf(pendingDraft);
                    if (removedPos != -1) {
                        items.remove(removedPos);
                        notifyItemRemoved(removedPos);
                        // Removing the last draft switches the fragment to its empty state. The
                        // empty layout and the "no records" text appear, and the create-post row
                        // and user image are hidden.
                        if (getItemCount() == 0) {
                            fragment.linrEmptyPosts.setVisibility(View.VISIBLE);
                            fragment.txtNoPostsDesc.setVisibility(View.VISIBLE);
                            fragment.txtNoPostsDesc.setText(context.getString(R.string.txtNoRecords));
                            fragment.linrCreatePost.setVisibility(View.GONE);
                            fragment.imgUser.setVisibility(View.GONE);
                        }
                    }
                }
                Utilities.getInstance().showToast(context, ((DraftDeleteResponseBean) response.body()).getMessage());
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        } else {
            // An unsuccessful HTTP response goes to the shared failure handler, and the dialog is
            // still dismissed.
            Utilities.getInstance().handleApiFailureResponse(context, response);
            Utilities.getInstance().dismissDialog(dialog, context);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // A failed call shows a generic toast and leaves the list unchanged; pendingDraft keeps
        // its value until the next confirmed delete.
        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
        Utilities.getInstance().dismissDialog(dialog, context);
    }
}
