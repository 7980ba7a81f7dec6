/*
 * Shows one inbox item, either a private conversation or a post with its comments, and lets the
 * user reply, like, archive, delete, attach an image or GIF, or reconnect the page account.
 * onCreateView reads the item from the arguments, builds both lists and asks InboxPresenter for
 * the first page. Every server answer returns to onApiSuccess, which picks its branch by the class
 * of the response body or of the echoed request. Replies, archive changes and deletion also update
 * the shared static list AppConstants.fbFilteredInboxLists at the argument "pos", so the list
 * screen reflects them. Attachments flow from onActivityResult through the gallery or GIF handler
 * into imageUrl or gifUrl, which the send button reads.
 */
package welnetro.co.socialinbox.facebook.view.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AWSS3Utils;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.FileUtils;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.interfc.UploadFileListener;
import welnetro.co.posts.original.view.GiphyListActivity;
import welnetro.co.socialinbox.common.model.CommentsListResponseBean;
import welnetro.co.socialinbox.common.model.InboxArchiveRequestBean;
import welnetro.co.socialinbox.common.model.InboxDetailsRequestBean;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.common.model.InboxMessagesListBean;
import welnetro.co.socialinbox.common.model.InboxReplyResponseBean;
import welnetro.co.socialinbox.common.model.LikeCountResponseBean;
import welnetro.co.socialinbox.common.model.ReplyInboxRequestBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;
import welnetro.co.socialinbox.facebook.view.adapters.FacebookMessagesListAdapter;
import welnetro.co.socialinbox.facebook.view.adapters.InboxCommentsAdapter;

/**
 * The fragment handles its own presenter calls, both with and without the request echoed back, as
 * well as clicks and S3 upload progress; handlerWithRequest and apiResponseHandler both point back
 * at this instance.
 */
public class FbInboxDetailsFragment extends Fragment implements ApiResponseHandlerWithRequest, ApiResponseHandler,
        View.OnClickListener, UploadFileListener {

    /**
     * Arguments from getArguments(), read throughout for ids ("id", "postId", "userId", "pageId"),
     * the item "type" ("conversation", "post" or "comment"), "loginId" and "pos". onCreateView
     * dereferences it directly, so it must be present before then.
     */
    private Bundle bundle;
    public RecyclerView recyclerViewMessages;
    /**
     * Conversation messages with the newest at index 0. While a further page loads, the load-more
     * listener appends a trailing null, which the messages branch of onApiSuccess removes when
     * that page arrives.
     */
    private List<InboxMessagesListBean.Message> messageList;
    private FacebookMessagesListAdapter facebookMessagesListAdapter;
    private RelativeLayout reltvMain;
    public RelativeLayout reltvReplyTo, reltvAtchmnt;
    private NestedScrollView nestedScrollPosts;
    public EditText edtMessage;
    public LinearLayout linrInput;
    public InboxCommentsAdapter commentsAdapter;
    /**
     * Top-level comments of the post; cleared and refilled in place on each comments response, and
     * prepended to when a top-level reply succeeds.
     */
    private List<CommentsListResponseBean.ActiveItem> activeItemList;
    private TextView txtReply, txtArchive, txtPost, txtTime;
    public TextView txtReplyError, txtTo, txtReplyTo;
    public InboxPresenter inboxPresenter;
    public ApiResponseHandlerWithRequest handlerWithRequest;
    /**
     * Template for the next non-conversation reply. txtReply fills it for a top-level comment, and
     * being public it can also be filled from the adapters; imgBtnSend copies its fields into a
     * fresh request on each send.
     */
    public ReplyInboxRequestBean replyInboxRequestBean;
    /**
     * Archive request sent after a reply when callArchive is set; txtReply points it at the post,
     * and the adapter archive calls in the reply branch are also handed this same object.
     */
    public InboxArchiveRequestBean inboxArchiveRequestBean;
    private ImageButton imgFilter, imgBtnSend, imgBtnDel;
    public ImageButton imgMenu, imgBtnAdd, imgBtnAddGif, imgBtnClose;
    private TextView txtToolbar, txtAcntName, txtPreviewTitle, txtPreviewDesc, txtPreviewCaption, txtNoOfLikes;
    private CircleImageView postAvatar;
    private ImageView imgVideo, imgPost, imgPreview, imgAtchmnt;
    private RelativeLayout reltvVideo, reltvImg, reltvPreview, reltvPosts, reltvConversations;
    private LinearLayout linrPreview, linrNoData;
    private RecyclerView recyclerViewPosts;

    private MaterialProgressBar progressAtchmnt, progressPrevw, progressImg, progressReply;
    private TransferUtility transferUtility;
    private MaterialDialog fileDialog;
    /**
     * Paging cursor from the last messages response. Empty means the next messages response is a
     * first page: the list is cleared and scrolled to the newest message instead of being appended
     * to.
     */
    public String next;
    private ApiResponseHandler apiResponseHandler;
    /**
     * Addresses of the media attached to the next reply. An upload clears gifUrl and picking a GIF
     * clears imageUrl, so normally at most one is set; if both are, imageUrl wins at send time.
     */
    public String imageUrl, gifUrl;
    /**
     * The picked image, replaced by its re-encoded cache copy before upload; set back to null when
     * the attachment is dropped or rejected.
     */
    public File file;
    public MaterialDialog dialog;
    /**
     * Host activity, set in onAttach and cleared in onDetach; response callbacks test it for null
     * so results arriving after the fragment has left skip their UI work.
     */
    private Activity activity;
    /**
     * Receives results from the login flow that ConnectAccountUtils may start during reconnect;
     * onActivityResult forwards any request code other than 35 and 37 to it.
     */
    private CallbackManager callbackManager;
    private View view1;
    /**
     * Index of this item in AppConstants.fbFilteredInboxLists; -1 until the arguments are read in
     * onCreateView.
     */
    private int pos;
    private TextView txtReconnect;
    /**
     * Identity of the page, used as the sender of conversation replies echoed locally after a
     * successful send.
     */
    private String senderName, senderId, senderPic;

    /**
     * Every string field starts empty rather than null, so the equals("") and checkNullity tests
     * on them work before any response has arrived.
     */
    public FbInboxDetailsFragment() {
        next = "";
        imageUrl = "";
        gifUrl = "";
        file = null;
        senderName = "";
        senderId = "";
        senderPic = "";
        pos = -1;
    }

    /**
     * Request code for the gallery picker; the GIF picker uses 37, and onActivityResult tells the
     * two results apart by these values.
     */
    private final int SELECT_FILE = 35;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fb_inbox_details, container, false);

        // The reply icon is loaded here but attached to txtReply only at the end of the method,
        // and only on API 17 or newer, where start-relative compound drawables exist.
        Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_reply);

        // Created before any click can happen, so the reconnect path always has a callback manager
        // to hand to ConnectAccountUtils.
        callbackManager = CallbackManager.Factory.create();
        initViews(view);
        initListeners();
        // The input type flags are combined bitwise into one value: plain text with the
        // visible-password variation, sentence capitalisation and multiple lines.
        edtMessage.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setFonts();

        // Arguments are read after the views exist and before any request; pos, pageId, pageName
        // and profPic feed the shared-list updates and the local echo of conversation replies.
        bundle = getArguments();
        pos = bundle.getInt("pos");
        senderId = bundle.getString("pageId");
        senderName = bundle.getString("pageName");
        senderPic = bundle.getString("profPic");

        // One progress dialog serves the initial load, likes, deletion and reconnect; each
        // response branch dismisses it when it runs.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        inboxPresenter = new InboxPresenter();
        messageList = new ArrayList<>();
        activeItemList = new ArrayList<>();
        handlerWithRequest = this;
        replyInboxRequestBean = new ReplyInboxRequestBean();
        inboxArchiveRequestBean = new InboxArchiveRequestBean();

        // S3 transfer helper used by onSelectFromGalleryResult to upload a picked image.
        transferUtility = AWSS3Utils.getTransferUtility(activity);
        apiResponseHandler = this;
        // Messages use a reversed vertical layout with stack-from-end, so index 0, the newest
        // message, sits at the bottom and older pages appended to the end of the list appear above
        // it.
        WrapContentLinearLayoutManager llmMessages = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, true);
        llmMessages.setStackFromEnd(true);
        recyclerViewMessages.setLayoutManager(llmMessages);
        // Both adapters receive the same arguments bundle and this fragment, giving them a path to
        // its public fields and presenter.
        facebookMessagesListAdapter = new FacebookMessagesListAdapter(activity, messageList, bundle, this);
        recyclerViewMessages.setAdapter(facebookMessagesListAdapter);

        // Posts and comments use a normal top-to-bottom layout, so a top-level reply inserted at
        // index 0 appears first.
        WrapContentLinearLayoutManager llmPosts = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerViewPosts.setLayoutManager(llmPosts);
        commentsAdapter = new InboxCommentsAdapter(activity, activeItemList, bundle, this);
        recyclerViewPosts.setAdapter(commentsAdapter);

        // The first request carries no "after" cursor. "type" decides whether the messages or the
        // comments call is made, and the body class of the answer then steers onApiSuccess.
        InboxDetailsRequestBean inboxDetailsRequestBean = new InboxDetailsRequestBean();
        inboxDetailsRequestBean.setId(bundle.getString("id"));
        inboxDetailsRequestBean.setPostId(bundle.getString("postId"));
        inboxDetailsRequestBean.setType(bundle.getString("type"));
        inboxDetailsRequestBean.setLoginId(bundle.getInt("loginId"));

        // This dialog is closed by whichever response branch or failure callback handles the
        // answer.
        Utilities.getInstance().showDialog(dialog);

        // An empty cursor marks the coming messages response as a first page.
        next = "";
        if (bundle.getString("type").equals("conversation")) {
            inboxPresenter.getMessagesList(this, inboxDetailsRequestBean);
        } else {
            inboxPresenter.getCommentsList(this, inboxDetailsRequestBean);
        }
        // The toolbar, filter button and menu button belong to the activity and are shared with
        // other screens, so their state is reset here and again in onResume.
        txtToolbar.setText(bundle.getString("oppPageName"));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // An empty listener replaces whatever click action the toolbar had, so tapping the title
        // does nothing on this screen.
        txtToolbar.setOnClickListener(view1 -> {
        });
        imgFilter.setVisibility(View.GONE);
        imgMenu.setVisibility(View.VISIBLE);

        // Load-more appends a null placeholder to the end of the list, which is the top of the
        // reversed view, then waits one second and requests the page after the current cursor; the
        // messages branch removes that last element before appending the new page.
        facebookMessagesListAdapter.setOnLoadMoreListener(() -> {
            messageList.add(null);
            facebookMessagesListAdapter.notifyItemInserted(messageList.size() - 1);
            new Handler().postDelayed(() -> {
                InboxDetailsRequestBean inboxDetailsRequestBean1 = new InboxDetailsRequestBean();
                inboxDetailsRequestBean1.setId(bundle.getString("id"));
                inboxDetailsRequestBean1.setPostId(bundle.getString("postId"));
                inboxDetailsRequestBean1.setType(bundle.getString("type"));
                inboxDetailsRequestBean1.setLoginId(bundle.getInt("loginId"));
                // The cursor comes from the previous messages response; every other field is
                // rebuilt from the arguments on each call.
                inboxDetailsRequestBean1.setAfter(next);

                if (bundle.getString("type").equals("conversation")) {
                    inboxPresenter.getMessagesList(this, inboxDetailsRequestBean1);
                } else {
                    inboxPresenter.getCommentsList(this, inboxDetailsRequestBean1);
                }
            }, 1000);
        });

        if (Build.VERSION.SDK_INT >= 17) {
            txtReply.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
        return view;
    }

    private void initViews(View view) {
        // These three views are looked up on the activity, not in the fragment layout, because
        // they sit in the shared toolbar.
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        nestedScrollPosts = view.findViewById(R.id.nestedScrollPosts);
        linrInput = view.findViewById(R.id.linrInput);
        reltvVideo = view.findViewById(R.id.reltvVideo);
        reltvMain = view.findViewById(R.id.reltvMain);
        reltvImg = view.findViewById(R.id.reltvImg);
        reltvAtchmnt = view.findViewById(R.id.reltvAtchmnt);
        reltvReplyTo = view.findViewById(R.id.reltvReplyTo);
        reltvPreview = view.findViewById(R.id.reltvPreview);
        linrPreview = view.findViewById(R.id.linrPreview);
        reltvConversations = view.findViewById(R.id.reltvConversations);
        reltvPosts = view.findViewById(R.id.reltvPosts);
        recyclerViewMessages = view.findViewById(R.id.recyclerViewMessages);
        recyclerViewPosts = view.findViewById(R.id.recyclerViewPosts);
        edtMessage = view.findViewById(R.id.edtMessage);
        txtArchive = view.findViewById(R.id.txtArchive);
        txtReply = view.findViewById(R.id.txtReply);
        txtPost = view.findViewById(R.id.txtPost);
        txtTime = view.findViewById(R.id.txtTime);
        txtTo = view.findViewById(R.id.txtTo);
        txtReplyTo = view.findViewById(R.id.txtReplyTo);
        txtPreviewCaption = view.findViewById(R.id.txtPreviewCaption);
        txtNoOfLikes = view.findViewById(R.id.txtNoOfLikes);
        view1 = view.findViewById(R.id.view1);
        txtPreviewDesc = view.findViewById(R.id.txtPreviewDesc);
        txtPreviewTitle = view.findViewById(R.id.txtPreviewTitle);
        txtAcntName = view.findViewById(R.id.txtAcntName);
        txtReplyError = view.findViewById(R.id.txtReplyError);
        imgBtnSend = view.findViewById(R.id.imgBtnSend);
        imgBtnDel = view.findViewById(R.id.imgBtnDel);
        imgBtnAdd = view.findViewById(R.id.imgBtnAdd);
        imgBtnAddGif = view.findViewById(R.id.imgBtnAddGif);
        imgBtnClose = view.findViewById(R.id.imgBtnClose);
        postAvatar = view.findViewById(R.id.postAvatar);
        imgVideo = view.findViewById(R.id.imgVideo);
        imgPost = view.findViewById(R.id.imgPost);
        imgPreview = view.findViewById(R.id.imgPreview);
        imgAtchmnt = view.findViewById(R.id.imgAtchmnt);
        progressAtchmnt = view.findViewById(R.id.progressAtchmnt);
        progressPrevw = view.findViewById(R.id.progressPrevw);
        progressReply = view.findViewById(R.id.progressReply);
        progressImg = view.findViewById(R.id.progressImg);
        linrNoData = view.findViewById(R.id.linrNoData);
        // txtNoData is declared further down the class but is found here along with the other
        // views.
        txtNoData = view.findViewById(R.id.txtNoData);
        txtReconnect = view.findViewById(R.id.txtReconnect);
    }

    /**
     * Every tappable view routes to onClick, which switches on the view id.
     */
    private void initListeners() {
        imgBtnSend.setOnClickListener(this);
        txtReply.setOnClickListener(this);
        imgBtnClose.setOnClickListener(this);
        txtArchive.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgBtnDel.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        imgBtnAddGif.setOnClickListener(this);
        imgBtnAdd.setOnClickListener(this);
        txtReconnect.setOnClickListener(this);
        txtNoOfLikes.setOnClickListener(this);
    }

    /**
     * Applies Roboto regular or medium to each text view by font file path through
     * Utilities.setFont.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtAcntName, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, txtTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPreviewTitle, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, txtPreviewDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtArchive, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReply, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReplyError, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, edtMessage, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPreviewCaption, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoOfLikes, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReplyTo, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Message shown in the no-data panel when the details request fails; its text depends on the
     * error code and the reconnect flag.
     */
    private TextView txtNoData;

    /**
     * Handler for every presenter call made with this fragment as the request-echoing handler. A
     * successful response is dispatched on the body class: comments list, like count, messages
     * list, reply, or common response for archive and delete. An unsuccessful one is dispatched on
     * the request class: details and reply requests get error handling, any other only has the
     * dialog dismissed.
     */
    @Override
    public void onApiSuccess(Response response, Object request) {
        if (response.isSuccessful()) {
            // Any successful answer hides the no-data panel, including reply and archive results.
            linrNoData.setVisibility(View.GONE);
            if (response.body() instanceof CommentsListResponseBean) {
                CommentsListResponseBean commentsListResponseBean = (CommentsListResponseBean) response.body();
                Utilities.getInstance().dismissDialog(dialog, activity);

                if (activity != null) {
                    // The menu icon and its tag record the archive state, and the imgMenu click
                    // reads that tag back to decide whether to archive or restore. For a "comment"
                    // item the state comes from the first active item; an empty active list counts
                    // as not archived.
                    if (commentsListResponseBean.getResponse().getType().equals("comment")) {
                        if (commentsListResponseBean.getResponse().getActiveItem().size() > 0
                                && commentsListResponseBean.getResponse().getActiveItem().get(0).getIsArchive()) {
                            imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                            imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                        } else {
                            imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                            imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                        }
                    } else if (commentsListResponseBean.getResponse().getType().equals("post")) {
                        // For a "post" item the feed's archive flag sets both the menu and the
                        // txtArchive label; the txtArchive click compares that label text, so
                        // label and action must stay in step.
                        if (commentsListResponseBean.getResponse().getFeed().getIsArchive()) {
                            imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                            imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                            txtArchive.setText(activity.getString(R.string.txtMoveInbox));
                            txtArchive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_move_inbox), null, null, null);
                        } else {
                            imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                            imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                            txtArchive.setText(activity.getString(R.string.txtMarkDone));
                            txtArchive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mark_done), null, null, null);
                        }
                    }

                    // When the post's author id equals the page id, the archive and reply actions
                    // and the separator between them are hidden.
                    if (commentsListResponseBean.getResponse().getFeed().getUserId().equals(bundle.getString("pageId"))) {
                        txtArchive.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                        txtReply.setVisibility(View.GONE);
                    } else {
                        txtArchive.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        txtReply.setVisibility(View.VISIBLE);
                    }

                    // The tag on txtNoOfLikes, "like" or "unlike", is the state its click handler
                    // reads to choose the opposite action.
                    if (!Utilities.getInstance().checkNullity(String.valueOf(commentsListResponseBean.getResponse().getFeed().getLikeCount()))) {
                        txtNoOfLikes.setText(String.valueOf(commentsListResponseBean.getResponse().getFeed().getLikeCount()));
                        if (commentsListResponseBean.getResponse().getFeed().getIsLike()) {
                            txtNoOfLikes.setTag("like");
                            txtNoOfLikes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_thumb_up), null, null, null);
                        } else {
                            txtNoOfLikes.setTag("unlike");
                            txtNoOfLikes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_thumb_up_outline), null, null, null);
                        }
                    } else {
                        txtNoOfLikes.setText("0");
                    }

                    // Switches the screen into post mode: the conversation pane is hidden, the
                    // post scroll view shown, and the reply input stays closed until txtReply
                    // opens it.
                    reltvMain.setBackgroundColor(getResources().getColor(R.color.white_row_item));
                    reltvConversations.setVisibility(View.GONE);
                    nestedScrollPosts.setVisibility(View.VISIBLE);
                    linrInput.setVisibility(View.GONE);
                    txtReplyError.setVisibility(View.GONE);
                    // An empty avatar address is passed to Picasso as null; any load error falls
                    // back to the default user image.
                    Picasso.with(activity).load(Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse().getFeed().getUserImage()) ? null : commentsListResponseBean.getResponse().getFeed().getUserImage()).into(postAvatar, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            postAvatar.setImageResource(R.drawable.user);
                        }
                    });
                    txtAcntName.setText(commentsListResponseBean.getResponse().getFeed().getUserName());
                    txtTime.setText(commentsListResponseBean.getResponse().getFeed().getCreatedOn());

                    if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse().getFeed().getMessage())) {
                        txtPost.setVisibility(View.VISIBLE);
                        txtPost.setText(commentsListResponseBean.getResponse().getFeed().getMessage());
                    } else {
                        txtPost.setVisibility(View.GONE);
                    }


                    // The preview block depends on postType: "status" shows none; "link" shows
                    // title, description, caption and a preview image; "photo", "video" and
                    // "animated_image_video" show the image, with the video overlay only for
                    // "video". Any other type shows the preview container with whatever content it
                    // already had.
                    if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse().getFeed().getPostType())) {
                        if (commentsListResponseBean.getResponse().getFeed().getPostType().equals("status")) {
                            reltvPreview.setVisibility(View.GONE);
                        } else {
                            reltvPreview.setVisibility(View.VISIBLE);
                            switch (commentsListResponseBean.getResponse().getFeed().getPostType()) {
                                case "link":
                                    linrPreview.setVisibility(View.VISIBLE);
                                    reltvImg.setVisibility(View.GONE);
                                    // Link details are filled only when the feed has an
                                    // attachments object; without it the preview views keep their
                                    // earlier content.
                                    if (commentsListResponseBean.getResponse().getFeed().getAttachments() != null) {
                                        if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse()
                                                .getFeed().getAttachments().getTitle())) {
                                            txtPreviewTitle.setVisibility(View.VISIBLE);
                                            txtPreviewTitle.setText(commentsListResponseBean.getResponse().getFeed().getAttachments().getTitle());
                                        } else {
                                            txtPreviewTitle.setVisibility(View.GONE);
                                        }
                                        if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse()
                                                .getFeed().getAttachments().getDescription())) {
                                            txtPreviewDesc.setVisibility(View.VISIBLE);
                                            txtPreviewDesc.setText(commentsListResponseBean.getResponse().getFeed().getAttachments().getDescription());
                                        } else {
                                            txtPreviewDesc.setVisibility(View.GONE);
                                        }

                                        if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse().getFeed().getCaption())) {
                                            txtPreviewCaption.setVisibility(View.VISIBLE);
                                            txtPreviewCaption.setText(commentsListResponseBean.getResponse().getFeed().getCaption());
                                        } else {
                                            txtPreviewCaption.setVisibility(View.GONE);
                                        }

                                        if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse()
                                                .getFeed().getAttachments().getImage())) {
                                            // The link image is resized to 1280 by 700 and
                                            // centre-cropped, and its spinner is hidden on both
                                            // success and failure.
                                            progressPrevw.setVisibility(View.VISIBLE);
                                            Picasso.with(activity).load(commentsListResponseBean.getResponse()
                                                    .getFeed().getAttachments().getImage()).resize(1280, 700).centerCrop().into(imgPreview, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    progressPrevw.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onError() {
                                                    progressPrevw.setVisibility(View.GONE);
                                                    imgPreview.setImageResource(R.drawable.no_image);
                                                }
                                            });
                                        } else {
                                            imgPreview.setImageResource(R.drawable.no_image);
                                        }
                                    }
                                    break;
                                case "photo":
                                    linrPreview.setVisibility(View.GONE);
                                    reltvImg.setVisibility(View.VISIBLE);
                                    reltvVideo.setVisibility(View.GONE);

                                    // Photo, video and animated cases share imgPost and
                                    // progressImg, so only the visibility of reltvVideo tells them
                                    // apart on screen.
                                    if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse()
                                            .getFeed().getAttachments().getImage())) {
                                        progressImg.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(commentsListResponseBean.getResponse().getFeed()
                                                .getAttachments().getImage()).into(imgPost, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progressImg.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                progressImg.setVisibility(View.GONE);
                                                imgPost.setImageResource(R.drawable.no_image);
                                            }
                                        });
                                    } else {
                                        progressImg.setVisibility(View.GONE);
                                        imgPost.setImageResource(R.drawable.no_image);
                                    }
                                    break;
                                case "video":
                                    linrPreview.setVisibility(View.GONE);
                                    reltvImg.setVisibility(View.VISIBLE);
                                    reltvVideo.setVisibility(View.VISIBLE);

                                    if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse()
                                            .getFeed().getAttachments().getImage())) {
                                        progressImg.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(commentsListResponseBean.getResponse().getFeed()
                                                .getAttachments().getImage()).into(imgPost, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progressImg.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                progressImg.setVisibility(View.GONE);
                                                imgPost.setImageResource(R.drawable.no_image);
                                            }
                                        });
                                    } else {
                                        imgPost.setImageResource(R.drawable.no_image);
                                    }
                                    break;
                                case "animated_image_video":
                                    linrPreview.setVisibility(View.GONE);
                                    reltvImg.setVisibility(View.VISIBLE);
                                    reltvVideo.setVisibility(View.GONE);
                                    if (!Utilities.getInstance().checkNullity(commentsListResponseBean.getResponse()
                                            .getFeed().getAttachments().getImage())) {
                                        progressImg.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(commentsListResponseBean.getResponse().getFeed()
                                                .getAttachments().getImage()).into(imgPost, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progressImg.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                progressImg.setVisibility(View.GONE);
                                                imgPost.setImageResource(R.drawable.no_image);
                                            }
                                        });
                                    } else {
                                        imgPost.setImageResource(R.drawable.no_image);
                                    }
                                    break;
                            }
                        }
                    }
                }


                // The list is cleared and refilled in place rather than replaced, so the instance
                // handed to InboxCommentsAdapter in onCreateView stays the one edited here; a null
                // or empty active list leaves it empty.
                if (this.activeItemList.size() > 0) this.activeItemList.clear();

                if (commentsListResponseBean.getResponse().getActiveItem() != null) {
                    if (commentsListResponseBean.getResponse().getActiveItem().size() > 0) {
                        this.activeItemList.addAll(commentsListResponseBean.getResponse().getActiveItem());
                    }
                }

                commentsAdapter.notifyDataSetChanged();
            } else if (response.body() instanceof LikeCountResponseBean) {
                if (activity != null) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    // Like toggle result: the count text comes from the server, while the icon and
                    // tag follow the type of the request that was sent, "like" or "unlike", rather
                    // than any flag in the response.
                    LikeCountResponseBean likeCountResponseBean = (LikeCountResponseBean) response.body();

                    if (!Utilities.getInstance().checkNullity(String.valueOf(likeCountResponseBean.getResponse().getCount()))) {
                        txtNoOfLikes.setText(String.valueOf(likeCountResponseBean.getResponse().getCount()));
                    } else {
                        txtNoOfLikes.setText("0");
                    }

                    // The echoed request must be the InboxDetailsRequestBean built in the
                    // txtNoOfLikes click, whose type was set to the action taken.
                    switch (((InboxDetailsRequestBean) request).getType()) {
                        case "like":
                            txtNoOfLikes.setTag("like");
                            txtNoOfLikes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_thumb_up), null, null, null);
                            break;
                        case "unlike":
                            txtNoOfLikes.setTag("unlike");
                            txtNoOfLikes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_thumb_up_outline), null, null, null);
                            break;
                    }
                }
            } else if (response.body() instanceof InboxMessagesListBean) {
                // Conversation page: the screen switches to conversation mode with the input open
                // and the attachment buttons hidden, since conversation replies carry text only.
                InboxMessagesListBean messagesListBean = (InboxMessagesListBean) response.body();
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (activity != null) {
                    if (messagesListBean.getResponse().getArchive()) {
                        imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                        imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                    } else {
                        imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                        imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                    }
                    reltvMain.setBackgroundColor(getResources().getColor(R.color.white));
                    reltvConversations.setVisibility(View.VISIBLE);
                    nestedScrollPosts.setVisibility(View.GONE);
                    linrInput.setVisibility(View.VISIBLE);
                    reltvReplyTo.setVisibility(View.GONE);

                    txtReplyError.setVisibility(View.GONE);

                    imgBtnAdd.setVisibility(View.GONE);
                    imgBtnAddGif.setVisibility(View.GONE);
                }

                // An empty cursor means a first page, from the initial load or a reload after
                // reconnect, so existing messages are discarded before the new ones are added.
                if (next.equals("")) {
                    if (this.messageList.size() > 0) this.messageList.clear();
                }

                if (messagesListBean.getResponse().getMessages().size() > 0) {
                    // A non-empty cursor means load-more placed a null at the end of the list; it
                    // is removed and the adapter told before the page is appended.
                    if (!next.equals("")) {
                        if (activity != null) {
                            // drop the loading placeholder added by the load-more listener
                            this.messageList.remove(this.messageList.size() - 1);
                            facebookMessagesListAdapter.notifyItemRemoved((messageList.size()));
                        }
                    }

                    // Each message is marked senderChanged when the next older message (i+1) has a
                    // different sender id, and the last message of the page is always marked.
                    // Example with senders A, A, B: index 0 compares A with A and gets false,
                    // index 1 compares A with B and gets true, index 2 is last and gets true.
                    // Flags are set on the response objects before they are appended.
                    if (messagesListBean.getResponse().getMessages().size() > 1) {
                        int MAX_RECORD = messagesListBean.getResponse().getMessages().size();
                        for (int i = 0; i < MAX_RECORD; i++) {
                            if((i+1)==messagesListBean.getResponse().getMessages().size()){
                                messagesListBean.getResponse().getMessages().get(i).setSenderChanged(true);
                            }else{
                                if(!messagesListBean.getResponse().getMessages().get(i).getSender().getId()
                                        .equals(messagesListBean.getResponse().getMessages().get(i+1).getSender().getId())){
                                   messagesListBean.getResponse().getMessages().get(i).setSenderChanged(true);
                                }else{
                                    messagesListBean.getResponse().getMessages().get(i).setSenderChanged(false);
                                }
                            }

                            this.messageList.add(messagesListBean.getResponse().getMessages().get(i));
                        }
                    } else {
                        // A page holding a single message simply marks it as a sender change.
                        messagesListBean.getResponse().getMessages().get(0).setSenderChanged(true);
                        this.messageList.add(messagesListBean.getResponse().getMessages().get(0));
                    }
                }

                if (activity != null) {
                    // The test uses the cursor of the request just answered: after a later page
                    // the adapter is told loading has finished; after a first page the view jumps
                    // to index 0, the newest message. Only then is next replaced by this
                    // response's cursor for the following load-more.
                    if (!Utilities.getInstance().checkNullity(next)) {
                        facebookMessagesListAdapter.setLoaded();
                    } else {
                        recyclerViewMessages.scrollToPosition(0);
                    }
                    next = messagesListBean.getResponse().getNext();
                    facebookMessagesListAdapter.notifyDataSetChanged();
                }
            } else if (response.body() instanceof InboxReplyResponseBean) {
                // Reply succeeded. For conversations the server answer is not read; the message is
                // echoed locally from the input text, the page identity from the arguments and the
                // current time formatted with the saved DATE_TIME_FORMAT pattern.
                if (bundle.getString("type").equals("conversation")) {


                    InboxMessagesListBean.Sender sender = new InboxMessagesListBean.Sender(senderId, senderName, senderPic);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US);
                    InboxMessagesListBean.Message message = new InboxMessagesListBean.Message(edtMessage.getText().toString(), sdf.format(new Date()), sender, new ArrayList<>());

                    // The new message goes to index 0. With more than one existing message, its
                    // senderChanged flag is false when the current newest message was sent by the
                    // page and true otherwise; with exactly one existing message, that message is
                    // marked instead; with none, no flag is set here.
                    if(messageList.size()>0){
                        if(messageList.size()==1){
                            messageList.get(0).setSenderChanged(true);
                        }else{
                            if(messageList.get(0).getSender().getId().equals(senderId)){
                                message.setSenderChanged(false);
                            }else{
                                message.setSenderChanged(true);
                            }
                        }
                    }
                    // Inserting at 0 and scrolling to 0 keep the new message visible at the bottom
                    // of the reversed list; the input is then cleared and the send button restored
                    // in place of the spinner.
                    this.messageList.add(0, message);
                    if (activity != null) {
                        facebookMessagesListAdapter.notifyItemInserted(0);
                        recyclerViewMessages.scrollToPosition(0);

                        edtMessage.setText("");
                        txtReplyError.setVisibility(View.GONE);
                        progressReply.setVisibility(View.GONE);
                        imgBtnSend.setVisibility(View.VISIBLE);
                    }

                    // A conversation reply also bumps this item's message count in the shared list
                    // and archives it with archive true; that answer returns as a
                    // CommonResponseBean and turns the menu into move-to-inbox.
                    InboxArchiveRequestBean inboxArchiveRequestBean = new InboxArchiveRequestBean();
                    inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                    AppConstants.fbFilteredInboxLists.get(pos).setMessageCount(AppConstants.fbFilteredInboxLists.get(pos).getMessageCount() + 1);
                    List<InboxArchiveRequestBean.Id> idList = new ArrayList<>();
                    idList.add(new InboxArchiveRequestBean.Id(AppConstants.fbFilteredInboxLists.get(pos).getId(), AppConstants.fbFilteredInboxLists.get(pos).getType()));
                    inboxArchiveRequestBean.setIds(idList);
                    inboxArchiveRequestBean.setArchive(true);
                    inboxPresenter.archive(this, inboxArchiveRequestBean);
                } else {
                    // For posts and comments the input closes and AppConstants.inboxFrom says
                    // where the answer belongs: "comments" and "replies" add it at the front of
                    // the nested comment list of the active item at the request's pos, "main" adds
                    // a new top-level item at index 0. Each built item is marked archived, and the
                    // first attachment, when present, is copied with its optional title and
                    // description.
                    if (activity != null) {
                        linrInput.setVisibility(View.GONE);

                        switch (AppConstants.inboxFrom) {
                            case "comments":
                                CommentsListResponseBean.Comment comment = new CommentsListResponseBean.Comment();
                                comment.setUserId(((InboxReplyResponseBean) response.body()).getResponse().getSender().getId());
                                comment.setUserName(((InboxReplyResponseBean) response.body()).getResponse().getSender().getUserName());
                                comment.setUserImage(((InboxReplyResponseBean) response.body()).getResponse().getSender().getUserImage());
                                comment.setCommentMessage(((InboxReplyResponseBean) response.body()).getResponse().getMessage());
                                comment.setCommentLink(((InboxReplyResponseBean) response.body()).getResponse().getCommentLink());
                                comment.setLink(((InboxReplyResponseBean) response.body()).getResponse().getLink());
                                comment.setLike(((InboxReplyResponseBean) response.body()).getResponse().getIsLike());
                                comment.setLikeCount(((InboxReplyResponseBean) response.body()).getResponse().getLikeCount());
                                comment.setId(((InboxReplyResponseBean) response.body()).getResponse().getId());
                                comment.setIsArchive(true);
                                comment.setCreatedOn(((InboxReplyResponseBean) response.body()).getResponse().getCreatedOn());
                                if (((InboxReplyResponseBean) response.body()).getResponse().getAttachment() != null) {
                                    if (((InboxReplyResponseBean) response.body()).getResponse().getAttachment().size() > 0) {
                                        CommentsListResponseBean.Attachments attachments = new CommentsListResponseBean.Attachments();
                                        attachments.setImage(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getImage());
                                        attachments.setType(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getType());
                                        if (!Utilities.getInstance().checkNullity(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getDescription())) {
                                            attachments.setDescription(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getDescription());
                                        }
                                        if (!Utilities.getInstance().checkNullity(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getTitle())) {
                                            attachments.setTitle(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getTitle());
                                        }
                                        comment.setAttachments(attachments);
                                    }
                                }
                                activeItemList.get(((ReplyInboxRequestBean) request).getPos()).getComments().add(0, comment);
                                commentsAdapter.notifyDataSetChanged();

                                // When the request asks for it, archiving goes through the
                                // comments adapter's own presenter, passing that adapter's handler
                                // together with this fragment's inboxArchiveRequestBean.
                                if (((ReplyInboxRequestBean) request).isCallArchive()) {
                                    commentsAdapter.inboxPresenter.archive(commentsAdapter.handlerWithRequest, inboxArchiveRequestBean);
                                }
                                break;
                            case "replies":
                                CommentsListResponseBean.Comment comment1 = new CommentsListResponseBean.Comment();
                                comment1.setUserId(((InboxReplyResponseBean) response.body()).getResponse().getSender().getId());
                                comment1.setUserName(((InboxReplyResponseBean) response.body()).getResponse().getSender().getUserName());
                                comment1.setUserImage(((InboxReplyResponseBean) response.body()).getResponse().getSender().getUserImage());
                                comment1.setCommentMessage(((InboxReplyResponseBean) response.body()).getResponse().getMessage());
                                comment1.setLink(((InboxReplyResponseBean) response.body()).getResponse().getLink());
                                comment1.setLikeCount(((InboxReplyResponseBean) response.body()).getResponse().getLikeCount());
                                comment1.setId(((InboxReplyResponseBean) response.body()).getResponse().getId());
                                comment1.setIsArchive(true);
                                comment1.setLike(((InboxReplyResponseBean) response.body()).getResponse().getIsLike());
                                comment1.setCreatedOn(((InboxReplyResponseBean) response.body()).getResponse().getCreatedOn());
                                if (((InboxReplyResponseBean) response.body()).getResponse().getAttachment() != null) {
                                    if (((InboxReplyResponseBean) response.body()).getResponse().getAttachment().size() > 0) {
                                        CommentsListResponseBean.Attachments attachments = new CommentsListResponseBean.Attachments();
                                        attachments.setImage(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getImage());
                                        attachments.setType(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getType());
                                        if (!Utilities.getInstance().checkNullity(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getDescription())) {
                                            attachments.setDescription(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getDescription());
                                        }
                                        if (!Utilities.getInstance().checkNullity(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getTitle())) {
                                            attachments.setTitle(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getTitle());
                                        }
                                        comment1.setAttachments(attachments);
                                    }
                                }
                                activeItemList.get(((ReplyInboxRequestBean) request).getPos()).getComments().add(0, comment1);
                                commentsAdapter.notifyDataSetChanged();

                                // Same as the "comments" case, but through the replies adapter
                                // held by the comments adapter.
                                if (((ReplyInboxRequestBean) request).isCallArchive()) {
                                    commentsAdapter.inboxRepliesAdapter.inboxPresenter.archive(commentsAdapter.inboxRepliesAdapter.handlerWithRequest,
                                            inboxArchiveRequestBean);
                                }
                                break;
                            case "main":
                                CommentsListResponseBean.ActiveItem activeItem = new CommentsListResponseBean.ActiveItem();
                                activeItem.setUserId(((InboxReplyResponseBean) response.body()).getResponse().getSender().getId());
                                activeItem.setUserName(((InboxReplyResponseBean) response.body()).getResponse().getSender().getUserName());
                                activeItem.setUserImage(((InboxReplyResponseBean) response.body()).getResponse().getSender().getUserImage());
                                activeItem.setCommentMessage(((InboxReplyResponseBean) response.body()).getResponse().getMessage());
                                activeItem.setCommentLink(((InboxReplyResponseBean) response.body()).getResponse().getCommentLink());
                                activeItem.setLink(((InboxReplyResponseBean) response.body()).getResponse().getLink());
                                activeItem.setIsLike(((InboxReplyResponseBean) response.body()).getResponse().getIsLike());
                                activeItem.setLikeCount(((InboxReplyResponseBean) response.body()).getResponse().getLikeCount());
                                activeItem.setId(((InboxReplyResponseBean) response.body()).getResponse().getId());
                                activeItem.setIsArchive(true);
                                activeItem.setCreatedOn(((InboxReplyResponseBean) response.body()).getResponse().getCreatedOn());
                                if (((InboxReplyResponseBean) response.body()).getResponse().getAttachment() != null) {
                                    if (((InboxReplyResponseBean) response.body()).getResponse().getAttachment().size() > 0) {
                                        CommentsListResponseBean.Attachments attachments = new CommentsListResponseBean.Attachments();
                                        attachments.setImage(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getImage());
                                        attachments.setType(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getType());
                                        if (!Utilities.getInstance().checkNullity(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getDescription())) {
                                            attachments.setDescription(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getDescription());
                                        }
                                        if (!Utilities.getInstance().checkNullity(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getTitle())) {
                                            attachments.setTitle(((InboxReplyResponseBean) response.body()).getResponse().getAttachment().get(0).getTitle());
                                        }
                                        activeItem.setAttachments(attachments);
                                    }
                                }
                                this.activeItemList.add(0, activeItem);
                                commentsAdapter.notifyItemInserted(0);
                                recyclerViewPosts.scrollToPosition(0);

                                // Top-level replies archive through this fragment's presenter and
                                // handler, so the result comes back to the CommonResponseBean
                                // branch below.
                                if (((ReplyInboxRequestBean) request).isCallArchive()) {
                                    inboxPresenter.archive(this, inboxArchiveRequestBean);
                                }
                                break;

                        }
                        // Whichever case ran, the spinner and attachment preview are hidden and
                        // the send button is shown again.
                        progressReply.setVisibility(View.GONE);
                        reltvAtchmnt.setVisibility(View.GONE);
                        imgBtnSend.setVisibility(View.VISIBLE);
                    }
                }
            } else if (response.body() instanceof CommonResponseBean) {
                // Archive result. The request's archive flag says which way the item moved, and
                // the "type" argument picks the controls to update. For "comment", an id equal to
                // postId means the post itself moved, so only txtArchive changes; any other id
                // means the comment item moved, so the menu and the first active item follow.
                if (request instanceof InboxArchiveRequestBean) {
                    if (activity != null) {
                        if (((InboxArchiveRequestBean) request).getArchive()) {
                            switch (bundle.getString("type")) {
                                case "comment":
                                    if (((InboxArchiveRequestBean) request).getIds() != null
                                            && ((InboxArchiveRequestBean) request).getIds().size() > 0
                                            && bundle.getString("postId").equals(((InboxArchiveRequestBean) request).getIds().get(0).getId())) {
                                        txtArchive.setText(activity.getString(R.string.txtMoveInbox));
                                        txtArchive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_move_inbox), null, null, null);
                                    } else {
                                        imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                                        imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                                        txtArchive.setText(activity.getString(R.string.txtMoveInbox));
                                        txtArchive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_move_inbox), null, null, null);
                                        if (activeItemList.size() > 0) {
                                            activeItemList.get(0).setIsArchive(((InboxArchiveRequestBean) request).getArchive());
                                            commentsAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    break;
                                case "post":
                                    imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                                    imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                                    txtArchive.setText(activity.getString(R.string.txtMoveInbox));
                                    txtArchive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_move_inbox), null, null, null);
                                    break;
                                case "conversation":
                                    imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                                    imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                                    break;
                            }
                        } else {
                            switch (bundle.getString("type")) {
                                case "comment":
                                    // Restoring a comment: the menu changes only when the id is
                                    // not the post's, while txtArchive and the first active item's
                                    // flag are updated in both cases.
                                    if (!bundle.getString("postId").equals(((InboxArchiveRequestBean) request).getIds().get(0).getId())) {
                                        imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                                        imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                                    }
                                    txtArchive.setText(activity.getString(R.string.txtMarkDone));
                                    txtArchive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mark_done), null, null, null);
                                    if (activeItemList.size() > 0) {
                                        activeItemList.get(0).setIsArchive(false);
                                        commentsAdapter.notifyDataSetChanged();

                                    }
                                    break;
                                case "conversation":
                                    imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                                    imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                                    break;
                                case "post":
                                    imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                                    imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                                    txtArchive.setText(activity.getString(R.string.txtMarkDone));
                                    txtArchive.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mark_done), null, null, null);
                                    break;
                            }
                        }
                        // Every shared-list entry whose id matches the request's first id takes
                        // the new archive flag, so the inbox list shows the change after the user
                        // goes back.
                        InboxListResponseBean.List list;
                        for (int i = 0; i < AppConstants.fbFilteredInboxLists.size(); i++) {
                            list = AppConstants.fbFilteredInboxLists.get(i);
                            if (list.getId().equals(((InboxArchiveRequestBean) request).getIds().get(0).getId())) {
                                list.setIsArchive(((InboxArchiveRequestBean) request).getArchive());
                            }
                        }
                    }
                } else if (request == null) {
                    // A successful common response with no request object is the delete result:
                    // the item is removed from the shared list at its position and the activity
                    // navigates back.
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    AppConstants.fbFilteredInboxLists.remove(bundle.getInt("pos"));
                    activity.onBackPressed();
                }
            }
        } else {
            // Failure path. For a details request the no-data panel replaces both panes, and the
            // error body is parsed as JSON to choose the message; any read or parse error shows
            // the generic failure toast instead.
            if (activity != null) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (request instanceof InboxDetailsRequestBean) {
                    linrNoData.setVisibility(View.VISIBLE);
                    reltvConversations.setVisibility(View.GONE);
                    reltvPosts.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject;
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        switch (response.code()) {
                            // A 403 whose "response" object carries reconnect true offers the
                            // reconnect button, unless the saved ROLE is "T" and PERM_CONNECT_ACNT
                            // is "N", in which case a not-allowed text is shown and the button
                            // stays hidden. In every 403 case the top-level message is also
                            // toasted.
                            case 403:
                                if (jsonObject1.has("response")) {
                                    jsonObject = jsonObject1.getJSONObject("response");
                                    if (jsonObject.has("reconnect") && jsonObject.getBoolean("reconnect")) {
                                        if (SharedPreferencesHelper.getPreferences("ROLE", "",
                                                MyApplication.sharedPreferences).equals("T") &&
                                                SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "",
                                                        MyApplication.sharedPreferences).equals("N")) {
                                            txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                            txtReconnect.setVisibility(View.GONE);
                                        } else {
                                            txtReconnect.setVisibility(View.VISIBLE);
                                            txtNoData.setText(jsonObject.getString("message"));
                                        }
                                    } else {
                                        txtReconnect.setVisibility(View.GONE);
                                        txtNoData.setText(jsonObject.getString("message"));
                                    }
                                    Utilities.getInstance().showToast(activity, jsonObject1.getString("message"));
                                } else {
                                    Utilities.getInstance().showToast(activity, jsonObject1.getString("message"));
                                }
                                break;
                            // A 401 logs the user out through Utilities.
                            case 401:
                                Utilities.getInstance().logout(activity);
                                break;
                            // Other codes show the no-records text; a "reasons" array with exactly
                            // one entry toasts that entry's message, while an empty array, several
                            // entries or no array toasts the top-level message.
                            default:
                                txtReconnect.setVisibility(View.GONE);
                                txtNoData.setText(activity.getString(R.string.txtNoRecords));
                                if (jsonObject1.has("reasons")) {
                                    if (jsonObject1.getJSONArray("reasons").length() > 0) {
                                        if (jsonObject1.getJSONArray("reasons").length() == 1) {
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject1.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {
                                            Utilities.getInstance().showToast(activity, jsonObject1.getString("message"));
                                        }
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject1.getString("message"));
                                    }
                                } else {
                                    Utilities.getInstance().showToast(activity, jsonObject1.getString("message"));
                                }
                                break;
                        }
                    } catch (Exception e) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                    }
                } else if (request instanceof ReplyInboxRequestBean) {
                    // A failed reply restores the send button. A 403 shows its inline message
                    // under the input unless it carries reconnect true; other codes go to the
                    // shared failure handler in Utilities.
                    progressReply.setVisibility(View.GONE);
                    imgBtnSend.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        switch (response.code()) {
                            case 403:
                                if (jsonObject.has("response")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                                    if (!jsonObject1.has("reconnect") || !jsonObject1.getBoolean("reconnect")) {
                                        txtReplyError.setVisibility(View.VISIBLE);
                                        txtReplyError.setText(jsonObject1.getString("message"));
                                    }
                                    Utilities.getInstance().showToast(activity, jsonObject.getString("message"));

                                } else {
                                    Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                }
                                break;
                            default:
                                Utilities.getInstance().handleApiFailureResponse(activity, response);
                                break;
                        }
                    } catch (Exception e) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                    }
                }
            }
        }
    }


    /**
     * Handler for calls that do not echo a request; only the reconnect result from
     * ConnectAccountUtils is read here. Each account's username is sorted into the success or the
     * failed list by its flag.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof ConnectAcntResponseBean || response.body() instanceof ConnectAcntResponseBeanMongo) {
                List<String> failed = new ArrayList<>();
                List<String> success = new ArrayList<>();
                // a Mongo ("M") company's answer comes in its own bean
                if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                    // The two reconnect response beans differ only in shape; both are reduced to
                    // the same pair of name lists.
                    for (ConnectAcntResponseBeanMongo.Response account : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                        (account.getSuccess() ? success : failed).add(account.getAccountUsername());
                    }
                } else if (((ConnectAcntResponseBean) response.body()).getResponse() != null) {
                    if (((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                        for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                            if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                                failed.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                            } else {
                                success.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                            }
                        }
                    }
                }
                // List.toString gives "[a, b]", and trimming the first and last characters leaves
                // "a, b" for the toast. If any account failed only the failure toast appears;
                // otherwise the success toast names the reconnected accounts.
                if (failed.size() > 0) {
                    String string = failed.toString();
                    string = string.substring(1, string.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " +
                            string + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String string = success.toString();
                    string = string.substring(1, string.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) +
                            " " + string + " " + activity.getString(R.string.toast_sucsfly));
                }

                // After a reconnect the details are fetched again, with the same type-based choice
                // between messages and comments as in onCreateView.
                InboxDetailsRequestBean inboxDetailsRequestBean = new InboxDetailsRequestBean();
                inboxDetailsRequestBean.setId(bundle.getString("id"));
                inboxDetailsRequestBean.setPostId(bundle.getString("postId"));
                inboxDetailsRequestBean.setType(bundle.getString("type"));
                inboxDetailsRequestBean.setLoginId(bundle.getInt("loginId"));
                if (bundle.getString("type").equals("conversation")) {
                    inboxPresenter.getMessagesList(this, inboxDetailsRequestBean);
                } else {
                    inboxPresenter.getCommentsList(this, inboxDetailsRequestBean);
                }
            }
        } else {
            // An unsuccessful reconnect response shows the no-data panel and closes the dialog.
            if (activity != null) {
                linrNoData.setVisibility(View.VISIBLE);
                Utilities.getInstance().dismissDialog(dialog, activity);
            }
        }
    }

    @Override
    public void onApiFailure(Throwable throwable) {
        // Network or conversion failure of any call closes the progress dialog and shows a generic
        // failure toast, provided the fragment is still attached.
        if (this.activity != null) {
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // txtReply toggles the reply input with a 400 ms fade. Opening it clears any earlier
            // attachment and text and prepares a top-level reply on the post: inboxFrom becomes
            // "main", the template targets postId with type "comment" and callArchive true, and
            // the archive request points at the post.
            case R.id.txtReply:
                if (linrInput.getVisibility() == View.GONE) {
                    linrInput.setAlpha(0f);
                    linrInput.setVisibility(View.VISIBLE);
                    linrInput.animate().alpha(1f).setDuration(400).setListener(null);

                    file = null;
                    imageUrl = "";
                    gifUrl = "";
                    edtMessage.setText("");
                    reltvAtchmnt.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.VISIBLE);
                    imgBtnAddGif.setVisibility(View.VISIBLE);
                    reltvReplyTo.setVisibility(View.GONE);
                    AppConstants.inboxFrom = "main";
                    replyInboxRequestBean.setLoginId(bundle.getInt("loginId"));
                    replyInboxRequestBean.setId(bundle.getString("postId"));
                    replyInboxRequestBean.setType("comment");
                    replyInboxRequestBean.setCallArchive(true);
                    List<InboxArchiveRequestBean.Id> idList = new ArrayList<>();
                    idList.add(new InboxArchiveRequestBean.Id(bundle.getString("postId"), bundle.getString("type")));
                    inboxArchiveRequestBean.setIds(idList);
                    inboxArchiveRequestBean.setArchive(true);
                    inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                } else {
                    // Closing waits for the fade to end before hiding the input and its buttons;
                    // the next open clears this listener again with setListener(null).
                    linrInput.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            linrInput.setVisibility(View.GONE);
                            imgBtnAdd.setVisibility(View.GONE);
                            imgBtnAddGif.setVisibility(View.GONE);
                            txtReplyError.setVisibility(View.GONE);
                            reltvReplyTo.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            case R.id.imgBtnSend:
                // The keyboard is hidden with the focused view's window token, or with a fresh
                // unattached View when nothing has focus. The send button is then swapped for a
                // spinner until the reply result arrives.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = activity.getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(activity);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                progressReply.setVisibility(View.VISIBLE);
                imgBtnSend.setVisibility(View.GONE);
                // Conversation replies go to the other user's id from the arguments and carry text
                // only.
                if (bundle.getString("type").equals("conversation")) {
                    ReplyInboxRequestBean replyInboxRequestBean = new ReplyInboxRequestBean();
                    replyInboxRequestBean.setMessage(edtMessage.getText().toString());
                    replyInboxRequestBean.setId(bundle.getString("userId"));
                    replyInboxRequestBean.setType("conversation");
                    replyInboxRequestBean.setLoginId(bundle.getInt("loginId"));
                    replyInboxRequestBean.setCallArchive(true);
                    inboxPresenter.reply(this, replyInboxRequestBean);
                } else {
                    // Other replies copy the template into a new request object. The media URL is
                    // set from gifUrl first and then overwritten by imageUrl when that is set:
                    // with a GIF only, the GIF is sent; with both set, the image is sent.
                    ReplyInboxRequestBean replyInboxRequestBean = new ReplyInboxRequestBean();
                    replyInboxRequestBean.setMessage(edtMessage.getText().toString());
                    replyInboxRequestBean.setId(this.replyInboxRequestBean.getId());
                    replyInboxRequestBean.setType(this.replyInboxRequestBean.getType());
                    replyInboxRequestBean.setLoginId(this.replyInboxRequestBean.getLoginId());
                    replyInboxRequestBean.setCallArchive(this.replyInboxRequestBean.isCallArchive());
                    replyInboxRequestBean.setPos(this.replyInboxRequestBean.getPos());
                    if (!Utilities.getInstance().checkNullity(gifUrl)) {
                        replyInboxRequestBean.setMediaUrl(gifUrl);
                    }
                    if (!Utilities.getInstance().checkNullity(imageUrl)) {
                        replyInboxRequestBean.setMediaUrl(imageUrl);
                    }
                    inboxPresenter.reply(this, replyInboxRequestBean);
                }
                break;
            case R.id.imgBtnClose:
                reltvAtchmnt.setVisibility(View.GONE);
                file = null;
                imageUrl = "";
                gifUrl = "";
                break;
            case R.id.imgMenu:
                // imgMenu archives or restores this item by its id in the shared list; the tag
                // left by earlier responses decides: txtMarkDone archives, txtMoveInbox restores,
                // and a tag matching neither leaves the archive flag unset.
                InboxArchiveRequestBean inboxArchiveRequestBean = new InboxArchiveRequestBean();
                inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                List<InboxArchiveRequestBean.Id> idList = new ArrayList<>();
                idList.add(new InboxArchiveRequestBean.Id(AppConstants.fbFilteredInboxLists.get(pos).getId(), bundle.getString("type")));
                inboxArchiveRequestBean.setIds(idList);
                if (String.valueOf(imgMenu.getTag()).equals(activity.getString(R.string.txtMarkDone))) {
                    inboxArchiveRequestBean.setArchive(true);
                } else if (String.valueOf(imgMenu.getTag()).equals(activity.getString(R.string.txtMoveInbox))) {
                    inboxArchiveRequestBean.setArchive(false);
                }
                inboxPresenter.archive(this, inboxArchiveRequestBean);
                break;
            case R.id.txtNoOfLikes:
                // The tag holds the current state, so "like" sends an unlike (false) and "unlike"
                // sends a like (true); the request's type is echoed back to set the new tag.
                Utilities.getInstance().showDialog(dialog);
                InboxDetailsRequestBean inboxDetailsRequestBean = new InboxDetailsRequestBean();
                if (txtNoOfLikes.getTag().toString().equals("like")) {
                    inboxDetailsRequestBean.setType("unlike");
                    inboxPresenter.like(handlerWithRequest, bundle.getInt("loginId"), bundle.getString("postId"), inboxDetailsRequestBean, false);
                } else if (txtNoOfLikes.getTag().toString().equals("unlike")) {
                    inboxDetailsRequestBean.setType("like");
                    inboxPresenter.like(handlerWithRequest, bundle.getInt("loginId"), bundle.getString("postId"), inboxDetailsRequestBean, true);
                }
                break;
            case R.id.imgBtnAddGif:
                // The GIF picker is started on the activity with request code 37, the value
                // onActivityResult checks for.
                if (Utilities.getInstance().hasPermissions(activity, AppConstants.PERMISSIONS)) {
                    Intent intent = new Intent(activity, GiphyListActivity.class);
                    activity.startActivityForResult(intent, 37);
                } else {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.alert_go_to_settings));
                }
                break;
            case R.id.imgBtnAdd:
                if (Utilities.getInstance().isReadStorageAllowed(activity)) {
                    Utilities.getInstance().galleryIntent(activity, SELECT_FILE);
                } else {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.alert_go_to_settings));
                }
                break;
            case R.id.imgBtnDel:
                showAlert();
                break;
            case R.id.txtArchive:
                // txtArchive always targets the post itself by postId, with the direction chosen
                // by its current label text.
                InboxArchiveRequestBean inboxArchiveRequestBean1 = new InboxArchiveRequestBean();
                inboxArchiveRequestBean1.setLoginId(bundle.getInt("loginId"));
                List<InboxArchiveRequestBean.Id> idList1 = new ArrayList<>();
                idList1.add(new InboxArchiveRequestBean.Id(bundle.getString("postId"), bundle.getString("type")));
                inboxArchiveRequestBean1.setIds(idList1);
                if (txtArchive.getText().toString().equals(activity.getString(R.string.txtMarkDone))) {
                    inboxArchiveRequestBean1.setArchive(true);
                } else if (txtArchive.getText().toString().equals(activity.getString(R.string.txtMoveInbox))) {
                    inboxArchiveRequestBean1.setArchive(false);
                }
                inboxPresenter.archive(this, inboxArchiveRequestBean1);
                break;
            case R.id.txtReconnect:
                // Reconnect Account
                if (SharedPreferencesHelper.getPreferences("ROLE", "",
                        MyApplication.sharedPreferences).equals("T") &&
                        SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "",
                                MyApplication.sharedPreferences).equals("N")) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                } else {
                    ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(activity, AppConstants.ID_FACEBOOK_PAGE,
                            bundle.getString("pageId"), callbackManager, apiResponseHandler, dialog, this);
                    connectAccountUtils.updateWithToken();
                }
                break;

        }
    }

    /**
     * Handles the GIF picker result: the "downsized_gif" extra becomes gifUrl and imageUrl is
     * cleared, so the next send carries the GIF. Glide loads it into the preview; both listener
     * methods return false so Glide still updates the target itself, and the close button is shown
     * once the load succeeds.
     */
    @SuppressLint("CheckResult")
    private void onGifImagesResult(Intent data) {
        imageUrl = "";
        if (data != null) {
            if (!Utilities.getInstance().checkNullity(data.getStringExtra("downsized_gif"))) {
                gifUrl = data.getStringExtra("downsized_gif");
            } else {
                gifUrl = "";
            }

            reltvAtchmnt.setVisibility(View.VISIBLE);
            progressAtchmnt.setVisibility(View.VISIBLE);
            DrawableImageViewTarget target = new DrawableImageViewTarget(imgAtchmnt);
            Glide.with(activity).load(data.getStringExtra("downsized_gif"))
                    .apply(new RequestOptions().centerCrop()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressAtchmnt.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    imgBtnClose.setVisibility(View.VISIBLE);
                    progressAtchmnt.setVisibility(View.GONE);
                    return false;
                }
            }).into(target);
        }
    }

    /**
     * Handles a gallery pick. The part of the MIME type after the slash becomes the extension, so
     * "image/png" gives "png", and the file name is a yyyyMMddhhmmss stamp plus that extension,
     * both kept in shared AppConstants fields. Only jpeg, jpg and png are accepted; other types,
     * read failures and out-of-memory errors drop the file and hide the preview.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            if (data.getData() != null) {
                Bitmap bm;
                try {
                    file = FileUtils.getFile(activity, data.getData());
                    AppConstants.file_type = FileUtils.getMimeType(activity, data.getData());
                    if (!Utilities.getInstance().checkNullity(AppConstants.file_type)) {
                        if (AppConstants.file_type.contains("/")) {
                            AppConstants.file_extension = AppConstants.file_type.substring(AppConstants.file_type.indexOf("/") + 1);
                        }
                    }
                    if (!Utilities.getInstance().checkNullity(AppConstants.file_type)) {
                        // The bitmap is decoded from the content URI for the preview and the
                        // re-encoded copy.
                        bm = MediaStore.Images.Media.getBitmap(activity.getApplicationContext().getContentResolver(), data.getData());
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US);
                        AppConstants.FILE_NAME = dateFormat.format(new Date()) + "." + AppConstants.file_extension;
                        if (file != null) {
                            // The size check divides twice with integer division: 5,138,022 bytes
                            // give 5017 and then 4, so the image passes, while 5,242,880 bytes
                            // give 5 and are rejected.
                            if (AppConstants.file_extension.equals("jpeg") || AppConstants.file_extension.equals("jpg")
                                    || AppConstants.file_extension.equals("png")) {
                                // images above 4 MB are rejected
                                if (file.length() / 1024 / 1024 <= 4) {
                                    // The bitmap is rotated, then written to a cache copy named
                                    // FILE_NAME as JPEG at quality 90, whatever the source format
                                    // was. The picked file is left alone; the copy is uploaded.
                                    bm = FileUtils.getRotatedBitmap(bm, file);
                                    file = new File(activity.getCacheDir(), AppConstants.FILE_NAME);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    FileOutputStream out = new FileOutputStream(file);
                                    bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    out.flush();
                                    out.close();
                                    reltvAtchmnt.setVisibility(View.VISIBLE);
                                    imgAtchmnt.setVisibility(View.VISIBLE);
                                    progressAtchmnt.setVisibility(View.GONE);
                                    imgBtnClose.setVisibility(View.VISIBLE);
                                    imgAtchmnt.setImageBitmap(bm);
                                    // The horizontal dialog is updated by onFileUploadProgress and
                                    // closed by onFilesUploaded or onFileUploadError; imageUrl is
                                    // set only when the upload finishes.
                                    fileDialog = Utilities.getInstance().showHorizontalDialog(activity, getString(R.string.progress_upldng));
                                    Utilities.getInstance().uploadFileToS3(transferUtility, this, false, file, AppConstants.AWS_IMAGE_BUCKET_NAME);
                                } else {
                                    file = null;
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_images));
                                }
                            } else {
                                file = null;
                                reltvAtchmnt.setVisibility(View.GONE);
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_file_type));
                            }
                        } else {
                            reltvAtchmnt.setVisibility(View.GONE);
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                        }
                    } else {
                        file = null;
                        reltvAtchmnt.setVisibility(View.GONE);
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                    }
                } catch (IOException e) {
                    file = null;
                    reltvAtchmnt.setVisibility(View.GONE);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                } catch (java.lang.OutOfMemoryError ex) {
                    file = null;
                    reltvAtchmnt.setVisibility(View.GONE);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when OK and while attached: 35 goes to the gallery handler, 37
        // to the GIF handler, and any other code to the callback manager used by reconnect.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (activity != null) {
                if (requestCode == SELECT_FILE) {
                    onSelectFromGalleryResult(data);
                } else if (requestCode == 37) {
                    onGifImagesResult(data);
                } else {
                    if (callbackManager != null) {
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onFilesUploaded(String fileKey) {
        // The attachment address is an https S3 URL built from the bucket name and the returned
        // key; gifUrl is cleared so the uploaded image is the media sent.
        Utilities.getInstance().dismissDialog(fileDialog, activity);
        gifUrl = "";
        imageUrl = "https://" + AppConstants.AWS_IMAGE_BUCKET_NAME + ".s3.amazonaws.com/" + fileKey;
    }

    @Override
    public void onFileUploadProgress(int progress) {
        // Progress values go straight to the upload dialog; the null check covers a call before
        // that dialog exists.
        if (fileDialog != null) {
            fileDialog.setProgress(progress);
        }
    }

    @Override
    public void onFileUploadError() {
        // On failure the upload dialog closes, an error toast is shown and the attachment preview
        // is hidden.
        Utilities.getInstance().dismissDialog(fileDialog, activity);
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_upld_err));
        reltvAtchmnt.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Re-applies the shared toolbar state on return, since other screens change it. The menu
        // icon follows the shared list's archive flag for pos, but its tag is not touched here, so
        // the imgMenu click still follows the tag set by the last response.
        super.onResume();
        if (imgFilter != null) imgFilter.setVisibility(View.GONE);
        if (imgMenu != null) {
            imgMenu.setVisibility(View.VISIBLE);
            if (AppConstants.fbFilteredInboxLists.size() > 0) {
                if (AppConstants.fbFilteredInboxLists.get(bundle.getInt("pos")).getIsArchive()) {
                    imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                } else {
                    imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                }
            }
        }
        if (txtToolbar != null) {
            txtToolbar.setText(bundle.getString("oppPageName"));
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Confirms deletion. On yes, with a connection, it shows progress, closes the reply input and
     * calls deleteInbox with null extras; the CommonResponseBean branch with a null request holds
     * the matching cleanup.
     */
    @SuppressLint("CheckResult")
    private void showAlert() {
        new MaterialDialog.Builder(activity)
                .content(activity.getString(R.string.alert_delete_inbox_item))
                .positiveText(activity.getString(R.string.btn_Yes))
                .negativeText(activity.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                    if (Utilities.getInstance().isInternetConnected(activity)) {
                        Utilities.getInstance().showDialog(this.dialog);
                        if (linrInput.getVisibility() == View.VISIBLE) {
                            linrInput.setVisibility(View.GONE);
                        }
                        inboxPresenter.deleteInbox(this, bundle.getInt("loginId"), bundle.getString("postId"), null, null);
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Only an Activity context is kept; the callbacks use it for strings, dialogs and toasts.
        super.onAttach(context);
        if (context instanceof Activity)
            this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        // The null checks on activity in the response callbacks rely on this reference being
        // cleared.
        super.onDetach();
        this.activity = null;
    }
}
