/*
 * Lets a user name a new group, pick accounts for it in a dialog and send the group to the server,
 * then updates the shared lists in AppConstants with the result. Each step branches on
 * AppConstants.SOURCE: when it equals "M" (ignoring case) the Mongo-suffixed beans, adapter and
 * lists are used, otherwise the plain ones, with the same steps in both branches. onCreateView
 * copies the shared account list into a working list bound to an adapter, and
 * openAccountSelectionDialog shows that list; its Done button turns the ticks into the selected
 * list and the per-type badge counts. The toolbar's done icon posts the group name, description
 * and selected login ids through GroupsPresenter, and onApiSuccess adds the new group to the
 * shared lists and resets the selection. Account refreshes started from the dialog arrive through
 * the same onApiSuccess, which tells the cases apart by the class of the response body.
 */
package welnetro.co.groups.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.groups.model.CreateGroupRequestBean;
import welnetro.co.groups.model.CreateGroupResponseBean;
import welnetro.co.groups.model.CreateGroupResponseBeanMongo;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.groups.model.GroupListResponseBeanMongo;
import welnetro.co.groups.presenter.GroupsPresenter;
import welnetro.co.groups.view.adapters.CreateGroupAccountsAdapter;
import welnetro.co.groups.view.adapters.CreateGroupAccountsAdapterMongo;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.SelectAllAcntListener;
import welnetro.co.interfc.UpdateAccountListListener;

/**
 * The fragment is its own click listener and API handler. Both account adapters get it as their
 * listener argument, which lets them call back into updateAccountList and checkAll.
 */
public class CreateGroupFragment extends Fragment implements View.OnClickListener, ApiResponseHandler, UpdateAccountListListener, SelectAllAcntListener {
    /**
     * These views belong to the host activity's toolbar, not to this fragment's layout, so
     * initViews looks them up through the activity; imgFilter may be missing there, which
     * onCreateView checks.
     */
    private ImageButton imgMenu, imgFilter;
    private LinearLayout linrSelectAcnt;
    /**
     * Badge rows, one per account-type bucket; a row is shown only when the latest count put at
     * least one selected account into its bucket.
     */
    private RelativeLayout reltvFb, reltvInsta, reltvGPlus, reltvTiktok, reltvTmblr, reltvInstaBusiness, reltvTwtr, reltvPintrst, reltvLinkdIn, reltvVk;
    /**
     * txtNoSlctdAcnts shows the size of the whole selection, each *Count view shows one bucket's
     * tally, and txtSlctAcnt is the prompt shown while nothing is selected.
     */
    private TextView txtToolbar, txtNoSlctdAcnts, txtSlctAcnt, txtFbCount, txtTiktokCount, txtInstaBusinessCount, txtGPlusCount, txtInstaCount, txtLinkdInCount, txtPintrstCount, txtTmblrCount, txtTwtrCount, txtVkCount;
    private EditText edtGrpDesc, edtGrpName;
    /**
     * Only the adapter for the active source is built in onCreateView and the other stays null,
     * which is why clearSelection and onApiSuccess null-check before notifying.
     */
    private CreateGroupAccountsAdapter createGroupAccountsAdapter = null;
    private CreateGroupAccountsAdapterMongo createGroupAccountsAdapterMongo = null;
    /**
     * createGroupAcntList is the working list that the dialog shows and ticks; selectedAcntsList
     * holds the accounts that were ticked when Done was last pressed and supplies the login ids
     * for the create request.
     */
    private List<AccountsListResponseBean.AccountsList> createGroupAcntList, selectedAcntsList;
    /**
     * The same pair of lists for the "M" source, holding the Mongo-suffixed account beans.
     */
    private List<AccountListResponseBeanMongo.AccountsList> createGroupAcntListMongo, selectedAcntsListMongo;
    /**
     * The dialog's select-all box. It is reassigned each time the dialog opens and stays null
     * until the dialog has been opened once.
     */
    public CheckBox checkAll;
    /**
     * Per-bucket tallies of the current selection. Because they are fields, the Done handler and
     * clearSelection zero them before counting again; otherwise a recount would add onto the
     * previous tally.
     */
    private int fb_count = 0, twtr_count = 0, linkdn_count = 0, vk_count = 0, tmblr_count = 0, pintrst_count = 0, insta_count = 0, gplus_count = 0, tiktok_count = 0, insta_business_count = 0;
    private HorizontalScrollView horScroll;
    /**
     * Progress dialog shown while a request runs and dismissed in onApiSuccess or onApiFailure;
     * the account-selection dialog is a separate local object.
     */
    private MaterialDialog dialog;
    /**
     * Set in onAttach and cleared in onDetach. The null checks before toasts in the API callbacks
     * depend on this when a response arrives after the fragment has detached.
     */
    private Activity activity;
    /**
     * Each presenter call passes this fragment as the handler, so the result comes back through
     * onApiSuccess or onApiFailure.
     */
    private AccountsPresenter accountsPresenter;
    private GroupsPresenter groupsPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_group, container, false);
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Create Group Screen");
        // initViews must run before initListeners, setFonts and the rest of this method, because
        // they all dereference the views it assigns.
        initViews(view);
        initListeners();
        // Both fields get the same input-type bit mask, so the name and the description accept
        // sentence-capitalised text over several lines.
        edtGrpName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edtGrpDesc.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setFonts();
        // The four lists are created before the gesture listener and the adapters that capture
        // them. Each new view therefore starts with empty lists and no selection.
        createGroupAcntList = new ArrayList<>();
        createGroupAcntListMongo = new ArrayList<>();
        selectedAcntsList = new ArrayList<>();
        selectedAcntsListMongo = new ArrayList<>();
        accountsPresenter = new AccountsPresenter();
        groupsPresenter = new GroupsPresenter();
        // The progress dialog is built once per view and reused for every request this screen
        // sends.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        // The detector turns a single tap anywhere on the badge strip into opening the account
        // dialog, the same result a click on a badge gives. Scrolls and flings are passed over.
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Same source test as everywhere in this class: SOURCE must pass checkNullity and
                // equal "M" ignoring case. Anything else, including a null SOURCE, selects the
                // plain lists.
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    // With an empty working list a toast replaces the dialog, so the dialog never
                    // opens with nothing to show.
                    if (createGroupAcntListMongo.size() > 0) {
                        openAccountSelectionDialog();
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_acnts));
                    }
                } else {
                    if (createGroupAcntList.size() > 0) {
                        openAccountSelectionDialog();
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_acnts));
                    }
                }

                // Returning false leaves the tap unconsumed, so the strip's own touch handling is
                // not cut short.
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });
        // Every touch event goes to the detector first. Returning false afterwards lets the
        // HorizontalScrollView handle the same events and scroll as usual.
        horScroll.setOnTouchListener((view1, motionEvent) -> {
            detector.onTouchEvent(motionEvent);
            return false;
        });
        // The toolbar belongs to the activity, so this screen sets its own title, removes the
        // compound drawables and installs a no-op click listener, which replaces any listener
        // already set on the title.
        txtToolbar.setText(getString(R.string.txtAddGrps));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        txtToolbar.setOnClickListener(view1 -> {
        });
        // The menu icon becomes a done tick. initListeners routes its clicks to the submit case in
        // onClick.
        imgMenu.setVisibility(View.VISIBLE);
        if (imgFilter != null) {
            imgFilter.setVisibility(View.GONE);
        }
        // The icon is swapped after the view is made visible; both changes stay on the activity's
        // toolbar while this fragment is shown.
        imgMenu.setImageResource(R.drawable.ic_done_white_24px);
        // Each selected account is counted into one bucket by its account type, compared ignoring
        // case. Example: types twitter, Facebook, users and suitcase give twtr_count 1, fb_count 2
        // and linkdn_count 1, with a total of 4.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // The total is the size of the list, not the sum of the buckets, so an account whose
            // type matches no bucket still counts here.
            txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsListMongo.size()));
            if (selectedAcntsListMongo.size() > 0) {
                for (int i = 0; i < selectedAcntsListMongo.size(); i++) {
                    // The three LinkedIn-type names are excluded by this negated test, so the
                    // final else branch is the LinkedIn bucket and the other types are matched in
                    // the order below.
                    if (!selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin") &&
                            !selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("suitcase") &&
                            !selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                        if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                            twtr_count++;
                            reltvTwtr.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook-official") ||
                                selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook") ||
                                selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("users")) {
                            fb_count++;
                            reltvFb.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("vk") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("vk-group")) {
                            vk_count++;
                            reltvVk.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("pinterest-p") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("pinterest")) {
                            pintrst_count++;
                            reltvPintrst.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("tumblr")) {
                            tmblr_count++;
                            reltvTmblr.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("instagram")) {
                            insta_count++;
                            reltvInsta.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("briefcase")) {
                            // "briefcase" accounts are tallied in gplus_count and shown on
                            // reltvGPlus.
                            gplus_count++;
                            reltvGPlus.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("tik-tok")) {
                            tiktok_count++;
                            reltvTiktok.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                            insta_business_count++;
                            reltvInstaBusiness.setVisibility(View.VISIBLE);
                        }
                    } else {
                        linkdn_count++;
                        reltvLinkdIn.setVisibility(View.VISIBLE);
                    }
                }
                // Counters are written only after the loop, so each view shows the final tally
                // rather than an intermediate one.
                txtLinkdInCount.setText(String.valueOf(linkdn_count));
                txtGPlusCount.setText(String.valueOf(gplus_count));
                txtTmblrCount.setText(String.valueOf(tmblr_count));
                txtTwtrCount.setText(String.valueOf(twtr_count));
                txtVkCount.setText(String.valueOf(vk_count));
                txtPintrstCount.setText(String.valueOf(pintrst_count));
                txtInstaCount.setText(String.valueOf(insta_count));
                txtTiktokCount.setText(String.valueOf(tiktok_count));
                txtFbCount.setText(String.valueOf(fb_count));
                txtInstaBusinessCount.setText(String.valueOf(insta_business_count));
                txtSlctAcnt.setVisibility(View.GONE);
            } else {
                reltvFb.setVisibility(View.GONE);
                reltvGPlus.setVisibility(View.GONE);
                reltvInsta.setVisibility(View.GONE);
                reltvLinkdIn.setVisibility(View.GONE);
                reltvPintrst.setVisibility(View.GONE);
                reltvTmblr.setVisibility(View.GONE);
                reltvTwtr.setVisibility(View.GONE);
                reltvVk.setVisibility(View.GONE);
                reltvTiktok.setVisibility(View.GONE);
                reltvInstaBusiness.setVisibility(View.GONE);
                txtSlctAcnt.setVisibility(View.VISIBLE);
            }
            // addAll copies references, so the working list holds the same account objects as
            // AppConstants.accountsBeanArrayListMongo; ticks and groups set on its items are
            // visible through the shared list too.
            if (createGroupAcntListMongo.size() == 0) {
                createGroupAcntListMongo.addAll(AppConstants.accountsBeanArrayListMongo);
            }
            // The adapter is bound to the working list itself, so later changes to that list reach
            // the dialog after a notify call.
            createGroupAccountsAdapterMongo = new CreateGroupAccountsAdapterMongo(activity, createGroupAcntListMongo, this);
        } else {
            // Plain-source branch: the same counting and badge logic as above, using the plain
            // account beans.
            txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsList.size()));
            if (selectedAcntsList.size() > 0) {
                for (int i = 0; i < selectedAcntsList.size(); i++) {
                    if (!selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin") &&
                            !selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("suitcase") &&
                            !selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                        if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                            twtr_count++;
                            reltvTwtr.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook-official") ||
                                selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook") ||
                                selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("users")) {
                            fb_count++;
                            reltvFb.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("vk") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("vk-group")) {
                            vk_count++;
                            reltvVk.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("pinterest-p") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("pinterest")) {
                            pintrst_count++;
                            reltvPintrst.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("tumblr")) {
                            tmblr_count++;
                            reltvTmblr.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("instagram")) {
                            insta_count++;
                            reltvInsta.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("briefcase")) {
                            gplus_count++;
                            reltvGPlus.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("tik-tok")) {
                            tiktok_count++;
                            reltvTiktok.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                            insta_business_count++;
                            reltvInstaBusiness.setVisibility(View.VISIBLE);
                        }
                    } else {
                        linkdn_count++;
                        reltvLinkdIn.setVisibility(View.VISIBLE);
                    }
                }
                txtLinkdInCount.setText(String.valueOf(linkdn_count));
                txtGPlusCount.setText(String.valueOf(gplus_count));
                txtTmblrCount.setText(String.valueOf(tmblr_count));
                txtTwtrCount.setText(String.valueOf(twtr_count));
                txtVkCount.setText(String.valueOf(vk_count));
                txtPintrstCount.setText(String.valueOf(pintrst_count));
                txtInstaCount.setText(String.valueOf(insta_count));
                txtTiktokCount.setText(String.valueOf(tiktok_count));
                txtFbCount.setText(String.valueOf(fb_count));
                txtInstaBusinessCount.setText(String.valueOf(insta_business_count));
                txtSlctAcnt.setVisibility(View.GONE);
            } else {
                reltvFb.setVisibility(View.GONE);
                reltvGPlus.setVisibility(View.GONE);
                reltvInsta.setVisibility(View.GONE);
                reltvLinkdIn.setVisibility(View.GONE);
                reltvPintrst.setVisibility(View.GONE);
                reltvTmblr.setVisibility(View.GONE);
                reltvTwtr.setVisibility(View.GONE);
                reltvVk.setVisibility(View.GONE);
                reltvTiktok.setVisibility(View.GONE);
                reltvInstaBusiness.setVisibility(View.GONE);
                txtSlctAcnt.setVisibility(View.VISIBLE);
            }
            // As in the "M" branch, the working list shares its account objects with
            // AppConstants.accountsBeanArrayList.
            if (createGroupAcntList.size() == 0) {
                createGroupAcntList.addAll(AppConstants.accountsBeanArrayList);
            }
            // Only this adapter exists for the plain source; updateAccountList relies on it being
            // non-null.
            createGroupAccountsAdapter = new CreateGroupAccountsAdapter(activity, createGroupAcntList, this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the shared marker names this screen whenever it comes back to
        // the front.
        AppConstants.SLCT_ACNT_FROM = "create_group";
    }

    /**
     * The badge rows and the select prompt all lead to one case in onClick, which opens the
     * account dialog; the done icon leads to the submit case.
     */
    private void initListeners() {
        imgMenu.setOnClickListener(this);
        reltvVk.setOnClickListener(this);
        reltvFb.setOnClickListener(this);
        reltvTwtr.setOnClickListener(this);
        reltvPintrst.setOnClickListener(this);
        reltvLinkdIn.setOnClickListener(this);
        reltvGPlus.setOnClickListener(this);
        reltvInsta.setOnClickListener(this);
        reltvInstaBusiness.setOnClickListener(this);
        reltvTmblr.setOnClickListener(this);
        linrSelectAcnt.setOnClickListener(this);
    }

    /**
     * Toolbar views come from the activity's layout and everything else from the inflated fragment
     * view, which is why two different roots are searched.
     */
    private void initViews(View view) {
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        reltvInstaBusiness = view.findViewById(R.id.reltvInstaBusiness);
        reltvFb = view.findViewById(R.id.reltvFb);
        reltvGPlus = view.findViewById(R.id.reltvGPlus);
        reltvInsta = view.findViewById(R.id.reltvInsta);
        reltvTmblr = view.findViewById(R.id.reltvTmblr);
        reltvLinkdIn = view.findViewById(R.id.reltvLinkdIn);
        reltvPintrst = view.findViewById(R.id.reltvPintrst);
        reltvTiktok = view.findViewById(R.id.reltvTiktok);
        reltvTwtr = view.findViewById(R.id.reltvTwtr);
        reltvVk = view.findViewById(R.id.reltvVk);
        txtInstaBusinessCount = view.findViewById(R.id.txtInstaBusinessCount);
        txtLinkdInCount = view.findViewById(R.id.txtLinkdInCount);
        txtGPlusCount = view.findViewById(R.id.txtGPlusCount);
        txtInstaCount = view.findViewById(R.id.txtInstaCount);
        txtTiktokCount = view.findViewById(R.id.txtTiktokCount);
        txtFbCount = view.findViewById(R.id.txtFbCount);
        txtPintrstCount = view.findViewById(R.id.txtPintrstCount);
        txtVkCount = view.findViewById(R.id.txtVkCount);
        txtTwtrCount = view.findViewById(R.id.txtTwtrCount);
        txtTmblrCount = view.findViewById(R.id.txtTmblrCount);
        edtGrpName = view.findViewById(R.id.edtGrpName);
        edtGrpDesc = view.findViewById(R.id.edtGrpDesc);
        txtNoSlctdAcnts = view.findViewById(R.id.txtNoSlctdAcnts);
        txtSlctAcnt = view.findViewById(R.id.txtSlctAcnt);
        horScroll = view.findViewById(R.id.horScroll);
        linrSelectAcnt = view.findViewById(R.id.linrSelectAcnt);
    }

    /**
     * Every text view on the form gets the same regular font file; only the dialog header in
     * openAccountSelectionDialog uses the medium one.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtSlctAcnt, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoSlctdAcnts, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFbCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtGPlusCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtInstaCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTiktokCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtLinkdInCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPintrstCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTmblrCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTwtrCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtVkCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, edtGrpDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, edtGrpName, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so any view given this listener with an id not listed here is
        // silently ignored.
        switch (view.getId()) {
            case R.id.imgMenu:
                // The name checks run in order: empty first, then fewer than five characters. So
                // "Team" is rejected and "Teams" passes. The description is not checked.
                if (edtGrpName.getText().toString().equals("")) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_grp_name));
                } else if (edtGrpName.getText().toString().length() < 5) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txt_invalid_acnt_name));
                } else {
                    // Connectivity is checked before the progress dialog appears, so nothing stays
                    // on screen when the request cannot be sent.
                    if (Utilities.getInstance().isInternetConnected(activity)) {
                        Utilities.getInstance().firebaseEventAnalytics(activity, "Create",
                                SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences)
                                , "New Group");
                        // The progress dialog stays up until onApiSuccess or onApiFailure
                        // dismisses it.
                        Utilities.getInstance().showDialog(dialog);
                        CreateGroupRequestBean createGroupRequestBean = new CreateGroupRequestBean();
                        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                            createGroupRequestBean.setGroupName(edtGrpName.getText().toString());
                            createGroupRequestBean.setGroupDesc(edtGrpDesc.getText().toString());
                            // Login ids come from the selection saved at the last Done press, not
                            // from the dialog's current ticks. An empty selection sends an empty
                            // list.
                            List<Integer> loginIds = new ArrayList<>();
                            for (int z = 0; z < selectedAcntsListMongo.size(); z++) {
                                loginIds.add(selectedAcntsListMongo.get(z).getLoginId());
                            }
                            createGroupRequestBean.setLoginIds(loginIds);
                        } else {
                            createGroupRequestBean.setGroupName(edtGrpName.getText().toString());
                            createGroupRequestBean.setGroupDesc(edtGrpDesc.getText().toString());
                            List<Integer> loginIds = new ArrayList<>();
                            for (int z = 0; z < selectedAcntsList.size(); z++) {
                                loginIds.add(selectedAcntsList.get(z).getLoginId());
                            }
                            createGroupRequestBean.setLoginIds(loginIds);
                        }
                        // The call returns before the server answers. onApiSuccess reads the name
                        // and description fields again when the response arrives, so they must not
                        // be cleared before then.
                        groupsPresenter.createGroup(this, createGroupRequestBean);
                    } else {
                        Utilities.getInstance().showToast(activity, getString(R.string.toast_no_internet));
                    }
                }
                break;
            // All badge rows and the select prompt share this single case.
            case R.id.reltvFb:
            case R.id.reltvInsta:
            case R.id.reltvGPlus:
            case R.id.reltvInstaBusiness:
            case R.id.reltvTmblr:
            case R.id.reltvTwtr:
            case R.id.reltvPintrst:
            case R.id.reltvLinkdIn:
            case R.id.reltvVk:
            case R.id.linrSelectAcnt:
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    // This checks the shared AppConstants list, whose objects the working list
                    // also holds after onCreateView.
                    if (AppConstants.accountsBeanArrayListMongo.size() > 0) {
                        openAccountSelectionDialog();
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_acnts));
                    }
                } else {
                    if (AppConstants.accountsBeanArrayList.size() > 0) {
                        openAccountSelectionDialog();
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_acnts));
                    }
                }
                break;
        }
    }

    /**
     * Shows the account picker bound to the working list. Ticks become the selection and the
     * badges only when Done is pressed; closing the dialog any other way leaves selectedAcntsList
     * as it was.
     */
    private void openAccountSelectionDialog() {
        // This local dialog shadows the progress-dialog field; the refresh handler reaches the
        // field explicitly through this.dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.custom_dialog_slct_acnt, true)
                .show();
        View view = dialog.getCustomView();
        ImageButton imgBtnDone = view.findViewById(R.id.imgBtnDone);
        ImageButton imgBtnRefrsh = view.findViewById(R.id.imgBtnRefrsh);
        TextView txtHd = view.findViewById(R.id.txtHd);
        TextView txtGrpHd = view.findViewById(R.id.txtGrpHd);
        TextView txtCnctAcntHd = view.findViewById(R.id.txtCnctAcntHd);
        RecyclerView recyclerViewAcnt = view.findViewById(R.id.recyclerViewAcnt);
        LinearLayout linrGrp = view.findViewById(R.id.linrGrp);
        LinearLayout linrClnt = view.findViewById(R.id.linrClnt);
        // Reassigned on every open, so checkAll(boolean) updates the box of the dialog currently
        // showing.
        checkAll = view.findViewById(R.id.checkAll);
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // The select-all box starts ticked only when every account is ticked. With 3 of 4
            // ticked it starts unticked; with an empty list the count 0 equals the size 0, so it
            // starts ticked.
            int count = 0;
            for (int i = 0; i < createGroupAcntListMongo.size(); i++) {
                if (createGroupAcntListMongo.get(i).isChecked()) {
                    count++;
                }
            }
            if (count == createGroupAcntListMongo.size()) {
                checkAll.setChecked(true);
            } else {
                checkAll.setChecked(false);
            }
            // A click sets every account to the box's new state, then asks for each row to be
            // redrawn. The model is set first because updateAccountList only redraws from the
            // model.
            checkAll.setOnClickListener(view1 -> {
                for (int j = 0; j < createGroupAcntListMongo.size(); j++) {
                    createGroupAcntListMongo.get(j).setChecked(checkAll.isChecked());
                    updateAccountList(j, checkAll.isChecked(), false);
                }
            });
        } else {
            int count = 0;
            for (int i = 0; i < createGroupAcntList.size(); i++) {
                if (createGroupAcntList.get(i).isChecked()) {
                    count++;
                }
            }
            if (count == createGroupAcntList.size()) {
                checkAll.setChecked(true);
            } else {
                checkAll.setChecked(false);
            }
            checkAll.setOnClickListener(view1 -> {
                for (int j = 0; j < createGroupAcntList.size(); j++) {
                    createGroupAcntList.get(j).setChecked(checkAll.isChecked());
                    updateAccountList(j, checkAll.isChecked(), false);
                }
            });
        }
        // Refresh reloads the accounts through AccountsPresenter with the progress dialog up.
        // onApiSuccess then refills the working list and clears any selection while this dialog
        // stays open.
        imgBtnRefrsh.setOnClickListener(view12 -> {
            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(this.dialog);
                accountsPresenter.getAccountsList(this);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        });
        // The linrGrp and linrClnt sections of the dialog layout are hidden, leaving only the
        // account list.
        linrGrp.setVisibility(View.GONE);
        linrClnt.setVisibility(View.GONE);
        recyclerViewAcnt.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter built in onCreateView is reused, so ticks kept in the models persist between
        // openings of the dialog.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            recyclerViewAcnt.setAdapter(createGroupAccountsAdapterMongo);
        } else {
            recyclerViewAcnt.setAdapter(createGroupAccountsAdapter);
        }
        Utilities.getInstance().setFont(activity, txtCnctAcntHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtGrpHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtHd, "fonts/Roboto-Medium.ttf");
        // Done rebuilds the selection from scratch: the list is emptied, the badges are hidden,
        // the counters are zeroed, and every ticked account is added in list order. An account
        // unticked since the last Done therefore drops out.
        imgBtnDone.setOnClickListener(view13 -> {
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                if (selectedAcntsListMongo.size() > 0) {
                    selectedAcntsListMongo.clear();
                }
                reltvFb.setVisibility(View.GONE);
                reltvGPlus.setVisibility(View.GONE);
                reltvInsta.setVisibility(View.GONE);
                reltvLinkdIn.setVisibility(View.GONE);
                reltvPintrst.setVisibility(View.GONE);
                reltvTmblr.setVisibility(View.GONE);
                reltvTwtr.setVisibility(View.GONE);
                reltvVk.setVisibility(View.GONE);
                reltvTiktok.setVisibility(View.GONE);
                reltvInstaBusiness.setVisibility(View.GONE);
                // The counters are zeroed here because the counting below only increments them.
                fb_count = 0;
                twtr_count = 0;
                linkdn_count = 0;
                insta_business_count = 0;
                vk_count = 0;
                tmblr_count = 0;
                pintrst_count = 0;
                insta_count = 0;
                gplus_count = 0;
                tiktok_count = 0;
                // The whole working list is walked, not just the rows on screen, so accounts
                // scrolled out of view still join the selection.
                for (int i = 0; i < createGroupAcntListMongo.size(); i++) {
                    // A row on screen gives its CheckBox's tick; a row scrolled out of view keeps the
                    // tick its adapter stored in the model.
                    View row = recyclerViewAcnt.getLayoutManager().findViewByPosition(i);
                    if (row != null)
                        createGroupAcntListMongo.get(i).setChecked(((CheckBox) row.findViewById(R.id.checkAcnts)).isChecked());
                    // Ticked accounts are appended in working-list order, which is also the order
                    // their login ids are sent in.
                    if (createGroupAcntListMongo.get(i).isChecked()) {
                        selectedAcntsListMongo.add(createGroupAcntListMongo.get(i));
                    } else {
                        selectedAcntsListMongo.remove(createGroupAcntListMongo.get(i));
                    }
                }
                // The new selection is counted into the badge buckets; the LinkedIn-type names
                // again fall through to the final else.
                if (selectedAcntsListMongo.size() > 0) {
                    for (int i = 0; i < selectedAcntsListMongo.size(); i++) {
                        if (!selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin") &&
                                !selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("suitcase") &&
                                !selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                            if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                                twtr_count++;
                                reltvTwtr.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook-official") ||
                                    selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook") ||
                                    selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("users")) {
                                fb_count++;
                                reltvFb.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("vk") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("vk-group")) {
                                vk_count++;
                                reltvVk.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("pinterest-p")) {
                                pintrst_count++;
                                reltvPintrst.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("tumblr")) {
                                tmblr_count++;
                                reltvTmblr.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("instagram")) {
                                insta_count++;
                                reltvInsta.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("briefcase")) {
                                gplus_count++;
                                reltvGPlus.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("tik-tok")) {
                                tiktok_count++;
                                reltvTiktok.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                                insta_business_count++;
                                reltvInstaBusiness.setVisibility(View.VISIBLE);
                            }
                        } else {
                            linkdn_count++;
                            reltvLinkdIn.setVisibility(View.VISIBLE);
                        }
                    }
                    // Each count view is written once, after the loop has finished.
                    txtLinkdInCount.setText(String.valueOf(linkdn_count));
                    txtGPlusCount.setText(String.valueOf(gplus_count));
                    txtTmblrCount.setText(String.valueOf(tmblr_count));
                    txtTwtrCount.setText(String.valueOf(twtr_count));
                    txtVkCount.setText(String.valueOf(vk_count));
                    txtPintrstCount.setText(String.valueOf(pintrst_count));
                    txtInstaCount.setText(String.valueOf(insta_count));
                    txtFbCount.setText(String.valueOf(fb_count));
                    txtTiktokCount.setText(String.valueOf(tiktok_count));
                    txtInstaBusinessCount.setText(String.valueOf(insta_business_count));
                    txtSlctAcnt.setVisibility(View.GONE);
                } else {
                    reltvFb.setVisibility(View.GONE);
                    reltvGPlus.setVisibility(View.GONE);
                    reltvInsta.setVisibility(View.GONE);
                    reltvLinkdIn.setVisibility(View.GONE);
                    reltvPintrst.setVisibility(View.GONE);
                    reltvTmblr.setVisibility(View.GONE);
                    reltvTwtr.setVisibility(View.GONE);
                    reltvVk.setVisibility(View.GONE);
                    reltvTiktok.setVisibility(View.GONE);
                    reltvInstaBusiness.setVisibility(View.GONE);
                    txtSlctAcnt.setVisibility(View.VISIBLE);
                }
                // The total is written in both branches, so it reads 0 after an empty Done.
                txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsListMongo.size()));
            } else {
                // Plain-source branch: the same rebuild as above, using the plain lists and
                // adapter.
                if (selectedAcntsList.size() > 0) {
                    selectedAcntsList.clear();
                }
                reltvFb.setVisibility(View.GONE);
                reltvGPlus.setVisibility(View.GONE);
                reltvInsta.setVisibility(View.GONE);
                reltvLinkdIn.setVisibility(View.GONE);
                reltvPintrst.setVisibility(View.GONE);
                reltvTmblr.setVisibility(View.GONE);
                reltvTwtr.setVisibility(View.GONE);
                reltvVk.setVisibility(View.GONE);
                reltvTiktok.setVisibility(View.GONE);
                reltvInstaBusiness.setVisibility(View.GONE);
                fb_count = 0;
                twtr_count = 0;
                linkdn_count = 0;
                insta_business_count = 0;
                vk_count = 0;
                tmblr_count = 0;
                pintrst_count = 0;
                insta_count = 0;
                gplus_count = 0;
                tiktok_count = 0;
                for (int i = 0; i < createGroupAcntList.size(); i++) {
                    // A row on screen gives its CheckBox's tick; a row scrolled out of view keeps the
                    // tick its adapter stored in the model.
                    View row = recyclerViewAcnt.getLayoutManager().findViewByPosition(i);
                    if (row != null)
                        createGroupAcntList.get(i).setChecked(((CheckBox) row.findViewById(R.id.checkAcnts)).isChecked());
                    if (createGroupAcntList.get(i).isChecked()) {
                        selectedAcntsList.add(createGroupAcntList.get(i));
                    } else {
                        selectedAcntsList.remove(createGroupAcntList.get(i));
                    }
                }
                if (selectedAcntsList.size() > 0) {
                    for (int i = 0; i < selectedAcntsList.size(); i++) {
                        if (!selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin") &&
                                !selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("suitcase") &&
                                !selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                            if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                                twtr_count++;
                                reltvTwtr.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook-official") ||
                                    selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook") ||
                                    selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("users")) {
                                fb_count++;
                                reltvFb.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("vk") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("vk-group")) {
                                vk_count++;
                                reltvVk.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("pinterest-p")) {
                                pintrst_count++;
                                reltvPintrst.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("tumblr")) {
                                tmblr_count++;
                                reltvTmblr.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("instagram")) {
                                insta_count++;
                                reltvInsta.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("briefcase")) {
                                gplus_count++;
                                reltvGPlus.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("tik-tok")) {
                                tiktok_count++;
                                reltvTiktok.setVisibility(View.VISIBLE);
                            } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                                insta_business_count++;
                                reltvInstaBusiness.setVisibility(View.VISIBLE);
                            }
                        } else {
                            linkdn_count++;
                            reltvLinkdIn.setVisibility(View.VISIBLE);
                        }
                    }
                    txtLinkdInCount.setText(String.valueOf(linkdn_count));
                    txtGPlusCount.setText(String.valueOf(gplus_count));
                    txtTmblrCount.setText(String.valueOf(tmblr_count));
                    txtTwtrCount.setText(String.valueOf(twtr_count));
                    txtVkCount.setText(String.valueOf(vk_count));
                    txtPintrstCount.setText(String.valueOf(pintrst_count));
                    txtInstaCount.setText(String.valueOf(insta_count));
                    txtFbCount.setText(String.valueOf(fb_count));
                    txtTiktokCount.setText(String.valueOf(tiktok_count));
                    txtInstaBusinessCount.setText(String.valueOf(insta_business_count));
                    txtSlctAcnt.setVisibility(View.GONE);
                } else {
                    reltvFb.setVisibility(View.GONE);
                    reltvGPlus.setVisibility(View.GONE);
                    reltvInsta.setVisibility(View.GONE);
                    reltvLinkdIn.setVisibility(View.GONE);
                    reltvPintrst.setVisibility(View.GONE);
                    reltvTmblr.setVisibility(View.GONE);
                    reltvTwtr.setVisibility(View.GONE);
                    reltvVk.setVisibility(View.GONE);
                    reltvTiktok.setVisibility(View.GONE);
                    reltvInstaBusiness.setVisibility(View.GONE);
                    txtSlctAcnt.setVisibility(View.VISIBLE);
                }
                // The total comes from the rebuilt list size.
                txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsList.size()));
            }
            // The dialog is closed in code only here; the refresh button leaves it open while the
            // list reloads.
            dialog.dismiss();
        });
    }

    /**
     * Resets the active source after a group is created or the accounts are refreshed. The
     * selection is emptied, badges are hidden, counters are zeroed, every account is unticked and
     * the adapter is redrawn. The text fields are left for the caller to clear.
     */
    private void clearSelection() {
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (selectedAcntsListMongo.size() > 0) {
                selectedAcntsListMongo.clear();
            }
            reltvFb.setVisibility(View.GONE);
            reltvGPlus.setVisibility(View.GONE);
            reltvInsta.setVisibility(View.GONE);
            reltvLinkdIn.setVisibility(View.GONE);
            reltvPintrst.setVisibility(View.GONE);
            reltvTmblr.setVisibility(View.GONE);
            reltvTwtr.setVisibility(View.GONE);
            reltvVk.setVisibility(View.GONE);
            reltvInstaBusiness.setVisibility(View.GONE);
            reltvTiktok.setVisibility(View.GONE);
            fb_count = 0;
            twtr_count = 0;
            linkdn_count = 0;
            vk_count = 0;
            insta_business_count = 0;
            tmblr_count = 0;
            pintrst_count = 0;
            insta_count = 0;
            gplus_count = 0;
            tiktok_count = 0;
            for (int i = 0; i < createGroupAcntListMongo.size(); i++) {
                createGroupAcntListMongo.get(i).setChecked(false);
            }
            // The ticks on the shared group list are cleared too, so no group stays marked as
            // checked after a reset.
            for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                AppConstants.groupsBeanArrayListMongo.get(i).setChecked(false);
            }
            txtSlctAcnt.setVisibility(View.VISIBLE);
            // Written after the clear, so the total shows 0.
            txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsListMongo.size()));
            // Null-checked because only the adapter for the active source is built in
            // onCreateView.
            if (createGroupAccountsAdapterMongo != null) {
                createGroupAccountsAdapterMongo.notifyDataSetChanged();
            }
        } else {
            if (selectedAcntsList.size() > 0) {
                selectedAcntsList.clear();
            }
            reltvFb.setVisibility(View.GONE);
            reltvGPlus.setVisibility(View.GONE);
            reltvInsta.setVisibility(View.GONE);
            reltvLinkdIn.setVisibility(View.GONE);
            reltvPintrst.setVisibility(View.GONE);
            reltvTmblr.setVisibility(View.GONE);
            reltvTwtr.setVisibility(View.GONE);
            reltvVk.setVisibility(View.GONE);
            reltvInstaBusiness.setVisibility(View.GONE);
            reltvTiktok.setVisibility(View.GONE);
            fb_count = 0;
            twtr_count = 0;
            linkdn_count = 0;
            vk_count = 0;
            insta_business_count = 0;
            tmblr_count = 0;
            pintrst_count = 0;
            insta_count = 0;
            gplus_count = 0;
            tiktok_count = 0;
            for (int i = 0; i < createGroupAcntList.size(); i++) {
                createGroupAcntList.get(i).setChecked(false);
            }
            // Plain-source group ticks are reset the same way.
            for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                AppConstants.groupsBeanArrayList.get(i).setChecked(false);
            }
            txtSlctAcnt.setVisibility(View.VISIBLE);
            txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsList.size()));
            if (createGroupAccountsAdapter != null) {
                createGroupAccountsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onApiSuccess(Response response) {
        // An unsuccessful HTTP status skips the type dispatch and goes to the shared failure
        // handler at the end.
        if (response.isSuccessful()) {
            if (response.body() instanceof AccountsListResponseBean) {
                // The working list is replaced from AppConstants.accountsBeanArrayList only when
                // it already holds entries; an empty working list is left as it is.
                if (createGroupAcntList.size() > 0) {
                    createGroupAcntList.clear();
                    createGroupAcntList.addAll(AppConstants.accountsBeanArrayList);
                }
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (createGroupAccountsAdapter != null) {
                    createGroupAccountsAdapter.notifyDataSetChanged();
                }
                // The working list now holds the replaced entries, so a leftover selection would
                // still point at the old objects. clearSelection empties it and unticks
                // everything.
                if (selectedAcntsList.size() > 0) {
                    clearSelection();
                }
            } else if (response.body() instanceof AccountListResponseBeanMongo) {
                if (createGroupAcntListMongo.size() > 0) {
                    createGroupAcntListMongo.clear();
                    createGroupAcntListMongo.addAll(AppConstants.accountsBeanArrayListMongo);
                }
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (createGroupAccountsAdapterMongo != null) {
                    createGroupAccountsAdapterMongo.notifyDataSetChanged();
                }
                if (selectedAcntsListMongo.size() > 0) {
                    clearSelection();
                }
            } else if (response.body() instanceof CreateGroupResponseBean) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                // The selection is copied before clearSelection empties it further down. Without
                // the copy, the new group would share the same list object and lose its accounts.
                List<AccountsListResponseBean.AccountsList> accountsLists = new ArrayList<>(selectedAcntsList);
                // The group id from the response, together with the name and description still in
                // the fields, forms the new entry in the shared group list.
                AppConstants.groupsBeanArrayList.add(new GroupListResponseBean.GroupList(((CreateGroupResponseBean) response.body()).getResponse().getGroupId(),
                        edtGrpName.getText().toString(), edtGrpDesc.getText().toString(), accountsLists));
                // One GroupsBean is built, and that single instance is added to each matched
                // account.
                List<AccountsListResponseBean.GroupsBean> groupsBeans = new ArrayList<>();
                groupsBeans.add(new AccountsListResponseBean.GroupsBean(((CreateGroupResponseBean) response.body()).getResponse().getGroupId(),
                        edtGrpName.getText().toString()));
                // Matches by login id with equals, which compares the Integer values. The work is
                // the selection size times the list size: 3 selected out of 50 accounts means 150
                // comparisons.
                for (int i = 0; i < selectedAcntsList.size(); i++) {
                    for (int j = 0; j < createGroupAcntList.size(); j++) {
                        if (selectedAcntsList.get(i).getLoginId().equals(createGroupAcntList.get(j).getLoginId())) {
                            // Every matched account gains the new group beside its other groups.
                            createGroupAcntList.get(j).getGroups().add(groupsBeans.get(0));
                        }
                    }
                }
                // activity is null if the fragment detached while the request ran; the toast is
                // then skipped.
                if (activity != null) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_new_grp_created));
                }
                // The reset runs after the group entry is built, and the fields are cleared last
                // because the lines above still read them.
                clearSelection();
                edtGrpDesc.setText("");
                edtGrpName.setText("");
            } else if (response.body() instanceof CreateGroupResponseBeanMongo) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                // Same copy-before-clear order as the plain branch, for the Mongo beans.
                List<AccountListResponseBeanMongo.AccountsList> accountsLists = new ArrayList<>(selectedAcntsListMongo);
                AppConstants.groupsBeanArrayListMongo.add(new GroupListResponseBeanMongo.GroupList(((CreateGroupResponseBeanMongo) response.body()).getResponse().getGroupId(),
                        edtGrpName.getText().toString(), edtGrpDesc.getText().toString(), accountsLists));
                List<AccountListResponseBeanMongo.GroupsBean> groupsBeans = new ArrayList<>();
                groupsBeans.add(new AccountListResponseBeanMongo.GroupsBean(((CreateGroupResponseBeanMongo) response.body()).getResponse().getGroupId(),
                        edtGrpName.getText().toString()));
                for (int i = 0; i < selectedAcntsListMongo.size(); i++) {
                    for (int j = 0; j < createGroupAcntListMongo.size(); j++) {
                        // Integer values are compared with equals here as well.
                        if (selectedAcntsListMongo.get(i).getLoginId().equals(createGroupAcntListMongo.get(j).getLoginId())) {
                            // Every matched account gains the new group beside its other groups.
                            createGroupAcntListMongo.get(j).getGroups().add(groupsBeans.get(0));
                        }
                    }
                }
                if (activity != null) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_new_grp_created));
                }
                // The order is the same as the plain branch: build the entries, reset the
                // selection, then clear the fields.
                clearSelection();
                edtGrpDesc.setText("");
                edtGrpName.setText("");
            }
        } else {
            // For an error status the progress dialog is closed first, then
            // handleApiFailureResponse reports the response.
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // The progress dialog is dismissed even after detach; the toast is shown only while
        // attached.
        Utilities.getInstance().dismissDialog(dialog, activity);
        if (activity != null) {
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
        }
    }

    @Override
    public void updateAccountList(int position, boolean check, boolean isDisable) {
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            createGroupAccountsAdapterMongo.notifyItemChanged(position);
        } else {
            createGroupAccountsAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is taken from the context only when the context is an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets late API responses detect, through the null checks, that the
        // screen has gone.
        activity = null;
    }

    @Override
    public void checkAll(boolean isChecked) {
        checkAll.setChecked(isChecked);
    }
}
