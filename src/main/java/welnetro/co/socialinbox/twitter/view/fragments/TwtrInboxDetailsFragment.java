/*
 * Shows one Twitter inbox thread, either a direct-message conversation or a mention with the items
 * before and after it, and lets the user reply, attach a photo, video or GIF, archive or unarchive
 * the thread, delete a message or reconnect the account. onCreateView reads the arguments and asks
 * InboxPresenter for the thread with this fragment as the callback. onApiSuccess(Response, Object)
 * then branches on the body type and the request object to fill a list, add a sent reply, apply an
 * archive result or drop a deleted message. Picker and upload callbacks fill imageUrl, videoUrl,
 * gifUrl and IMAGE_TYPE for the next reply, and archive results also update the shared
 * AppConstants.twtrFilteredInboxLists.
 */
package welnetro.co.socialinbox.twitter.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.twitter.twittertext.Validator;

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
import welnetro.co.interfc.ClickListener;
import welnetro.co.interfc.RecyclerViewItemClickListener;
import welnetro.co.interfc.UploadFileListener;
import welnetro.co.posts.original.view.GiphyListActivity;
import welnetro.co.socialinbox.common.model.InboxArchiveRequestBean;
import welnetro.co.socialinbox.common.model.InboxDetailsRequestBean;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.common.model.InboxMessagesListBean;
import welnetro.co.socialinbox.common.model.InboxReplyResponseBean;
import welnetro.co.socialinbox.common.model.MentionsListResponseBean;
import welnetro.co.socialinbox.common.model.ReplyInboxRequestBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;
import welnetro.co.socialinbox.twitter.view.adapters.TwitterMentionsAdapter;
import welnetro.co.socialinbox.twitter.view.adapters.TwitterMessagesListAdapter;

public class TwtrInboxDetailsFragment extends Fragment implements ApiResponseHandlerWithRequest, ApiResponseHandler, View.OnClickListener, UploadFileListener {
    /**
     * Request code for the photo picker. The video and GIF pickers use the literal codes 36 and
     * 37, and onActivityResult dispatches on all three, so a new picker needs a code distinct from
     * these.
     */
    private final int SELECT_FILE = 35;
    public RecyclerView recyclerViewMessages, recyclerViewMentions;
    public WebView webView;
    public EditText edtMessage;
    public ImageButton imgBtnClose;
    public RelativeLayout reltvImg, reltvVideo;
    /**
     * URLs of the media to attach to the next reply, where an empty string means none. The chooser
     * lets only one kind be set at a time, and both reply paths read them in the order gif, image,
     * video.
     */
    public String videoUrl = "", imageUrl = "", gifUrl = "";
    public ImageButton imgMenu;
    public TextView txtTo, txtReplyError;
    public RelativeLayout reltvConversations;
    public LinearLayout linrInput;
    /**
     * The picked photo or video. For photos it is replaced by the JPEG copy in the cache
     * directory, which is what gets uploaded. It is set back to null on close, on a rejected pick
     * and on read errors.
     */
    public File file = null;
    public TextView txtReplyTo, txtTwtrCount;
    public LinearLayout linrNoData;
    public ImageButton imgBtnAdd;
    public RelativeLayout reltvReplyTo;
    public MaterialDialog dialog;
    /**
     * Template whose target fields (id, type, login id, user id, screen name, pos and archive
     * flag) are copied into every mention reply. It is created empty in onCreateView, so it must
     * be filled before Send is pressed in mention mode.
     */
    public ReplyInboxRequestBean replyInboxRequestBean;
    /**
     * Archive request handed to the mentions adapter's presenter after a mention reply whose
     * request had callArchive set. It is created empty in onCreateView and is distinct from the
     * local archive beans built in onClick and after conversation replies.
     */
    public InboxArchiveRequestBean inboxArchiveRequestBean;
    /**
     * Holds this fragment. It is passed to deleteInbox so that the delete result comes back
     * through onApiSuccess(Response, Object) with a null request.
     */
    public ApiResponseHandlerWithRequest handlerWithRequest;
    /**
     * Host activity, set in onAttach and cleared in onDetach. Network callbacks test it for null
     * before touching views, because results can arrive after the fragment has been detached.
     */
    private Activity activity;
    private Bundle bundle;
    private RelativeLayout reltvMain;
    private TextView txtToolbar;
    private ImageButton imgFilter, imgBtnSend;
    private ImageView imgPic;
    private MaterialProgressBar progressBar, progressReply;
    private TextView txtNoData, txtReconnect;
    private InboxPresenter inboxPresenter;
    /**
     * Conversation messages backing the messages adapter. Loaded messages keep the server's order,
     * and sent replies are inserted at index 0. Each entry's senderChanged flag marks where a run
     * of messages from one sender ends.
     */
    private List<InboxMessagesListBean.Message> messageList;
    private MaterialDialog fileDialog;
    private String senderName = "", senderId = "", senderPic = "";
    private TwitterMessagesListAdapter twitterMessagesListAdapter;
    /**
     * Index of this thread in AppConstants.twtrFilteredInboxLists, taken from the "pos" argument.
     * Archive requests read the thread id from that shared list at this index, so the index must
     * still be valid when they are built.
     */
    private int pos = -1;
    /**
     * Holds this fragment as the single-argument callback. ConnectAccountUtils reports the
     * reconnect result through it to onApiSuccess(Response).
     */
    private ApiResponseHandler apiResponseHandler;
    private String[] imageChooserArray = null;
    /**
     * Item last tapped in the media chooser, where 0 is photo, 1 video and 2 GIF. It keeps its
     * value between openings of the dialog and starts at 0.
     */
    private int selectedPos = 0;
    /**
     * Weighted tweet length of the composer text as last set by setTotal. It is reset to 0 before
     * each recount and after a successful reply.
     */
    private int Total = 0;
    private TransferUtility transferUtility;
    /**
     * Adapter position of the long-pressed message. The delete branch of onApiSuccess reads it
     * when the response arrives; it stays -1 until the first long press.
     */
    private int msg_del_pos = -1;
    private String IMAGE_TYPE = "T"; //I -> image, V -> video, T -> no media
    /**
     * Rows of the mentions view: previous items, then the current items, then the next items, in
     * the order the mentions response gives them. Mention replies sent from here are appended at
     * the end.
     */
    private List<MentionsListResponseBean.Item> itemList;
    private TwitterMentionsAdapter twitterMentionsAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_twtr_inbox_details, container, false);
        // initViews must run before anything touches the views. It needs activity, which is
        // already set because the framework calls onAttach before onCreateView.
        initViews(rootView);
        initListeners();
        // Combines plain text, sentence capitals and multi-line input with the visible-password
        // variation. Keyboards commonly show no word suggestions for that variation.
        edtMessage.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        setFonts();
        // Arguments are required: getArguments must be non-null, and "type" must be set because it
        // is compared with equals here and in onClick. profUniqueId, pageName and profPic describe
        // the own account and are used to label replies sent from this screen.
        bundle = getArguments();
        pos = bundle.getInt("pos");
        senderId = bundle.getString("profUniqueId");
        senderName = bundle.getString("pageName");
        senderPic = bundle.getString("profPic");

        // A single progress dialog is shared by the initial load, the reconnect flow, deletion and
        // the video picker.
        dialog = Utilities.getInstance().initDialog(activity, getString(R.string.progress_wait));
        inboxPresenter = new InboxPresenter();
        messageList = new ArrayList<>();
        itemList = new ArrayList<>();
        handlerWithRequest = this;
        replyInboxRequestBean = new ReplyInboxRequestBean();
        inboxArchiveRequestBean = new InboxArchiveRequestBean();
        transferUtility = AWSS3Utils.getTransferUtility(activity);
        apiResponseHandler = this;

        // The order of these labels matters, because the chooser's positive callback treats index
        // 0 as photo, 1 as video and 2 as GIF.
        imageChooserArray = new String[]{getString(R.string.txt_choose_photo), getString(R.string.txt_choose_video),
                getString(R.string.txt_choose_gif)};

        // Messages and mentions each get their own list, adapter and RecyclerView. Once data
        // arrives, only the RecyclerView matching the response type is made visible.
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true);
        wrapContentLinearLayoutManager.setStackFromEnd(true);
        recyclerViewMessages.setLayoutManager(wrapContentLinearLayoutManager);
        twitterMessagesListAdapter = new TwitterMessagesListAdapter(activity, messageList, bundle);
        recyclerViewMessages.setAdapter(twitterMessagesListAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerViewMentions.setHasFixedSize(true);
        recyclerViewMentions.setLayoutManager(linearLayoutManager);
        twitterMentionsAdapter = new TwitterMentionsAdapter(activity, itemList, bundle, this);
        twitterMentionsAdapter.setHasStableIds(true);
        recyclerViewMentions.setAdapter(twitterMentionsAdapter);

        /***************************************************************************************
         *  Fetching messages list(conversations and mentions)
         ***************************************************************************************/
        InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean();
        // The same four fields are rebuilt after a reconnect, so the reload there fetches exactly
        // what is loaded here.
        detailsRequestBean.setId(bundle.getString("id"));
        detailsRequestBean.setUserId(bundle.getString("oppPageId"));
        detailsRequestBean.setType(bundle.getString("type"));
        detailsRequestBean.setLoginId(bundle.getInt("loginId"));
        Utilities.getInstance().showDialog(dialog);
        // Type "conversation" loads direct messages, and any other type loads mentions. The body
        // type of the answer, not the request, decides which branch of onApiSuccess fills the
        // screen.
        if (bundle.getString("type").equals("conversation")) {
            inboxPresenter.getMessagesList(this, detailsRequestBean);
        } else {
            inboxPresenter.getMentionsList(this, detailsRequestBean);
        }

        // The toolbar belongs to the host activity. Its drawables are cleared and an empty click
        // listener is set, so tapping it does nothing while this fragment is shown.
        txtToolbar.setText(bundle.getString("oppPageName"));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        txtToolbar.setOnClickListener(v -> {
        });

        // The filter button is hidden and the menu shown, but imgMenu does nothing until a load or
        // archive result has set its tag.
        imgFilter.setVisibility(View.GONE);
        imgMenu.setVisibility(View.VISIBLE);

        TextWatcher msgChangeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Length is recounted on every keystroke with the twitter-text Validator, which
                // weighs characters and URLs by the tweet-length rules rather than by plain
                // character count.
                Total = 0;
                Validator validator = new Validator();
                setTotal(validator.getTweetLength(charSequence.toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        edtMessage.addTextChangedListener(msgChangeWatcher);

        // Only long presses act: they record the position in msg_del_pos first, so the delete
        // response knows which entry to remove, and then open the confirmation dialog.
        recyclerViewMessages.addOnItemTouchListener(new RecyclerViewItemClickListener(activity, recyclerViewMessages, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
                msg_del_pos = position;
                deleteTwitterChat(position);
            }
        }));

        return rootView;
    }

    /**
     * Shows the remaining count out of 280 after the label, in red once it goes negative. For
     * example, a weighted length of 300 shows -20 in red, and 280 shows 0 in blue.
     */
    private void setTotal(int total) {
        this.Total = total;
        txtTwtrCount.setText(getString(R.string.btnTwtrLogin) + ": " + (280 - Total));
        if ((280 - Total) < 0) {
            txtTwtrCount.setTextColor(Color.parseColor("#EE6454"));
        } else {
            txtTwtrCount.setTextColor(activity.getResources().getColor(R.color.blue));
        }

    }

    /**
     * txtToolbar, imgMenu and imgFilter are looked up in the host activity's layout, not in this
     * fragment's view, so the host must contain those ids. Every other view comes from rootView.
     */
    private void initViews(View rootView) {
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        linrInput = rootView.findViewById(R.id.linrInput);
        reltvMain = rootView.findViewById(R.id.reltvMain);
        reltvReplyTo = rootView.findViewById(R.id.reltvReplyTo);
        reltvConversations = rootView.findViewById(R.id.reltvConversations);
        reltvImg = rootView.findViewById(R.id.reltvImg);
        reltvVideo = rootView.findViewById(R.id.reltvVideo);
        recyclerViewMessages = rootView.findViewById(R.id.recyclerViewMessages);
        recyclerViewMentions = rootView.findViewById(R.id.recyclerViewMentions);
        edtMessage = rootView.findViewById(R.id.edtMessage);
        txtTo = rootView.findViewById(R.id.txtTo);
        txtReplyTo = rootView.findViewById(R.id.txtReplyTo);
        txtTwtrCount = rootView.findViewById(R.id.txtTwtrCount);
        txtReplyError = rootView.findViewById(R.id.txtReplyError);
        imgBtnSend = rootView.findViewById(R.id.imgBtnSend);
        imgBtnAdd = rootView.findViewById(R.id.imgBtnAdd);
        imgBtnClose = rootView.findViewById(R.id.imgBtnClose);
        imgPic = rootView.findViewById(R.id.imgPic);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressReply = rootView.findViewById(R.id.progressReply);
        linrNoData = rootView.findViewById(R.id.linrNoData);
        txtNoData = rootView.findViewById(R.id.txtNoData);
        txtReconnect = rootView.findViewById(R.id.txtReconnect);
        webView = rootView.findViewById(R.id.webView);

    }

    /**
     * All five clickable views share onClick, which switches on the view id.
     */
    private void initListeners() {
        imgBtnSend.setOnClickListener(this);
        imgBtnClose.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgBtnAdd.setOnClickListener(this);
        txtReconnect.setOnClickListener(this);
    }

    /**
     * Applies the same font asset to the toolbar title and the composer texts.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReplyError, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, edtMessage, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReplyTo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTwtrCount, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Close drops the attached media: it hides the previews, clears file and all three
            // URLs, and resets IMAGE_TYPE to "T", so the next reply goes without media.
            case R.id.imgBtnClose:
                reltvImg.setVisibility(View.GONE);
                reltvVideo.setVisibility(View.GONE);
                imgPic.setVisibility(View.GONE);
                file = null;
                IMAGE_TYPE = "T";
                gifUrl = "";
                imageUrl = "";
                videoUrl = "";
                break;

            case R.id.imgMenu:
                // The tag is set only by a thread load or an archive result, so taps before the
                // first answer are ignored.
                if (imgMenu.getTag() == null) {
                    break;
                }

                InboxArchiveRequestBean inboxArchiveRequestBean = new InboxArchiveRequestBean();
                inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                List<InboxArchiveRequestBean.Id> iList = new ArrayList<>();
                // The archive target is the id of the thread at index pos in the shared filtered
                // list, paired with the thread type from the arguments.
                iList.add(new InboxArchiveRequestBean.Id(AppConstants.twtrFilteredInboxLists.get(pos).getId(), bundle.getString("type")));
                inboxArchiveRequestBean.setIds(iList);
                // The tag names the action on offer: "mark done" archives and "move to inbox"
                // unarchives. A tag matching neither leaves the archive flag at the bean's
                // default.
                if (imgMenu.getTag().toString().equals(getString(R.string.txtMarkDone))) {
                    inboxArchiveRequestBean.setArchive(true);
                } else if (imgMenu.getTag().toString().equals(getString(R.string.txtMoveInbox))) {
                    inboxArchiveRequestBean.setArchive(false);
                }
                // The answer arrives as a CommonResponseBean with this request, and that branch
                // flips the icon and updates the shared list.
                inboxPresenter.archive(this, inboxArchiveRequestBean);
                break;

            case R.id.imgBtnAdd:
                /*********************************************************************************
                 *  to open image chooser dialog for images/videos
                 ********************************************************************************/
                openImageChooserDialog();
                break;


            case R.id.imgBtnSend:
                // Conversation replies need non-empty text and take their target from the
                // arguments. Mention replies skip the text check, copy their target from the
                // replyInboxRequestBean field and may carry one media URL.
                if (bundle.getString("type").equals("conversation")) {
                    if (!Utilities.getInstance().checkNullity(edtMessage.getText().toString())) {
                        // Hides the keyboard. When nothing has focus, a fresh View supplies the
                        // window token.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        View view = activity.getCurrentFocus();
                        if (view == null) {
                            view = new View(activity);
                        }
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // A spinner replaces the send button until the result comes back. Both the
                        // success and the error branch of onApiSuccess restore the button.
                        progressReply.setVisibility(View.VISIBLE);
                        imgBtnSend.setVisibility(View.GONE);
                        /*
                         *  Sending reply
                         */
                        ReplyInboxRequestBean replyInboxRequestBean = new ReplyInboxRequestBean();
                        replyInboxRequestBean.setMessage(edtMessage.getText().toString());
                        replyInboxRequestBean.setId(bundle.getString("id"));
                        replyInboxRequestBean.setUserId(bundle.getString("oppPageId"));
                        replyInboxRequestBean.setScreenName(bundle.getString("oppScreenName"));
                        replyInboxRequestBean.setType("conversation");
                        replyInboxRequestBean.setLoginId(bundle.getInt("loginId"));
                        // callArchive is set, but the conversation success branch archives
                        // afterwards without reading it.
                        replyInboxRequestBean.setCallArchive(true);
                        inboxPresenter.reply(this, replyInboxRequestBean);
                    } else {
                        Utilities.getInstance().showToast(activity, getString(R.string.toast_add_txt));
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = activity.getCurrentFocus();
                    if (view == null) {
                        view = new View(activity);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    progressReply.setVisibility(View.VISIBLE);
                    imgBtnSend.setVisibility(View.GONE);
                    /*
                     *  Sending reply
                     */
                    ReplyInboxRequestBean replyInboxRequestBean = new ReplyInboxRequestBean();
                    replyInboxRequestBean.setMessage(edtMessage.getText().toString());
                    // Target fields are copied one by one from the template field into a fresh
                    // request, so the template stays untouched and can be reused for later
                    // replies.
                    replyInboxRequestBean.setId(this.replyInboxRequestBean.getId());
                    replyInboxRequestBean.setType(this.replyInboxRequestBean.getType());
                    replyInboxRequestBean.setLoginId(this.replyInboxRequestBean.getLoginId());
                    replyInboxRequestBean.setCallArchive(this.replyInboxRequestBean.isCallArchive());
                    replyInboxRequestBean.setUserId(this.replyInboxRequestBean.getUserId());
                    replyInboxRequestBean.setScreenName(this.replyInboxRequestBean.getScreenName());
                    replyInboxRequestBean.setPos(this.replyInboxRequestBean.getPos());
                    // Only one URL is sent, chosen in the order gif, image, video. For example,
                    // with gifUrl empty and imageUrl set, the image URL is sent.
                    if (!Utilities.getInstance().checkNullity(gifUrl)) {
                        replyInboxRequestBean.setMediaUrl(gifUrl);
                    } else if (!Utilities.getInstance().checkNullity(imageUrl)) {
                        replyInboxRequestBean.setMediaUrl(imageUrl);
                    } else if (!Utilities.getInstance().checkNullity(videoUrl)) {
                        replyInboxRequestBean.setMediaUrl(videoUrl);
                    }
                    inboxPresenter.reply(this, replyInboxRequestBean);
                }
                break;

            case R.id.txtReconnect:
                /*********************************************************************************
                 *  to connect twitter page
                 ********************************************************************************/
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")) {
                    if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                    } else {
                        ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(activity, bundle.getString("profUniqueId"), apiResponseHandler, dialog, this, webView);
                        connectAccountUtils.connectTwitterAccount();
                    }
                } else {
                    ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(activity, bundle.getString("profUniqueId"), apiResponseHandler, dialog, this, webView);
                    connectAccountUtils.connectTwitterAccount();
                }
                break;

        }
    }

    @Override
    public void onApiSuccess(Response response) {
        // Handles the reconnect result: it sorts account usernames into failed and succeeded,
        // shows one toast, and then reloads the thread.
        if (response.isSuccessful()) {
            if (response.body() instanceof ConnectAcntResponseBean || response.body() instanceof ConnectAcntResponseBeanMongo) {
                List<String> errList = new ArrayList<>();
                List<String> successList = new ArrayList<>();
                // a Mongo ("M") company's answer comes in its own bean
                if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                    for (ConnectAcntResponseBeanMongo.Response account : ((ConnectAcntResponseBeanMongo) response.body()).getResponse()) {
                        (account.getSuccess() ? successList : errList).add(account.getAccountUsername());
                    }
                } else if (((ConnectAcntResponseBean) response.body()).getResponse() != null && ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                    // Each response entry goes to exactly one list by its success flag, the same
                    // split the Mongo branch above makes.
                    for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                        if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                            errList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        } else {
                            successList.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        }
                    }
                }
                // Any failure wins: one failed name among several successes still gives only the
                // failure toast. The list's brackets are cut off, so [a, b] becomes "a, b" and an
                // empty list gives "".
                if (errList.size() > 0) {
                    /*failure*/
                    String failed = errList.toString();
                    failed = failed.substring(1, failed.length() - 1);
                    Utilities.getInstance().showToast(activity, getString(R.string.toast_sorry) + " " + failed + " " + getString(R.string.toast_nt_cnctd));
                } else {
                    /*success*/
                    String success = successList.toString();
                    success = success.substring(1, success.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + success + " " + activity.getString(R.string.toast_sucsfly));
                }
                /***************************************************************************************
                 *  Fetching messages(new) list(conversations) after successful reconnection
                 ***************************************************************************************/
                InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean();
                // The reload uses the same arguments as onCreateView, and onApiSuccess(Response,
                // Object) clears each list before refilling it. The progress dialog is not shown
                // again for this call.
                detailsRequestBean.setId(bundle.getString("id"));
                detailsRequestBean.setUserId(bundle.getString("oppPageId"));
                detailsRequestBean.setType(bundle.getString("type"));
                detailsRequestBean.setLoginId(bundle.getInt("loginId"));
                if (bundle.getString("type").equals("conversation")) {
                    inboxPresenter.getMessagesList(this, detailsRequestBean);
                } else {
                    inboxPresenter.getMentionsList(this, detailsRequestBean);
                }
            }
        } else {
            // On an unsuccessful reconnect, the no-data panel is shown and the web view used by
            // the connect flow is hidden.
            linrNoData.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // Every request kind, including a reply or a delete, ends here in the same generic toast.
        // Nothing is shown if the fragment is detached.
        if (activity != null) {
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().showToast(activity, getString(R.string.toast_websrvc_fail));
        }
    }

    @Override
    public void onApiSuccess(Response response, Object request) {
        // Successful bodies are told apart by type: messages, mentions, reply or common. For
        // common bodies, the request object separates an archive result from a delete. Failures
        // branch on the request type instead.
        if (response.isSuccessful()) {
            linrNoData.setVisibility(View.GONE);
            if (response.body() instanceof InboxMessagesListBean) {
                webView.setVisibility(View.GONE);
                Utilities.getInstance().dismissDialog(dialog, activity);
                InboxMessagesListBean inboxMessagesListBean = (InboxMessagesListBean) response.body();
                if (activity != null) {
                    // The icon and tag show the opposite action: archived threads offer "move to
                    // inbox", others "mark done". onClick reads this tag back to pick the archive
                    // flag.
                    if (inboxMessagesListBean.getResponse().getArchive()) {
                        imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                        imgMenu.setTag(getString(R.string.txtMoveInbox));
                    } else {
                        imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                        imgMenu.setTag(getString(R.string.txtMarkDone));
                    }
                    reltvMain.setBackgroundColor(getResources().getColor(R.color.white));
                    reltvConversations.setVisibility(View.VISIBLE);
                    recyclerViewMentions.setVisibility(View.GONE);
                    linrInput.setVisibility(View.VISIBLE);
                    reltvReplyTo.setVisibility(View.GONE);
                    txtReplyError.setVisibility(View.GONE);
                    imgBtnAdd.setVisibility(View.GONE);
                }
                // The list is cleared before refilling, so the reload after a reconnect replaces
                // entries instead of appending duplicates.
                if (messageList.size() > 0) {
                    messageList.clear();
                }
                if (((InboxMessagesListBean) response.body()).getResponse().getMessages().size() > 0) {

                    // A single message gets senderChanged true directly. With two or more, each
                    // message is compared with the following one.
                    if (((InboxMessagesListBean) response.body()).getResponse().getMessages().size() > 1) {

                        // senderChanged is true for the last message and for each message whose
                        // sender differs from the next one. For example, senders A, A, B give
                        // false, true, true.
                        for (int i = 0; i < ((InboxMessagesListBean) response.body()).getResponse().getMessages().size(); i++) {
                            if ((i + 1) == ((InboxMessagesListBean) response.body()).getResponse().getMessages().size()) {
                                ((InboxMessagesListBean) response.body()).getResponse().getMessages().get(i).setSenderChanged(true);
                            } else {
                                if (!((InboxMessagesListBean) response.body()).getResponse().getMessages().get(i).getSender().getId()
                                        .equals(((InboxMessagesListBean) response.body()).getResponse().getMessages().get(i + 1).getSender().getId())) {
                                    ((InboxMessagesListBean) response.body()).getResponse().getMessages().get(i).setSenderChanged(true);

                                } else {
                                    ((InboxMessagesListBean) response.body()).getResponse().getMessages().get(i).setSenderChanged(false);
                                }
                            }
                            messageList.add(((InboxMessagesListBean) response.body()).getResponse().getMessages().get(i));
                        }

                    } else {
                        ((InboxMessagesListBean) response.body()).getResponse().getMessages().get(0).setSenderChanged(true);
                        messageList.add(((InboxMessagesListBean) response.body()).getResponse().getMessages().get(0));
                    }

                }
                // The list is already updated even when detached; only the scroll and the adapter
                // refresh need the attached views.
                if (activity != null) {
                    recyclerViewMessages.scrollToPosition(0);
                    twitterMessagesListAdapter.notifyDataSetChanged();
                }
            } else if (response.body() instanceof MentionsListResponseBean) {
                webView.setVisibility(View.GONE);
                Utilities.getInstance().dismissDialog(dialog, activity);
                MentionsListResponseBean mentionsListResponseBean = (MentionsListResponseBean) response.body();
                if (activity != null) {
                    // The archive state is read from the first current item, so a mentions answer
                    // needs at least one current item.
                    if (mentionsListResponseBean.getResponse().getCurrentItem().get(0).getIsArchive()) {
                        imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                        imgMenu.setTag(getString(R.string.txtMoveInbox));
                    } else {
                        imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                        imgMenu.setTag(getString(R.string.txtMarkDone));
                    }
                    reltvMain.setBackgroundColor(getResources().getColor(R.color.white_row_item));
                    reltvConversations.setVisibility(View.GONE);
                    recyclerViewMentions.setVisibility(View.VISIBLE);
                    linrInput.setVisibility(View.GONE);
                    txtReplyError.setVisibility(View.GONE);
                }
                if (itemList.size() > 0) {
                    itemList.clear();
                }
                for (MentionsListResponseBean.Item inboxDetailsBean : ((MentionsListResponseBean) response.body()).getResponse().getPreviousItem()) {
                    inboxDetailsBean.setCurrentItem(false);
                    itemList.add(inboxDetailsBean);
                }
                // position is the number of previous items, which is also the index of the first
                // current item. For example, three previous items give 3, so the list scrolls to
                // the current tweet.
                int position = itemList.size();
                for (MentionsListResponseBean.Item inboxDetailsBean : ((MentionsListResponseBean) response.body()).getResponse().getCurrentItem()) {
                    inboxDetailsBean.setCurrentItem(true);
                    itemList.add(inboxDetailsBean);
                }
                for (MentionsListResponseBean.Item inboxDetailsBean : ((MentionsListResponseBean) response.body()).getResponse().getNextItem()) {
                    inboxDetailsBean.setCurrentItem(false);
                    itemList.add(inboxDetailsBean);
                }
                /*
                 *  Updating message_list adapter
                 */
                twitterMentionsAdapter.notifyDataSetChanged();
                recyclerViewMentions.scrollToPosition(position);
            } else if (response.body() instanceof InboxReplyResponseBean) {
                // On a reply result, the composer text is read to build the local entry before it
                // is cleared, so setText("") must stay after the message or item is built.
                Total = 0;
                txtReplyError.setVisibility(View.GONE);
                if (bundle.getString("type").equals("conversation")) {
                    InboxMessagesListBean.Sender sender = new InboxMessagesListBean.Sender(senderId, senderName, senderPic);
                    // The local message uses the reply id from the server, the composer text, the
                    // current time in the DATE_TIME_FORMAT pattern, the own account as sender and
                    // no attachments. Attached media is not shown in this local copy.
                    InboxMessagesListBean.Message message = new InboxMessagesListBean.Message(((InboxReplyResponseBean) response.body()).getResponse().getId(), edtMessage.getText().toString(), new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US).format(new Date()), sender, new ArrayList<>());
                    // With one existing entry, that entry is set to true. With two or more, the
                    // new message gets false when the newest existing entry is from the own
                    // account and true otherwise. With an empty list, the constructor's default
                    // flag stands.
                    if (messageList.size() > 0) {

                        if (messageList.size() == 1) {
                            messageList.get(0).setSenderChanged(true);
                        } else {

                            if (messageList.get(0).getSender().getId().equals(senderId)) {
                                message.setSenderChanged(false);
                            } else {
                                message.setSenderChanged(true);
                            }
                        }

                    }
                    // The new message goes to index 0, matching where the adapter is notified and
                    // the list scrolls.
                    messageList.add(0, message);
                    if (activity != null) {
                        twitterMessagesListAdapter.notifyItemInserted(0);
                        recyclerViewMessages.scrollToPosition(0);
                        edtMessage.setText("");
                        txtReplyError.setVisibility(View.GONE);
                        progressReply.setVisibility(View.GONE);
                        imgBtnSend.setVisibility(View.VISIBLE);
                    }
                    /*
                     *  Moving to archive after successful reply.
                     */
                    InboxArchiveRequestBean inboxArchiveRequestBean = new InboxArchiveRequestBean();
                    // After a conversation reply, the thread is always archived, using the same
                    // shared-list lookup by pos as the menu. The result runs the
                    // CommonResponseBean branch.
                    inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                    List<InboxArchiveRequestBean.Id> iList = new ArrayList<>();
                    iList.add(new InboxArchiveRequestBean.Id(AppConstants.twtrFilteredInboxLists.get(pos).getId(), bundle.getString("type")));
                    inboxArchiveRequestBean.setIds(iList);
                    inboxArchiveRequestBean.setArchive(true);
                    inboxPresenter.archive(this, inboxArchiveRequestBean);
                } else if (bundle.getString("type").equals("mention")) {
                    // The mention reply is built locally: counts are zero, it is marked archived
                    // and not current, and the own account from the arguments is the author.
                    // pageName fills both the user name and the screen name.
                    MentionsListResponseBean.Item inboxItem = new MentionsListResponseBean.Item();

                    inboxItem.setRetweetCount(0);
                    inboxItem.setLikeCount(0);
                    inboxItem.setIsRetweeted(false);
                    inboxItem.setIsLike(false);
                    inboxItem.setId(((InboxReplyResponseBean) response.body()).getResponse().getId());
                    inboxItem.setCurrentItem(false);
                    inboxItem.setIsArchive(true);
                    inboxItem.setCreatedOn(new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US).format(new Date()));
                    inboxItem.setMessage(edtMessage.getText().toString());
                    inboxItem.setUserId(bundle.getString("profUniqueId"));
                    inboxItem.setUserName(bundle.getString("pageName"));
                    inboxItem.setScreenName(bundle.getString("pageName"));
                    inboxItem.setUserImage(bundle.getString("profPic"));
                    MentionsListResponseBean.Attachment attachment = new MentionsListResponseBean.Attachment();
                    // The attachment type follows the media kind, "animated_gif", "photo" or
                    // "video", in the same gif-image-video order as the request. Its time matches
                    // the item's creation time.
                    if (!Utilities.getInstance().checkNullity(gifUrl)) {
                        attachment.setUrl(gifUrl);
                        attachment.setType("animated_gif");
                        attachment.setTime(inboxItem.getCreatedOn());
                        List<MentionsListResponseBean.Attachment> attachmentList = new ArrayList<>();
                        attachmentList.add(attachment);
                        inboxItem.setAttachments(attachmentList);
                    } else if (!Utilities.getInstance().checkNullity(imageUrl)) {
                        attachment.setUrl(imageUrl);
                        attachment.setType("photo");
                        attachment.setTime(inboxItem.getCreatedOn());
                        List<MentionsListResponseBean.Attachment> attachmentList = new ArrayList<>();
                        attachmentList.add(attachment);
                        inboxItem.setAttachments(attachmentList);
                    } else if (!Utilities.getInstance().checkNullity(videoUrl)) {
                        attachment.setUrl(videoUrl);
                        attachment.setType("video");
                        attachment.setTime(inboxItem.getCreatedOn());
                        List<MentionsListResponseBean.Attachment> attachmentList = new ArrayList<>();
                        attachmentList.add(attachment);
                        inboxItem.setAttachments(attachmentList);
                    }
                    // Mention replies are appended and scrolled to at the end, unlike conversation
                    // replies, which go to index 0.
                    itemList.add(inboxItem);
                    twitterMentionsAdapter.notifyItemInserted(itemList.size() - 1);
                    recyclerViewMentions.scrollToPosition(itemList.size() - 1);
                    edtMessage.setText("");
                    // The mention path clears the three URLs and the previews, but file and
                    // IMAGE_TYPE keep their values.
                    videoUrl = "";
                    imageUrl = "";
                    gifUrl = "";
                    reltvImg.setVisibility(View.GONE);
                    reltvVideo.setVisibility(View.GONE);
                    progressReply.setVisibility(View.GONE);
                    imgBtnSend.setVisibility(View.VISIBLE);
                    /*
                     *  Moving to archive after successful reply.
                     */
                    if (((ReplyInboxRequestBean) request).isCallArchive()) {
                        twitterMentionsAdapter.inboxPresenter.archive(this, inboxArchiveRequestBean);
                    }
                }
            } else if (response.body() instanceof CommonResponseBean) {
                /*
                 *  Archive DONE
                 */
                if ((request instanceof InboxArchiveRequestBean)) {
                    // The icon and tag flip to the opposite action. For mentions, every current
                    // item's archive flag is updated and its row redrawn.
                    if (activity != null) {
                        if (((InboxArchiveRequestBean) request).getArchive()) {
                            imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                            imgMenu.setTag(getString(R.string.txtMoveInbox));
                            if ("mention".equals(bundle.getString("type"))) {
                                for (int i = 0; i < itemList.size(); i++) {
                                    if (itemList.get(i).isCurrentItem()) {
                                        itemList.get(i).setIsArchive(true);
                                        twitterMentionsAdapter.notifyItemChanged(i);
                                    }
                                }
                            }

                        } else {
                            imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                            imgMenu.setTag(getString(R.string.txtMarkDone));
                            if ("mention".equals(bundle.getString("type"))) {
                                for (int i = 0; i < itemList.size(); i++) {
                                    if (itemList.get(i).isCurrentItem()) {
                                        itemList.get(i).setIsArchive(false);
                                        twitterMentionsAdapter.notifyItemChanged(i);
                                    }
                                }
                            }

                        }
                    }
                    // The shared list is updated even when detached, matching only the first id of
                    // the request.
                    for (InboxListResponseBean.List inboxList : AppConstants.twtrFilteredInboxLists) {
                        if (inboxList.getId().equals(((InboxArchiveRequestBean) request).getIds().get(0).getId())) {
                            inboxList.setIsArchive(((InboxArchiveRequestBean) request).getArchive());
                        }
                    }
                } else if ((request == null)) {
                    /*
                     *  Delete message
                     */
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    // Delete results carry a null request. The entry at index 0 is removed with a
                    // single-row notify.
                    if (msg_del_pos == 0) {
                        messageList.remove(msg_del_pos);
                        twitterMessagesListAdapter.notifyItemRemoved(msg_del_pos);
                    } else {
                        // If the removed entry ended a sender run, its neighbour at pos-1 becomes
                        // true when it has the same sender and false otherwise. For example,
                        // removing index 2 after A-at-1, A-at-2 leaves index 1 true. The whole
                        // list is redrawn because a neighbour's flag changed.
                        if (messageList.get(msg_del_pos).isSenderChanged()) {
                            if ((messageList.get(msg_del_pos).getSender().getId()).equals(messageList.get(msg_del_pos - 1).getSender().getId())) {
                                messageList.get(msg_del_pos - 1).setSenderChanged(messageList.get(msg_del_pos).isSenderChanged());
                            } else {
                                messageList.get(msg_del_pos - 1).setSenderChanged(false);
                            }
                            messageList.remove(msg_del_pos);
                            twitterMessagesListAdapter.notifyDataSetChanged();
                        } else {
                            messageList.remove(msg_del_pos);
                            twitterMessagesListAdapter.notifyItemRemoved(msg_del_pos);
                        }
                    }
                }
            }
        } else {
            // Error bodies are ignored once detached. The dialog is dismissed before any other
            // handling.
            if (activity != null) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                // A failed load hides both lists, shows the no-data panel and parses the error
                // body as JSON.
                if (request instanceof InboxDetailsRequestBean) {
                    linrNoData.setVisibility(View.VISIBLE);
                    reltvConversations.setVisibility(View.GONE);
                    recyclerViewMentions.setVisibility(View.GONE);
                    try {
                        JSONObject jObjErrorBody = new JSONObject(response.errorBody().string());
                        // For a 403, the nested message fills the no-data text and the top-level
                        // message is toasted. The reconnect link shows only when reconnect is true
                        // and the user is not a ROLE "T" user with PERM_CONNECT_ACNT "N".
                        if (response.code() == 403) {
                            if (jObjErrorBody.has("response")) {
                                JSONObject responseObj = jObjErrorBody.getJSONObject("response");
                                if (responseObj.has("reconnect")) {
                                    if (responseObj.getBoolean("reconnect")) {
                                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("T")) {
                                            if (SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("N")) {
                                                txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                                txtReconnect.setVisibility(View.GONE);
                                            } else {
                                                txtReconnect.setVisibility(View.VISIBLE);
                                                txtNoData.setText(responseObj.getString("message"));
                                            }
                                        } else {
                                            txtReconnect.setVisibility(View.VISIBLE);
                                            txtNoData.setText(responseObj.getString("message"));
                                        }
                                    } else {
                                        txtReconnect.setVisibility(View.GONE);
                                        txtNoData.setText(responseObj.getString("message"));
                                    }
                                } else {
                                    txtReconnect.setVisibility(View.GONE);
                                    txtNoData.setText(responseObj.getString("message"));
                                }
                                Utilities.getInstance().showToast(activity, jObjErrorBody.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, jObjErrorBody.getString("message"));
                            }
                        } else if (response.code() == 401) {
                            // A 401 logs the user out instead of showing a message.
                            Utilities.getInstance().logout(activity);
                        } else {
                            // Other codes show the "no records" text. The toast uses the only
                            // reason's message when reasons has exactly one entry, and the
                            // top-level message otherwise.
                            txtReconnect.setVisibility(View.GONE);
                            txtNoData.setText(getString(R.string.txtNoRecords));
                            if (jObjErrorBody.has("reasons")) {
                                if (jObjErrorBody.getJSONArray("reasons").length() > 0) {
                                    if (jObjErrorBody.getJSONArray("reasons").length() == 1) {
                                        Utilities.getInstance().showToast(activity, jObjErrorBody.getJSONArray("reasons").getJSONObject(0).getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jObjErrorBody.getString("message"));
                                    }
                                } else {
                                    Utilities.getInstance().showToast(activity, jObjErrorBody.getString("message"));
                                }
                            } else {
                                Utilities.getInstance().showToast(activity, jObjErrorBody.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        // Any parse error or missing field, including an error body that cannot be
                        // read, ends in the generic failure toast.
                        Utilities.getInstance().showToast(activity, getString(R.string.toast_websrvc_fail));
                    }
                } else if ((request instanceof ReplyInboxRequestBean)) {
                    // The send button is restored before the body is parsed, so a parse error
                    // still leaves the composer usable.
                    progressReply.setVisibility(View.GONE);
                    imgBtnSend.setVisibility(View.VISIBLE);
                    /*
                     *  An error encountered in replying message
                     */
                    try {
                        JSONObject jObjErrorBody = new JSONObject(response.errorBody().string());
                        // A 403 with reconnect true shows only the toast. Other 403s also put the
                        // nested message in txtReplyError, and non-403 codes go to
                        // handleApiFailureResponse.
                        if (response.code() == 403) {
                            if (jObjErrorBody.has("response")) {
                                JSONObject responseObj = jObjErrorBody.getJSONObject("response");
                                if (responseObj.has("reconnect")) {
                                    if (responseObj.getBoolean("reconnect")) {
                                    } else {
                                        txtReplyError.setVisibility(View.VISIBLE);
                                        txtReplyError.setText(responseObj.getString("message"));
                                    }
                                } else {
                                    txtReplyError.setVisibility(View.VISIBLE);
                                    txtReplyError.setText(responseObj.getString("message"));
                                }
                                Utilities.getInstance().showToast(activity, jObjErrorBody.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, jObjErrorBody.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().handleApiFailureResponse(activity, response);
                        }
                    } catch (Exception e) {
                        Utilities.getInstance().showToast(activity, getString(R.string.toast_websrvc_fail));
                    }
                }
            }
        }
    }


    /*****************************************************************************************************************************************
     *********************************************                IMAGE CHOOSER              *************************************************
     ****************************************************************************************************************************************/
    @Override
    public void onFilesUploaded(String fileKey) {
        if (fileDialog != null && fileDialog.isShowing()) {
            fileDialog.dismiss();
        }
        gifUrl = "";
        // IMAGE_TYPE picks the bucket and which URL to fill. A value other than "I" or "V" leaves
        // both image and video URLs as they were.
        switch (IMAGE_TYPE) {
            case "I":
                videoUrl = "";
                imageUrl = "https://" + AppConstants.AWS_IMAGE_BUCKET_NAME + ".s3.amazonaws.com/" + fileKey;
                break;
            case "V":
                imageUrl = "";
                videoUrl = "https://" + AppConstants.AWS_VIDEO_BUCKET_NAME + ".s3.amazonaws.com/" + fileKey;
                break;

        }

    }

    @Override
    public void onFileUploadProgress(int percentage) {
        // fileDialog is created just before every upload starts, so it exists when progress
        // arrives.
        fileDialog.setProgress(percentage);
    }

    @Override
    public void onFileUploadError() {
        // Both dialogs are dismissed. The media URLs are left as they were, so the failed file is
        // not attached.
        Utilities.getInstance().dismissDialog(dialog, activity);
        Utilities.getInstance().showToast(activity, getString(R.string.toast_upld_err));
        if (fileDialog != null && fileDialog.isShowing()) {
            fileDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results on an attached fragment are handled. The pickers are started on the host
        // activity, so results reach this method only when that activity passes them on.
        if (resultCode == Activity.RESULT_OK && activity != null) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == 36)
                onVideoFromGalleryResult(data);
            else if (requestCode == 37)
                onGifImagesResult(data);
        }
    }

    /**
     * The extension is the MIME subtype after the slash, so "image/png" gives "png". Only jpeg,
     * jpg and png files of at most 5 whole megabytes are accepted.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null && data.getData() != null) {
            try {
                file = FileUtils.getFile(activity, data.getData());
                AppConstants.file_type = FileUtils.getMimeType(activity, data.getData());
                if (!Utilities.getInstance().checkNullity(AppConstants.file_type) && AppConstants.file_type.contains("/")) {
                    AppConstants.file_extension = AppConstants.file_type.substring((AppConstants.file_type.indexOf("/")) + 1);
                }

                if (!Utilities.getInstance().checkNullity(AppConstants.file_type)) {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getApplicationContext().getContentResolver(), data.getData());
                    // FILE_NAME is a 14-digit timestamp with a 12-hour hour field plus the source
                    // extension. It is stored in AppConstants, so the next pick overwrites it.
                    AppConstants.FILE_NAME = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US).format(new Date()) + "." + AppConstants.file_extension;

                    if (file != null) {
                        if (AppConstants.file_extension.equals("jpeg") || AppConstants.file_extension.equals("jpg") || AppConstants.file_extension.equals("png")) {

                            // Integer division floors the size: 6,291,455 bytes gives 6143 KB and
                            // then 5 MB, which is accepted; 6,291,456 bytes gives 6 and is
                            // rejected.
                            long fileSizeInMB = (file.length() / 1024) / 1024;
                            if (fileSizeInMB <= 5) {

                                // The rotated bitmap is written to a cache copy named FILE_NAME as
                                // JPEG at quality 90, whatever the source extension was. The picked
                                // file is left alone; the copy is uploaded.
                                Bitmap bm = FileUtils.getRotatedBitmap(bitmap, file);

                                // Any earlier cache file with the same name is deleted before
                                // writing.
                                file = new File(activity.getCacheDir(), AppConstants.FILE_NAME);
                                if (file.exists()) {
                                    file.delete();
                                }
                                /* write the compressed bitmap at the destination specified by filename.*/
                                FileOutputStream fos = null;

                                fos = new FileOutputStream(file);
                                bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                fos.flush();
                                fos.close();

                                // The preview is shown before the upload starts; onFilesUploaded
                                // later fills imageUrl.
                                reltvImg.setVisibility(View.VISIBLE);
                                imgPic.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                imgBtnClose.setVisibility(View.VISIBLE);
                                imgPic.setImageBitmap(bm);
                                IMAGE_TYPE = "I";


                                // The progress dialog is created before the upload so
                                // onFileUploadProgress has a dialog to update. This fragment is
                                // the upload listener.
                                fileDialog = Utilities.getInstance().showHorizontalDialog(activity, getString(R.string.progress_upldng));
                                Utilities.getInstance().uploadFileToS3(transferUtility, this, false, file, AppConstants.AWS_IMAGE_BUCKET_NAME);

                            } else {
                                file = null;
                                Utilities.getInstance().showToast(activity, getString(R.string.toast_invalid_images_inbox));
                            }
                        } else {
                            file = null;
                            reltvImg.setVisibility(View.GONE);
                            Utilities.getInstance().showToast(activity, getString(R.string.toast_invalid_file_type));
                        }

                    } else {
                        reltvImg.setVisibility(View.GONE);
                        Utilities.getInstance().showToast(activity, getString(R.string.toast_websrvc_fail));
                    }
                } else {
                    file = null;
                    reltvImg.setVisibility(View.GONE);
                    Utilities.getInstance().showToast(activity, getString(R.string.toast_websrvc_fail));
                }
            } catch (IOException | OutOfMemoryError e) {
                // Read and decode failures, including running out of memory on a large bitmap,
                // clear file, hide the preview and show the generic toast.
                file = null;
                reltvImg.setVisibility(View.GONE);
                Utilities.getInstance().showToast(activity, getString(R.string.toast_websrvc_fail));
            }
        }


    }

    /**
     * Image and video URLs are cleared first, so a GIF replaces any other media. gifUrl comes from
     * the "downsized_gif" extra or is left empty.
     */
    private void onGifImagesResult(Intent data) {
        imageUrl = "";
        videoUrl = "";
        if (data != null) {
            if (!Utilities.getInstance().checkNullity(data.getStringExtra("downsized_gif")))
                gifUrl = data.getStringExtra("downsized_gif");
            else
                gifUrl = "";
            reltvImg.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            imgPic.setVisibility(View.VISIBLE);
            DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(imgPic);
            Glide.with(activity)
                    .load(data.getStringExtra("downsized_gif"))
                    .apply(new RequestOptions().centerCrop())
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide still apply its result to the target. The
                        // close button appears only after a successful load.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imgBtnClose.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageViewTarget);
        }

    }

    /**
     * Videos must be under 15 whole megabytes: 15,728,639 bytes floors to 14 and is accepted,
     * while 15,728,640 floors to 15 and is rejected.
     */
    private void onVideoFromGalleryResult(Intent data) {
        if (data != null && data.getData() != null) {
            try {
                file = FileUtils.getFile(activity, data.getData());
                AppConstants.file_type = FileUtils.getMimeType(activity, data.getData());
                if (!Utilities.getInstance().checkNullity(AppConstants.file_type) && AppConstants.file_type.contains("/")) {
                    AppConstants.file_extension = AppConstants.file_type.substring((AppConstants.file_type.indexOf("/")) + 1);
                }
                if (!Utilities.getInstance().checkNullity(AppConstants.file_type)) {
                    /*
                     *  Thumbnail of the selected video
                     */
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(this.file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    AppConstants.FILE_NAME = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US).format(new Date()) + "." + AppConstants.file_extension;
                    if (this.file != null) {
                        long fileSizeInMB = (this.file.length() / 1024) / 1024;
                        if (fileSizeInMB < 15) {
                            reltvImg.setVisibility(View.VISIBLE);
                            reltvVideo.setVisibility(View.VISIBLE);
                            imgPic.setVisibility(View.VISIBLE);
                            IMAGE_TYPE = "V";
                            imgPic.setImageBitmap(bitmap);
                            // The shared progress dialog is dismissed so that only the upload
                            // dialog is showing.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            fileDialog = Utilities.getInstance().showHorizontalDialog(activity, activity.getString(R.string.progress_upldng));
                            Utilities.getInstance().uploadFileToS3(transferUtility, this, false, file, AppConstants.AWS_VIDEO_BUCKET_NAME);
                        } else {
                            this.file = null;
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_large_video));
                        }
                    } else {
                        imgPic.setImageResource(R.drawable.no_image);
                    }
                } else {
                    this.file = null;
                    imgPic.setImageResource(R.drawable.no_image);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                }
            } catch (Exception e) {
                // Exceptions and out-of-memory errors are only printed, with no toast and no reset
                // of file.
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
    }

    private void openImageChooserDialog() {
        // Single choice with nothing preselected. alwaysCallSingleChoiceCallback makes every tap
        // update selectedPos, and Done acts on selectedPos, so pressing Done without a tap reuses
        // the last choice (photo the first time).
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(getString(R.string.txt_Slct_Image))
                .items(imageChooserArray)
                .positiveText(getString(R.string.txtDone))
                .negativeText(getString(R.string.txt_cancel))
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(-1, (dialog1, itemView, which, text) -> {
                    selectedPos = which;
                    return true;
                })
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    if (selectedPos == 0) {

                        // A photo is refused while a video or GIF is attached. In the same way, a
                        // video is refused with a photo or GIF, and a GIF with a photo or video.
                        if (!Utilities.getInstance().checkNullity(videoUrl) || !Utilities.getInstance().checkNullity(gifUrl)) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_media_inbox));
                        } else {
                            if (Utilities.getInstance().isReadStorageAllowed(activity)) {
                                Utilities.getInstance().galleryIntent(activity, SELECT_FILE);
                            } else {
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.alert_go_to_settings));
                            }
                        }
                    } else if (selectedPos == 1) {
                        if (!Utilities.getInstance().checkNullity(imageUrl) || !Utilities.getInstance().checkNullity(gifUrl)) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_media_inbox));
                        } else {
                            if (Utilities.getInstance().isReadStorageAllowed(activity)) {
                                // From KitKat on, an openable ACTION_OPEN_DOCUMENT intent is used,
                                // and older versions use ACTION_GET_CONTENT. Both are local-only,
                                // limited to video, and use request code 36.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.setType("video/*");
                                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                                    activity.startActivityForResult(Intent.createChooser(intent, getString(R.string.txt_choose_video)), 36);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setType("video/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                                    activity.startActivityForResult(Intent.createChooser(intent, getString(R.string.txt_choose_video)), 36);
                                }
                            } else {
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.alert_go_to_settings));
                            }
                        }
                    } else if (selectedPos == 2) {

                        if (!Utilities.getInstance().checkNullity(imageUrl) || !Utilities.getInstance().checkNullity(videoUrl)) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_media_inbox));
                        } else {
                            // The GIF picker checks AppConstants.PERMISSIONS rather than
                            // read-storage access, and returns through request code 37.
                            if (Utilities.getInstance().hasPermissions(activity, AppConstants.PERMISSIONS)) {
                                Intent intent = new Intent(activity, GiphyListActivity.class);
                                activity.startActivityForResult(intent, 37);
                            } else {
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.alert_go_to_settings));
                            }
                        }
                    }
                })
                .onNegative((dialog1, which) -> dialog1.dismiss());

        builder.show();
    }


    /*****************************************************************************************************************************************
     *********************************************                  DELETE CHAT              *************************************************
     ****************************************************************************************************************************************/

    private void deleteTwitterChat(final int pos) {
        // Tapping the dialog's txtDelMsg text is the confirmation. Dismissing the dialog any other
        // way deletes nothing.
        MaterialDialog dialog1 = new MaterialDialog.Builder(activity).customView(R.layout.custom_dialog_delete_msg, false).show();
        TextView txtDelMsg = (TextView) dialog1.getCustomView().findViewById(R.id.txtDelMsg);
        Utilities.getInstance().setFont(activity, txtDelMsg, "fonts/Roboto-Regular.ttf");
        txtDelMsg.setOnClickListener(v1 -> {
            dialog1.dismiss();
            // The internet check comes first. The delete names the message by its id at pos, uses
            // type "conversation" and passes a null request, which is how onApiSuccess recognises
            // the result.
            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(TwtrInboxDetailsFragment.this.dialog);
                inboxPresenter.deleteInbox(handlerWithRequest, bundle.getInt("loginId"), messageList.get(pos).getId(), "conversation", null);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, because views and dialogs here need the activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late network and upload callbacks skip their view work.
        this.activity = null;
    }

}
