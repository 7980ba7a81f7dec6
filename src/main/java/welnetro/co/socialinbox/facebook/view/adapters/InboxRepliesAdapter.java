/*
 * Binds a list of replies under one Facebook comment thread into rows, and turns taps on a row
 * into archive, like, reply and delete requests. The adapter passes itself as the response handler
 * for every InboxPresenter call. Before each request, the tapped row's holder is saved in a shared
 * field, and onApiSuccess later looks that row up by its current adapter position to update the
 * matching Comment. Reply taps do not send anything from here: they fill in the owning fragment's
 * input panel and request beans. Results are shown again by calling notifyDataSetChanged on the
 * fragment's commentsAdapter.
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
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.socialinbox.common.model.CommentsListResponseBean;
import welnetro.co.socialinbox.common.model.InboxArchiveRequestBean;
import welnetro.co.socialinbox.common.model.InboxDetailsRequestBean;
import welnetro.co.socialinbox.common.model.LikeCountResponseBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;
import welnetro.co.socialinbox.facebook.view.fragments.FbInboxDetailsFragment;

/**
 * Adapter class for replies of facebook comment
 */

public class InboxRepliesAdapter extends RecyclerView.Adapter<InboxRepliesAdapter.ViewHolder> implements
        ApiResponseHandlerWithRequest {
    /**
     * Presenter that performs the network calls for archive, like and delete; it is public and
     * created fresh for each adapter instance.
     */
    public InboxPresenter inboxPresenter;
    /**
     * Always set to this adapter, so each presenter call reports back to onApiSuccess or
     * onApiFailure below.
     */
    public ApiResponseHandlerWithRequest handlerWithRequest;
    /**
     * Arguments read throughout: "pageId" to tell the page's own posts from third-party ones,
     * "loginId" for every request, and "type" to choose which item a reply archives.
     */
    private final Bundle bundle;
    /**
     * The parent item whose replies are listed; reply requests always target its id, and it may
     * have its archive flag updated after an archive succeeds.
     */
    private final CommentsListResponseBean.ActiveItem activeItem;
    private final FbInboxDetailsFragment fragment;
    private final List<CommentsListResponseBean.Comment> items;
    private final Context context;
    /**
     * Holder of the row that was tapped most recently; every click handler sets it before it sends
     * a request, because the response callbacks only have this field to find which item to update.
     */
    private ViewHolder holder;
    /**
     * Position of the parent item in the fragment's own list, copied into the reply request so the
     * fragment can locate it.
     */
    private final int activeItemPos;
    /**
     * Loaded once in the constructor and reused as the start icons for every bound row, so binding
     * does not resolve the resources again.
     */
    private Drawable replyDrawable, repliesDrawable;

    InboxRepliesAdapter(Context context, List<CommentsListResponseBean.Comment> items, Bundle bundle,
                        FbInboxDetailsFragment fragment, CommentsListResponseBean.ActiveItem activeItem, int activeItemPos) {
        this.items = items;
        this.context = context;
        this.bundle = bundle;
        this.fragment = fragment;
        this.activeItem = activeItem;
        inboxPresenter = new InboxPresenter();
        handlerWithRequest = this;
        this.activeItemPos = activeItemPos;
        replyDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_reply);
        repliesDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_replies);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_replies, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The comment is captured once for this bind; the like and reply handlers read items again
        // by adapter position, so they see the item as it is when tapped.
        final CommentsListResponseBean.Comment comment = items.get(position);
        //to load images through Picasso libaray
        Picasso.with(context).load(Utilities.getInstance().checkNullity(comment.getUserImage()) ? null : comment.getUserImage()).into(viewHolder.postAvatar,
                new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // Any avatar load failure falls back to the bundled user drawable, so a
                        // recycled row never keeps another user's picture.
                        viewHolder.postAvatar.setImageResource(R.drawable.user);
                    }
                });
        viewHolder.txtAcntName.setText(comment.getUserName());
        viewHolder.txtTime.setText(comment.getCreatedOn());

        // Text is hidden rather than left blank when checkNullity reports no message, so
        // attachment-only replies take no extra space.
        if (!Utilities.getInstance().checkNullity(comment.getCommentMessage())) {
            viewHolder.txtPost.setVisibility(View.VISIBLE);
            viewHolder.txtPost.setText(comment.getCommentMessage());
        } else {
            viewHolder.txtPost.setVisibility(View.GONE);
        }

        // The preview container is shown only when there is an attachment with a type; each null
        // or unusable level below hides it again, so a recycled row cannot keep an old preview.
        if (comment.getAttachments() != null) {
            if (!Utilities.getInstance().checkNullity(comment.getAttachments().getType())) {
                viewHolder.reltvPreview.setVisibility(View.VISIBLE);
                // Each case shows exactly one of the preview, sticker or image panels and hides
                // the rest. The exception is video_inline, which shows the image panel with the
                // video overlay on top. An unknown type hides the whole preview.
                switch (comment.getAttachments().getType()) {
                    case "share":
                        viewHolder.linrPreview.setVisibility(View.VISIBLE);
                        viewHolder.reltvImg.setVisibility(View.GONE);
                        viewHolder.reltvSticker.setVisibility(View.GONE);
                        viewHolder.reltvVideo.setVisibility(View.GONE);
                        // Title and description are each shown or hidden on their own, so a link
                        // share with only a title still renders cleanly.
                        if (!Utilities.getInstance().checkNullity(comment.getAttachments().getTitle())) {
                            viewHolder.txtPreviewTitle.setVisibility(View.VISIBLE);
                            viewHolder.txtPreviewTitle.setText(comment.getAttachments().getTitle());
                        } else {
                            viewHolder.txtPreviewTitle.setVisibility(View.GONE);
                        }
                        if (!Utilities.getInstance().checkNullity(comment.getAttachments().getDescription())) {
                            viewHolder.txtPreviewDesc.setVisibility(View.VISIBLE);
                            viewHolder.txtPreviewDesc.setText(comment.getAttachments().getDescription());
                        } else {
                            viewHolder.txtPreviewDesc.setVisibility(View.GONE);
                        }
                        if (!Utilities.getInstance().checkNullity(comment.getAttachments().getImage())) {
                            // The spinner is shown before loading starts and is hidden in both
                            // callbacks, so it never stays visible after a success or an error.
                            viewHolder.progressPrevw.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(comment.getAttachments().getImage())
                                    .resize(960, 648).centerCrop().into(viewHolder.imgPreview, new Callback() {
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
                            // With no image URL, the placeholder is set directly and no request is
                            // made, so the spinner is hidden straight away.
                            viewHolder.progressPrevw.setVisibility(View.GONE);
                            viewHolder.imgPreview.setImageResource(R.drawable.no_image);
                        }

                        break;
                    case "sticker":
                        viewHolder.linrPreview.setVisibility(View.GONE);
                        viewHolder.reltvImg.setVisibility(View.GONE);
                        viewHolder.reltvVideo.setVisibility(View.GONE);
                        viewHolder.reltvSticker.setVisibility(View.VISIBLE);

                        if (!Utilities.getInstance().checkNullity(comment.getAttachments().getImage())) {
                            viewHolder.progressStkr.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(comment.getAttachments().getImage())
                                    .fit().centerCrop()
                                    .into(viewHolder.imgSticker,
                                            new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    viewHolder.progressStkr.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onError() {
                                                    viewHolder.imgSticker.setImageResource(R.drawable.no_image);
                                                    viewHolder.progressStkr.setVisibility(View.GONE);
                                                }
                                            });
                        } else {
                            viewHolder.imgSticker.setImageResource(R.drawable.no_image);
                            viewHolder.progressStkr.setVisibility(View.GONE);
                        }
                        break;
                    case "photo":
                    // Photos, shared images and animated shares all fall through to the same
                    // single-image panel.
                    case "image_share":
                    case "animated_image_share":
                        viewHolder.linrPreview.setVisibility(View.GONE);
                        viewHolder.reltvSticker.setVisibility(View.GONE);
                        viewHolder.reltvImg.setVisibility(View.VISIBLE);
                        viewHolder.reltvVideo.setVisibility(View.GONE);

                        if (!Utilities.getInstance().checkNullity(comment.getAttachments().getImage())) {
                            viewHolder.progressImg.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(comment.getAttachments().getImage())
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
                    case "video_inline":
                        // Same image loading as the photo case, but reltvVideo is also made
                        // visible, presumably so the thumbnail shows as a video.
                        viewHolder.linrPreview.setVisibility(View.GONE);
                        viewHolder.reltvImg.setVisibility(View.VISIBLE);
                        viewHolder.reltvVideo.setVisibility(View.VISIBLE);
                        viewHolder.reltvSticker.setVisibility(View.GONE);

                        if (!Utilities.getInstance().checkNullity(comment.getAttachments().getImage())) {
                            viewHolder.progressImg.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(comment.getAttachments().getImage()).into(viewHolder.imgPost, new Callback() {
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
                    default:
                        // Unrecognised attachment types hide the entire preview area rather than
                        // showing an empty frame.
                        viewHolder.reltvPreview.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewHolder.reltvPreview.setVisibility(View.GONE);
            }
        } else {
            viewHolder.reltvPreview.setVisibility(View.GONE);
        }

        //setting fonts
        Utilities.getInstance().setFont(context, viewHolder.txtAcntName, "fonts/Roboto-Medium.ttf");
        // Fonts are set again on every bind; each view gets either the medium or the regular face
        // from assets.
        Utilities.getInstance().setFont(context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPreviewTitle, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPreviewDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtReply, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtNoOfReplies, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtNoOfLikes, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtArchive, "fonts/Roboto-Regular.ttf");

        // The replies counter and its divider are always hidden in this list, since replies to a
        // reply are not shown here.
        viewHolder.txtNoOfReplies.setVisibility(View.GONE);
        viewHolder.view.setVisibility(View.GONE);


        //show archive option only for third-party comments
        if (bundle.getString("pageId").equals(comment.getUserId())) {
            // The check compares the bundle's pageId with the comment's author id; when they
            // match, the archive label and its divider view1 are both hidden.
            viewHolder.txtArchive.setVisibility(View.GONE);
            viewHolder.view1.setVisibility(View.GONE);
        } else {
            viewHolder.txtArchive.setVisibility(View.VISIBLE);
            viewHolder.view1.setVisibility(View.VISIBLE);
        }

        //code to change the archive option and show that to user based on isArchive parameter
        if (comment.getIsArchive()) {
            // The label text doubles as state for the click handler. For example, an archived
            // reply shows the move-to-inbox text, and a tap then sends archive false.
            viewHolder.txtArchive.setText(context.getString(R.string.txtMoveInbox));
            viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable
                    .ic_move_inbox), null, null, null);
        } else {
            viewHolder.txtArchive.setText(context.getString(R.string.txtMarkDone));
            viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable
                    .ic_mark_done), null, null, null);
        }

        //setting no of likes and change the like icon based on the comment's like parameter
        if (!Utilities.getInstance().checkNullity(String.valueOf(comment.getLikeCount()))) {
            // The check runs on the string form of the like count; when it passes, the count is
            // shown and the icon is filled or outlined according to getLike.
            viewHolder.txtNoOfLikes.setText(String.valueOf(comment.getLikeCount()));
            if (comment.getLike()) {
                viewHolder.txtNoOfLikes.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
                        getDrawable(R.drawable.ic_thumb_up), null, null, null);
            } else {
                viewHolder.txtNoOfLikes.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
                        getDrawable(R.drawable.ic_thumb_up_outline), null, null, null);
            }
        } else {
            // Fallback when the count check fails: the label reads "0" and the icon set by an
            // earlier bind of this recycled row is left unchanged.
            viewHolder.txtNoOfLikes.setText("0");
        }

        //binding the onclick listener for archive, like, reply and delete
        viewHolder.txtArchive.setOnClickListener(view -> {
            // -1 is RecyclerView.NO_POSITION, which is returned while the row is being removed or
            // has not been laid out; taps in that state are ignored.
            if (viewHolder.getAdapterPosition() != -1) {
                holder = viewHolder;
                InboxArchiveRequestBean inboxArchiveRequestBean = new InboxArchiveRequestBean();
                // Builds a one-element id list of type "comment" for just this reply, keyed by the
                // login in the bundle.
                inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                List<InboxArchiveRequestBean.Id> ids = new ArrayList<>();
                ids.add(new InboxArchiveRequestBean.Id(comment.getId(), "comment"));
                inboxArchiveRequestBean.setIds(ids);
                // The direction comes from the visible label: mark-done sends archive true and
                // move-to-inbox sends false. If the label matches neither, setArchive is not
                // called.
                if (viewHolder.txtArchive.getText().toString().equals(context.getString(R.string.txtMarkDone))) {
                    inboxArchiveRequestBean.setArchive(true);
                } else if (viewHolder.txtArchive.getText().toString().equals(context.getString(R.string.txtMoveInbox))) {
                    inboxArchiveRequestBean.setArchive(false);
                }
                // No progress dialog is shown for archive; the result comes back through
                // onApiSuccess with this bean as the request, which is how it is recognised there.
                inboxPresenter.archive(handlerWithRequest, inboxArchiveRequestBean);
            }
        });

        viewHolder.txtNoOfLikes.setOnClickListener(view -> {
            if (viewHolder.getAdapterPosition() != -1) {
                holder = viewHolder;
                // Shows the fragment's progress dialog; it is dismissed in the like-result branch
                // of onApiSuccess, when a response is not successful, or in onApiFailure.
                Utilities.getInstance().showDialog(fragment.dialog);
                InboxDetailsRequestBean inboxDetailsRequestBean = new InboxDetailsRequestBean();
                // Toggles based on the stored like state: a liked reply sends type "unlike" with
                // false, and otherwise "like" with true. The type string is read back from the
                // request when the count response arrives.
                if (items.get(viewHolder.getAdapterPosition()).getLike()) {
                    inboxDetailsRequestBean.setType("unlike");
                    inboxPresenter.like(handlerWithRequest, bundle.getInt("loginId"), items.get(viewHolder.getAdapterPosition())
                            .getId(), inboxDetailsRequestBean, false);
                } else {
                    inboxDetailsRequestBean.setType("like");
                    inboxPresenter.like(handlerWithRequest, bundle.getInt("loginId"), items.get(viewHolder.getAdapterPosition())
                            .getId(), inboxDetailsRequestBean, true);
                }
            }

        });

        viewHolder.txtReply.setOnClickListener(view -> {
            if (viewHolder.getAdapterPosition() != -1) {
                holder = viewHolder;
                // The input panel in the fragment works as a toggle. A tap while it is hidden
                // opens it, sets it up to reply here and resets any draft; a tap while it is
                // visible fades it out.
                if (fragment.linrInput.getVisibility() == View.GONE) {
                    fragment.linrInput.setAlpha(0f);
                    fragment.linrInput.setVisibility(View.VISIBLE);
                    // setListener(null) clears any fade-out listener left from an earlier close;
                    // without this, that listener would fire at the end of this fade-in and hide
                    // the panel again.
                    fragment.linrInput.animate().alpha(1f).setDuration(400).setListener(null);
                    // Clears any pending file, image URL, GIF URL and typed text from an earlier
                    // draft, so a new reply starts empty.
                    fragment.file = null;
                    fragment.imageUrl = "";
                    fragment.gifUrl = "";
                    fragment.edtMessage.setText("");
                    fragment.reltvAtchmnt.setVisibility(View.GONE);
                    fragment.imgBtnAdd.setVisibility(View.VISIBLE);
                    fragment.imgBtnAddGif.setVisibility(View.VISIBLE);
                    fragment.reltvReplyTo.setVisibility(View.VISIBLE);
                    fragment.txtReplyTo.setText(" " + items.get(viewHolder.getAdapterPosition()).getUserName());
                    fragment.txtReplyError.setVisibility(View.GONE);
                    // Sets a shared static to mark that the reply comes from the replies list;
                    // other code reads it to route the send.
                    AppConstants.inboxFrom = "replies";

                    // The reply always goes to the parent item, as type "comment" with the
                    // parent's list position, whichever row in this list was tapped.
                    fragment.replyInboxRequestBean.setLoginId(bundle.getInt("loginId"));
                    fragment.replyInboxRequestBean.setId(activeItem.getId());
                    fragment.replyInboxRequestBean.setType("comment");
                    fragment.replyInboxRequestBean.setPos(activeItemPos);

                    // Decides whether sending the reply should also archive something, and what.
                    // When the bundle type is "comment", the parent is archived unless the page
                    // wrote it. For any other type, the tapped reply is archived unless the page
                    // wrote it. In both cases the fragment gets a fresh one-id archive bean with
                    // archive true.
                    if (bundle.getString("type").equals("comment")) {
                        if (bundle.getString("pageId").equals(activeItem.getUserId())) {
                            fragment.replyInboxRequestBean.setCallArchive(false);
                        } else {
                            fragment.replyInboxRequestBean.setCallArchive(true);
                            fragment.inboxArchiveRequestBean = new InboxArchiveRequestBean();
                            fragment.inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                            List<InboxArchiveRequestBean.Id> ids = new ArrayList<>();
                            ids.add(new InboxArchiveRequestBean.Id(activeItem.getId(), "comment"));
                            fragment.inboxArchiveRequestBean.setIds(ids);
                            fragment.inboxArchiveRequestBean.setArchive(true);
                        }
                    } else {
                        if (bundle.getString("pageId").equals(comment.getUserId())) {
                            fragment.replyInboxRequestBean.setCallArchive(false);
                        } else {
                            fragment.replyInboxRequestBean.setCallArchive(true);
                            fragment.inboxArchiveRequestBean = new InboxArchiveRequestBean();
                            fragment.inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                            List<InboxArchiveRequestBean.Id> ids = new ArrayList<>();
                            ids.add(new InboxArchiveRequestBean.Id(comment.getId(), "comment"));
                            fragment.inboxArchiveRequestBean.setIds(ids);
                            fragment.inboxArchiveRequestBean.setArchive(true);
                        }
                    }
                } else {
                    // Hides the panel and its attachment and reply-to controls only once the 400
                    // ms fade-out ends, so they stay in place while it fades.
                    fragment.linrInput.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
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

        // Delete asks for confirmation first; the request itself is sent from the dialog's
        // positive button in showAlert.
        viewHolder.imgBtnDel.setOnClickListener(view -> {
            if (viewHolder.getAdapterPosition() != -1) {
                holder = viewHolder;
                showAlert(context);
            }
        });

        // Relative compound drawables exist only from API 17. On older versions this code sets no
        // reply or replies icons, and the layout's own values remain.
        if (Build.VERSION.SDK_INT >= 17) {
            viewHolder.txtReply.setCompoundDrawablesRelativeWithIntrinsicBounds(replyDrawable, null, null, null);
            viewHolder.txtNoOfReplies.setCompoundDrawablesRelativeWithIntrinsicBounds(repliesDrawable, null, null, null);
        }


    }

    @Override
    public int getItemCount() {
        // One row per reply in the list that was passed in; the list is changed in place by delete
        // and by the update callbacks.
        return items.size();
    }

    /**
     * Uses the response body type and the request object to tell results apart. A
     * CommonResponseBean with a null request is a delete; with an InboxArchiveRequestBean it is an
     * archive. A LikeCountResponseBean is a like or unlike. Every branch acts on the row saved in
     * holder, and does nothing to the item when that row has no position.
     */
    @Override
    public void onApiSuccess(Response response, Object request) {

        if (response.isSuccessful()) {
            if (response.body() instanceof CommonResponseBean) {
                if (holder.getAdapterPosition() != -1) {
                    // The delete is confirmed: its progress dialog is dismissed and the item at
                    // the tapped row's position is removed from the backing list before the
                    // refresh.
                    if (request == null) {
                        Utilities.getInstance().dismissDialog(fragment.dialog, context);
                        items.remove(holder.getAdapterPosition());
                        fragment.commentsAdapter.notifyDataSetChanged();
                    } else if (request instanceof InboxArchiveRequestBean) {
                        InboxArchiveRequestBean inboxArchiveRequestBean = (InboxArchiveRequestBean) request;
                        // Only the first id is checked, which matches the one-element lists built
                        // by this adapter's archive handler.
                        if (inboxArchiveRequestBean.getIds().size() > 0) {
                            // When the list belongs to a comment and the parent itself was
                            // archived, the parent's flag is updated too, so the fragment shows
                            // the same archive state for it.
                            if (bundle.getString("type").equals("comment")) {
                                if (inboxArchiveRequestBean.getIds().get(0).getId().equals(activeItem.getId())) {
                                    activeItem.setIsArchive(inboxArchiveRequestBean.getArchive());
                                }
                            }

                            // The reply's flag is updated only if the row still holds the archived
                            // id. Once rebound, the label flips, for example from mark-done to
                            // move-to-inbox.
                            if (inboxArchiveRequestBean.getIds().get(0).getId().equals(items.get(holder.getAdapterPosition()).getId())) {
                                items.get(holder.getAdapterPosition()).setIsArchive(inboxArchiveRequestBean.getArchive());
                                fragment.commentsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else if (response.body() instanceof LikeCountResponseBean) {
                // The like dialog is dismissed before the position check, so it closes even when
                // the row has gone.
                Utilities.getInstance().dismissDialog(fragment.dialog, context);
                // The new count comes from the server response, not from adding or subtracting one
                // locally. For example, a "like" that returns count 5 sets like true and the count
                // to 5.
                if (holder.getAdapterPosition() != -1) switch (((InboxDetailsRequestBean) request).getType()) {
                    case "unlike":
                        items.get(holder.getAdapterPosition()).setLike(false);
                        items.get(holder.getAdapterPosition()).setLikeCount(((LikeCountResponseBean) response.body()).
                                getResponse().getCount());
                        break;
                    case "like":
                        items.get(holder.getAdapterPosition()).setLike(true);
                        items.get(holder.getAdapterPosition()).setLikeCount(((LikeCountResponseBean) response.body()).
                                getResponse().getCount());
                        break;
                }
                fragment.commentsAdapter.notifyDataSetChanged();
            }
        } else {
            // A response that is not successful only closes the progress dialog; it shows no
            // message and leaves the items unchanged.
            Utilities.getInstance().dismissDialog(fragment.dialog, context);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        Utilities.getInstance().dismissDialog(fragment.dialog, context);
        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
    }

    /**
     * Confirms a delete of the row held in holder; Yes sends the request, No just dismisses the
     * dialog.
     */
    private void showAlert(final Context context) {
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.alert_delete_inbox_item))
                .positiveText(context.getString(R.string.btn_Yes))
                .negativeText(context.getString(R.string.btn_No))
                .onPositive((dialog1, which) -> {
                    // The position is checked again because the row may have been removed or
                    // recycled while the dialog was open.
                    if (holder.getAdapterPosition() == -1) return;
                    // Connectivity is checked before the progress dialog is shown, so there is no
                    // spinner when offline; only the no-internet toast appears.
                    if (Utilities.getInstance().isInternetConnected(context)) {
                        Utilities.getInstance().showDialog(fragment.dialog);
                        // Closes the reply panel if it is open, since it may be replying in the
                        // thread that is being deleted.
                        if (fragment.linrInput.getVisibility() == View.VISIBLE) {
                            fragment.linrInput.setVisibility(View.GONE);
                        }
                        // Null is passed for both trailing arguments, and onApiSuccess treats a
                        // CommonResponseBean with a null request as a completed delete.
                        inboxPresenter.deleteInbox(handlerWithRequest, bundle.getInt("loginId"), items.get(holder
                                .getAdapterPosition()).getId(), null, null);
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog1, which) -> dialog1.dismiss()).show();
    }

    /**
     * To hold all views of the row item
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * View references are looked up once per inflated row, so onBindViewHolder only has to set
         * their content and visibility.
         */
        CircleImageView postAvatar;
        MaterialProgressBar progressImg, progressPrevw, progressStkr;
        TextView txtAcntName, txtTime, txtPost, txtPreviewTitle, txtReply, txtNoOfReplies, txtNoOfLikes, txtArchive,
                txtPreviewDesc;
        RelativeLayout reltvPreview, reltvImg, reltvVideo, reltvSticker;
        LinearLayout linrPreview, linrMark;
        ImageView imgSticker, imgPreview, imgPost, imgVideo;
        ImageButton imgBtnDel;
        /**
         * view is the divider next to the replies counter and view1 the divider next to the
         * archive label; onBindViewHolder shows and hides each of them along with its label.
         */
        View view, view1;

        /**
         * The casts assume row_item_replies declares each id with the matching widget type; a
         * mismatch would fail here when the row is created.
         */
        public ViewHolder(View v) {
            super(v);
            postAvatar = (CircleImageView) v.findViewById(R.id.postAvatar);
            progressImg = (MaterialProgressBar) v.findViewById(R.id.progressImg);
            progressPrevw = (MaterialProgressBar) v.findViewById(R.id.progressPrevw);
            progressStkr = (MaterialProgressBar) v.findViewById(R.id.progressStkr);
            txtAcntName = (TextView) v.findViewById(R.id.txtAcntName);
            txtTime = (TextView) v.findViewById(R.id.txtTime);
            txtPost = (TextView) v.findViewById(R.id.txtPost);
            txtPreviewTitle = (TextView) v.findViewById(R.id.txtPreviewTitle);
            txtReply = (TextView) v.findViewById(R.id.txtReply);
            txtNoOfReplies = (TextView) v.findViewById(R.id.txtNoOfReplies);
            txtNoOfLikes = (TextView) v.findViewById(R.id.txtNoOfLikes);
            txtArchive = (TextView) v.findViewById(R.id.txtArchive);
            txtPreviewDesc = (TextView) v.findViewById(R.id.txtPreviewDesc);
            linrPreview = (LinearLayout) v.findViewById(R.id.linrPreview);
            imgSticker = (ImageView) v.findViewById(R.id.imgSticker);
            imgBtnDel = (ImageButton) v.findViewById(R.id.imgBtnDel);
            imgPreview = (ImageView) v.findViewById(R.id.imgPreview);
            imgPost = (ImageView) v.findViewById(R.id.imgPost);
            imgVideo = (ImageView) v.findViewById(R.id.imgVideo);
            reltvPreview = (RelativeLayout) v.findViewById(R.id.reltvPreview);
            reltvImg = (RelativeLayout) v.findViewById(R.id.reltvImg);
            reltvVideo = (RelativeLayout) v.findViewById(R.id.reltvVideo);
            reltvSticker = (RelativeLayout) v.findViewById(R.id.reltvSticker);
            linrMark = (LinearLayout) v.findViewById(R.id.linrMark);
            view = v.findViewById(R.id.view);
            view1 = v.findViewById(R.id.view1);
        }
    }
}
