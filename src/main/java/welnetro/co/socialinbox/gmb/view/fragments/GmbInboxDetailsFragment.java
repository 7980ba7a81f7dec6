/*
 * Shows one Google business review or question from the inbox and lets the user reply, toggle its
 * done/inbox state, delete a review reply and reconnect the account through Google sign-in. The
 * fragment arguments supply the item id, type, login id and list position, and onCreateView turns
 * them into a details request sent through InboxPresenter. Every result comes back through the
 * onApiSuccess overloads, which branch on the response body's class and, in the two-argument form,
 * on the request object. Archive changes are written back into the shared
 * AppConstants.gmbFilteredInboxLists entries.
 */
package welnetro.co.socialinbox.gmb.view.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.socialinbox.common.model.GmbReviewsResponseBean;
import welnetro.co.socialinbox.common.model.InboxArchiveRequestBean;
import welnetro.co.socialinbox.common.model.InboxDetailsRequestBean;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.common.model.InboxReplyResponseBean;
import welnetro.co.socialinbox.common.model.QuestAnsResponseBean;
import welnetro.co.socialinbox.common.model.ReplyInboxRequestBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;
import welnetro.co.socialinbox.gmb.view.adapters.GmbQuestnAnsAdapter;

/**
 * Serves as both response handler types for InboxPresenter calls and as the click listener for its
 * own buttons and for the host toolbar's menu button. Several views, the presenter and the
 * progress dialog are public fields, so any code holding this fragment can reach them, including
 * the answers adapter it is passed to.
 */
public class GmbInboxDetailsFragment extends Fragment implements ApiResponseHandlerWithRequest,
        ApiResponseHandler, View.OnClickListener {

    /**
     * Host activity, captured in onAttach and cleared in onDetach. Network callbacks can arrive
     * after detach, so most of them test this for null before touching views or resources.
     */
    private Activity activity;
    /**
     * Fragment arguments, read once in onCreateView. The keys used are id, type, loginId, pos,
     * pageId, postId, pageName, profPic and oppPageName; id, type and loginId go into every
     * request built here.
     */
    private Bundle bundle;

    private TextView txtToolbar, txtArchive, txtReply, txtTime, txtMsg, txtAcntName, txtNoData, txtReconnect;
    /**
     * Inline error under the reply box. It is filled only from a 403 reply failure that is not a
     * reconnect case, and it is hidden whenever the reply box closes, details load or a review
     * reply succeeds.
     */
    public TextView txtReplyError;
    private ImageButton imgBtnSend, imgBtnDelReply, imgFilter;
    /**
     * Toolbar button found on the host activity, not in this fragment's layout. Its tag holds the
     * txtMarkDone or txtMoveInbox string, which onClick compares to pick the archive direction.
     */
    public ImageButton imgMenu;
    private TextView txtReplyPost, txtReplyTime, txtReplyAcntName;
    public TextView txtTo, txtReplyTo;
    private CircleImageView postAvatar, postReplyAvatar;
    public EditText edtMessage;
    public RelativeLayout reltvReplyTo;
    private RelativeLayout reltvMain, reltvGmb;
    public LinearLayout linrInput;
    private LinearLayout linrNoData;

    /**
     * Shown in place of the send button while a reply request is in flight. The reply success
     * paths and the reply error-response path swap the two back.
     */
    private MaterialProgressBar progressReply;

    /**
     * Index of this item in AppConstants.gmbFilteredInboxLists, taken from the pos argument. The
     * menu click and the review reply path index the shared list with it, so the list must still
     * be in the order it had when the fragment was opened.
     */
    private int pos = -1;

    public InboxPresenter inboxPresenter;
    /**
     * Blocking progress dialog, shown for the initial details load and for deletes. The details,
     * delete, error and failure paths dismiss it.
     */
    public MaterialDialog dialog;

    /**
     * Archive request built each time the reply box is opened, then sent after a successful
     * question answer whose request has callArchive set. Until the box has been opened once, it
     * holds only what its constructor sets.
     */
    private InboxArchiveRequestBean inboxArchiveRequestBean;

    /**
     * Backing list handed to the answers adapter at construction. It is changed in place and
     * followed by notify calls rather than replaced, so the adapter keeps working on this same
     * object.
     */
    private List<QuestAnsResponseBean.Answer> answersList;
    private RecyclerView recyclerViewAnswers;
    private GmbQuestnAnsAdapter gmbQuestnAnsAdapter;

    private CardView cardReply;

    /**
     * Name and picture of the replying page, from the pageName and profPic arguments. They are
     * used to draw a newly posted reply or answer locally without refetching the item.
     */
    private String senderName = "", senderPic = "";

    //Google
    public GoogleSignInClient googleSignInClient;
    /**
     * Request code for the sign-in intent. onActivityResult acts only on results carrying this
     * value.
     */
    private int GOOGLE_SIGN_IN = 52;

    /**
     * Shown only for reviews. The question branch hides it again, because the same layout serves
     * both types.
     */
    private RatingBar ratingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gmb_inbox_details, container, false);

        //Init Google
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(activity.getString(R.string.gplus_client_id), true)
                .requestScopes(new Scope("https://www.googleapis.com/auth/business.manage"))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(activity, gso);

        // Views must be bound before listeners, input type, fonts and the adapter touch them; each
        // of those calls dereferences the fields filled here.
        initViews(view);
        initListeners();

        // Multi-line text with sentence capitalisation. The visible-password variation is also
        // set, which turns off suggestions and autocorrect on most keyboards.
        edtMessage.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        setFonts();

        // The fragment must be created with arguments. A null bundle throws on the next line, and
        // nothing below guards against it.
        bundle = getArguments();
        pos = bundle.getInt("pos");

        senderName = bundle.getString("pageName");
        senderPic = bundle.getString("profPic");

        // The dialog is built once here and reused for every later show and dismiss in this
        // fragment.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        inboxPresenter = new InboxPresenter();
        inboxArchiveRequestBean = new InboxArchiveRequestBean();

        answersList = new ArrayList<>();

        // Answers are laid out vertically, top to bottom and not reversed, so the question
        // branch's insert at index 0 appears at the top.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity,
                RecyclerView.VERTICAL, false);
        recyclerViewAnswers.setLayoutManager(layoutManager);
        // The adapter receives the same answersList instance, the arguments bundle and this
        // fragment.
        gmbQuestnAnsAdapter = new GmbQuestnAnsAdapter(activity, answersList, bundle, this);
        recyclerViewAnswers.setAdapter(gmbQuestnAnsAdapter);

        // The first details request carries the id, type and login id. The reload after a
        // reconnect also sets postId.
        InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean();
        detailsRequestBean.setId(bundle.getString("id"));
        detailsRequestBean.setType(bundle.getString("type"));
        detailsRequestBean.setLoginId(bundle.getInt("loginId"));
        // The dialog is shown before the type check. Only the types review and question send a
        // request here, and the response handlers dismiss the dialog.
        Utilities.getInstance().showDialog(dialog);
        // The type argument must be present, because equals is called on the value read from the
        // bundle.
        if (bundle.getString("type").equals("review")) {
            inboxPresenter.getReview(this, detailsRequestBean);
        } else if (bundle.getString("type").equals("question")) {
            inboxPresenter.getQuestnAnsList(this, detailsRequestBean);
        }

        // The shared toolbar title shows the other party's page name from the oppPageName
        // argument.
        txtToolbar.setText(bundle.getString("oppPageName"));

        // Removes any drawable an earlier screen left on the shared title. The empty listener
        // replaces whatever click handler that screen installed, so tapping the title does nothing
        // here.
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        txtToolbar.setOnClickListener(v -> {

        });
        // The host toolbar shows the menu and hides the filter while this fragment is up. onResume
        // repeats this because those views outlive the fragment.
        imgFilter.setVisibility(View.GONE);
        imgMenu.setVisibility(View.VISIBLE);

        Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_reply);
        int sdk = Build.VERSION.SDK_INT;
        // Relative start drawables need API 17, so on older versions the reply label keeps no
        // icon.
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            txtReply.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
        return view;
    }

    /**
     * Applies asset fonts through Utilities: Medium for the two account names and Regular for the
     * toolbar title, labels, times, message bodies and the input box.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");

        Utilities.getInstance().setFont(activity, txtAcntName, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, txtReplyTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReplyAcntName, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, txtReplyPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtArchive, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReply, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReplyPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReplyError, "fonts/Roboto-Regular.ttf");

        Utilities.getInstance().setFont(activity, edtMessage, "fonts/Roboto-Regular.ttf");

        Utilities.getInstance().setFont(activity, txtMsg, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTime, "fonts/Roboto-Regular.ttf");

        Utilities.getInstance().setFont(activity, txtTo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtReplyTo, "fonts/Roboto-Regular.ttf");
    }

    /**
     * The toolbar title, menu and filter are looked up on the activity, so they belong to the host
     * layout and are shared with other screens. Every other view comes from this fragment's
     * inflated layout.
     */
    private void initViews(View view) {

        txtToolbar = (TextView) activity.findViewById(R.id.txtToolbar);

        imgMenu = (ImageButton) activity.findViewById(R.id.imgMenu);
        imgFilter = (ImageButton) activity.findViewById(R.id.imgFilter);

        linrInput = (LinearLayout) view.findViewById(R.id.linrInput);

        reltvMain = (RelativeLayout) view.findViewById(R.id.reltvMain);
        reltvReplyTo = (RelativeLayout) view.findViewById(R.id.reltvReplyTo);
        reltvGmb = (RelativeLayout) view.findViewById(R.id.reltvGmb);

        edtMessage = (EditText) view.findViewById(R.id.edtMessage);

        txtArchive = (TextView) view.findViewById(R.id.txtArchive);
        txtReply = (TextView) view.findViewById(R.id.txtReply);
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        txtTo = (TextView) view.findViewById(R.id.txtTo);
        txtReplyTo = (TextView) view.findViewById(R.id.txtReplyTo);
        txtAcntName = (TextView) view.findViewById(R.id.txtAcntName);
        txtReplyPost = (TextView) view.findViewById(R.id.txtReplyPost);
        txtReplyError = (TextView) view.findViewById(R.id.txtReplyError);
        txtReplyTime = (TextView) view.findViewById(R.id.txtReplyTime);
        txtReplyAcntName = (TextView) view.findViewById(R.id.txtReplyAcntName);

        imgBtnSend = (ImageButton) view.findViewById(R.id.imgBtnSend);
        imgBtnDelReply = (ImageButton) view.findViewById(R.id.imgBtnDelReply);

        postAvatar = (CircleImageView) view.findViewById(R.id.postAvatar);
        postReplyAvatar = (CircleImageView) view.findViewById(R.id.postReplyAvatar);

        progressReply = (MaterialProgressBar) view.findViewById(R.id.progressReply);

        linrNoData = (LinearLayout) view.findViewById(R.id.linrNoData);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtReconnect = (TextView) view.findViewById(R.id.txtReconnect);

        recyclerViewAnswers = (RecyclerView) view.findViewById(R.id.recyclerViewAnswers);
        cardReply = (CardView) view.findViewById(R.id.cardReply);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
    }

    /**
     * All six clickable views route to onClick, which dispatches on view id. imgMenu is an
     * activity view, so its listener replaces whatever the previous screen set on it.
     */
    private void initListeners() {
        imgBtnSend.setOnClickListener(this);
        txtReply.setOnClickListener(this);
        txtArchive.setOnClickListener(this);
        imgMenu.setOnClickListener(this);

        imgBtnDelReply.setOnClickListener(this);
        txtReconnect.setOnClickListener(this);
    }

    /**
     * isArchive is always true. Each branch uses it, or its negation, as the archive flag it
     * sends.
     */
    @Override
    public void onClick(View v) {
        Boolean isArchive = true;
        switch (v.getId()) {
            case R.id.imgBtnDelReply:
                showAlert();
                break;

            // Send hides the keyboard, swaps the send button for a spinner and posts the reply
            // text. An empty message is sent as it is, because nothing here checks the text.
            case R.id.imgBtnSend:
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // hideSoftInputFromWindow needs a window token. When nothing has focus, a new
                // unattached View is used; its token is null, so the hide request has no effect
                // instead of failing.
                View edtMsgView = this.activity.getCurrentFocus();
                if (edtMsgView == null) {
                    edtMsgView = new View(this.activity);
                }

                imm.hideSoftInputFromWindow(edtMsgView.getWindowToken(), 0);

                // Hiding the send button until a response arrives stops the user from sending the
                // same reply twice.
                progressReply.setVisibility(View.VISIBLE);
                imgBtnSend.setVisibility(View.GONE);

                ReplyInboxRequestBean replyInboxRequestBean = new ReplyInboxRequestBean();
                replyInboxRequestBean.setMessage(edtMessage.getText().toString());
                replyInboxRequestBean.setId(bundle.getString("id"));
                replyInboxRequestBean.setType(bundle.getString("type"));
                replyInboxRequestBean.setLoginId(bundle.getInt("loginId"));
                // With callArchive true, a successful question answer also sends the prepared
                // inboxArchiveRequestBean. The review reply path archives whatever this flag
                // holds.
                replyInboxRequestBean.setCallArchive(true);

                inboxPresenter.reply(this, replyInboxRequestBean);
                break;

            // The direction comes from the label text: txtMarkDone archives and txtMoveInbox moves
            // the item back. The label itself changes only after the server confirms, in the
            // CommonResponseBean branch.
            case R.id.txtArchive:
                InboxArchiveRequestBean archiveRequestBean = new InboxArchiveRequestBean();
                archiveRequestBean.setLoginId(bundle.getInt("loginId"));
                List<InboxArchiveRequestBean.Id> idListArchive = new ArrayList<>();
                InboxArchiveRequestBean.Id idArchive = new InboxArchiveRequestBean.Id(
                        bundle.getString("id"), bundle.getString("type"));
                idListArchive.add(idArchive);
                archiveRequestBean.setIds(idListArchive);
                // If the label matches neither string, setArchive is never called and the bean
                // keeps its default flag.
                if (txtArchive.getText().toString().equals(activity.getString(R.string.txtMarkDone))) {
                    archiveRequestBean.setArchive(isArchive);
                } else if (txtArchive.getText().toString().equals(activity.getString(R.string.txtMoveInbox))) {
                    archiveRequestBean.setArchive(!isArchive);
                }

                inboxPresenter.archive(this, archiveRequestBean);
                break;

            // Works like the archive label, but reads the direction from the menu tag and takes
            // the id from the shared list at pos instead of from the arguments. pos must therefore
            // be a valid index in that list.
            case R.id.imgMenu:
                InboxArchiveRequestBean archiveRequestBean1 = new InboxArchiveRequestBean();
                archiveRequestBean1.setLoginId(bundle.getInt("loginId"));
                List<InboxArchiveRequestBean.Id> idListArchive1 = new ArrayList<>();
                InboxArchiveRequestBean.Id idArchive1 = new InboxArchiveRequestBean.Id(
                        AppConstants.gmbFilteredInboxLists.get(pos).getId(), bundle.getString("type"));
                idListArchive1.add(idArchive1);
                archiveRequestBean1.setIds(idListArchive1);
                // String.valueOf turns a null tag into the text "null", which matches neither
                // resource. So before any details response has set the tag, the flag stays unset.
                if (String.valueOf(imgMenu.getTag()).equals(activity.getString(R.string.txtMarkDone))) {
                    archiveRequestBean1.setArchive(isArchive);
                } else if (String.valueOf(imgMenu.getTag()).equals(activity.getString(R.string.txtMoveInbox))) {
                    archiveRequestBean1.setArchive(!isArchive);
                }

                inboxPresenter.archive(this, archiveRequestBean1);
                break;

            case R.id.txtReply:
                // Toggles the reply box with a 400 ms fade in either direction.
                if (linrInput.getVisibility() == View.GONE) {
                    // it was GONE so make it visible with animation
                    linrInput.setAlpha(0.0f);
                    // Alpha is set to zero before the view becomes visible, so the fade starts
                    // from transparent. The null listener removes the hide listener left by an
                    // earlier close, which would otherwise set the box GONE again when this fade
                    // ends.
                    linrInput.setVisibility(View.VISIBLE);
                    linrInput.animate().alpha(1.0f).setDuration(400).setListener(null);

                    //Show Hint
                    edtMessage.setText("");

                    reltvReplyTo.setVisibility(View.GONE);

                    // The archive request for a later answer is rebuilt on every open, from the
                    // arguments' id and type and the login id.
                    List<InboxArchiveRequestBean.Id> ids = new ArrayList<>();
                    InboxArchiveRequestBean.Id id = new InboxArchiveRequestBean.Id(bundle.getString("id"),
                            bundle.getString("type"));
                    ids.add(id);

                    inboxArchiveRequestBean.setIds(ids);
                    inboxArchiveRequestBean.setArchive(isArchive);
                    inboxArchiveRequestBean.setLoginId(bundle.getInt("loginId"));
                } else {
                    // it was VISIBLE so make it GONE with animation
                    linrInput.animate().alpha(0.0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The box is hidden only after the fade ends. The error and reply-to
                            // rows are cleared at the same time, so the next open starts clean.
                            linrInput.setVisibility(View.GONE);
                            txtReplyError.setVisibility(View.GONE);
                            reltvReplyTo.setVisibility(View.GONE);
                        }
                    });
                }
                break;

            case R.id.txtReconnect:
                String role = SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences);
                String permConnectAcnt = SharedPreferencesHelper.getPreferences(
                        "PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences
                );

                // A user with role T and connect permission N only gets a toast. Any other
                // combination starts Google sign-in, including the empty defaults returned when
                // the preferences were never stored.
                if (role.equals("T") && permConnectAcnt.equals("N")) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                } else {
                    reconnectGmbLoc();
                }
                break;
        }
    }

    /**
     * Re-applies the state of the shared toolbar on each resume, because those views belong to the
     * activity and this fragment's earlier settings may have been replaced in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imgFilter != null) {
            imgFilter.setVisibility(View.GONE);
        }
        if (imgMenu != null) {

            imgMenu.setVisibility(View.VISIBLE);

            // The icon follows the cached list entry at the pos argument, and an empty list falls
            // back to mark-done. Only the image is set, not the tag, so clicks are still steered
            // by the tag from the last details or archive response.
            if (AppConstants.gmbFilteredInboxLists.size() > 0) {
                if (AppConstants.gmbFilteredInboxLists.get(bundle.getInt("pos")).getIsArchive()) {
                    imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                } else {
                    imgMenu.setImageResource(R.drawable.ic_mark_as_done);

                }
            } else {
                imgMenu.setImageResource(R.drawable.ic_mark_as_done);
            }
        }
        if (txtToolbar != null) {
            txtToolbar.setText(bundle.getString("oppPageName"));

            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; any other context leaves activity null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing activity is what the null checks in the response handlers test for, so late
        // responses skip their view updates.
        this.activity = null;
    }

    /**
     * Asks for confirmation before deleting. The request is sent only when the Yes button is
     * chosen and a connection is available; otherwise a no-internet toast is shown.
     */
    private void showAlert() {
        new MaterialDialog.Builder(activity)
                .content(activity.getString(R.string.alert_gmb_del_inbox_item))
                .positiveText(activity.getString(R.string.btn_Yes))
                .negativeText(activity.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                    if (Utilities.getInstance().isInternetConnected(activity)) {
                        Utilities.getInstance().showDialog(this.dialog);

                        if (linrInput.getVisibility() == View.VISIBLE) {
                            linrInput.setVisibility(View.GONE);
                        }

                        // Delete always sends the type review and a null request object. The
                        // two-argument onApiSuccess relies on that null to tell a delete apart
                        // from an archive when both return a CommonResponseBean.
                        inboxPresenter.deleteInbox(this, bundle.getInt("loginId"),
                                bundle.getString("id"), "review", null);
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Handles account reconnection results, which arrive in two body classes that are processed
     * the same way. A toast names the pages that failed or succeeded, and then the item details
     * are reloaded. A non-successful response shows the no-data panel without reading the body.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof ConnectAcntResponseBean) {
                // Accounts are split into failed and succeeded usernames. A null or empty response
                // list leaves both lists empty.
                List<String> failedPages = new ArrayList<>();
                List<String> successPages = new ArrayList<>();
                if (((ConnectAcntResponseBean) response.body()).getResponse() != null
                        && ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                    for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                        if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                            failedPages.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        } else {
                            successPages.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        }
                    }
                }
                // Failures take priority: if even one page failed, only the failure toast is
                // shown, even when other pages reconnected.
                if (failedPages.size() > 0) {
                    // List.toString puts brackets around comma-separated items, so dropping the
                    // first and last character turns [Shop, Cafe] into Shop, Cafe.
                    String failed = failedPages.toString();
                    failed = failed.substring(1, failed.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry)
                            + " " + failed + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    // When nothing succeeded either, toString gives [] and the substring leaves no
                    // names, so the success toast still shows, only without any names.
                    String success = successPages.toString();
                    success = success.substring(1, success.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + success + " "
                            + activity.getString(R.string.toast_sucsfly));
                }

                // The reload includes postId. Unlike onCreateView, the else here sends every type
                // other than review to the question endpoint.
                InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean();
                detailsRequestBean.setId(bundle.getString("id"));
                detailsRequestBean.setPostId(bundle.getString("postId"));
                detailsRequestBean.setType(bundle.getString("type"));
                detailsRequestBean.setLoginId(bundle.getInt("loginId"));
                if (bundle.getString("type").equals("review")) {
                    inboxPresenter.getReview(this, detailsRequestBean);
                } else {
                    inboxPresenter.getQuestnAnsList(this, detailsRequestBean);
                }
            } else if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                // Same partition, toast and reload as the branch above, for the other response
                // class.
                List<String> failedPages = new ArrayList<>();
                List<String> successPages = new ArrayList<>();
                if (((ConnectAcntResponseBeanMongo) response.body()).getResponse() != null
                        && ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size() > 0) {
                    for (int i = 0; i < ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size(); i++) {
                        if (!((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getSuccess()) {
                            failedPages.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getAccountUsername());
                        } else {
                            successPages.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getAccountUsername());
                        }
                    }
                }
                if (failedPages.size() > 0) {
                    String failed = failedPages.toString();
                    failed = failed.substring(1, failed.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry)
                            + " " + failed + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String success = successPages.toString();
                    success = success.substring(1, success.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + success + " "
                            + activity.getString(R.string.toast_sucsfly));
                }

                InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean();
                detailsRequestBean.setId(bundle.getString("id"));
                detailsRequestBean.setPostId(bundle.getString("postId"));
                detailsRequestBean.setType(bundle.getString("type"));
                detailsRequestBean.setLoginId(bundle.getInt("loginId"));
                if (bundle.getString("type").equals("review")) {
                    inboxPresenter.getReview(this, detailsRequestBean);
                } else {
                    inboxPresenter.getQuestnAnsList(this, detailsRequestBean);
                }
            }
        } else {
            // A non-successful reconnect response shows the no-data panel and closes the dialog,
            // but only while the fragment is still attached.
            if (activity != null) {
                linrNoData.setVisibility(View.VISIBLE);

                Utilities.getInstance().dismissDialog(dialog, activity);
            }
        }
    }

    /**
     * Main handler. On success it hides the no-data panel and branches on the body class: review
     * details, question details, reply result, or common result for an archive or delete. On an
     * error response it branches on the request class and parses the JSON error body.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onApiSuccess(Response response, Object request) {
        Boolean isArchive = true;
        if (response.isSuccessful()) {
            // Any successful response, including archive and reply results, hides the no-data
            // panel and shows the item layout, so a later success clears an earlier error view.
            linrNoData.setVisibility(View.GONE);
            reltvGmb.setVisibility(View.VISIBLE);

            if (response.body() instanceof GmbReviewsResponseBean) {
                GmbReviewsResponseBean gmbReviewsResponseBean = (GmbReviewsResponseBean) response.body();

                // Dismissal is requested before the activity check, so the dialog is closed before
                // any view is touched.
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (activity != null) {
                    ratingBar.setVisibility(View.VISIBLE);
                    // intValue drops the fraction before the value reaches the RatingBar, so a
                    // rating of 4.7 shows four stars.
                    ratingBar.setRating(gmbReviewsResponseBean.getResponse().getRating().intValue());

                    // Archived items show move-to-inbox on both controls. The tag and label text
                    // set here are exactly the strings onClick compares to choose the archive
                    // direction.
                    if (gmbReviewsResponseBean.getResponse().getIsArchive()) {
                        imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                        imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                        txtArchive.setText(activity.getString(R.string.txtMoveInbox));
                        txtArchive.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.ic_move_inbox),
                                null,
                                null,
                                null
                        );
                    } else {
                        imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                        imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                        txtArchive.setText(activity.getString(R.string.txtMarkDone));
                        txtArchive.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.ic_mark_done),
                                null,
                                null,
                                null
                        );
                    }

                    // When the review's uniqueId equals the pageId argument, the archive label is
                    // hidden. The toolbar menu button stays visible either way.
                    if (gmbReviewsResponseBean.getResponse().getUniqueId().equals(bundle.getString("pageId"))) {
                        txtArchive.setVisibility(View.GONE);
                    } else {
                        txtArchive.setVisibility(View.VISIBLE);
                    }

                    reltvMain.setBackgroundColor(getResources().getColor(R.color.white_row_item));
                    recyclerViewAnswers.setVisibility(View.GONE);

                    // An existing reply is drawn in cardReply. Without one, the card is hidden,
                    // and the user can write a reply through the reply label.
                    if (gmbReviewsResponseBean.getResponse().getReviews().getReply() != null) {
                        cardReply.setVisibility(View.VISIBLE);
                        if (!Utilities.getInstance().checkNullity(gmbReviewsResponseBean.getResponse()
                                .getReviews().getReply().getSender().getUserImage())) {
                            // Picasso loads the avatar asynchronously, and on error puts the
                            // default user image in its place. When checkNullity flags the URL,
                            // the default is set directly with no load.
                            Picasso.with(activity)
                                    .load(gmbReviewsResponseBean.getResponse()
                                            .getReviews().getReply().getSender().getUserImage())
                                    .into(postReplyAvatar, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            postReplyAvatar.setImageResource(R.drawable.user);
                                        }
                                    });
                        } else {
                            postReplyAvatar.setImageResource(R.drawable.user);
                        }

                        txtReplyAcntName.setText(gmbReviewsResponseBean.getResponse()
                                .getReviews().getReply().getSender().getUserName());

                        txtReplyTime.setText(gmbReviewsResponseBean.getResponse()
                                .getReviews().getReply().getCreatedOn());

                        if (!Utilities.getInstance().checkNullity(gmbReviewsResponseBean.getResponse()
                                .getReviews().getReply().getMessages())) {
                            txtReplyPost.setVisibility(View.VISIBLE);
                            txtReplyPost.setText(gmbReviewsResponseBean.getResponse()
                                    .getReviews().getReply().getMessages());
                        } else {
                            txtReplyPost.setVisibility(View.GONE);
                        }
                    } else {
                        cardReply.setVisibility(View.GONE);
                    }

                    // The reply box and its error are closed every time details load, including
                    // the reload after a reconnect.
                    linrInput.setVisibility(View.GONE);
                    txtReplyError.setVisibility(View.GONE);

                    if (!Utilities.getInstance().checkNullity(gmbReviewsResponseBean.getResponse()
                            .getReviews().getSender().getUserImage())) {
                        Picasso.with(activity)
                                .load(gmbReviewsResponseBean.getResponse()
                                        .getReviews().getSender().getUserImage())
                                .into(postAvatar, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        postAvatar.setImageResource(R.drawable.user);
                                    }
                                });
                    } else {
                        postAvatar.setImageResource(R.drawable.user);
                    }
                    txtAcntName.setText(gmbReviewsResponseBean.getResponse()
                            .getReviews().getSender().getUserName());

                    txtTime.setText(gmbReviewsResponseBean.getResponse()
                            .getReviews().getCreatedOn());

                    if (!Utilities.getInstance().checkNullity(gmbReviewsResponseBean.getResponse()
                            .getReviews().getMessages())) {
                        txtMsg.setVisibility(View.VISIBLE);
                        txtMsg.setText(gmbReviewsResponseBean.getResponse()
                                .getReviews().getMessages());
                    } else {
                        txtMsg.setVisibility(View.GONE);
                    }
                }
            } else if (response.body() instanceof QuestAnsResponseBean) {
                // Returns early once the fragment is detached, after dismissing the dialog.
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (activity == null) {
                    return;
                }
                ratingBar.setVisibility(View.GONE);
                QuestAnsResponseBean questAnsResponseBean = (QuestAnsResponseBean) response.body();

                // Same archive-state mapping as for reviews. The tag and label strings set here
                // drive the next archive click.
                if (questAnsResponseBean.getResponse().getIsArchive()) {
                    imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                    imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                    txtArchive.setText(activity.getString(R.string.txtMoveInbox));
                    txtArchive.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.ic_move_inbox),
                            null,
                            null,
                            null
                    );
                } else {
                    imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                    imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                    txtArchive.setText(activity.getString(R.string.txtMarkDone));
                    txtArchive.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.ic_mark_done),
                            null,
                            null,
                            null
                    );
                }

                // The question's author avatar, name, time and text fill the same header views
                // used for a review.
                if (!Utilities.getInstance().checkNullity(questAnsResponseBean.getResponse()
                        .getQuestion().getSender().getUserImage())) {
                    Picasso.with(activity)
                            .load(questAnsResponseBean.getResponse()
                                    .getQuestion().getSender().getUserImage())
                            .into(postAvatar, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    postAvatar.setImageResource(R.drawable.user);
                                }
                            });
                } else {
                    postAvatar.setImageResource(R.drawable.user);
                }
                txtAcntName.setText(questAnsResponseBean.getResponse().getQuestion()
                        .getSender().getUserName());

                txtTime.setText(questAnsResponseBean.getResponse().getQuestion()
                        .getCreatedOn());

                if (!Utilities.getInstance().checkNullity(questAnsResponseBean.getResponse()
                        .getQuestion().getMessages())) {
                    txtMsg.setVisibility(View.VISIBLE);
                    txtMsg.setText(questAnsResponseBean.getResponse().getQuestion().getMessages());
                } else {
                    txtMsg.setVisibility(View.GONE);
                }

                if (activity != null) {
                    if (questAnsResponseBean.getResponse().getIsArchive()) {
                        imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                        imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                    } else {
                        imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                        imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                    }

                    // Questions never use the review reply card. Their answers are shown in
                    // recyclerViewAnswers instead.
                    reltvMain.setBackgroundColor(getResources().getColor(R.color.white_row_item));
                    cardReply.setVisibility(View.GONE);
                    reltvReplyTo.setVisibility(View.GONE);
                    txtReplyError.setVisibility(View.GONE);
                }

                // The list is emptied and refilled in place, so the adapter built with it shows
                // the new answers after notifyDataSetChanged.
                if (answersList.size() > 0) {
                    answersList.clear();
                }

                // An empty answer array adds nothing and leaves the recycler's visibility as it
                // was.
                if (questAnsResponseBean.getResponse().getAnswer().size() > 0) {
                    recyclerViewAnswers.setVisibility(View.VISIBLE);
                    answersList.addAll(questAnsResponseBean.getResponse().getAnswer());
                }
                if (activity != null) {
                    gmbQuestnAnsAdapter.notifyDataSetChanged();
                }
            } else if (response.body() instanceof InboxReplyResponseBean) {
                // A successful review reply is drawn locally in the reply card instead of
                // reloading: the page name and picture from the arguments, the current time, and
                // the text taken from the request that was sent.
                if (bundle.getString("type").equals("review")) {
                    if (activity != null) {
                        cardReply.setVisibility(View.VISIBLE);
                        recyclerViewAnswers.setVisibility(View.GONE);

                        if (!Utilities.getInstance().checkNullity(senderPic)) {
                            Picasso.with(activity)
                                    .load(senderPic)
                                    .into(postReplyAvatar, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            postReplyAvatar.setImageResource(R.drawable.user);
                                        }
                                    });
                        } else {
                            postReplyAvatar.setImageResource(R.drawable.user);
                        }

                        txtReplyAcntName.setText(senderName);
                        // The DATE_TIME_FORMAT preference is used as the SimpleDateFormat pattern,
                        // with Locale.US. A stored pattern that SimpleDateFormat cannot parse
                        // throws IllegalArgumentException here.
                        SimpleDateFormat format = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "",
                                MyApplication.sharedPreferences), Locale.US);
                        txtReplyTime.setText(format.format(new Date()));

                        if (!Utilities.getInstance().checkNullity(((ReplyInboxRequestBean) request).getMessage())) {
                            txtReplyPost.setVisibility(View.VISIBLE);
                            txtReplyPost.setText(((ReplyInboxRequestBean) request).getMessage());
                        } else {
                            txtReplyPost.setVisibility(View.GONE);
                        }

                        edtMessage.setText("");

                        txtReplyError.setVisibility(View.GONE);

                        progressReply.setVisibility(View.GONE);
                        imgBtnSend.setVisibility(View.VISIBLE);
                    }

                    // After a review reply, the item is archived using the id and type of the
                    // shared list entry at pos, not the arguments. This request is sent even when
                    // the fragment has been detached.
                    InboxArchiveRequestBean archiveRequestBean = new InboxArchiveRequestBean();
                    archiveRequestBean.setLoginId(bundle.getInt("loginId"));
                    List<InboxArchiveRequestBean.Id> idListArchive = new ArrayList<>();
                    InboxArchiveRequestBean.Id idArchive = new InboxArchiveRequestBean.Id(AppConstants
                            .gmbFilteredInboxLists.get(pos).getId(),
                            AppConstants.gmbFilteredInboxLists.get(pos).getType());
                    idListArchive.add(idArchive);
                    archiveRequestBean.setIds(idListArchive);
                    archiveRequestBean.setArchive(isArchive);

                    inboxPresenter.archive(this, archiveRequestBean);
                } else {
                    // A successful question answer closes the reply box and shows the answer list
                    // with the new answer in it.
                    if (activity != null) {
                        linrInput.setVisibility(View.GONE);
                        cardReply.setVisibility(View.GONE);
                        recyclerViewAnswers.setVisibility(View.VISIBLE);

                        // The new answer is built locally from the sent text, the id returned by
                        // the server and the current time in the stored format, and is marked
                        // editable with setIsEdit(true).
                        QuestAnsResponseBean.Answer answer = new QuestAnsResponseBean.Answer();
                        SimpleDateFormat format = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "",
                                MyApplication.sharedPreferences), Locale.US);
                        answer.setCreatedOn(format.format(new Date()));
                        answer.setMessages(((ReplyInboxRequestBean) request).getMessage());
                        answer.setType("answer");
                        answer.setIsEdit(isArchive);
                        answer.setId(((InboxReplyResponseBean) response.body()).getResponse().getId());

                        QuestAnsResponseBean.Sender sender = new QuestAnsResponseBean.Sender();
                        sender.setUserImage(senderPic);
                        sender.setUserName(senderName);

                        answer.setSender(sender);

                        // Scans every answer for one with the returned id, and the last match
                        // wins. A hit replaces that row in place; a miss inserts the answer at the
                        // top and scrolls there. This local pos hides the field of the same name.
                        boolean isAvailable = false;
                        int pos = -1;
                        for (int i = 0; i < answersList.size(); i++) {
                            if (answersList.get(i).getId()
                                    .equals(((InboxReplyResponseBean) response.body()).getResponse().getId())) {
                                isAvailable = true;
                                pos = i;
                            }
                        }
                        if (isAvailable && pos != -1) {
                            answersList.set(pos, answer);
                            gmbQuestnAnsAdapter.notifyItemChanged(pos);
                            recyclerViewAnswers.scrollToPosition(pos);
                        } else {
                            answersList.add(0, answer);
                            gmbQuestnAnsAdapter.notifyItemInserted(0);
                            recyclerViewAnswers.scrollToPosition(0);
                        }

                        // Archives with the bean prepared when the reply box was opened, but only
                        // when the sent request asked for it.
                        if (((ReplyInboxRequestBean) request).isCallArchive()) {
                            inboxPresenter.archive(this, inboxArchiveRequestBean);
                        }

                        progressReply.setVisibility(View.GONE);
                        imgBtnSend.setVisibility(View.VISIBLE);
                    }
                }
            } else if (response.body() instanceof CommonResponseBean) {
                // Archive success: the flag in the request that was sent, not anything in the
                // response, decides the new state shown on both controls.
                if (request instanceof InboxArchiveRequestBean) { // Archive
                    if (activity != null) {
                        InboxArchiveRequestBean archiveRequestBean = (InboxArchiveRequestBean) request;
                        if (archiveRequestBean.getArchive()) {
                            imgMenu.setImageResource(R.drawable.ic_move_to_inbox);
                            imgMenu.setTag(activity.getString(R.string.txtMoveInbox));
                            txtArchive.setText(activity.getString(R.string.txtMoveInbox));
                            txtArchive.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.drawable.ic_move_inbox),
                                    null,
                                    null,
                                    null
                            );
                        } else {
                            imgMenu.setImageResource(R.drawable.ic_mark_as_done);
                            imgMenu.setTag(activity.getString(R.string.txtMarkDone));
                            txtArchive.setText(activity.getString(R.string.txtMarkDone));
                            txtArchive.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.drawable.ic_mark_done),
                                    null,
                                    null,
                                    null
                            );
                        }

                        // Every shared inbox entry whose id equals the first id in the request
                        // gets the new archive flag. onResume reads that flag for the menu icon.
                        for (InboxListResponseBean.List inbox : AppConstants.gmbFilteredInboxLists) {
                            if (inbox.getId().equals(archiveRequestBean.getIds().get(0).getId())) {
                                inbox.setIsArchive(archiveRequestBean.getArchive());
                            }
                        }
                    }
                } else { // Delete Inbox Item
                    // A delete is recognised by its null request. Any other request that is not an
                    // archive but gets a common response changes nothing here.
                    if (request == null) {
                        if (activity != null) {
                            Utilities.getInstance().dismissDialog(dialog, activity);
                            cardReply.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            if (activity != null) {
                Utilities.getInstance().dismissDialog(dialog, activity);

                // A failed details load shows the no-data panel in place of the item, then fills
                // its text from the parsed error body.
                if (request instanceof InboxDetailsRequestBean) {
                    linrNoData.setVisibility(View.VISIBLE);
                    reltvGmb.setVisibility(View.GONE);

                    try {
                        // The error body is read once as a string. A body that is not JSON, or
                        // lacks a key that is read, such as message, falls into the catch and
                        // shows the generic failure toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // A 403 whose nested response has reconnect set to true shows the
                        // reconnect link, unless the user has role T and permission N, in which
                        // case the panel explains that reconnecting is not allowed.
                        if (response.code() == 403) {
                            if (jsonObject.has("response")) {
                                JSONObject respObject = jsonObject.getJSONObject("response");

                                if (respObject.has("reconnect") && respObject.getBoolean("reconnect")) { // If in-active (Reconnect Account)
                                    String role = SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences);
                                    String permConnectAcnt = SharedPreferencesHelper.getPreferences(
                                            "PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences
                                    );

                                    if (role.equals("T") && permConnectAcnt.equals("N")) {
                                        txtNoData.setText(activity.getString(R.string.txtRecnctNtAllowed));
                                        txtReconnect.setVisibility(View.GONE);
                                    } else {
                                        txtReconnect.setVisibility(View.VISIBLE);
                                        txtNoData.setText(respObject.getString("message"));
                                    }
                                } else {
                                    txtReconnect.setVisibility(View.GONE);
                                    txtNoData.setText(respObject.getString("message"));
                                }

                                // In both 403 cases, the top-level message is toasted after the
                                // panel text has been set from the nested message.
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                            }
                        } else if (response.code() == 401) { // To check if un-authorized
                            // A 401 hands over to Utilities.logout, with no further view changes
                            // here.
                            Utilities.getInstance().logout(activity);
                        } else { // If No Data Found
                            txtReconnect.setVisibility(View.GONE);
                            txtNoData.setText(activity.getString(R.string.txtNoRecords));

                            // Other codes show the no-records text. With exactly one reason, that
                            // reason's message is toasted; with several reasons or none, the
                            // top-level message is.
                            if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                if (jsonObject.getJSONArray("reasons").length() == 1) {
                                    Utilities.getInstance().showToast(activity,
                                            jsonObject.getJSONArray("reasons").getJSONObject(0).getString("message"));
                                } else {
                                    Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                }
                            } else {
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                    }

                } else if (request instanceof ReplyInboxRequestBean) {
                    // A failed reply always puts the send button back, before the body is parsed,
                    // so the user can retry even if parsing fails.
                    progressReply.setVisibility(View.GONE);
                    imgBtnSend.setVisibility(View.VISIBLE);

                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (response.code() == 403) {
                            if (jsonObject.has("response")) {
                                JSONObject respObject = jsonObject.getJSONObject("response");

                                // For a reply, a 403 reconnect case only toasts. Any other 403
                                // also puts the nested message under the reply box.
                                if (respObject.has("reconnect") && respObject.getBoolean("reconnect")) { // If in-active (Reconnect Account)
                                } else {
                                    txtReplyError.setVisibility(View.VISIBLE);
                                    txtReplyError.setText(respObject.getString("message"));
                                }
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                            }
                        } else {
                            // Non-403 reply errors are passed to the shared Utilities handler
                            // along with the raw response.
                            Utilities.getInstance().handleApiFailureResponse(activity, response);
                        }
                    } catch (Exception e) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                    }
                }
            }
        }
    }

    /**
     * Transport failures close the dialog and show a generic toast. No other views are changed
     * here.
     */
    @Override
    public void onApiFailure(Throwable t) {
        if (activity != null) {
            Utilities.getInstance().dismissDialog(dialog, activity);

            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
        }
    }

    /**
     * Starts Google sign-in from the host activity with the GOOGLE_SIGN_IN request code. The
     * client was configured in onCreateView, so this must not run before the view exists.
     */
    private void reconnectGmbLoc() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * Only the sign-in request code is handled, whatever the resultCode. The result intent, the
     * dialog, the pageId argument and this fragment go to ConnectAccountUtils; this fragment's
     * single-argument onApiSuccess is where the connect-account response classes are processed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            new ConnectAccountUtils(activity, data, this, dialog,
                    this, bundle.getString("pageId"), AppConstants.GPLUS_PAGE_ID)
                    .getGooglePlusProfile();
        }
    }
}
