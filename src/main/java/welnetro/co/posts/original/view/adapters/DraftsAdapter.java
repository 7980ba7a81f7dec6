/*
 * Shows draft posts in a RecyclerView and handles taps on each row to preview media, edit the
 * draft or delete it. A null entry in items stands for a loading row at the end of the list. The
 * scroll listener set in the constructor calls the OnLoadMoreListener once, then blocks further
 * calls until setLoaded is called. Editing fills a Bundle and the shared static lists in
 * AppConstants, then opens CreatePostFragment. Deleting asks for confirmation, remembers the
 * pending draft, sends the request through PostPresenter with this adapter as the
 * ApiResponseHandler, and removes the row in onApiSuccess.
 */
package welnetro.co.posts.original.view.adapters;

import static androidx.recyclerview.widget.RecyclerView.NO_POSITION;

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
import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.posts.original.model.DraftDeleteRequestBean;
import welnetro.co.posts.original.model.DraftDeleteResponseBean;
import welnetro.co.posts.original.model.DraftListResponseBean;
import welnetro.co.posts.original.model.MetaDataBean;
import welnetro.co.posts.original.model.MultipleImagesBean;
import welnetro.co.posts.original.model.PreviewImagesBean;
import welnetro.co.posts.original.presenter.PostPresenter;
import welnetro.co.posts.original.view.ExpandImageActivity;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;
import welnetro.co.posts.original.view.fragments.DraftOptionsBottomSheetDialogFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;

public class DraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiResponseHandler {

    /**
     * View type codes returned by getItemViewType; a null list entry maps to VIEW_TYPE_LOADING,
     * any other entry to VIEW_TYPE_ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public Context context;
    public List<DraftListResponseBean.DraftDetail> items;
    /**
     * Called at most once per load, because isLoading stays true until setLoaded clears it.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    /**
     * Scroll state refreshed on every onScrolled call and compared against visibleThreshold to
     * decide when to ask for the next page.
     */
    private int lastVisibleItem;
    /**
     * A load is requested once the last visible row is within 5 of the end; with 20 items it fires
     * when lastVisibleItem reaches 15, since 20 <= 15 + 5.
     */
    private final int visibleThreshold = 5;
    private int totalItemCount;
    /**
     * Holder of the row whose delete was last confirmed in showAlert.
     */
    private DrfatsViewHolder holder;
    /**
     * Draft whose delete request is in flight; onApiSuccess looks it up in items to find the row
     * to remove.
     */
    private DraftListResponseBean.DraftDetail pendingDraft;
    private final ManagePostsFragment fragment;
    /**
     * Option labels for the bottom sheet, rebuilt on every options tap; clickedPopupItem indexes
     * it with the position the sheet reports.
     */
    private final ArrayList<PopupBean> post_actions;
    private final PostPresenter postPresenter;
    /**
     * Progress dialog shown while a delete request runs and dismissed by either API callback.
     */
    private final MaterialDialog dialog;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the cast below throws
     * ClassCastException for any other manager.
     */
    public DraftsAdapter(final Context context, List<DraftListResponseBean.DraftDetail> items, final RecyclerView mRecyclerView, ManagePostsFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        post_actions = new ArrayList<>();
        postPresenter = new PostPresenter();
        dialog = Utilities.getInstance().initDialog(context,context.getString(R.string.progress_wait));
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads more only when no load is pending and AppConstants.DRAFT_PAGE_NO is above
                // 1, so while that value is 1 or less, scrolling never asks for more drafts.
                if (!isLoading && AppConstants.DRAFT_PAGE_NO > 1 && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (mOnLoadMoreListener != null)
                        mOnLoadMoreListener.onLoadMore();
                    // Set even when no listener is registered, so until setLoaded is called no
                    // later scroll can trigger a load.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_drafts_list, viewGroup, false);
            return new DrfatsViewHolder(view);
        } else if (i == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_progress_bar, viewGroup, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        // For a loading row this entry is null; it is only read inside the draft branch, where the
        // holder type guarantees a real draft.
        DraftListResponseBean.DraftDetail item = items.get(position);

        if (rHolder instanceof DrfatsViewHolder) {
            final DrfatsViewHolder holder = (DrfatsViewHolder) rHolder;

            // Post type "V" marks a video draft, which shows the video overlay; the image branch
            // below can hide it again when there is no image URL.
            if (items.get(holder.getAdapterPosition()).getPostType().equals("V"))
                holder.reltvVideo.setVisibility(View.VISIBLE);
            else holder.reltvVideo.setVisibility(View.GONE);

            if (!Utilities.getInstance().checkNullity(item.getCreatedOn()))
                holder.txtDtTime.setText(item.getCreatedOn());
            else holder.txtDtTime.setText("");

            if (!Utilities.getInstance().checkNullity(item.getPostDesc()))
                holder.txtPost.setText(item.getPostDesc());
            else holder.txtPost.setText("");

            Linkify.addLinks(holder.txtPost, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(holder.txtPost);

            Linkify.addLinks(holder.txtPost, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(holder.txtPost);

            // The name comes from a static AppConstants value, so every row shows the same name.
            if (!Utilities.getInstance().checkNullity(AppConstants.DRAFT_COMPANY_NAME))
                holder.txtName.setText(AppConstants.DRAFT_COMPANY_NAME);
            else holder.txtName.setText("");

            // Shows how many accounts the draft targets; a null account list shows "0".
            if (item.getAccount() != null) {
                holder.txtNoSlctdAcnts.setText(String.valueOf(item.getAccount().size()));
            } else holder.txtNoSlctdAcnts.setText("0");

            // The spinner stays visible until the image loader reports success or error.
            if (!Utilities.getInstance().checkNullity(item.getPostImage())) {
                holder.reltvImg.setVisibility(View.VISIBLE);
                holder.progressImg.setVisibility(View.VISIBLE);
                // Several image URLs are joined with the "<<,,>>" separator
                if (item.getPostImage().contains("<<,,>>")) {
                    // The regex escapes the separator, so "a.jpg<<,,>>b.jpg" gives two URLs: the
                    // counter shows 2 and only the first URL is loaded as the thumbnail. This
                    // local items shadows the adapter's field.
                    List<String> items = Arrays.asList(item.getPostImage().split("\\<\\<\\,\\,\\>\\>"));
                    // String.split drops trailing empty strings, so "a.jpg<<,,>>" gives a single
                    // entry and the counter is hidden.
                    if (items.size() > 1) {
                        holder.txtImageCount.setVisibility(View.VISIBLE);
                        holder.txtImageCount.setText(String.valueOf(items.size()));
                    } else holder.txtImageCount.setVisibility(View.GONE);
                    // Picasso scales and crops the first image to fill the view and shows the
                    // no_image drawable if loading fails; both callbacks hide the spinner.
                    Picasso.with(context).load(items.get(0).replaceAll("\\/", "/")).fit().centerCrop().error(R.drawable.no_image)
                            .into(holder.img, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.progressImg.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    holder.progressImg.setVisibility(View.GONE);
                                }
                            });
                } else {
                    holder.txtImageCount.setVisibility(View.GONE);
                    // The check is a case-sensitive match on the last three characters, so "x.gif"
                    // goes to Glide, which can animate GIFs, while "x.GIF" falls through to
                    // Picasso.
                    if (item.getPostImage().substring(item.getPostImage().length() - 3).equals("gif")) {
                        holder.progressImg.setVisibility(View.VISIBLE);
                        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(holder.img);
                        // Both listener methods return false, so Glide still puts the loaded or
                        // failed result into the target after the spinner is hidden.
                        Glide.with(context).load(item.getPostImage()).apply(new RequestOptions().centerCrop()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progressImg.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.progressImg.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(imageViewTarget);
                    } else {
                        // A single non-GIF image is loaded with the same Picasso settings and
                        // spinner handling as the multi-image case.
                        Picasso.with(context).load(item.getPostImage().replaceAll("\\/", "/")).fit().centerCrop().error(R.drawable.no_image)
                                .into(holder.img, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.progressImg.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        holder.progressImg.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
            } else {
                // Without an image URL, the image and video containers are both hidden, even for a
                // "V" draft.
                holder.progressImg.setVisibility(View.GONE);
                holder.reltvImg.setVisibility(View.GONE);
                holder.reltvVideo.setVisibility(View.GONE);
            }

            // Users whose ROLE is "C" see the options button only when PERM_CREATE_POST is true;
            // INVISIBLE keeps the button's space in the row. All other roles always see it.
            if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                    holder.imgOptns.setVisibility(View.VISIBLE);
                else holder.imgOptns.setVisibility(View.INVISIBLE);
            } else holder.imgOptns.setVisibility(View.VISIBLE);

            // Only the icon depends on AppConstants.TYPE_OF_POST; a tap on the button still opens
            // the draft options sheet.
            if (AppConstants.TYPE_OF_POST.equals("DELIVERED")) {
                holder.imgOptns.setImageResource(R.drawable.ic_share);
            } else
                holder.imgOptns.setImageResource(R.drawable.ic_dott_grey);

            // Fonts are applied on every bind, so a recycled row always gets the Roboto typeface.
            Utilities.getInstance().setFont(context, holder.txtDtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtImageCount, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtName, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtNoSlctdAcnts, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, holder.txtPost, "fonts/Roboto-Regular.ttf");

        } else if (rHolder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) rHolder;
            // The loading row only needs its bar set to indeterminate; it has no data to bind.
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The list owner adds a null entry to show the loading row and removes it to hide it.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Caches the row's child views and routes clicks on the options button, the video overlay and
     * the image area through onClick.
     */
    public class DrfatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtNoSlctdAcnts;
        ImageButton imgOptns;
        LinearLayout linr;
        ImageView img;
        TextView txtDtTime;
        TextView txtPost;
        TextView txtName;
        RelativeLayout reltvImg;
        RelativeLayout reltvVideo;
        TextView txtImageCount;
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
            reltvImg = itemView.findViewById(R.id.reltvImg);
            reltvVideo = itemView.findViewById(R.id.reltvVideo);
            progressImg = itemView.findViewById(R.id.progressImg);

            imgOptns.setOnClickListener(this);
            reltvVideo.setOnClickListener(this);
            reltvImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each case checks for NO_POSITION because a click can arrive after the row has been
            // removed or while the layout is being updated.
            switch (v.getId()) {
                case R.id.imgOptns:
                    if (getAdapterPosition() != NO_POSITION) {
                        preparePopupList();
                        showPopupPostActions(context, this);
                    }
                    break;
                case R.id.reltvVideo:
                    if (getAdapterPosition() != NO_POSITION) {
                        // Only "V" drafts open the player, and the video URL is passed as the
                        // "video_url" extra.
                        if (items.get(getAdapterPosition()).getPostType().equals("V")) {
                            Intent intent = new Intent(context, VideoViewActivity.class);
                            intent.putExtra("video_url", items.get(getAdapterPosition()).getPostVideo());
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.reltvImg:
                    if (getAdapterPosition() != NO_POSITION) {
                        // Image taps open the full preview only for "I" and "T" drafts with an
                        // image URL; every URL from the separator-joined string becomes one
                        // PreviewImagesBean, with false as its flag.
                        if (!Utilities.getInstance().checkNullity(items.get(getAdapterPosition()).getPostImage()))
                            if (items.get(getAdapterPosition()).getPostType().equals("I") ||
                                    items.get(getAdapterPosition()).getPostType().equals("T")) {
                                List<PreviewImagesBean> previewImagesBeans = new ArrayList<>();
                                List<String> iImages = Arrays.asList(items.get(getAdapterPosition()).getPostImage().split("\\<\\<\\,\\,\\>\\>"));
                                for (String s : iImages)
                                    previewImagesBeans.add(new PreviewImagesBean(s, false));

                                Intent intent = new Intent(context, ExpandImageActivity.class);
                                // The ArrayList cast is needed so the list is passed as a
                                // Serializable extra under "previewImages".
                                intent.putExtra("previewImages", (ArrayList<PreviewImagesBean>) previewImagesBeans);
                                context.startActivity(intent);
                            }
                    }
                    break;
            }
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Edit is added at index 0 and delete at index 1; clickedPopupItem matches by label text, not
     * by this order.
     */
    private void preparePopupList() {
        clearPreviousPopupList();
        post_actions.add(new PopupBean(context.getString(R.string.txtEditDraft), R.drawable.ic_edit));
        post_actions.add(new PopupBean(context.getString(R.string.txtDelDraft), R.drawable.ic_delete_white_24px));
    }

    private void clearPreviousPopupList() {
        if (post_actions.size() > 0) {
            post_actions.clear();
        }
    }

    /**
     * The list goes to the sheet under "draft_optns_list". The context must be a FragmentActivity,
     * or the cast when showing the sheet throws.
     */
    private void showPopupPostActions(Context context, DrfatsViewHolder holder) {
        DraftOptionsBottomSheetDialogFragment bottomSheetDialogFragment = new DraftOptionsBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("draft_optns_list", post_actions);

        // The sheet can be picked from after the row is gone, so the holder's position and a
        // non-empty list are checked before acting.
        bottomSheetDialogFragment.setOnBottomSheetItemClickedListener(position -> {
            if (holder.getAdapterPosition() != NO_POSITION && items.size() > 0)
                clickedPopupItem(context, position, holder);
        });
        bottomSheetDialogFragment.setArguments(args);
        bottomSheetDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
    }

    /**
     * Compares the chosen label, ignoring case, with the delete and edit strings. Editing also
     * needs a post type, because the switch below branches on it.
     */
    private void clickedPopupItem(Context context, int position, DrfatsViewHolder holder) {
        if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtDelDraft))) {
            showAlert(context, holder);
        } else if (post_actions.get(position).getPopupType().equalsIgnoreCase(context.getString(R.string.txtEditDraft)) &&
                !Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostType())) {
            // The shared image lists are cleared so CreatePostFragment sees only this draft's
            // images.
            if (AppConstants.multiImagesList.size() > 0)
                AppConstants.multiImagesList.clear();
            if (AppConstants.previewImagesList.size() > 0)
                AppConstants.previewImagesList.clear();
            Bundle bundle = new Bundle();
            bundle.putInt("post_id", items.get(holder.getAdapterPosition()).getDraftId());
            bundle.putString("post_type", items.get(holder.getAdapterPosition()).getPostType());
            bundle.putString("post_desc", items.get(holder.getAdapterPosition()).getPostDesc());
            // "I" drafts pass either one GIF or a list of images, "T" drafts pass their article
            // fields, and "V" drafts pass parsed metadata; any other type passes only the id, type
            // and description.
            switch (items.get(holder.getAdapterPosition()).getPostType()) {
                case "I":
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPostImage())) {
                        List<String> iImages = Arrays.asList(items.get(holder.getAdapterPosition()).getPostImage().split("\\<\\<\\,\\,\\>\\>"));
                        // A single URL ending in "gif" is sent as post_image with is_gif true.
                        // Otherwise every URL is added to AppConstants.multiImagesList, so
                        // "a.jpg<<,,>>b.gif" adds two entries with is_gif false.
                        if (iImages.size() == 1 && iImages.get(0).substring(iImages.get(0).length() - 3).equals("gif")) {
                            bundle.putBoolean("is_gif", true);
                            bundle.putString("post_image", iImages.get(0));
                        } else {
                            bundle.putBoolean("is_gif", false);
                            for (String s : iImages) {
                                AppConstants.multiImagesList.add(new MultipleImagesBean(s, false, false));
                            }
                        }
                    }
                    break;

                case "T":
                    bundle.putString("post_title", items.get(holder.getAdapterPosition()).getPostTitle());
                    bundle.putString("long_post_desc", items.get(holder.getAdapterPosition()).getLongPostDesc());
                    bundle.putString("post_url", items.get(holder.getAdapterPosition()).getPostUrl());
                    bundle.putString("post_image", items.get(holder.getAdapterPosition()).getPostImage());
                    break;

                case "V":
                    // The stored extra-params JSON is replaced with the result of
                    // getCamelCaseString before Gson parses it into MetaDataBean, so the draft
                    // keeps the converted string afterwards.
                    items.get(holder.getAdapterPosition()).setPostExtraParams(Utilities.getInstance().getCamelCaseString(items.get(holder.getAdapterPosition()).getPostExtraParams()));

                    MetaDataBean metaData = new Gson().fromJson(items.get(holder.getAdapterPosition()).getPostExtraParams(), MetaDataBean.class);
                    bundle.putSerializable("post_extra_params", metaData);
                    bundle.putString("post_video", items.get(holder.getAdapterPosition()).getPostVideo());
                    bundle.putString("post_image", items.get(holder.getAdapterPosition()).getPostImage());

                    break;
            }
            // All shared accounts are unchecked first, so only the accounts matched below stay
            // selected from any earlier edit.
            for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                AppConstants.accountsBeanArrayList.get(i).setChecked(false);
            }

            ArrayList<AccountsListResponseBean.AccountsList> slctd_acnts = new ArrayList<>();
            if (items.get(holder.getAdapterPosition()).getAccount() != null && items.get(holder.getAdapterPosition()).getAccount().size() > 0) {

                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                    for (int j = 0; j < items.get(holder.getAdapterPosition()).getAccount().size(); j++) {
                        // Login ids are compared as strings; if the draft lists ids 3 and 7, each
                        // shared account with id 3 or 7 is checked and added. A repeated id in the
                        // draft adds the same account twice.
                        if (String.valueOf(items.get(holder.getAdapterPosition()).getAccount().get(j).getLoginId()).equals(String.valueOf(AppConstants.accountsBeanArrayList.get(i).getLoginId()))) {
                            AppConstants.accountsBeanArrayList.get(i).setChecked(true);
                            slctd_acnts.add(AppConstants.accountsBeanArrayList.get(i));
                        }
                    }
                }
            }
            // isEditDraft and the matched accounts are passed along with the draft fields set
            // above.
            bundle.putBoolean("isEditDraft",true);
            bundle.putSerializable("selectedAcntsList", slctd_acnts);
            // Shared groups and clients are all unchecked and none are re-selected for the draft.
            for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                AppConstants.groupsBeanArrayList.get(i).setChecked(false);
            }
            for (int i = 0; i < AppConstants.clientsBeanArrayList.size(); i++) {
                AppConstants.clientsBeanArrayList.get(i).setChecked(false);
            }
            // Swaps the R.id.container content for CreatePostFragment with the bundle built above.
            Utilities.getInstance().replaceFragment(context, R.id.container, new CreatePostFragment(), bundle, "manage_posts", "create_post");
        }
    }

    /**
     * On "Yes" the connection is checked first; without one, only a toast is shown and no request
     * is sent.
     */
    private void showAlert(Context context, DrfatsViewHolder holder) {
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.txtDelDraft))
                .content(context.getString(R.string.alert_delete_draft))
                .positiveText(context.getString(R.string.btn_Yes))
                .negativeText(context.getString(R.string.btn_No))
                .onPositive((dialog1, which) -> {
                    if (Utilities.getInstance().isInternetConnected(context)) {
                        if (holder.getAdapterPosition() != NO_POSITION) {
                            // The draft is kept in a field so onApiSuccess knows which row to
                            // remove. Only one pending delete is tracked, so a second confirmed
                            // delete before the first response replaces it.
                            this.holder = holder;
                            pendingDraft = items.get(holder.getAdapterPosition());
                            DraftDeleteRequestBean deleteRequestBean = new DraftDeleteRequestBean();
                            List<Integer> post_ids = new ArrayList<>();
                            // The request takes a list of ids but carries only this row's draft
                            // id.
                            post_ids.add(items.get((holder).getAdapterPosition()).getDraftId());
                            deleteRequestBean.setDraftIds(post_ids);
                            // The progress dialog is shown before the request so it stays visible
                            // until a callback dismisses it.
                            Utilities.getInstance().showDialog(dialog);
                            postPresenter.deleteDraft(this, deleteRequestBean);
                        }
                    } else {
                        Utilities.getInstance().showToast(context,context.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .show();

    }

    /**
     * The owner must call this after the next page is added, or the scroll listener never requests
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof DraftDeleteResponseBean) {
                // The row is located by finding the pending draft in the list when the response
                // arrives, so rows that shift in between do not change which entry is removed.
                int removedPos = items.indexOf(pendingDraft);
                // indexOf returns -1 if the pending draft is no longer in the list; then no row is
                // removed, but the message is still shown.
                if (items.size() > 0 && removedPos != -1) {
                    items.remove(removedPos);
                    notifyItemRemoved(removedPos);
                    // When the last draft is removed, the fragment shows its empty-state text and
                    // hides the create-post and user views.
                    if (getItemCount() == 0) {
                        fragment.linrEmptyPosts.setVisibility(View.VISIBLE);
                        fragment.txtNoPostsDesc.setVisibility(View.VISIBLE);
                        fragment.txtNoPostsDesc.setText(context.getString(R.string.txtNoRecords));
                        fragment.linrCreatePost.setVisibility(View.GONE);
                        fragment.imgUser.setVisibility(View.GONE);
                    }
                }

                Utilities.getInstance().showToast(context,((DraftDeleteResponseBean)response.body()).getMessage());
                Utilities.getInstance().dismissDialog(dialog, context);
            }
        } else {
            // Unsuccessful HTTP responses go to the shared failure handler, and the progress
            // dialog is closed.
            Utilities.getInstance().handleApiFailureResponse(context, response);
            Utilities.getInstance().dismissDialog(dialog, context);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
        Utilities.getInstance().dismissDialog(dialog, context);
    }
}
