/*
 * Hosts the post-creation screen: a three-page tab pager sits above a row of per-platform chips
 * that summarize the social accounts chosen for the post. Every branch picks between two parallel
 * sets of account, group and client models by testing AppConstants.SOURCE for "M", and works on
 * the static lists in AppConstants rather than on its own copies. onCreateView and onResume seed
 * the selection and chips and build the list adapters. A dialog lets the user tick accounts, and
 * its Done button rebuilds the selection and counts. Its refresh button chains account, group and
 * client requests through onApiSuccess.
 */
package welnetro.co.posts.original.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.accounts.view.adapters.SelectAccountAdapter;
import welnetro.co.accounts.view.adapters.SelectAccountAdapterMongo;
import welnetro.co.customviews.NonSwipeableViewPager;
import welnetro.co.extras.model.ClientListResponseBean;
import welnetro.co.extras.model.ClientListResponseBeanMongo;
import welnetro.co.extras.model.TeamListResponseBean;
import welnetro.co.extras.model.TeamListResponseBeanMongo;
import welnetro.co.extras.presenter.ClientListPresenter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.extras.view.adapters.SelectClientAdapterMongo;
import welnetro.co.extras.view.adapters.SelectClientsAdapter;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.groups.model.GroupListResponseBeanMongo;
import welnetro.co.groups.presenter.GroupsPresenter;
import welnetro.co.groups.view.adapters.SelectGroupAdapterMongo;
import welnetro.co.groups.view.adapters.SelectGroupsAdapter;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.SelectAllAcntListener;
import welnetro.co.interfc.UpdateAccountListListener;
import welnetro.co.posts.curatedcontent.view.fragments.CuratedEpicContentFragment;
import welnetro.co.posts.feedcontent.view.fragments.FeedContentFragment;
import welnetro.co.posts.original.view.adapters.CreatePostPagerAdapter;

/**
 * Implements the click, tab, API and adapter callback interfaces itself, so the presenters and
 * adapters created here all call back into this one instance. The activity field must be set by
 * onAttach before onCreateView runs, because views, strings, colors and dialogs are all reached
 * through it.
 */
public class CreatePostFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, ApiResponseHandler, UpdateAccountListListener, SelectAllAcntListener {


    /**
     * Chip containers, one per platform. A chip is made VISIBLE only when at least one selected
     * account's type maps to it, and is hidden again when the selection is rebuilt or emptied.
     * Clicks on most of them open the account dialog.
     */
    private RelativeLayout reltvFb, reltvLinkdIn, reltvTwtr, reltvPintrst, reltvGPlus, reltvInsta, reltvTmblr, reltvVk, reltvTiktok,reltvInstaBusiness;
    /**
     * Count labels for each chip, the toolbar title that belongs to the host activity, the label
     * with the total number of selected accounts, and the prompt shown when nothing is selected.
     */
    private TextView txtFbCount, txtLinkdInCount, txtToolbar, txtTwtrCount, txtPintrstCount, txtInstaCount,
            txtGPlusCount, txtTmblrCount, txtVkCount, txtNoSlctdAcnts, txtSlctAcnt,txtInstaBusinessCount,txtTiktokCount;
    /**
     * Toolbar buttons owned by the host activity. This screen hides both whenever it builds its
     * view, becomes visible or changes tab.
     */
    private ImageButton imgMenu, imgFilter;
    private LinearLayout linrSelectAcnt;
    private CreatePostPagerAdapter adapter;
    /**
     * Per-platform counts of selected accounts shown on the chips. Done resets them to zero and
     * onCreateView does too before counting.
     */
    private int fb_count = 0, twtr_count = 0, linkdn_count = 0, vk_count = 0, tmblr_count = 0, pintrst_count = 0, insta_count = 0, gplus_count = 0,tiktok_count=0,insta_business_count=0;

    /**
     * Progress dialog shown while the refresh chain of account, group and client requests runs.
     * onApiSuccess closes it at the end of the chain or on an error response, and onApiFailure
     * closes it on a transport failure.
     */
    private MaterialDialog dialog;
    /**
     * Selection used when SOURCE is not "M". It is replaced by the bundle's list in edit-draft
     * mode, cleared and possibly refilled after an account refresh, and rebuilt from the checked
     * flags when Done is pressed.
     */
    public List<AccountsListResponseBean.AccountsList> selectedAcntsList;
    /**
     * Selection used when SOURCE is "M". Each branch of this class reads only the list that
     * matches the active source.
     */
    public List<AccountListResponseBeanMongo.AccountsList> selectedAcntsListMongo;
    private AccountsPresenter accountsPresenter;
    private GroupsPresenter groupsPresenter;
    private ClientListPresenter clientListPresenter;
    /**
     * Account adapters over the shared AppConstants account lists. onCreateView and onResume build
     * them, and only the one matching SOURCE is attached to the dialog's account list.
     */
    SelectAccountAdapter selectAccountAdapter;
    SelectAccountAdapterMongo selectAccountAdapterMongo;
    private SelectGroupsAdapter selectGroupsAdapter;
    private SelectClientsAdapter selectClientsAdapter;
    private SelectGroupAdapterMongo selectGroupAdapterMongo;
    private SelectClientAdapterMongo selectClientAdapterMongo;
    /**
     * Built anew each time openAccountSelectionDialog runs. The error branch of onApiSuccess
     * closes it only if it is still showing.
     */
    private MaterialDialog accountListDialjog;
    /**
     * Holds the three content pages. onTabSelected moves it to the tapped tab's position.
     */
    public NonSwipeableViewPager viewPager;
    private TabLayout tabLayout;
    public Activity activity;
    /**
     * Set when the arguments carry isEditDraft, meaning the selection came from the bundle rather
     * than from the single-account preselection rule.
     */
    boolean isEditDraft = false;
    /**
     * Select-all box inside the account dialog. It stays null until the dialog has been opened
     * once, and both the dialog code and the checkAll callback write to it.
     */
    public CheckBox checkAll;
    /**
     * Scrolling row that holds the chips. Touches on it are also fed to a gesture detector, so a
     * tap opens the dialog while scrolling still works.
     */
    private HorizontalScrollView horScroll;

    public CreatePostFragment() {
        // Required empty public constructor
    }

    /**
     * The order of steps matters here. initViews needs the activity from onAttach. The pager
     * adapter must exist before setupWithViewPager creates the tabs, and setUpTabLayout then
     * styles those tabs. Both selection lists are created before the arguments are read, so the
     * non-draft path can add to them and the chip pass can measure them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_post, container, false);
        initViews(view);
        // Created once here and reused by every refresh started from the dialog.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        selectedAcntsList = new ArrayList<>();
        selectedAcntsListMongo = new ArrayList<>();
        accountsPresenter = new AccountsPresenter();
        groupsPresenter = new GroupsPresenter();
        clientListPresenter = new ClientListPresenter();
        // setupWithViewPager creates one tab per adapter page, so the three pages must already be
        // added when tabLayout is bound on the next line.
        setViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setUpTabLayout();

        initListeners();

        setFonts();

        // Turns raw touches on the chip row into gesture callbacks. Only onSingleTapUp acts,
        // opening the dialog the same way onClick does. The other callbacks do nothing and return
        // false.
        GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(final MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent motionEvent) {
                // When the active source has no accounts loaded, a no-accounts toast is shown
                // instead of an empty dialog. The same test appears in onClick.
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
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
                return false;
            }

            @Override
            public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float v, final float v2) {
                return false;
            }

            @Override
            public void onLongPress(final MotionEvent motionEvent) {
            }

            @Override
            public boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float v, final float v2) {
                return false;
            }
        });

        // Each touch goes to the detector, but false is returned so the event is not consumed and
        // the scroll view still handles it. A tap therefore both reaches the detector and leaves
        // horizontal scrolling intact.
        horScroll.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });

        // In edit-draft mode the selection arrives as a serializable list under
        // "selectedAcntsList" and replaces the empty list created above. The usernames are only
        // written to the log. Checked flags in the global lists are left as they were.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("isEditDraft")) {
            isEditDraft = true;
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                // The same bundle key carries either model type, so the cast depends on SOURCE
                // matching the type that was stored.
                selectedAcntsListMongo = (ArrayList<AccountListResponseBeanMongo.AccountsList>) bundle.getSerializable("selectedAcntsList");
                for (AccountListResponseBeanMongo.AccountsList accountsList : selectedAcntsListMongo) {
                    Log.d("CreatePost", accountsList.getAccountUsername());
                }
            } else {
                selectedAcntsList = (ArrayList<AccountsListResponseBean.AccountsList>) bundle.getSerializable("selectedAcntsList");
                for (AccountsListResponseBean.AccountsList accountsList : selectedAcntsList) {
                    Log.d("CreatePost", accountsList.getAccountUsername());
                }
            }
        } else {
            // Outside draft mode a lone usable account is preselected so the user can post without
            // opening the dialog. For example, one account that is not marked reconnect, not
            // locked and of type "facebook" is checked and added. The chip pass below then shows
            // the Facebook chip with a count of 1 and a total of 1.
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                if (AppConstants.accountsBeanArrayListMongo.size() == 1 && !AppConstants.accountsBeanArrayListMongo.get(0).isReconnect() && !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked()) {
                    // A "users" account whose FB app flag is false is left unchecked. The next
                    // step still adds it to the selection list, so it appears on the chips until
                    // Done rebuilds the list from the checked flags.
                    if (AppConstants.accountsBeanArrayListMongo.get(0).getAccountType().equals("users") && !AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall()) {
                        AppConstants.accountsBeanArrayListMongo.get(0).setChecked(false);
                    } else {
                        AppConstants.accountsBeanArrayListMongo.get(0).setChecked(true);
                    }
                    if (selectedAcntsListMongo.size() == 0) {
                        selectedAcntsListMongo.add(AppConstants.accountsBeanArrayListMongo.get(0));
                    }
                } else {
                    // Reached with zero accounts, several accounts, or a single account that is
                    // marked reconnect or locked. Every account is unchecked, so the dialog opens
                    // with nothing ticked and the selection stays empty.
                    for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                        AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                    }
                }
                // Group check flags are cleared in both cases. Client flags are not touched here.
                for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                    AppConstants.groupsBeanArrayListMongo.get(i).setChecked(false);
                }

            } else {
                // The legacy model stores its statuses as strings. The single account is
                // preselected only when its system base status is "Y" and its lock flag is "N",
                // with each value null-checked first.
                if (AppConstants.accountsBeanArrayList.size() == 1 && !Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus()) && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") && !Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayList.get(0).getIsLocked()) && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
                    // In this model the FB app flag is the string "N" rather than a boolean.
                    if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") && AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
                        AppConstants.accountsBeanArrayList.get(0).setChecked(false);
                    } else {
                        AppConstants.accountsBeanArrayList.get(0).setChecked(true);
                    }

                    if (selectedAcntsList.size() == 0) {
                        selectedAcntsList.add(AppConstants.accountsBeanArrayList.get(0));
                    }
                } else {
                    for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                        AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                    }
                }
                for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                    AppConstants.groupsBeanArrayList.get(i).setChecked(false);
                }
            }

        }
        // The toolbar belongs to the host activity and is shared with other screens. The title is
        // therefore set here, and its drawables and click action are cleared, each time this view
        // is built.
        txtToolbar.setText(activity.getString(R.string.txtCreatePost));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // An empty listener replaces any click action another screen may have set on the shared
        // toolbar title.
        txtToolbar.setOnClickListener(v -> {
        });
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);
        // The counters are reset to zero here and then incremented for the current selection.
        fb_count = twtr_count = linkdn_count = vk_count = tmblr_count = pintrst_count = insta_count = gplus_count = tiktok_count = insta_business_count = 0;
        // Each selected account adds one to the counter of the chip its type maps to and makes
        // that chip visible, while the total label shows the list size. For example, the types
        // twitter, twitter and users give twtr_count 2, fb_count 1 and a total of 3. A type that
        // matches no branch, such as "linkedin-group", is counted in the total but shows on no
        // chip.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsListMongo.size()));
            if (selectedAcntsListMongo.size() > 0) {
                for (int i = 0; i < selectedAcntsListMongo.size(); i++) {
                    // Each account type is printed to standard output as it is processed.
                    System.out.println(selectedAcntsListMongo.get(i).getAccountType());
                    // An account whose type fails the checkNullity test gets no chip, but it is
                    // still included in the total set above.
                    if (!Utilities.getInstance().checkNullity(selectedAcntsListMongo.get(i).getAccountType())) {
                        // The else-if chain sends each type to at most one chip. The LinkedIn chip
                        // collects three type strings and the Facebook chip three others, so a new
                        // type string needs its own branch or it shows on no chip.
                        if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("suitcase") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                            linkdn_count++;
                            reltvLinkdIn.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                            twtr_count++;
                            reltvTwtr.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook-official") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("users")) {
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
                            // The "briefcase" type is counted on the GPlus chip.
                            gplus_count++;
                            reltvGPlus.setVisibility(View.VISIBLE);
                        }else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("tik-tok")) {
                            tiktok_count++;
                            reltvTiktok.setVisibility(View.VISIBLE);
                        }else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                            insta_business_count++;
                            reltvInstaBusiness.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // All ten labels are rewritten from the counters, so every chip made visible above
                // shows its number.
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
                // With nothing selected, every chip is hidden and the select-account prompt is
                // shown in their place.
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
            // The adapters are bound to the shared AppConstants lists and receive this fragment as
            // their listener. The group and client adapters receive it twice, once for each
            // listener parameter. Ticks made in the dialog therefore come back through
            // updateAccountList and checkAll.
            selectAccountAdapterMongo = new SelectAccountAdapterMongo(activity, AppConstants.accountsBeanArrayListMongo, this);
            selectGroupAdapterMongo = new SelectGroupAdapterMongo(activity, AppConstants.groupsBeanArrayListMongo, this, this);
            selectClientAdapterMongo = new SelectClientAdapterMongo(activity, AppConstants.clientsBeanArrayListMongo, this, this);

        } else {
            // The same counting pass runs for the legacy models. For example, the types linkedin
            // and suitcase give linkdn_count 2, a single visible LinkedIn chip and a total of 2.
            txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsList.size()));
            if (selectedAcntsList.size() > 0) {
                for (int i = 0; i < selectedAcntsList.size(); i++) {
                    System.out.println(selectedAcntsList.get(i).getAccountType());
                    if (!Utilities.getInstance().checkNullity(selectedAcntsList.get(i).getAccountType())) {
                        if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("suitcase") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                            linkdn_count++;
                            reltvLinkdIn.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                            twtr_count++;
                            reltvTwtr.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook-official") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("users")) {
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
                        }else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                            insta_business_count++;
                            reltvInstaBusiness.setVisibility(View.VISIBLE);
                        }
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


            selectAccountAdapter = new SelectAccountAdapter(activity, AppConstants.accountsBeanArrayList, this);
            selectGroupsAdapter = new SelectGroupsAdapter(activity, AppConstants.groupsBeanArrayList, this, this);
            selectClientsAdapter = new SelectClientsAdapter(activity, AppConstants.clientsBeanArrayList, this, this);

        }

        // Clears the shared refresh flag once this screen has rebuilt its state.
        AppConstants.refreshPage = false;

        return view;

    }



    /**
     * Runs after onCreateView and again each time the screen returns. It records this screen as
     * the account-selection caller and refills any empty global list from the JSON cached in
     * shared preferences. It then reapplies chip visibility for the current selection and rebuilds
     * all three adapters over the lists as they now stand.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Writes create_post into the shared SLCT_ACNT_FROM value each time the screen resumes.
        AppConstants.SLCT_ACNT_FROM = "create_post";
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // Only an empty global list is restored. The cached string must pass checkNullity and
            // parse to a non-empty array, and it is then parsed a second time to build the new
            // ArrayList. For example, if ACCOUNTSLIST holds a JSON array of two accounts, the
            // global list becomes those two entries.
            if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                Gson gson = new Gson();
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences)) && gson.fromJson(SharedPreferencesHelper.getPreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences), AccountListResponseBeanMongo.AccountsList[].class).length > 0) {
                    AppConstants.accountsBeanArrayListMongo = new ArrayList<>(Arrays.asList(gson.fromJson(SharedPreferencesHelper.getPreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences), AccountListResponseBeanMongo.AccountsList[].class)));
                }
            }


            // Groups are restored the same way from the GROUPSLIST preference.
            if (AppConstants.groupsBeanArrayListMongo.size() == 0) {
                Gson gson = new Gson();
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("GROUPSLIST", "", MyApplication.sharedPreferences)) && gson.fromJson(SharedPreferencesHelper.getPreferences("GROUPSLIST", "", MyApplication.sharedPreferences), GroupListResponseBeanMongo.GroupList[].class).length > 0) {
                    AppConstants.groupsBeanArrayListMongo = new ArrayList<>(Arrays.asList(gson.fromJson(SharedPreferencesHelper.getPreferences("GROUPSLIST", "", MyApplication.sharedPreferences), GroupListResponseBeanMongo.GroupList[].class)));
                }
            }

            // Clients are restored from CLIENTSLIST, parsed as team-list entries of the model that
            // matches this source.
            if (AppConstants.clientsBeanArrayListMongo.size() == 0) {
                Gson gson = new Gson();
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("CLIENTSLIST", "", MyApplication.sharedPreferences)) && gson.fromJson(SharedPreferencesHelper.getPreferences("CLIENTSLIST", "", MyApplication.sharedPreferences), TeamListResponseBeanMongo.TeamList[].class).length > 0) {
                    AppConstants.clientsBeanArrayListMongo = new ArrayList<>(Arrays.asList(gson.fromJson(SharedPreferencesHelper.getPreferences("CLIENTSLIST", "", MyApplication.sharedPreferences), TeamListResponseBeanMongo.TeamList[].class)));
                }
            }
            // This pass only sets chip visibility and leaves the counters untouched, so the labels
            // show whatever the last counting pass in onCreateView or Done produced. Unlike the
            // counting passes, it also maps "linkedin-group" to the LinkedIn chip. A selection
            // holding one "linkedin-group" account therefore shows the LinkedIn chip with the
            // linkdn_count of 0 left by counting.
            if (selectedAcntsListMongo.size() > 0) {
                txtSlctAcnt.setVisibility(View.GONE);
                for (int i = 0; i < selectedAcntsListMongo.size(); i++) {
                    if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("suitcase") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin-group") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                        reltvLinkdIn.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                        reltvTwtr.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook-official") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("users")) {
                        reltvFb.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("vk") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("vk-group")) {
                        reltvVk.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("pinterest-p")) {
                        reltvPintrst.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("tumblr")) {
                        reltvTmblr.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("instagram")) {
                        reltvInsta.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("briefcase")) {
                        reltvGPlus.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("tik-tok")) {
                        reltvTiktok.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                        reltvInstaBusiness.setVisibility(View.VISIBLE);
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

            // Rebuilt because the restore steps above may have put new list instances into
            // AppConstants, and the dialog must work over the lists now stored there.
            selectAccountAdapterMongo = new SelectAccountAdapterMongo(activity, AppConstants.accountsBeanArrayListMongo, this);
            selectGroupAdapterMongo = new SelectGroupAdapterMongo(activity, AppConstants.groupsBeanArrayListMongo, this, this);
            selectClientAdapterMongo = new SelectClientAdapterMongo(activity, AppConstants.clientsBeanArrayListMongo, this, this);
        } else {
            // The legacy branch restores the same three preference keys into the legacy model
            // types, again only when the global list is empty.
            if (AppConstants.accountsBeanArrayList.size() == 0) {
                Gson gson = new Gson();
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences)) && gson.fromJson(SharedPreferencesHelper.getPreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences), AccountsListResponseBean.AccountsList[].class).length > 0) {
                    AppConstants.accountsBeanArrayList = new ArrayList<>(Arrays.asList(gson.fromJson(SharedPreferencesHelper.getPreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences), AccountsListResponseBean.AccountsList[].class)));
                }
            }

            if (AppConstants.groupsBeanArrayList.size() == 0) {
                Gson gson = new Gson();
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("GROUPSLIST", "", MyApplication.sharedPreferences)) && gson.fromJson(SharedPreferencesHelper.getPreferences("GROUPSLIST", "", MyApplication.sharedPreferences), GroupListResponseBean.GroupList[].class).length > 0) {
                    AppConstants.groupsBeanArrayList = new ArrayList<>(Arrays.asList(gson.fromJson(SharedPreferencesHelper.getPreferences("GROUPSLIST", "", MyApplication.sharedPreferences), GroupListResponseBean.GroupList[].class)));
                }
            }

            if (AppConstants.clientsBeanArrayList.size() == 0) {
                Gson gson = new Gson();
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("CLIENTSLIST", "", MyApplication.sharedPreferences)) && gson.fromJson(SharedPreferencesHelper.getPreferences("CLIENTSLIST", "", MyApplication.sharedPreferences), TeamListResponseBean.TeamList[].class).length > 0) {
                    AppConstants.clientsBeanArrayList = new ArrayList<>(Arrays.asList(gson.fromJson(SharedPreferencesHelper.getPreferences("CLIENTSLIST", "", MyApplication.sharedPreferences), TeamListResponseBean.TeamList[].class)));
                }
            }
            // The same visibility-only pass runs for the legacy selection. Counters are left as
            // the last counting pass set them.
            if (selectedAcntsList.size() > 0) {
                txtSlctAcnt.setVisibility(View.GONE);
                for (int i = 0; i < selectedAcntsList.size(); i++) {
                    if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("suitcase") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin-group") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                        reltvLinkdIn.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                        reltvTwtr.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook-official") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("users")) {
                        reltvFb.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("vk") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("vk-group")) {
                        reltvVk.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("pinterest-p")) {
                        reltvPintrst.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("tumblr")) {
                        reltvTmblr.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("instagram")) {
                        reltvInsta.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("briefcase")) {
                        reltvGPlus.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("tik-tok")) {
                        reltvTiktok.setVisibility(View.VISIBLE);
                    } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                        reltvInstaBusiness.setVisibility(View.VISIBLE);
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

            // Adapters are rebuilt over the legacy global lists for the same reason as in the
            // other branch.
            selectAccountAdapter = new SelectAccountAdapter(activity, AppConstants.accountsBeanArrayList, this);
            selectGroupsAdapter = new SelectGroupsAdapter(activity, AppConstants.groupsBeanArrayList, this, this);
            selectClientsAdapter = new SelectClientsAdapter(activity, AppConstants.clientsBeanArrayList, this, this);
        }

    }

    /**
     * Fragment callback for page visibility inside a pager. When the page becomes visible, it
     * reasserts the shared toolbar title without drawables and hides both toolbar buttons.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            txtToolbar.setText(activity.getString(R.string.txtCreatePost));
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            imgFilter.setVisibility(View.GONE);
            imgMenu.setVisibility(View.GONE);

        }
    }

    /**
     * Replaces each tab's default view with custom_tab_layout and colors it by whether it is the
     * pager's current page. Later changes of selection are styled by onTabSelected and
     * onTabUnselected. Positions 0, 1 and 2 get the create-post, curated and feed titles and
     * icons, matching the page order in setViewPager. Any further tab would keep the layout's
     * defaults.
     */
    private void setUpTabLayout() {


        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            //noinspection ConstantConditions
            View view = LayoutInflater.from(activity).inflate(R.layout.custom_tab_layout, tabLayout, false);
            RelativeLayout linrTab = view.findViewById(R.id.linrTab);
            TextView txtTab = view.findViewById(R.id.txtTab);
            ImageView imgTab = view.findViewById(R.id.imgTab);

            if (i == 0) {
                txtTab.setText(activity.getString(R.string.txtCreatePost));
                imgTab.setImageResource(R.drawable.ic_create_post);
            } else if (i == 1) {
                txtTab.setText(activity.getString(R.string.txtCuratedContent));
                imgTab.setImageResource(R.drawable.ic_list);
            } else if (i == 2) {
                txtTab.setText(activity.getString(R.string.txtFeedContent));
                imgTab.setImageResource(R.drawable.ic_rss);
            }

            //Set selected tab for first time load
            if (viewPager.getCurrentItem() == i) {
                linrTab.setBackgroundColor(activity.getResources().getColor(R.color.white));
                txtTab.setTextColor(activity.getResources().getColor(R.color.blue));
                imgTab.setColorFilter(activity.getResources().getColor(R.color.blue));
            } else {
                linrTab.setBackgroundResource(R.drawable.bg_tab_gray_border);
                txtTab.setTextColor(activity.getResources().getColor(R.color.black_list_desc));
                imgTab.setColorFilter(activity.getResources().getColor(R.color.gray_tab_icon_color));
            }

            // The custom view set here is the one that onTabSelected and onTabUnselected later
            // look up through getCustomView.
            tabLayout.getTabAt(i).setCustomView(view);

            //Set font
            Utilities.getInstance().setFont(activity, txtTab, "fonts/Roboto-Regular.ttf");
        }

        // The built-in indicator is made transparent because the custom views' colors already show
        // which tab is selected.
        tabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Routes the select-account row and the listed chip containers to onClick, and tab changes to
     * this fragment. A view does something on click only if its id appears both here and in
     * onClick's case list.
     */
    private void initListeners() {
        linrSelectAcnt.setOnClickListener(this);
        reltvVk.setOnClickListener(this);
        reltvFb.setOnClickListener(this);
        reltvTwtr.setOnClickListener(this);
        reltvPintrst.setOnClickListener(this);
        reltvLinkdIn.setOnClickListener(this);
        reltvVk.setOnClickListener(this);
        reltvGPlus.setOnClickListener(this);
        reltvInstaBusiness.setOnClickListener(this);
        reltvInsta.setOnClickListener(this);
        reltvTmblr.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * The toolbar views are looked up in the host activity's layout, so they exist only while this
     * fragment sits in that activity. Every other view comes from the inflated fragment layout.
     */
    private void initViews(View view) {
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        /* ****** Reltv Layouts ****** */
        reltvInstaBusiness = view.findViewById(R.id.reltvInstaBusiness);
        reltvFb = view.findViewById(R.id.reltvFb);
        reltvGPlus = view.findViewById(R.id.reltvGPlus);
        reltvInsta = view.findViewById(R.id.reltvInsta);
        reltvTmblr = view.findViewById(R.id.reltvTmblr);
        reltvLinkdIn = view.findViewById(R.id.reltvLinkdIn);
        reltvPintrst = view.findViewById(R.id.reltvPintrst);
        reltvTwtr = view.findViewById(R.id.reltvTwtr);
        reltvVk = view.findViewById(R.id.reltvVk);
        reltvTiktok = view.findViewById(R.id.reltvTiktok);

        /* ****** Text views ****** */
        txtLinkdInCount = view.findViewById(R.id.txtLinkdInCount);
        txtGPlusCount = view.findViewById(R.id.txtGPlusCount);
        txtInstaCount = view.findViewById(R.id.txtInstaCount);
        txtInstaBusinessCount = view.findViewById(R.id.txtInstaBusinessCount);
        txtFbCount = view.findViewById(R.id.txtFbCount);
        txtTiktokCount = view.findViewById(R.id.txtTiktokCount);
        txtPintrstCount = view.findViewById(R.id.txtPintrstCount);
        txtVkCount = view.findViewById(R.id.txtVkCount);
        txtTwtrCount = view.findViewById(R.id.txtTwtrCount);
        txtTmblrCount = view.findViewById(R.id.txtTmblrCount);
        txtNoSlctdAcnts = view.findViewById(R.id.txtNoSlctdAcnts);
        txtSlctAcnt = view.findViewById(R.id.txtSlctAcnt);

        /* ****** Linear Layouts ****** */
        linrSelectAcnt = view.findViewById(R.id.linrSelectAcnt);

        tabLayout = view.findViewById(R.id.tabLayout);
        horScroll = view.findViewById(R.id.horScroll);
        viewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * Applies Roboto-Regular through the Utilities helper to the count labels, the two prompt
     * labels and the shared toolbar title.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtNoSlctdAcnts, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtSlctAcnt, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtLinkdInCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtFbCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTiktokCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtVkCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPintrstCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtGPlusCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtInstaCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTmblrCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTwtrCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
    }

    /**
     * The select-account row and every listed chip share one case. It opens the dialog when the
     * active source has accounts and shows the no-accounts toast otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linrSelectAcnt:
            case R.id.reltvFb:
            case R.id.reltvLinkdIn:
            case R.id.reltvInstaBusiness:
            case R.id.reltvTwtr:
            case R.id.reltvPintrst:
            case R.id.reltvVk:
            case R.id.reltvGPlus:
            case R.id.reltvInsta:
            case R.id.reltvTmblr: {
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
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
            }
            break;
        }
    }


    /**
     * Shows a new dialog on every call, with three lists for accounts, groups and clients bound to
     * the adapters built in onCreateView or onResume. Ticks change the checked flags in the shared
     * AppConstants lists directly. The fragment's selection list and chips change only when Done
     * is pressed, so closing the dialog any other way leaves the ticks in place without updating
     * the chips.
     */
    private void openAccountSelectionDialog() {

        // customView with true wraps the layout in a scroll view. The dialog is shown at once, and
        // its custom view is then searched for the controls below.
        accountListDialjog = new MaterialDialog.Builder(activity).customView(R.layout.custom_dialog_slct_acnt, true).show();
        View view = accountListDialjog.getCustomView();

        ImageButton imgBtnDone, imgBtnRefrsh;
        TextView txtHd, txtGrpHd, txtCnctAcntHd, txtClientHd;
        RecyclerView recyclerViewAcnt, recyclerViewGrp, recyclerViewClnt;
        LinearLayout linrGrp, linrClnt;

        imgBtnDone = view.findViewById(R.id.imgBtnDone);
        imgBtnRefrsh = view.findViewById(R.id.imgBtnRefrsh);
        txtHd = view.findViewById(R.id.txtHd);
        txtGrpHd = view.findViewById(R.id.txtGrpHd);
        txtCnctAcntHd = view.findViewById(R.id.txtCnctAcntHd);
        txtClientHd = view.findViewById(R.id.txtClientHd);
        recyclerViewGrp = view.findViewById(R.id.recyclerViewGrp);
        recyclerViewAcnt = view.findViewById(R.id.recyclerViewAcnt);
        recyclerViewClnt = view.findViewById(R.id.recyclerViewClnt);
        linrGrp = view.findViewById(R.id.linrGrp);
        linrClnt = view.findViewById(R.id.linrClnt);
        checkAll = view.findViewById(R.id.checkAll);
        // The group and client sections are hidden when the matching list of the active source is
        // empty.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (AppConstants.groupsBeanArrayListMongo.size() == 0) {
                linrGrp.setVisibility(View.GONE);
            } else {
                linrGrp.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppConstants.groupsBeanArrayList.size() == 0) {
                linrGrp.setVisibility(View.GONE);
            } else {
                linrGrp.setVisibility(View.VISIBLE);
            }
        }
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (AppConstants.clientsBeanArrayListMongo.size() == 0) {
                linrClnt.setVisibility(View.GONE);
            } else {
                linrClnt.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppConstants.clientsBeanArrayList.size() == 0) {
                linrClnt.setVisibility(View.GONE);
            } else {
                linrClnt.setVisibility(View.VISIBLE);
            }
        }
        // Select-all starts ticked only when every account is either disabled or already checked.
        // For example, with 3 accounts of which 1 is disabled and 2 are checked, count is 3, equal
        // to the size, so the box is ticked. With one enabled account unchecked, count is 2 and
        // the box is unticked. An empty list gives 0 equal to 0, so the box is ticked.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            int count = 0;
            for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                if (AppConstants.accountsBeanArrayListMongo.get(i).isDisabled() || AppConstants.accountsBeanArrayListMongo.get(i).isChecked()) {
                    count++;
                }
            }
            if (count == AppConstants.accountsBeanArrayListMongo.size()) {
                checkAll.setChecked(true);
            } else {
                checkAll.setChecked(false);
            }

            // Applies the box's new state to every account that is neither disabled nor marked for
            // reconnect. Twitter accounts go through updateAccountList with isTwitter true, so the
            // adapter's updateList handles them, while the others only refresh their row. The
            // whole list is redrawn afterwards.
            checkAll.setOnClickListener(v -> {
                for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                    if (!AppConstants.accountsBeanArrayListMongo.get(i).isDisabled() && !AppConstants.accountsBeanArrayListMongo.get(i).isReconnect()) {
                        if (AppConstants.accountsBeanArrayListMongo.get(i).getAccountType().equals("twitter")) {
                            AppConstants.accountsBeanArrayListMongo.get(i).setChecked(checkAll.isChecked());
                            updateAccountList(i, checkAll.isChecked(), true);
                        } else {
                            AppConstants.accountsBeanArrayListMongo.get(i).setChecked(checkAll.isChecked());
                            updateAccountList(i, checkAll.isChecked(), false);
                        }
                    }
                }
                selectAccountAdapterMongo.notifyDataSetChanged();
            });
        } else {
            int count = 0;
            for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                if (AppConstants.accountsBeanArrayList.get(i).isDisabled() || AppConstants.accountsBeanArrayList.get(i).isChecked()) {
                    count++;
                }
            }
            if (count == AppConstants.accountsBeanArrayList.size()) {
                checkAll.setChecked(true);
            } else {
                checkAll.setChecked(false);
            }

            // The legacy select-all also skips disabled accounts and, in place of the reconnect
            // test, touches only accounts whose system base status is "Y".
            checkAll.setOnClickListener(v -> {
                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                    if (!AppConstants.accountsBeanArrayList.get(i).isDisabled()) {
                        if ("Y".equalsIgnoreCase(AppConstants.accountsBeanArrayList.get(i).getSystemBaseStatus())) {
                            if (AppConstants.accountsBeanArrayList.get(i).getAccountType().equals("twitter")) {
                                AppConstants.accountsBeanArrayList.get(i).setChecked(checkAll.isChecked());
                                updateAccountList(i, checkAll.isChecked(), true);
                            } else {
                                AppConstants.accountsBeanArrayList.get(i).setChecked(checkAll.isChecked());
                                updateAccountList(i, checkAll.isChecked(), false);
                            }
                        }
                    }
                }
                selectAccountAdapter.notifyDataSetChanged();
            });
        }


        // Refresh needs a connection. It shows the progress dialog and requests the account list,
        // and onApiSuccess then chains the group and client requests and closes the progress
        // dialog at the end of the chain.
        imgBtnRefrsh.setOnClickListener(v -> {
            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(dialog);
                accountsPresenter.getAccountsList(this);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        });

        // Each of the three lists gets a vertical WrapContentLinearLayoutManager.
        recyclerViewAcnt.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerViewGrp.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerViewClnt.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // Only the adapter family matching SOURCE is attached. The other family's adapters are not
        // used by this dialog.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {

            recyclerViewAcnt.setAdapter(selectAccountAdapterMongo);
            recyclerViewGrp.setAdapter(selectGroupAdapterMongo);
            recyclerViewClnt.setAdapter(selectClientAdapterMongo);
        } else {


            recyclerViewAcnt.setAdapter(selectAccountAdapter);
            recyclerViewGrp.setAdapter(selectGroupsAdapter);
            recyclerViewClnt.setAdapter(selectClientsAdapter);
        }
        //Font
        Utilities.getInstance().setFont(activity, txtCnctAcntHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtClientHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtGrpHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtHd, "fonts/Roboto-Medium.ttf");

        // Rebuilds the selection from scratch: it clears the list, hides every chip and zeroes all
        // ten counters, then appends each checked account in global-list order and recounts. For
        // example, with a global list of twitter checked, instagram unchecked and users checked,
        // the selection becomes twitter and users. The Twitter and Facebook chips then show 1
        // each, the total shows 2, and the dialog closes.
        imgBtnDone.setOnClickListener(v -> {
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

                fb_count = 0;
                insta_business_count = 0;
                twtr_count = 0;
                linkdn_count = 0;
                vk_count = 0;
                tmblr_count = 0;
                pintrst_count = 0;
                insta_count = 0;
                gplus_count = 0;
                tiktok_count=0;
                for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {

                    if (AppConstants.accountsBeanArrayListMongo.get(i).isChecked()) {
                        selectedAcntsListMongo.add(AppConstants.accountsBeanArrayListMongo.get(i));
                    } else {
                        selectedAcntsListMongo.remove(AppConstants.accountsBeanArrayListMongo.get(i));
                    }
                }
                // Counting here uses the same type-to-chip mapping as onCreateView, so the two
                // must be edited together.
                if (selectedAcntsListMongo.size() > 0) {

                    for (int i = 0; i < selectedAcntsListMongo.size(); i++) {
                        if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("suitcase") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                            linkdn_count++;
                            reltvLinkdIn.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                            twtr_count++;
                            reltvTwtr.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook-official") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("facebook") || selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("users")) {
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
                        }  else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("tik-tok")) {
                            tiktok_count++;
                            reltvTiktok.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsListMongo.get(i).getAccountType().equalsIgnoreCase("instagram-bussiness-pages")) {
                            insta_business_count++;
                            reltvInstaBusiness.setVisibility(View.VISIBLE);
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

                // The total is the list size, which can exceed the sum of the chip counts when an
                // account type matches no chip.
                txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsListMongo.size()));

                // The dialog closes only after the chips, counts and total have been updated.
                accountListDialjog.dismiss();
            } else {
                // The legacy Done follows the same clear, hide, zero, refill and recount steps on
                // the legacy selection.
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
                insta_business_count = 0;
                twtr_count = 0;
                linkdn_count = 0;
                vk_count = 0;
                tmblr_count = 0;
                pintrst_count = 0;
                insta_count = 0;
                gplus_count = 0;
                tiktok_count=0;

                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                    if (AppConstants.accountsBeanArrayList.get(i).isChecked()) {
                        selectedAcntsList.add(AppConstants.accountsBeanArrayList.get(i));
                    } else {
                        selectedAcntsList.remove(AppConstants.accountsBeanArrayList.get(i));
                    }
                }
                if (selectedAcntsList.size() > 0) {

                    for (int i = 0; i < selectedAcntsList.size(); i++) {
                        if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("suitcase") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("linkedin-square")) {
                            linkdn_count++;
                            reltvLinkdIn.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("twitter")) {
                            twtr_count++;
                            reltvTwtr.setVisibility(View.VISIBLE);
                        } else if (selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook-official") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("facebook") || selectedAcntsList.get(i).getAccountType().equalsIgnoreCase("users")) {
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

                // The legacy total is likewise the list size rather than the sum of the chip
                // counts.
                txtNoSlctdAcnts.setText(String.valueOf(selectedAcntsList.size()));

                accountListDialjog.dismiss();
            }


        });

    }

    /**
     * Pages are added in the order the tabs expect: 0 is new post, 1 is curated content and 2 is
     * feed content. The tab titles, onTabSelected and onActivityResult all depend on these
     * positions. The child fragment manager makes this fragment the owner of the pages.
     */
    public void setViewPager(ViewPager viewPager) {
        adapter = new CreatePostPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new CreateNewPostFragment(), "");
        adapter.addFrag(new CuratedEpicContentFragment(), "");
        adapter.addFrag(new FeedContentFragment(), "");
        viewPager.setAdapter(adapter);
    }


    /**
     * Sets the shared toolbar title for the chosen page, hides both toolbar buttons, moves the
     * pager and gives the tab's custom view the selected colors. onTabUnselected restores the
     * colors of the tab being left, so the two keep exactly one tab highlighted.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            txtToolbar.setText(activity.getString(R.string.txtCreatePost));
        } else if (tab.getPosition() == 1) {
            txtToolbar.setText(activity.getString(R.string.txtCuratedContent));
        } else if (tab.getPosition() == 2) {
            txtToolbar.setText(activity.getString(R.string.txtFeedContent));

        }

        imgFilter.setVisibility(View.GONE);
        imgMenu.setVisibility(View.GONE);
        viewPager.setCurrentItem(tab.getPosition());

        // Depends on the custom view set in setUpTabLayout. A tab without one would have no view
        // to look up.
        View view = tab.getCustomView();
        RelativeLayout linrTab = view.findViewById(R.id.linrTab);
        TextView txtTab = view.findViewById(R.id.txtTab);
        ImageView imgTab = view.findViewById(R.id.imgTab);

        linrTab.setBackgroundColor(activity.getResources().getColor(R.color.white));
        txtTab.setTextColor(activity.getResources().getColor(R.color.blue));
        imgTab.setColorFilter(activity.getResources().getColor(R.color.blue));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Restores the gray border and muted text and icon colors that setUpTabLayout gives unselected
     * tabs.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        View view = tab.getCustomView();
        RelativeLayout linrTab = view.findViewById(R.id.linrTab);
        TextView txtTab = view.findViewById(R.id.txtTab);
        ImageView imgTab = view.findViewById(R.id.imgTab);

        linrTab.setBackgroundResource(R.drawable.bg_tab_gray_border);
        txtTab.setTextColor(activity.getResources().getColor(R.color.black_list_desc));
        imgTab.setColorFilter(activity.getResources().getColor(R.color.gray_tab_icon_color));
    }

    /**
     * Request code 3 is routed to page 1 and every other code to page 0. Page 0 is a
     * CreateNewPostFragment, so only RESULT_OK with codes 2000, 38, 36 or 37 reaches one of its
     * handlers, and other codes are dropped. For example, code 36 with RESULT_OK passes the intent
     * to onVideoFromGalleryResult. Nothing happens while adapter or activity is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        /* ****** Call onActivityResult for fragments when associate activity calls it ****** */
        if (adapter != null && activity != null) {
            Fragment fragment;
            if (requestCode == 3) {
                fragment = adapter.getItem(1);
            } else {
                fragment = adapter.getItem(0);
            }
            if (fragment != null) {
                if (fragment instanceof CreateNewPostFragment) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The capture branch passes only the activity, not the intent. The other
                        // three pass the returned data.
                        if (requestCode == 2000) {
                            ((CreateNewPostFragment) fragment).onSelectMultipleImagesResult(data, activity);
                        } else if (requestCode == 38) {
                            ((CreateNewPostFragment) fragment).onCaptureImageResult(activity);
                        } else if (requestCode == 36) {
                            ((CreateNewPostFragment) fragment).onVideoFromGalleryResult(data, activity);
                        } else if (requestCode == 37) {
                            ((CreateNewPostFragment) fragment).onGifImagesResult(data, activity);
                        }
                    }
                } else if (fragment instanceof CuratedEpicContentFragment) {
                    // The curated page and any other page receive the result unchanged through
                    // their own onActivityResult.
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Handles each step of the refresh chain by the type of the body. An account list starts the
     * group request. A group list starts the client request unless the saved ROLE is "C". A client
     * list closes the progress dialog. A non-successful response closes the selection dialog and
     * the progress dialog, and hands the response to the shared failure handler.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            // After an account refresh the selection is cleared and the single-account
            // preselection of onCreateView is reapplied. For example, one account with status "Y"
            // and lock "N" is checked and added, while two or more accounts are all unchecked. The
            // chips are not redrawn here; Done rebuilds them from the checked flags.
            if (response.body() instanceof AccountsListResponseBean) {
                /* ****** Selected acnts ****** */
                if (selectAccountAdapter != null) {
                    selectAccountAdapter.notifyDataSetChanged();
                }
                if (selectedAcntsList.size() > 0) {
                    selectedAcntsList.clear();
                }
                if (AppConstants.accountsBeanArrayList.size() == 1 && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
                    if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") && AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
                        AppConstants.accountsBeanArrayList.get(0).setChecked(false);
                    } else {
                        AppConstants.accountsBeanArrayList.get(0).setChecked(true);
                    }

                    if (selectedAcntsList.size() == 0)
                        selectedAcntsList.add(AppConstants.accountsBeanArrayList.get(0));
                } else {
                    for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                        AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                    }
                }
                for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                    AppConstants.groupsBeanArrayList.get(i).setChecked(false);
                }
                // The group request follows, so the dialog's group list is refreshed as well while
                // the progress dialog stays up.
                groupsPresenter.getGroupsList(this);
            } else if (response.body() instanceof AccountListResponseBeanMongo) {
                /* ****** Selected acnts ****** */
                if (selectAccountAdapterMongo != null) {
                    selectAccountAdapterMongo.notifyDataSetChanged();
                }
                if (selectedAcntsListMongo.size() > 0) {
                    selectedAcntsListMongo.clear();
                }
                // In this path the single account is preselected only when it is not marked for
                // reconnect and not locked.
                if (AppConstants.accountsBeanArrayListMongo.size() == 1 && !AppConstants.accountsBeanArrayListMongo.get(0).isReconnect() && !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked()) {
                    if (AppConstants.accountsBeanArrayListMongo.get(0).getAccountType().equals("users") && !AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall()) {
                        AppConstants.accountsBeanArrayListMongo.get(0).setChecked(false);
                    } else {
                        AppConstants.accountsBeanArrayListMongo.get(0).setChecked(true);
                    }

                    if (selectedAcntsListMongo.size() == 0)
                        selectedAcntsListMongo.add(AppConstants.accountsBeanArrayListMongo.get(0));
                } else {
                    for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                        AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                    }
                }

                for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                    AppConstants.groupsBeanArrayListMongo.get(i).setChecked(false);
                }
                groupsPresenter.getGroupsList(this);


            } else if (response.body() instanceof GroupListResponseBean) {
                if (selectGroupsAdapter != null) {
                    selectGroupsAdapter.notifyDataSetChanged();
                }
                // Users whose saved ROLE is "C" skip the client request, so the chain ends here
                // and the progress dialog closes.
                if (!SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                    clientListPresenter.getClientsList(this);
                } else {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                }
            } else if (response.body() instanceof GroupListResponseBeanMongo) {
                if (selectGroupAdapterMongo != null) {
                    selectGroupAdapterMongo.notifyDataSetChanged();
                }

                // The same role test ends the chain early for the other source.
                if (!SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                    clientListPresenter.getClientsList(this);
                } else {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                }

            } else if (response.body() instanceof ClientListResponseBean) {
                if (selectClientsAdapter != null) {
                    selectClientsAdapter.notifyDataSetChanged();
                }
                Utilities.getInstance().dismissDialog(dialog, activity);
            } else if (response.body() instanceof ClientListResponseBeanMongo) {
                if (selectClientAdapterMongo != null) {
                    selectClientAdapterMongo.notifyDataSetChanged();
                }
                Utilities.getInstance().dismissDialog(dialog, activity);
            }
        } else {
            // The selection dialog is closed only if it is still showing, followed by the progress
            // dialog.
            if (accountListDialjog != null && accountListDialjog.isShowing()) {
                Utilities.getInstance().dismissDialog(accountListDialjog, activity);
            }
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    /**
     * A transport failure at any step stops the chain. The progress dialog closes and a generic
     * web-service toast is shown, while the selection dialog stays open.
     */
    @Override
    public void onApiFailure(Throwable error) {
        Utilities.getInstance().dismissDialog(dialog, activity);
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    /**
     * Called by the account adapters and by select-all, with a position that indexes the active
     * source's global account list. Twitter rows go through the adapter's updateList with the new
     * state. Other rows only have their item redrawn.
     */
    @Override
    public void updateAccountList(int position, boolean isChecked, boolean isTwitter) {
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (isTwitter) {
                selectAccountAdapterMongo.updateList(position, isChecked);
            } else {
                selectAccountAdapterMongo.notifyItemChanged(position);
            }
        } else {
            if (isTwitter) {
                selectAccountAdapter.updateList(position, isChecked);
            } else {
                selectAccountAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Stores the host activity that this class uses for views, strings, colors and dialogs. The
     * fragment lifecycle runs this before onCreateView. If the context is not an Activity, the
     * field is left unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Adapter callback that keeps the dialog's select-all box in step with the individual ticks.
     * It writes to the checkbox field that openAccountSelectionDialog sets.
     */
    @Override
    public void checkAll(boolean isChecked) {
        checkAll.setChecked(isChecked);
    }
}
