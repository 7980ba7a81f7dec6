/*
 * Shows a checklist of the pages, groups, boards, blogs, communities or locations already fetched
 * for one account type, and when the toolbar's done button is tapped it sends the checked entries
 * as one connect request through AccountsPresenter. onCreateView binds the shared
 * AppConstants.socialMediaAccountList to the list using the "account_id" argument. onClick then
 * turns each checked item into a ConnectPageRequestBean through a switch on that same id and calls
 * connectNewAccount with this fragment as the response handler. onApiSuccess treats both possible
 * body types the same way: it toasts the failed or connected usernames, clears a cached account
 * list, and then either hands the new login ids to CommonAPIs or empties the back stack and opens
 * ManageAccountsFragment. The activity stored in onAttach and the progress dialog built in
 * onCreateView are used by every later step.
 */
package welnetro.co.accounts.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.api.services.mybusiness.v4.model.Location;
import com.tumblr.jumblr.types.Blog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.model.ConnectLinkedinPageBean;
import welnetro.co.accounts.model.FacebookGroupBean;
import welnetro.co.accounts.model.FacebookPageBean;
import welnetro.co.accounts.model.PinterestBoardListBean;
import welnetro.co.accounts.model.VkCommunityListBean;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.accounts.view.adapters.ConnectSocialMediaAdapter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.CommonAPIs;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;

/**
 * Implements both the click listener and ApiResponseHandler, so the same instance gets the
 * done-button click and the presenter's asynchronous result for the request that click starts.
 */
public class ConnectSocialMediaFragment extends Fragment implements View.OnClickListener,
        ApiResponseHandler {

    /**
     * Set only in onAttach, and only when the context is an Activity; every other method
     * dereferences it, so they all rely on the fragment being attached to an Activity first.
     */
    private Activity activity;
    /**
     * These toolbar views are looked up on the host activity, not in this fragment's layout, so
     * the changes made here (done icon, hidden filter, cleared drawables, no-op title click) stay
     * on the shared toolbar after this fragment leaves unless another screen resets them.
     */
    private TextView txtToolbar;
    private ImageButton imgMenu, imgFilter;
    private RecyclerView recyclerView;
    /**
     * Shown in onClick just before the request is sent; dismissed here on failure or when no login
     * ids come back, otherwise passed to CommonAPIs together with the login ids.
     */
    private MaterialDialog dialog;
    private AccountsPresenter accountsPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_page, container, false);
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Connect Tumblr Blogs");
        // initViews must run first because initListeners and setFonts use the fields it assigns.
        initViews(view);
        initListeners();
        setFonts();

        // Created before any click can reach onClick, which shows this dialog.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        accountsPresenter = new AccountsPresenter();

        imgMenu.setVisibility(View.VISIBLE);
        imgMenu.setImageResource(R.drawable.ic_done_white_24px);
        imgFilter.setVisibility(View.GONE);

        // A usable "header" argument, as judged by checkNullity, replaces the default title
        // string.
        if (getArguments() != null && !Utilities.getInstance().checkNullity(getArguments().getString("header")))
            txtToolbar.setText(getArguments().getString("header"));
        else
            txtToolbar.setText(R.string.txtCnctBlog);

        // Drawables are removed and the title click is replaced with an empty lambda, so any click
        // behaviour the shared toolbar had from another screen is switched off on this one.
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        txtToolbar.setOnClickListener(v -> {
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        // Reads the arguments without the null check used above, so this screen expects arguments
        // to be set. The adapter gets the same static list that connectSocialMediaAccount later
        // scans, so whatever isChecked state those list items hold at submit time is what gets
        // sent.
        ConnectSocialMediaAdapter connectSocialMediaAdapter = new ConnectSocialMediaAdapter(activity,
                AppConstants.socialMediaAccountList, getArguments().getInt("account_id"));
        recyclerView.setAdapter(connectSocialMediaAdapter);

        return view;
    }


    /*
     * METHOD TO INITIALIZE LISTENERS ON THE VIEWS.
     * */
    private void initListeners() {
        imgMenu.setOnClickListener(this);
    }


    /*
     * METHOD TO INITIALIZE THE VIEWS.
     * */
    private void initViews(View view) {
        // Looked up through the activity because the toolbar is part of the activity layout, not
        // the inflated fragment view.
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        recyclerView = view.findViewById(R.id.recyclerView);
    }


    /*
     * METHOD TO SET FONTS TO THE VIEWS.
     * */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // initListeners attaches this listener only to imgMenu, so this case is the only entry
            // point for submitting.
            case R.id.imgMenu: {
                // Without a connection the user only gets a toast; the dialog is not shown and no
                // request is built.
                if (Utilities.getInstance().isInternetConnected(activity)) {
                    Utilities.getInstance().showDialog(dialog);
                    // The fragment arguments supply the token, secret, expiry header, profile id,
                    // page id and account id for the request.
                    connectSocialMediaAccount(getArguments());
                } else {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                }
                break;
            }
        }
    }


    /*
     * METHOD TO CONNECT SOCIAL MEDIA ACCOUNT.
     * */
    private void connectSocialMediaAccount(Bundle bundle) {
        List<ConnectAccountRequestBean.ConnectPageRequestBean> accountDataList = new ArrayList<>();
        ConnectAccountRequestBean connectAccountRequestBean = new ConnectAccountRequestBean();
        connectAccountRequestBean.setAccessToken(bundle.getString("profile_access_token"));
        connectAccountRequestBean.setAccountId(bundle.getInt("account_id"));
        connectAccountRequestBean.setExpiryHeader(bundle.getString("expire_header"));
        connectAccountRequestBean.setProfileUniqueId(bundle.getString("profile_unique_id"));
        connectAccountRequestBean.setAccessSecret(bundle.getString("access_secret"));
        // The onboarding flag is set to "Y" on every request this screen builds.
        connectAccountRequestBean.setOnboardComplete("Y");

        // page_id is copied only when checkNullity accepts it; otherwise the bean's page id stays
        // unset.
        if (!Utilities.getInstance().checkNullity(bundle.getString("page_id")))
            connectAccountRequestBean.setPageId(bundle.getString("page_id"));

        // Walks the whole shared list and skips unchecked entries, so each checked entry adds at
        // most one page bean.
        for (int i = 0; i < AppConstants.socialMediaAccountList.size(); i++) {
            if (AppConstants.socialMediaAccountList.get(i).isChecked()) {
                // The switch key is the same account_id for every entry, so all checked items must
                // carry the model type of that branch; an id with no case adds nothing, and a
                // mismatched object makes the cast throw ClassCastException.
                switch (bundle.getInt("account_id")) {
                    case 5: {
                        FacebookPageBean.Datum dataResponse = (FacebookPageBean.Datum)
                                AppConstants.socialMediaAccountList.get(i).getObject();
                        accountDataList.add(new ConnectAccountRequestBean.ConnectPageRequestBean(dataResponse.getName(),
                                dataResponse.getLink(), dataResponse.getId(),
                                dataResponse.getPicture().getData().getUrl()));
                        break;
                    }

                    case 6: {
                        FacebookGroupBean.Datum groupData = (FacebookGroupBean.Datum)
                                AppConstants.socialMediaAccountList.get(i).getObject();
                        accountDataList.add(new ConnectAccountRequestBean.ConnectPageRequestBean(groupData.getName(),
                                groupData.getLink(), groupData.getId(), groupData.getPicture().getData().getUrl()));
                        break;
                    }

                    case 9: {
                        ConnectLinkedinPageBean.Element connectLinkedinPageBean = (ConnectLinkedinPageBean.Element)
                                AppConstants.socialMediaAccountList.get(i).getObject();

                        // When there is no LogoV2 the image stays an empty string; otherwise the
                        // first identifier of the first original element is used, so those nested
                        // lists must not be empty.
                        String imageUrl = "";
                        if (connectLinkedinPageBean.getOrganizationalTarget().getLogoV2() != null)
                            imageUrl = connectLinkedinPageBean.getOrganizationalTarget().getLogoV2()
                                    .getOriginals().getElements().get(0).getIdentifiers().get(0).getIdentifier();

                        accountDataList.add(new ConnectAccountRequestBean.ConnectPageRequestBean(
                                connectLinkedinPageBean.getOrganizationalTarget().getLocalizedName(),
                                "https://www.linkedin.com/company/" + connectLinkedinPageBean.getOrganizationalTarget().getVanityName(),
                                String.valueOf(connectLinkedinPageBean.getOrganizationalTarget().getId()),
                                imageUrl));
                        break;
                    }

                    case 10: {
                        Blog info = (Blog) AppConstants.socialMediaAccountList.get(i).getObject();
                        accountDataList.add(new ConnectAccountRequestBean.ConnectPageRequestBean(info.getName(),
                                "http://" + info.getName() + ".tumblr.com", info.getName() + ".tumblr.com",
                                "https://api.tumblr.com/v2/blog/" + info.getName() + ".tumblr.com/avatar/45"));
                        break;
                    }

                    case 13: {
                        VkCommunityListBean.Item vkCommunityModel = (VkCommunityListBean.Item)
                                AppConstants.socialMediaAccountList.get(i).getObject();
                        accountDataList.add(new ConnectAccountRequestBean.ConnectPageRequestBean(vkCommunityModel.getName(),
                                "https://vk.com/club" + vkCommunityModel.getId(), String.valueOf(vkCommunityModel.getId()),
                                vkCommunityModel.getPhoto50()));
                        break;
                    }

                    case 14: {
                        PinterestBoardListBean boardData = (PinterestBoardListBean)
                                AppConstants.socialMediaAccountList.get(i).getObject();
                        // The board's 60x60 image supplies the picture, so a board without that
                        // image size fails on getUrl.
                        accountDataList.add(new ConnectAccountRequestBean.ConnectPageRequestBean(boardData.getName(),
                                boardData.getUrl(), boardData.getId(), boardData.getImage().get60x60().getUrl()));
                        break;
                    }

                    case 21: {
                        Location googleLocationModel = (Location)
                                AppConstants.socialMediaAccountList.get(i).getObject();
                        // The id is the text after the last "locations/", and 10 is the length of
                        // that marker: "accounts/1/locations/987" gives "987". If the marker is
                        // missing, lastIndexOf returns -1 and the substring starts at index 9. The
                        // location name is appended to the search URL as is, and the picture is
                        // always empty.
                        accountDataList.add(new ConnectAccountRequestBean.ConnectPageRequestBean(googleLocationModel.getLocationName(),
                                "https://www.google.com/search?q=" + googleLocationModel.getLocationName(),
                                googleLocationModel.getName().substring(googleLocationModel.getName().lastIndexOf("locations/") + 10), ""));
                        break;
                    }
                }
            }
        }

        // With nothing checked, accountData is left unset instead of being set to an empty list.
        if (accountDataList.size() > 0)
            connectAccountRequestBean.setAccountData(accountDataList);

        // Asynchronous: the result comes back in onApiSuccess or onApiFailure on this fragment,
        // which then dismisses or hands on the dialog shown in onClick.
        accountsPresenter.connectNewAccount(this, connectAccountRequestBean);
    }


    @SuppressWarnings("rawtypes")
    @Override
    public void onApiSuccess(Response response) {
        // A non-successful HTTP status skips all parsing and goes to the generic failure handler
        // at the bottom.
        if (response.isSuccessful()) {
            // Both body types go through the same steps. This branch reads fbAppInstall as a
            // boolean, clears accountsBeanArrayListMongo and calls setDefaultTimeSlotsAndSave; the
            // other branch compares a string with "N", clears accountsBeanArrayList and calls
            // setDefaultTimeSlots.
            if (response.body() instanceof ConnectAcntResponseBeanMongo) {
                List<String> listFailed = new ArrayList<>();
                List<String> listSuccess = new ArrayList<>();
                List<Integer> loginIds = new ArrayList<>();
                // Starts true and turns false only when a successful entry has account id "6" and
                // fbAppInstall is false; the negated value is later passed to CommonAPIs.
                boolean isFbConnected = true;
                if (((ConnectAcntResponseBeanMongo) response.body()).getResponse() != null &&
                        ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size() > 0) {
                    for (int i = 0; i < ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size(); i++) {
                        // Each entry goes into exactly one list: failed entries add only a
                        // username, successful entries add a username and a login id.
                        if (!((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getSuccess()) {
                            listFailed.add(((ConnectAcntResponseBeanMongo) response.body()).
                                    getResponse().get(i).getAccountUsername());
                        } else {
                            if (((ConnectAcntResponseBeanMongo) response.body()).
                                    getResponse().get(i).getAccountId().equals("6") &&
                                    !((ConnectAcntResponseBeanMongo) response.body()).
                                            getResponse().get(i).getFbAppInstall())
                                isFbConnected = false;

                            listSuccess.add(((ConnectAcntResponseBeanMongo) response.body()).
                                    getResponse().get(i).getAccountUsername());
                            loginIds.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getLoginId());
                        }
                    }
                }

                // If any entry failed, only the failed names are shown, even when others
                // succeeded; the success toast appears only when nothing failed, including when
                // the response list was null or empty.
                if (listFailed.size() > 0) {
                    String failed = listFailed.toString();
                    // Strips the brackets from List.toString, so ["a", "b"] becomes "a, b" and an
                    // empty list "[]" becomes "".
                    failed = failed.substring(1, failed.length() - 1);
                    Utilities.getInstance().showToast(activity,
                            activity.getString(R.string.toast_sorry) + " " + failed + " " +
                                    activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String success = listSuccess.toString();
                    success = success.substring(1, success.length() - 1);
                    Utilities.getInstance().showToast(activity,
                            activity.getString(R.string.toast_cnctd) + " " + success + " " +
                                    activity.getString(R.string.toast_sucsfly));
                }

                // The shared account cache is emptied after any successful response, whatever the
                // per-account results were.
                if (AppConstants.accountsBeanArrayListMongo.size() > 0)
                    AppConstants.accountsBeanArrayListMongo.clear();

                if (loginIds.size() > 0) {
                    // When at least one account connected, CommonAPIs receives the dialog and the
                    // login ids, and this method does no dismissing or navigating itself.
                    CommonAPIs.getInstance().setDefaultTimeSlotsAndSave(activity, loginIds, dialog, !isFbConnected);
                } else {
                    // With no login ids this method closes the dialog itself and does its own
                    // navigation.
                    Utilities.getInstance().dismissDialog(dialog, activity);

                    // Fragment transactions are skipped once state is saved, because
                    // popBackStackImmediate and a fragment commit throw IllegalStateException
                    // after onSaveInstanceState; in that case the screen stays as it is.
                    if (!isStateSaved()) {
                        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                        // The count is read once before the loop, so exactly that many entries are
                        // popped and the whole back stack is cleared before the replace.
                        int backStackCount = manager.getBackStackEntryCount();
                        for (int i = 0; i < backStackCount; i++)
                            manager.popBackStackImmediate();

                        // A ROLE of "C" without PERM_VIEW_POST passes null instead of
                        // "manage_posts" in that argument position; every other case passes
                        // "manage_posts".
                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") &&
                                !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences))
                            Utilities.getInstance().replaceFragment(activity,
                                    R.id.container, new ManageAccountsFragment(), null,
                                    null, "manage_accounts");
                        else
                            Utilities.getInstance().replaceFragment(activity,
                                    R.id.container, new ManageAccountsFragment(), null,
                                    "manage_posts", "manage_accounts");
                    }
                }

            } else if (response.body() instanceof ConnectAcntResponseBean) {
                List<String> listFailed = new ArrayList<>();
                List<String> listSuccess = new ArrayList<>();
                List<Integer> loginIds = new ArrayList<>();
                boolean isFbConnected = true;
                if (((ConnectAcntResponseBean) response.body()).getResponse() != null &&
                        ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                    for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                        if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                            listFailed.add(((ConnectAcntResponseBean) response.body()).
                                    getResponse().get(i).getAccountUsername());
                        } else {
                            // Only a non-empty fbAppInstall equal to "N" turns the flag false; a
                            // null or empty value, as judged by checkNullity, counts as installed.
                            if (((ConnectAcntResponseBean) response.body()).
                                    getResponse().get(i).getAccountId().equals("6") &&
                                    !Utilities.getInstance().checkNullity(((ConnectAcntResponseBean) response.body()).
                                            getResponse().get(i).getFbAppInstall()) &&
                                    ((ConnectAcntResponseBean) response.body()).
                                            getResponse().get(i).getFbAppInstall().equals("N"))
                                isFbConnected = false;

                            listSuccess.add(((ConnectAcntResponseBean) response.body()).
                                    getResponse().get(i).getAccountUsername());
                            loginIds.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getLoginId());
                        }
                    }
                }

                if (listFailed.size() > 0) {
                    String failed = listFailed.toString();
                    failed = failed.substring(1, failed.length() - 1);
                    Utilities.getInstance().showToast(activity,
                            activity.getString(R.string.toast_sorry) + " " + failed + " " +
                                    activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String success = listSuccess.toString();
                    success = success.substring(1, success.length() - 1);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_cnctd) + " "
                            + success + " "
                            + activity.getString(R.string.toast_sucsfly));
                }

                // This branch clears accountsBeanArrayList, not the Mongo list cleared in the
                // branch above.
                if (AppConstants.accountsBeanArrayList.size() > 0)
                    AppConstants.accountsBeanArrayList.clear();

                if (loginIds.size() > 0) {
                    // Same hand-off as in the other branch, but it calls setDefaultTimeSlots
                    // instead of setDefaultTimeSlotsAndSave.
                    CommonAPIs.getInstance().setDefaultTimeSlots(activity, loginIds, dialog, !isFbConnected);
                } else {
                    Utilities.getInstance().dismissDialog(dialog, activity);

                    if (!isStateSaved()) {
                        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                        int backStackCount = manager.getBackStackEntryCount();
                        for (int i = 0; i < backStackCount; i++)
                            manager.popBackStackImmediate();

                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") &&
                                !SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences))
                            Utilities.getInstance().replaceFragment(activity,
                                    R.id.container, new ManageAccountsFragment(), null,
                                    null, "manage_accounts");
                        else
                            Utilities.getInstance().replaceFragment(activity,
                                    R.id.container, new ManageAccountsFragment(), null,
                                    "manage_posts", "manage_accounts");
                    }
                }
            }
        } else {
            // For a non-2xx status the dialog is closed here before Utilities reports the error,
            // and no toast or navigation from the branches above happens.
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // Reached when the call itself fails rather than returning a status, so only a generic
        // web-service toast is shown and the screen stays put.
        Utilities.getInstance().dismissDialog(dialog, activity);
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }


    /**
     * Empty override that does not call super, so nothing is written to the saved state for this
     * fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves the activity field unchanged, and the methods above that
        // dereference it would then fail.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
