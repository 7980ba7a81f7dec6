/*
 * Shows the screen for a lapsed plan or a locked account, choosing the heading, body texts, image
 * and whether the upgrade row appears from a Setting passed in the fragment arguments. Toolbar
 * views come from the host activity and body views from this fragment's own layout, and the
 * toolbar's menu button is turned into a logout button on creation and again on each resume.
 * Tapping the upgrade row opens the membership upgrade screen in the container. Logout asks for
 * confirmation, clears stored user details, removes the current user from the stored list, then
 * switches to the first remaining user or returns to login.
 */
package welnetro.co.membership.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import welnetro.co.HomeActivity;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.settings.model.SettingsResponseBean;
import welnetro.co.settings.model.SettingsResponseBeanMongo;

public class UpgradeAlertFragment extends Fragment implements View.OnClickListener {

    /**
     * txtToolbar is looked up in the host activity's layout; the other four text views are found
     * in this fragment's inflated view.
     */
    private TextView txtToolbar, txtDataSafeDesc, txtPlanDeactivateDesc, txtHd, txtUpgradePlan;
    private ImageView imgMain;
    /**
     * Both buttons belong to the host activity's toolbar rather than to this fragment's layout.
     */
    private ImageButton imgMenu, imgFilter;
    private RelativeLayout reltvUpgrdPlan;
    /**
     * Filled by casting activity in onCreateView; its switchMainUserCallback is handed to
     * switchUser when logout leaves another user to switch to.
     */
    private HomeActivity homeActivity;
    /**
     * Set in onAttach only when the context is an Activity and nulled in onDetach; view lookups,
     * strings, fonts and the dialog all go through it.
     */
    public Activity activity;

    public UpgradeAlertFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run before initListeners and setFonts, because both use the fields it
        // fills.
        View view = inflater.inflate(R.layout.fragment_upgrade_alert, container, false);
        initViews(view);
        initListeners();
        setFonts();

        // Puts the shared toolbar into this screen's form: filter hidden, logout icon on the menu
        // button, no compound drawable on the title; onResume repeats the same steps.
        if (imgMenu != null) {
            imgFilter.setVisibility(View.GONE);
            imgMenu.setVisibility(View.VISIBLE);
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtToolbar.setOnClickListener(v -> {
            });
            imgMenu.setImageResource(R.drawable.ic_logout_white);
        }

        // Throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = (HomeActivity) activity;

        // The arguments must carry a Setting under "settings"; every branch below reads it. The
        // SQL load chain hands on its own Setting, read here in the Mongo form.
        Object settings = getArguments().getSerializable("settings");
        // A SettingsResponseBean.Setting is converted with toMongo; any other value is cast
        // straight to the Mongo Setting.
        SettingsResponseBeanMongo.Setting setting = settings instanceof SettingsResponseBean.Setting
                ? ((SettingsResponseBean.Setting) settings).toMongo() : (SettingsResponseBeanMongo.Setting) settings;

        // Picks one of three cases from the team flags. For example, loginAsTeamMember true with
        // allTeamMemberLocked false shows the team text naming the company and hides the upgrade
        // row; both true shows the all-team texts; loginAsTeamMember false appends the expiry date
        // and shows the upgrade row.
        if (setting.getLoginAsTeamMember() && !setting.getAllTeamMemberLocked()){
            txtDataSafeDesc.setText(activity.getString(R.string.txtDataTeamSafeDesc));
            // The company name fills the sentence when checkNullity reports it present; otherwise
            // the company email is used in the same place.
            if (!Utilities.getInstance().checkNullity(setting.getCompanyName()))
                txtPlanDeactivateDesc.setText(activity.getString(R.string.txtPlanTeamDeactivateDesc)+" "+setting.getCompanyName()+" "+activity.getString(R.string.txtPlanTeamDeactivateDesc1));
            else if (!Utilities.getInstance().checkNullity(setting.getCompanyName()))
                txtPlanDeactivateDesc.setText(activity.getString(R.string.txtPlanTeamDeactivateDesc)+" "+
                        setting.getCompanyName()+" "+activity.getString(R.string.txtPlanTeamDeactivateDesc1));
            else txtPlanDeactivateDesc.setText(activity.getString(R.string.txtPlanTeamDeactivateDesc)+" "+
                    setting.getCompanyEmail()+" "+activity.getString(R.string.txtPlanTeamDeactivateDesc1));
            reltvUpgrdPlan.setVisibility(View.GONE);
        } else if (setting.getLoginAsTeamMember() && setting.getAllTeamMemberLocked()){
            txtDataSafeDesc.setText(activity.getString(R.string.txtDataAllTeamSafeDesc));
            txtPlanDeactivateDesc.setText(activity.getString(R.string.txtPlanAllTeamDeactivateDesc));
            reltvUpgrdPlan.setVisibility(View.GONE);
        } else {
            txtDataSafeDesc.setText(activity.getString(R.string.txtDataSafeDesc));
            txtPlanDeactivateDesc.setText(activity.getString(R.string.txtPlanDeactivateDesc)+" "+setting.getExpierDate());
            reltvUpgrdPlan.setVisibility(View.VISIBLE);
            txtUpgradePlan.setText(activity.getString(R.string.txtUpgrdNw));
        }

        // Runs after the block above, so a locked setting replaces its texts with the team-locked
        // ones, hides the upgrade row and sets the locked title and image whatever the team flags
        // were. When not locked, only the heading, toolbar title and image change, and the body
        // texts chosen above stay.
        if (setting.getLocked()) {
            txtHd.setText(activity.getString(R.string.txtTeamMemberLockedHd));
            txtDataSafeDesc.setText(activity.getString(R.string.txtDataTeamSafeDesc));
            if (!Utilities.getInstance().checkNullity(setting.getCompanyName()))
                txtPlanDeactivateDesc.setText(activity.getString(R.string.txtPlanTeamDeactivateDesc)+" "+setting.getCompanyName()+" "+activity.getString(R.string.txtPlanTeamDeactivateDesc1));
            else if (!Utilities.getInstance().checkNullity(setting.getCompanyName()))
                txtPlanDeactivateDesc.setText(activity.getString(R.string.txtPlanTeamDeactivateDesc)+" "+
                        setting.getCompanyName()+" "+activity.getString(R.string.txtPlanTeamDeactivateDesc1));
            else txtPlanDeactivateDesc.setText(activity.getString(R.string.txtPlanTeamDeactivateDesc)+" "+
                    setting.getCompanyEmail()+" "+activity.getString(R.string.txtPlanTeamDeactivateDesc1));
            reltvUpgrdPlan.setVisibility(View.GONE);
            txtToolbar.setText(activity.getString(R.string.txtAcntLocked));
            imgMain.setImageResource(R.drawable.account_locked);
        } else {
            txtToolbar.setText(activity.getString(R.string.txtUpgrdNw));
            txtHd.setText(activity.getString(R.string.txtPlanDeactivateHd));
            imgMain.setImageResource(R.drawable.trail_image);
        }

        return view;
    }

    private void initListeners() {

        // imgMenu lives in the activity toolbar, so this fragment becomes its click listener while
        // it is shown.
        reltvUpgrdPlan.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
    }

    private void initViews(View view) {
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        imgMain = view.findViewById(R.id.imgMain);
        txtHd = view.findViewById(R.id.txtHd);
        txtPlanDeactivateDesc = view.findViewById(R.id.txtPlanDeactivateDesc);
        txtDataSafeDesc = view.findViewById(R.id.txtDataSafeDesc);
        txtUpgradePlan = view.findViewById(R.id.txtUpgradePlan);
        reltvUpgrdPlan = view.findViewById(R.id.reltvUpgrdPlan);
    }

    private void setFonts() {

        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");

        Utilities.getInstance().setFont(activity, txtDataSafeDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPlanDeactivateDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtUpgradePlan, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgMenu:
                Gson gson = new Gson();
                // The logged-in users are stored as a JSON array under LOGGEDINUSERS in
                // sharedPreferences1 and are parsed into an array, then copied into an ArrayList.
                ArrayList<LoggedInUsersBean> loggedInUsersBeanArrayList = new ArrayList<>(Arrays.asList
                        (gson.fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1),
                                LoggedInUsersBean[].class)));

                // Looks for the entry whose company id equals COMPANY_ID in sharedPreferences;
                // only the first match opens the dialog, and with no match the tap does nothing.
                for (LoggedInUsersBean loggedInUsersBean : loggedInUsersBeanArrayList) {
                    if (SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences)
                            .equals(loggedInUsersBean.getCompanyId())) {
                        showLogoutDialog( loggedInUsersBean);
                        break;
                    }
                }
                break;

            case R.id.reltvUpgrdPlan:
                // Replaces the content of R.id.container with a new UpgradeMembershipFragment; the
                // two string arguments are passed through as given.
                Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "upgrade_alert", "upgrade");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the toolbar setup from onCreateView, so the toolbar is put back in this form
        // each time the fragment resumes.
        if (imgMenu != null) {
            imgFilter.setVisibility(View.GONE);
            imgMenu.setVisibility(View.VISIBLE);
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            imgMenu.setImageResource(R.drawable.ic_logout_white);
        }
    }

    private void showLogoutDialog(LoggedInUsersBean loggedInUsersBean) {
        new MaterialDialog.Builder(activity).content(activity.getString(R.string.alertLogout)).positiveText
                (activity.getString(R.string.btn_Yes)).negativeText(activity.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                            // The dialog is closed first; the logout steps below then run in
                            // order.
                            dialog.dismiss();
                            Utilities.getInstance().firebaseEventAnalytics(activity, "Update", SharedPreferencesHelper.getPreferences
                                    ("COMPANY_ID", "", MyApplication.sharedPreferences), "Logout");
                            // On logout the selected filter goes back to accounts
                            AppConstants.FILTER_ID = "0";
                            AppConstants.FILTER_NAME = "accounts";
                            // Clears every key in the USER_DETAILS preferences; apply writes the
                            // change asynchronously.
                            SharedPreferences.Editor editor = activity.getSharedPreferences("USER_DETAILS", 0).edit();
                            editor.clear();
                            editor.apply();
                            // Paging of posts starts again from page 1 for whichever user comes
                            // next.
                            AppConstants.POST_PAGE_NO = 1;

                            /** REMOVE LOGGED IN USER**/
                            Utilities.getInstance().removeUserFromList(loggedInUsersBean);

                            // Reads the stored list again after the removal call, so the choice
                            // below works from what is stored now rather than the list read on
                            // tap.
                            ArrayList<LoggedInUsersBean> loggedInUsersBeanArrayList = new ArrayList<>(Arrays.asList
                                    (new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1),
                                            LoggedInUsersBean[].class)));

                            /** SWITCH TO ANOTHER LOGGED IN USER, OR BACK TO LOGIN IF NONE IS LEFT**/

                            if (loggedInUsersBeanArrayList.size() > 0) {
                                // The first remaining entry is chosen. For example, with stored
                                // users A (current) and B, the list after removing A is [B], and
                                // switchUser receives B.
                                Utilities.getInstance().switchUser(loggedInUsersBeanArrayList.get(0), homeActivity.switchMainUserCallback);
                            } else {
                                // With no users left, finishAndStartIntent is called for
                                // MainActivity, leaving the user at login.
                                Utilities.getInstance().finishAndStartIntent(activity, MainActivity.class);
                            }
                        }
                ).onNegative((dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Non-Activity contexts are ignored, leaving activity null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so activity can only be used between onAttach and onDetach.
        activity = null;
    }
}
