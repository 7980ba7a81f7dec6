/*
 * Binds a list of comment items to rows of a RecyclerView and turns taps on each row into like,
 * archive, reply and delete actions. onBindViewHolder fills a row from the item at its position,
 * gives the row a nested InboxRepliesAdapter for that comment's replies, and wires click
 * listeners. Each listener stores the tapped row in the shared holder field before calling
 * InboxPresenter with this adapter as the response handler. onApiSuccess then reads holder back to
 * find which item to update or remove, so every response is applied to the row tapped last. Reply
 * taps make no server call here; they fill the input area and request beans kept on
 * FbInboxDetailsFragment.
 */
package welnetro.co.socialinbox.facebook.view.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

import welnetro.co.R;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.socialinbox.common.model.CommentsListResponseBean;
import welnetro.co.socialinbox.common.model.InboxArchiveRequestBean;
import welnetro.co.socialinbox.common.model.InboxDetailsRequestBean;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.common.model.LikeCountResponseBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;
import welnetro.co.socialinbox.facebook.view.fragments.FbInboxDetailsFragment;

/**
 * Keeps the caller's list object itself, so removals and flag changes made in the callbacks below
 * also change that list.
 */
public class InboxCommentsAdapter extends RecyclerView.Adapter<InboxCommentsAdapter.ViewHolder>
        implements ApiResponseHandlerWithRequest {

    /**
     * Set to this in the constructor and passed to the like and archive calls, so their responses
     * return to onApiSuccess or onApiFailure of this adapter.
     */
    public ApiResponseHandlerWithRequest handlerWithRequest;
    public InboxPresenter inboxPresenter;
    /**
     * Row most recently tapped for a like, archive, reply or delete. Callbacks read its current
     * adapter position rather than a stored index. If a second row is tapped before the first
     * response arrives, that response is applied to the second row.
     */
    public ViewHolder holder;
    /**
     * Supplies pageId, loginId and type. pageId is compared with each item's user id to tell
     * comments written by the page from other users' comments.
     */
    private Bundle bundle;
    /**
     * Replaced on every bind, so it points only at the replies adapter of the row bound last.
     */
    public InboxRepliesAdapter inboxRepliesAdapter;
    private List<CommentsListResponseBean.ActiveItem> items;
    private FbInboxDetailsFragment fragment;
    private Context context;
    /**
     * Loaded once here rather than on every bind. They become the start drawables of the reply and
     * reply-count labels.
     */
    private Drawable replyDrawable, repliesDrawable;

    public InboxCommentsAdapter(Context context, List<CommentsListResponseBean.ActiveItem> items, Bundle bundle, FbInboxDetailsFragment fragment) {
        this.items = items;
        this.context = context;
        this.bundle = bundle;
        this.fragment = fragment;
        handlerWithRequest = this;
        inboxPresenter = new InboxPresenter();
        replyDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_reply);
        repliesDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_replies);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the parent for layout params but does not attach the view; RecyclerView
        // attaches it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_comments, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final ViewHolder mHolder = viewHolder;
        // Each view property below is set in both branches of its check, because a recycled holder
        // keeps whatever the previous item left in it.
        final CommentsListResponseBean.ActiveItem item = items.get(position);
        if (!Utilities.getInstance().checkNullity(item.getUserImage())) {
            Picasso.with(context)
                    .load(item.getUserImage())
                    .into(viewHolder.postAvatar, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            mHolder.postAvatar.setImageResource(R.drawable.user);
                        }
                    });
        } else {
            // Cancels any load still pending for this recycled avatar, so that load cannot later
            // replace the placeholder set next.
            Picasso.with(context).cancelRequest(viewHolder.postAvatar);
            viewHolder.postAvatar.setImageResource(R.drawable.user);
        }

        viewHolder.txtAcntName.setText(item.getUserName());
        viewHolder.txtTime.setText(item.getCreatedOn());
        if (!Utilities.getInstance().checkNullity(item.getCommentMessage())) {
            viewHolder.txtPost.setVisibility(View.VISIBLE);
            viewHolder.txtPost.setText(item.getCommentMessage());
        } else {
            viewHolder.txtPost.setVisibility(View.GONE);
        }

        //show preview
        if (item.getAttachments() != null) {
            if (!Utilities.getInstance().checkNullity(item.getAttachments().getType())) {
                viewHolder.reltvPreview.setVisibility(View.VISIBLE);
                // A null or empty type hides the whole preview in the else branch below, so the
                // switch only ever sees a non-empty type.
                switch (item.getAttachments().getType()) {
                    // All three photo-like types share the same image view and spinner.
                    case "photo":
                    case "image_share":
                    case "animated_image_share":

                        viewHolder.linrPreview.setVisibility(View.GONE);
                        viewHolder.reltvSticker.setVisibility(View.GONE);
                        viewHolder.reltvImg.setVisibility(View.VISIBLE);
                        viewHolder.reltvVideo.setVisibility(View.GONE);
                        if (!Utilities.getInstance().checkNullity(item.getAttachments().getImage())) {
                            // The spinner stays up until Picasso calls back. Either callback hides
                            // it, and on error a fallback image is set.
                            viewHolder.progressImg.setVisibility(View.VISIBLE);
                            Picasso.with(context)
                                    .load(item.getAttachments().getImage())
                                    .into(viewHolder.imgPost, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            viewHolder.progressImg.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            viewHolder.progressImg.setVisibility(View.GONE);
                                            viewHolder.imgPost.setImageResource(R.drawable.no_image);
                                        }
                                    });
                        } else {
                            viewHolder.progressImg.setVisibility(View.GONE);
                            viewHolder.imgPost.setImageResource(R.drawable.no_image);
                        }
                        break;
                    // Stickers are fitted to the view size and center-cropped. A missing URL gets
                    // the same fallback image as a failed load.
                    case "sticker":
                        viewHolder.linrPreview.setVisibility(View.GONE);
                        viewHolder.reltvImg.setVisibility(View.GONE);
                        viewHolder.reltvVideo.setVisibility(View.GONE);
                        viewHolder.reltvSticker.setVisibility(View.VISIBLE);

                        if (!Utilities.getInstance().checkNullity(item.getAttachments().getImage())) {
                            viewHolder.progressStkr.setVisibility(View.VISIBLE);
                            Picasso.with(context)
                                    .load(item.getAttachments().getImage())
                                    .fit()
                                    .centerCrop()
                                    .into(viewHolder.imgSticker, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            viewHolder.progressStkr.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            viewHolder.progressStkr.setVisibility(View.GONE);
                                            viewHolder.imgSticker.setImageResource(R.drawable.no_image);
                                        }
                                    });
                        } else {

                            viewHolder.progressStkr.setVisibility(View.GONE);
                            viewHolder.imgSticker.setImageResource(R.drawable.no_image);
                        }
                        break;
                    // Inline video shows its thumbnail in the photo image view, with the video
                    // layout also made visible over it.
                    case "video_inline":
                        viewHolder.linrPreview.setVisibility(View.GONE);
                        viewHolder.reltvImg.setVisibility(View.VISIBLE);
                        viewHolder.reltvVideo.setVisibility(View.VISIBLE);
                        viewHolder.reltvSticker.setVisibility(View.GONE);
                        //show only thumbnail
                        if (!Utilities.getInstance().checkNullity(item.getAttachments().getImage())) {
                            viewHolder.progressImg.setVisibility(View.VISIBLE);
                            Picasso.with(context)
                                    .load(item.getAttachments().getImage())
                                    .into(viewHolder.imgPost, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            viewHolder.progressImg.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            viewHolder.progressImg.setVisibility(View.GONE);
                                            viewHolder.imgPost.setImageResource(R.drawable.no_image);
                                        }
                                    });
                        } else {
                            viewHolder.progressImg.setVisibility(View.GONE);
                            viewHolder.imgPost.setImageResource(R.drawable.no_image);
                        }
                        break;
                    // Link shares show title, description and image. Each of these is hidden on
                    // its own when its value is empty.
                    case "share":
                        viewHolder.linrPreview.setVisibility(View.VISIBLE);
                        viewHolder.reltvImg.setVisibility(View.GONE);
                        viewHolder.reltvSticker.setVisibility(View.GONE);

                        viewHolder.reltvVideo.setVisibility(View.GONE);

                        if (!Utilities.getInstance().checkNullity(item.getAttachments().getTitle())) {
                            viewHolder.txtPreviewTitle.setVisibility(View.VISIBLE);
                            viewHolder.txtPreviewTitle.setText(item.getAttachments().getTitle());
                        } else {
                            viewHolder.txtPreviewTitle.setVisibility(View.GONE);
                        }

                        if (!Utilities.getInstance().checkNullity(item.getAttachments().getDescription())) {
                            viewHolder.txtPreviewDesc.setVisibility(View.VISIBLE);
                            viewHolder.txtPreviewDesc.setText(item.getAttachments().getDescription());
                        } else {
                            viewHolder.txtPreviewDesc.setVisibility(View.GONE);
                        }

                        if (!Utilities.getInstance().checkNullity(item.getAttachments().getImage())) {
                            viewHolder.progressPrevw.setVisibility(View.VISIBLE);
                            // Scales the share image to a fixed 960 by 585 and center-crops it to
                            // that box.
                            Picasso.with(context)
                                    .load(item.getAttachments().getImage())
                                    .resize(960, 585)
                                    .centerCrop()
                                    .into(viewHolder.imgPreview, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            viewHolder.progressPrevw.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            viewHolder.progressPrevw.setVisibility(View.GONE);
                                            viewHolder.imgPreview.setImageResource(R.drawable.no_image);
                                        }
                                    });
                        } else {
                            viewHolder.progressPrevw.setVisibility(View.GONE);
                            viewHolder.imgPreview.setImageResource(R.drawable.no_image);
                        }
                        break;
                    // Any other type hides the preview, since no sub-layout is set up for it.
                    default:
                        viewHolder.reltvPreview.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewHolder.reltvPreview.setVisibility(View.GONE);
            }
        } else {
            viewHolder.reltvPreview.setVisibility(View.GONE);
        }
        // Fonts are applied on every bind, including to preview labels that may be hidden for this
        // item.
        Utilities.getInstance().setFont(context, viewHolder.txtAcntName, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPreviewTitle, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPreviewDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtReply, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtNoOfReplies, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtNoOfLikes, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtArchive, "fonts/Roboto-Regular.ttf");

        if (!Utilities.getInstance().checkNullity(String.valueOf(item.getLikeCount()))) {
            // The count is shown as returned for the item. After a like call it is replaced by the
            // count from the server response in onApiSuccess.
            viewHolder.txtNoOfLikes.setText(String.valueOf(item.getLikeCount()));

            // The filled thumb icon marks a comment the page has liked; the outline icon marks one
            // it has not.
            if (item.getIsLike()) {
                viewHolder.txtNoOfLikes.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_thumb_up), null, null, null);
            } else {
                viewHolder.txtNoOfLikes.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_thumb_up_outline), null, null, null);
            }

        } else {
            viewHolder.txtNoOfLikes.setText("0");
        }
        if (item.getComments() != null &&
                item.getComments().size() > 0) {
            // The label shows the number of replies, for example 3 for three replies. It is hidden
            // when the list is null or empty.
            viewHolder.txtNoOfReplies.setVisibility(View.VISIBLE);
            viewHolder.txtNoOfReplies.setText(String.valueOf(item.getComments().size()));
        } else {
            viewHolder.txtNoOfReplies.setVisibility(View.GONE);
        }

        // Rebuilt on each bind so the nested list always shows this item's replies. The parent
        // item and its position are passed along to the replies adapter.
        inboxRepliesAdapter = new InboxRepliesAdapter(context, item.getComments(), bundle, fragment, item, mHolder.getAdapterPosition());
        viewHolder.recyclerViewReplies.setLayoutManager(new WrapContentLinearLayoutManager(context));
        viewHolder.recyclerViewReplies.setAdapter(inboxRepliesAdapter);
        inboxRepliesAdapter.notifyDataSetChanged();

        //check if the comment owner is the page and show the line
        //only if it is not the post owner and if he has comments for the post
        if (!bundle.getString("pageId").equals(item.getUserId()) && item.getComments() != null && item.getComments().size() > 0) {
            viewHolder.view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view.setVisibility(View.GONE);
        }
        // Worked cases for the two dividers. For another user's comment with two replies, both
        // show. For a page comment with no replies, both are hidden. For a page comment with
        // replies, only view1 shows. For another user's comment with no replies, only view1 shows.
        if (bundle.getString("pageId").equals(item.getUserId()) && (item.getComments() == null || item.getComments().size() <= 0)) {
            viewHolder.view1.setVisibility(View.GONE);
        } else {
            viewHolder.view1.setVisibility(View.VISIBLE);
        }

        //check if the comment owner is the page and dont show the archive button
        if (bundle.getString("pageId").equals(item.getUserId())) {
            // The page's own comments offer no archive action.
            viewHolder.txtArchive.setVisibility(View.GONE);
        } else {
            viewHolder.txtArchive.setVisibility(View.VISIBLE);
        }

        // The label text set here is read back by the archive click listener to choose between
        // archiving and unarchiving. These two string resources therefore also act as the row's
        // archive state.
        if (item.getIsArchive()) {
            viewHolder.txtArchive.setText(context.getString(R.string.txtMoveInbox));
            viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_move_inbox), null, null, null);
        } else {
            viewHolder.txtArchive.setText(context.getString(R.string.txtMarkDone));
            viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_mark_done), null, null, null);
        }

        // Shows the fragment's progress dialog and sends unlike when the item is already liked,
        // like otherwise. The type string travels in the request and is read back in onApiSuccess
        // to set the new flag.
        viewHolder.txtNoOfLikes.setOnClickListener(view -> {
            holder = mHolder;
            Utilities.getInstance().showDialog(fragment.dialog);
            InboxDetailsRequestBean likeUnlikeRequest = new InboxDetailsRequestBean();
            if (items.get(mHolder.getAdapterPosition()).getIsLike()) {
                likeUnlikeRequest.setType("unlike");
                inboxPresenter.like(handlerWithRequest, bundle.getInt("loginId"), items.get(mHolder.getAdapterPosition()).getId(), likeUnlikeRequest, false);
            } else {
                likeUnlikeRequest.setType("like");
                inboxPresenter.like(handlerWithRequest, bundle.getInt("loginId"), items.get(mHolder.getAdapterPosition()).getId(), likeUnlikeRequest, true);
            }
        });

        //show hide replies
        viewHolder.txtNoOfReplies.setOnClickListener(view -> {
            // A position of -1 means the holder is no longer bound to an item, so the tap is
            // ignored. The toggle also does nothing for comments without replies.
            if (mHolder.getAdapterPosition() != -1 && items.get(mHolder.getAdapterPosition()).getComments().size() > 0) {
                if (mHolder.recyclerViewReplies.getVisibility() == View.GONE) {
                    mHolder.recyclerViewReplies.setAlpha(0.0f);
                    mHolder.recyclerViewReplies.setVisibility(View.VISIBLE);
                    // Clearing the listener stops an earlier fade-out's end listener from firing
                    // and hiding the list again after it is shown.
                    mHolder.recyclerViewReplies.animate().alpha(1.0f)
                            .setDuration(400)
                            .setListener(null);
                } else {
                    // Fades out first and only then sets GONE in onAnimationEnd, so the next tap
                    // sees GONE only after the fade is over.
                    mHolder.recyclerViewReplies.animate().alpha(0.0f)
                            .setDuration(400)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mHolder.recyclerViewReplies.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });

        // Sends an archive request for this one comment. Its id comes from the item captured at
        // bind time, and the id type is comment.
        viewHolder.txtArchive.setOnClickListener(view -> {
            if (mHolder.getAdapterPosition() != -1) {
                holder = mHolder;
                InboxArchiveRequestBean inboxArchiveRequestBean = new InboxArchiveRequestBean();
                inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                List<InboxArchiveRequestBean.Id> idList = new ArrayList<>();
                idList.add(new InboxArchiveRequestBean.Id(item.getId(), "comment"));
                inboxArchiveRequestBean.setIds(idList);
                // Mark-done archives and move-to-inbox unarchives. If the label matches neither
                // string, the archive flag on the request is left at its default.
                if (mHolder.txtArchive.getText().toString().equals(context.getString(R.string.txtMarkDone))) {
                    inboxArchiveRequestBean.setArchive(true);
                } else if (mHolder.txtArchive.getText().toString().equals(context.getString(R.string.txtMoveInbox))) {
                    inboxArchiveRequestBean.setArchive(false);
                }
                inboxPresenter.archive(handlerWithRequest, inboxArchiveRequestBean);
            }
        });

        // Opens or closes the fragment's shared input area for replying to this comment. The
        // fragment, not this adapter, later sends the reply.
        viewHolder.txtReply.setOnClickListener(view -> {
            if (mHolder.getAdapterPosition() != -1) {
                holder = mHolder;
                //if the input layout is hidden, show it, otherwise hide it
                if (fragment.linrInput.getVisibility() == View.GONE) {
                    fragment.linrInput.setAlpha(0.0f);
                    fragment.linrInput.setVisibility(View.VISIBLE);
                    fragment.linrInput.animate().alpha(1.0f)
                            .setDuration(400)
                            .setListener(null);
                    fragment.imgBtnAdd.setVisibility(View.VISIBLE);
                    // Clears any attachment, image URL, GIF URL and text left from an earlier
                    // reply, so the new reply starts empty.
                    fragment.file = null;
                    fragment.imageUrl = "";
                    fragment.gifUrl = "";
                    fragment.edtMessage.setText("");
                    fragment.reltvAtchmnt.setVisibility(View.GONE);

                    fragment.reltvReplyTo.setVisibility(View.VISIBLE);
                    // Shows the author of the comment being replied to, with a leading space.
                    fragment.txtReplyTo.setText(" " + items.get(mHolder.getAdapterPosition()).getUserName());
                    fragment.linrInput.setAlpha(0.0f);

                    fragment.imgBtnAddGif.setVisibility(View.VISIBLE);
                    fragment.txtReplyError.setVisibility(View.GONE);

                    // Global flag that records the reply came from the comments list, as opposed
                    // to other reply sources.
                    AppConstants.inboxFrom = "comments";

                    // Fills the fragment's reply request with the login id, this comment's id, the
                    // comment type and the row position.
                    fragment.replyInboxRequestBean.setLoginId(bundle.getInt("loginId"));
                    fragment.replyInboxRequestBean.setId(item.getId());
                    fragment.replyInboxRequestBean.setType("comment");
                    fragment.replyInboxRequestBean.setPos(mHolder.getAdapterPosition());
                    // A reply to the page's own comment does not archive. A reply to another
                    // user's comment sets callArchive and prepares a matching archive request with
                    // archive set to true.
                    if (bundle.getString("pageId").equals(item.getUserId())) {
                        fragment.replyInboxRequestBean.setCallArchive(false);
                    } else {
                        fragment.replyInboxRequestBean.setCallArchive(true);
                        fragment.inboxArchiveRequestBean = new InboxArchiveRequestBean();
                        fragment.inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                        List<InboxArchiveRequestBean.Id> idList = new ArrayList<>();
                        idList.add(new InboxArchiveRequestBean.Id(item.getId(), "comment"));
                        fragment.inboxArchiveRequestBean.setIds(idList);
                        fragment.inboxArchiveRequestBean.setArchive(true);
                    }
                } else {
                    // When the input is already open, it fades out, and the related buttons, error
                    // text and reply-to banner are hidden once the fade ends.
                    fragment.linrInput.animate().alpha(0.0f)
                            .setDuration(400)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    fragment.linrInput.setVisibility(View.GONE);
                                    fragment.imgBtnAdd.setVisibility(View.GONE);
                                    fragment.imgBtnAddGif.setVisibility(View.GONE);
                                    fragment.txtReplyError.setVisibility(View.GONE);

                                    fragment.reltvReplyTo.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });

        // Remembers the row and asks for confirmation; the delete request is only sent from the
        // dialog's positive button.
        viewHolder.imgBtnDel.setOnClickListener(view -> {
            if (mHolder.getAdapterPosition() != -1) {
                holder = mHolder;
                showAlert(context);
            }
        });

        //set drawables
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Relative compound drawables need API 17. On older versions these labels keep
            // whatever drawables the layout gives them.
            viewHolder.txtReply.setCompoundDrawablesRelativeWithIntrinsicBounds(replyDrawable, null, null, null);
            viewHolder.txtNoOfReplies.setCompoundDrawablesRelativeWithIntrinsicBounds(repliesDrawable, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onApiSuccess(Response response, Object request) {
        // A non-2xx response closes the progress dialog and shows the generic service failure
        // toast, whatever the request was.
        if (response.isSuccessful()) {
            if (response.body() instanceof CommonResponseBean) {
                // A common response with a null request is handled as the outcome of a delete. The
                // row at holder's current position is removed, and removal is skipped if that
                // position is -1. A full refresh follows so later positions shift.
                if (request == null) {
                    Utilities.getInstance().dismissDialog(fragment.dialog, context);
                    if (holder.getAdapterPosition() != -1) items.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                } else if (request instanceof InboxArchiveRequestBean) {
                    InboxArchiveRequestBean inboxArchiveRequestBean = (InboxArchiveRequestBean) request;
                    // The response is applied only when the first id in the request still matches
                    // the item now at holder's position. This keeps a stale response from flagging
                    // a different comment.
                    if (inboxArchiveRequestBean.getIds().size() > 0 &&
                            inboxArchiveRequestBean.getIds().get(0).getId().equals(items.get(holder.getAdapterPosition()).getId())) {
                        items.get(holder.getAdapterPosition()).setIsArchive(inboxArchiveRequestBean.getArchive());
                        notifyDataSetChanged();
                        // When the details screen was opened for a comment, the same archive flag
                        // is copied to matching entries of the global filtered inbox list. The
                        // fragment's menu icon and tag are also switched so the screen's menu
                        // offers the opposite action.
                        if (bundle.getString("type").equals("comment")) {
                            for (InboxListResponseBean.List active : AppConstants.fbFilteredInboxLists) {
                                if (active.getId().equals(inboxArchiveRequestBean.getIds().get(0).getId())) {
                                    active.setIsArchive(inboxArchiveRequestBean.getArchive());
                                }
                            }
                            if (inboxArchiveRequestBean.getArchive()) {
                                fragment.imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                                fragment.imgMenu.setTag(context.getString(R.string.txtMoveInbox));
                            } else {
                                fragment.imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                                fragment.imgMenu.setTag(context.getString(R.string.txtMarkDone));
                            }
                        }
                    }
                }
            } else if (response.body() instanceof LikeCountResponseBean) {
                // Like responses carry the new total. The request's type decides whether isLike
                // becomes true or false, and only the row at holder's position is refreshed.
                Utilities.getInstance().dismissDialog(fragment.dialog, context);
                if (holder.getAdapterPosition() != -1) switch (((InboxDetailsRequestBean) request).getType()) {
                    case "like":
                        items.get(holder.getAdapterPosition()).setIsLike(true);
                        items.get(holder.getAdapterPosition()).setLikeCount(((LikeCountResponseBean) response.body()).getResponse().getCount());
                        break;
                    case "unlike":
                        items.get(holder.getAdapterPosition()).setIsLike(false);
                        items.get(holder.getAdapterPosition()).setLikeCount(((LikeCountResponseBean) response.body()).getResponse().getCount());
                        break;
                }
                // Refreshes only the tapped row, so its icon and count are redrawn from the
                // updated item.
                notifyItemChanged(holder.getAdapterPosition());
            }
        } else {
            Utilities.getInstance().dismissDialog(fragment.dialog, context);
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // Any transport failure closes the progress dialog and shows the same failure toast as an
        // unsuccessful response.
        Utilities.getInstance().dismissDialog(fragment.dialog, context);
        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
    }

    /**
     * Confirmation dialog for deleting the comment in holder. Yes sends the delete; No just closes
     * the dialog.
     */
    private void showAlert(Context context) {
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.alert_delete_inbox_item))
                .positiveText(context.getString(R.string.btn_Yes))
                .negativeText(context.getString(R.string.btn_No))
                .onPositive((dialog1, which) -> {
                    // Checked again here because the row may have been recycled or removed while
                    // the dialog was open.
                    if (holder.getAdapterPosition() == -1) return;

                    if (Utilities.getInstance().isInternetConnected(context)) {
                        Utilities.getInstance().showDialog(fragment.dialog);
                        // Closes the reply input so a reply cannot be left aimed at a comment that
                        // is being deleted.
                        if (fragment.linrInput.getVisibility() == View.VISIBLE) {
                            //if visible hide the input box
                            fragment.linrInput.setVisibility(View.GONE);
                        }
                        // Uses this adapter as handler, and onApiSuccess removes the row only in
                        // its request == null branch.
                        inboxPresenter.deleteInbox(this, bundle.getInt("loginId"), items.get(holder.getAdapterPosition()).getId(), null, null);
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog12, which) -> dialog12.dismiss())
                .show();
    }

    /**
     * Looks up and caches all of a row's child views once per inflated row, so binds do not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // init the item view's
        TextView txtAcntName, txtTime, txtPost, txtPreviewTitle, txtPreviewDesc, txtReply, txtNoOfReplies, txtArchive, txtNoOfLikes;
        ImageView imgPreview, imgPost, imgVideo, imgSticker;
        LinearLayout linrPreview, linrMark;
        CircleImageView postAvatar;
        RecyclerView recyclerViewReplies;
        RelativeLayout reltvVideo, reltvPreview, reltvImg, reltvSticker;
        ImageButton imgBtnDel;
        MaterialProgressBar progressImg, progressPrevw, progressStkr;
        View view1, view;

        public ViewHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            postAvatar = (CircleImageView) itemView.findViewById(R.id.postAvatar);
            progressImg = (MaterialProgressBar) itemView.findViewById(R.id.progressImg);
            progressPrevw = (MaterialProgressBar) itemView.findViewById(R.id.progressPrevw);
            progressStkr = (MaterialProgressBar) itemView.findViewById(R.id.progressStkr);
            txtAcntName = (TextView) itemView.findViewById(R.id.txtAcntName);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtPost = (TextView) itemView.findViewById(R.id.txtPost);
            txtPreviewTitle = (TextView) itemView.findViewById(R.id.txtPreviewTitle);
            txtReply = (TextView) itemView.findViewById(R.id.txtReply);
            txtNoOfReplies = (TextView) itemView.findViewById(R.id.txtNoOfReplies);
            txtNoOfLikes = (TextView) itemView.findViewById(R.id.txtNoOfLikes);
            txtPreviewDesc = (TextView) itemView.findViewById(R.id.txtPreviewDesc);
            txtArchive = (TextView) itemView.findViewById(R.id.txtArchive);
            linrPreview = (LinearLayout) itemView.findViewById(R.id.linrPreview);
            imgSticker = (ImageView) itemView.findViewById(R.id.imgSticker);
            imgBtnDel = (ImageButton) itemView.findViewById(R.id.imgBtnDel);
            imgPreview = (ImageView) itemView.findViewById(R.id.imgPreview);
            imgPost = (ImageView) itemView.findViewById(R.id.imgPost);
            imgVideo = (ImageView) itemView.findViewById(R.id.imgVideo);
            reltvPreview = (RelativeLayout) itemView.findViewById(R.id.reltvPreview);
            reltvImg = (RelativeLayout) itemView.findViewById(R.id.reltvImg);
            reltvVideo = (RelativeLayout) itemView.findViewById(R.id.reltvVideo);
            reltvSticker = (RelativeLayout) itemView.findViewById(R.id.reltvSticker);
            recyclerViewReplies = (RecyclerView) itemView.findViewById(R.id.recyclerViewReplies);
            linrMark = (LinearLayout) itemView.findViewById(R.id.linrMark);
            // view and view1 are the two dividers whose visibility depends on comment author and
            // reply count in onBindViewHolder.
            view1 = itemView.findViewById(R.id.view1);
            view = itemView.findViewById(R.id.view);
        }

    }
}
