/*
 * A presenter that sends settings-related requests through the Retrofit service returned by
 * Utilities.initWebServiceCall and passes each result to a handler interface. getSettings does
 * most of the work. It picks the Mongo or the standard settings endpoint from AppConstants.SOURCE.
 * On a successful response it writes profile, format, flag and permission values to
 * MyApplication.sharedPreferences, writes the language and logged-in-user lists to
 * MyApplication.sharedPreferences1, and rebuilds the static lists held in AppConstants. The other
 * methods build the same bearer header and forward the response or failure unchanged. The
 * presenter keeps no fields, so all state it changes lives in those preference stores and
 * AppConstants statics, which other screens read afterwards.
 */
package welnetro.co.settings.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.authentication.model.LoginResponseBean;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.model.DeviceTokenRequestBean;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.settings.model.SettingsResponseBean;
import welnetro.co.settings.model.SettingsResponseBeanMongo;
import welnetro.co.settings.model.TimeZoneResponseBean;
import welnetro.co.settings.model.UpdateStatusRequestBean;
import welnetro.co.settings.model.UpdateStatusRequestBeanMongo;

/**
 * Presenter to handle settings operation of User
 */
public class SettingsPresenter {
    /**
     * Fetch user's settings
     *
     * @param responseHandler interface to deliver response to base class
     */
    public void getSettings(final ApiResponseHandler responseHandler) {
        /**
         * Header request
         */

        String auth = " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
        // The access token read just above becomes the Authorization header for the settings
        // endpoint; every other public method builds its own identical map rather than sharing
        // one.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", auth);

        // if condition check for mongo case
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // Mongo branch, taken only when SOURCE is set and equals "M" in any letter case;
            // otherwise the standard endpoint and SettingsResponseBean types are used below.
            Call<SettingsResponseBeanMongo> call2 = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getSettingsMongo(headers);
            // enqueue runs the request asynchronously, so getSettings returns before any
            // preference is written; callers learn of completion only through the handler
            // callbacks.
            call2.enqueue(new Callback<SettingsResponseBeanMongo>() {
                @Override
                public void onResponse(Call<SettingsResponseBeanMongo> call, Response<SettingsResponseBeanMongo> response) {
                    // Preferences are written only for a 2xx response, where the body is read
                    // without a null check; for any other code nothing is cached, but the handler
                    // is still called below.
                    if (response.isSuccessful()) {
                        SharedPreferencesHelper.savePreferences("TEAMPANELID", String.valueOf(response.body().getResponse().getSetting().getLoginAs()), MyApplication.sharedPreferences);
                        // When the settings carry team owners, the first owner's company email
                        // becomes EMAIL, and its contact name becomes USER_NAME, falling back to
                        // that email when checkNullity reports no contact name.
                        if (response.body().getResponse().getSetting().getTeamOwners().size() > 0) {
                            SharedPreferencesHelper.savePreferences("EMAIL", response.body().getResponse().getSetting().getTeamOwners().get(0).getCompanyEmail(), MyApplication.sharedPreferences);
                            if (!Utilities.getInstance().checkNullity(response.body().getResponse().getSetting().getTeamOwners().get(0).getContactName()))
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getTeamOwners().get(0).getContactName(), MyApplication.sharedPreferences);
                            else
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getTeamOwners().get(0).getCompanyEmail(), MyApplication.sharedPreferences);
                        } else {
                            // With no team owners the company's own email is stored, and USER_NAME
                            // falls back from the company name to that email.
                            SharedPreferencesHelper.savePreferences("EMAIL", response.body().getResponse().getSetting().getCompanyEmail(), MyApplication.sharedPreferences);
                            if (!Utilities.getInstance().checkNullity(response.body().getResponse().getSetting().getCompanyName())) {
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getCompanyName(), MyApplication.sharedPreferences);
                            } else if (!Utilities.getInstance().checkNullity(response.body().getResponse().getSetting().getCompanyName())) {
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getCompanyName(), MyApplication.sharedPreferences);
                            } else {
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getCompanyEmail(), MyApplication.sharedPreferences);
                            }
                        }

                        // Converts the server date pattern to the letters
                        // java.text.SimpleDateFormat uses, where D is day-in-year and Y is week
                        // year; e.g. "DD/MM/YYYY" becomes "dd/MM/YYYY" here and "dd/MM/yyyy" at
                        // the next step.
                        if (response.body().getResponse().getSetting().getDateFormat().contains("DD"))
                            response.body().getResponse().getSetting().setDateFormat(response.body().getResponse().getSetting().getDateFormat().replaceAll("DD", "dd"));

                        // Four-letter years are lowered before the two-letter check, so "yyyy" no
                        // longer contains "YY" and the next step leaves it alone.
                        if (response.body().getResponse().getSetting().getDateFormat().contains("YYYY"))
                            response.body().getResponse().getSetting().setDateFormat(response.body().getResponse().getSetting().getDateFormat().replaceAll("YYYY", "yyyy"));

                        // Handles short-year patterns, e.g. "DD-MM-YY" ends as "dd-MM-yy" after
                        // these three steps.
                        if (response.body().getResponse().getSetting().getDateFormat().contains("YY"))
                            response.body().getResponse().getSetting().setDateFormat(response.body().getResponse().getSetting().getDateFormat().replaceAll("YY", "yy"));

                        // Saved only after all rewrites, since the rewritten pattern is stored on
                        // the response bean itself and read back here.
                        SharedPreferencesHelper.savePreferences("DATE_FORMAT", response.body().getResponse().getSetting().getDateFormat(), MyApplication.sharedPreferences);

                        // Only the exact string "12" selects the 12-hour pattern with AM/PM
                        // marker; any other value, including null-free strings like "24", gives
                        // the 24-hour "HH:mm".
                        if (response.body().getResponse().getSetting().getTimeFormat().equals("12"))
                            SharedPreferencesHelper.savePreferences("TIME_FORMAT", "hh:mm a", MyApplication.sharedPreferences);
                        else
                            SharedPreferencesHelper.savePreferences("TIME_FORMAT", "HH:mm", MyApplication.sharedPreferences);

                        // Built from the two values just saved, so it must come after them; e.g.
                        // "dd/MM/yyyy" and "hh:mm a" give "dd/MM/yyyy hh:mm a".
                        SharedPreferencesHelper.savePreferences("DATE_TIME_FORMAT", SharedPreferencesHelper.getPreferences("DATE_FORMAT", "", MyApplication.sharedPreferences) + " " + SharedPreferencesHelper.getPreferences("TIME_FORMAT", "", MyApplication.sharedPreferences), MyApplication.sharedPreferences);

                        SharedPreferencesHelper.savePreferences("ROLE", String.valueOf(response.body().getResponse().getSetting().getRole()), MyApplication.sharedPreferences);
                        // COMPANY_ID must be written before the logged-in-users loop below, which
                        // matches stored users against this value.
                        SharedPreferencesHelper.savePreferences("COMPANY_ID", String.valueOf(response.body().getResponse().getSetting().getCompanyId()), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("MEMBERSHIP_ID", String.valueOf(response.body().getResponse().getSetting().getMembershipId()), MyApplication.sharedPreferences);
                        // In this branch the lock, active, draft and curated values are stored as
                        // the bean returns them, without the "Y" comparison the standard branch
                        // applies.
                        SharedPreferencesHelper.savePreferences("USER_LOCKED", response.body().getResponse().getSetting().getUserLocked(), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_TEAM_MEMBER_LOCKED", response.body().getResponse().getSetting().getLocked(), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_ACTIVE", response.body().getResponse().getSetting().getActive(), MyApplication.sharedPreferences);
                        // The regex "\\\\" matches one literal backslash, so every backslash is
                        // stripped, e.g. "a\/b" is stored as "a/b".
                        SharedPreferencesHelper.savePreferences("TIMEZONE", response.body().getResponse().getSetting().getTimeZone().replaceAll("\\\\", ""), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SHOW_DRAFTS", response.body().getResponse().getSetting().isEnableDraft(), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SHOW_NEW_CURATED", response.body().getResponse().getSetting().isEnableCurated(), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("TRIAL_USED", response.body().getResponse().getSetting().getTrialUsed(), MyApplication.sharedPreferences);
                        // Analytics and social inbox are stored as "Y"/"N" strings rather than
                        // booleans, so readers of these two keys must compare against "Y".
                        SharedPreferencesHelper.savePreferences("SHOW_ANALYTICS", response.body().getResponse().getSetting().isEnableAnalytics() ? "Y" : "N", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SHOW_SOCIAL_INBOX", response.body().getResponse().getSetting().isEnableSocialInbox() ? "Y" : "N", MyApplication.sharedPreferences);


                        // Permissions are stored with mixed types: PERM_CONNECT_ACNT as a "Y"/"N"
                        // string, the other three as the values the bean returns.
                        SharedPreferencesHelper.savePreferences("PERM_ADD_FEED", response.body().getResponse().getSetting().getPermission().isAddFeed(), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("PERM_CONNECT_ACNT", response.body().getResponse().getSetting().getPermission().isConnectAccount() ? "Y" : "N", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("PERM_CREATE_POST", response.body().getResponse().getSetting().getPermission().isCreatePost(), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("PERM_VIEW_POST", response.body().getResponse().getSetting().getPermission().isViewPost(), MyApplication.sharedPreferences);

                        // The media account list is kept as a Gson JSON string, so readers must
                        // parse it back with a matching type.
                        SharedPreferencesHelper.savePreferences("SM_ACNT_ID_LIST", new Gson().toJson(response.body().getResponse().getSetting().getClientMediaAccounts()), MyApplication.sharedPreferences);

                        // The language goes to the second store, sharedPreferences1, unlike the
                        // settings above; any code starting with "en", such as "en-US", is stored
                        // as plain "en", and a missing value also gives "en".
                        if (!Utilities.getInstance().checkNullity(response.body().getResponse().getSetting().getDefaultLanguage())) {
                            if (response.body().getResponse().getSetting().getDefaultLanguage().startsWith("en")) {
                                SharedPreferencesHelper.savePreferences("LANGUAGE", "en", MyApplication.sharedPreferences1);
                            } else {
                                SharedPreferencesHelper.savePreferences("LANGUAGE", response.body().getResponse().getSetting().getDefaultLanguage(), MyApplication.sharedPreferences1);
                            }
                        } else
                            SharedPreferencesHelper.savePreferences("LANGUAGE", "en", MyApplication.sharedPreferences1);

                        // The static Mongo team panel list is emptied before it is refilled from
                        // this response, so entries from an earlier call or panel do not pile up.
                        if (AppConstants.otherTeamPanelListMongo.size() > 0)
                            AppConstants.otherTeamPanelListMongo.clear();

                        // Rebuilds the saved list of logged-in users from JSON, with "[]" giving
                        // an empty list and a loop that does nothing; it is copied into an
                        // ArrayList because the fixed-size list from Arrays.asList would throw on
                        // the remove call below.
                        List<LoggedInUsersBean> loggedInUsersBeanList = new ArrayList<>(Arrays.asList(new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "[]", MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));
                        for (LoggedInUsersBean loggedInUserBean : loggedInUsersBeanList) {
                            // Finds the stored user whose company id string equals the COMPANY_ID
                            // just saved; only the first match is handled because of the break
                            // below.
                            if (loggedInUserBean.getCompanyId().equals(SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences))) {
                                // Copies the freshly saved identity values onto the matching entry
                                // so the stored account list shows current details.
                                loggedInUserBean.setEmail(SharedPreferencesHelper.getPreferences("EMAIL", "", MyApplication.sharedPreferences));
                                loggedInUserBean.setUserName(SharedPreferencesHelper.getPreferences("USER_NAME", "", MyApplication.sharedPreferences));
                                loggedInUserBean.setTeamOwnerId(SharedPreferencesHelper.getPreferences("TEAMPANELID", "", MyApplication.sharedPreferences));
                                loggedInUserBean.setMembershipId(SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences));

                                // The full list, still including the current user, is saved before
                                // the removal, so LOGGEDINUSERS keeps every account while the list
                                // built next holds only the others.
                                SharedPreferencesHelper.savePreferences("LOGGEDINUSERS", new Gson().toJson(loggedInUsersBeanList), MyApplication.sharedPreferences1);
                                // Removing from the list being iterated is only possible because
                                // the loop breaks straight after; another iteration would raise
                                // ConcurrentModificationException.
                                loggedInUsersBeanList.remove(loggedInUserBean);
                                // The static list of other users is reset before refill so it
                                // never mixes results from earlier calls.
                                if (AppConstants.otherLoggedInUsersList.size() > 0)
                                    AppConstants.otherLoggedInUsersList.clear();

                                // At most two other accounts are kept, taken from the front of the
                                // list; e.g. four stored users leave three after removal, and only
                                // the first two are added.
                                if (loggedInUsersBeanList.size() <= 2)
                                    AppConstants.otherLoggedInUsersList.addAll(loggedInUsersBeanList);
                                else {
                                    AppConstants.otherLoggedInUsersList.add(loggedInUsersBeanList.get(0));
                                    AppConstants.otherLoggedInUsersList.add(loggedInUsersBeanList.get(1));
                                }
                                // The trimmed list of other users is persisted beside
                                // LOGGEDINUSERS in the second store.
                                SharedPreferencesHelper.savePreferences("OTHERLOGGEDINUSERSLIST", new Gson().toJson(AppConstants.otherLoggedInUsersList), MyApplication.sharedPreferences1);
                                // Stops after the first matching user; when nothing matches, the
                                // list of other users and its saved copy are left as they were.
                                break;
                            }
                        }
                        // TEAMPANELSLIST is rewritten only when owners exist; with none, the
                        // in-memory list stays cleared while any earlier saved JSON remains in
                        // preferences.
                        if (response.body().getResponse().getSetting().getTeamOwners() != null && response.body().getResponse().getSetting().getTeamOwners().size() > 0) {
                            for (SettingsResponseBeanMongo.TeamOwnerMongo teamPanelObj : response.body().getResponse().getSetting().getTeamOwners()) {
                                // skip panels whose company id is zero
                                if (!teamPanelObj.getCompanyId().equals(0)) {
                                    AppConstants.otherTeamPanelListMongo.add(teamPanelObj);
                                }
                            }
                            // Saved once after the loop, so the stored JSON holds every panel that
                            // passed the company id check.
                            SharedPreferencesHelper.savePreferences("TEAMPANELSLIST", new Gson().toJson(AppConstants.otherTeamPanelListMongo), MyApplication.sharedPreferences);
                        }
                    }
                    // Called for every response, including non-2xx codes where nothing was cached,
                    // so the handler must check isSuccessful itself; on success all preferences
                    // above are already written.
                    responseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<SettingsResponseBeanMongo> call, Throwable t) {
                    // Reached for network or conversion errors; no preference or static list is
                    // changed in that case.
                    responseHandler.onApiFailure(t);

                }
            });
        } else {// call settings for non-mongo source
            // Standard branch: same steps as the Mongo branch, but most flags arrive as "Y"/"N"
            // strings and are turned into booleans before saving.
            Call<SettingsResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getSettings(headers);
            call.enqueue(new Callback<SettingsResponseBean>() {
                @Override
                public void onResponse(Call<SettingsResponseBean> call, Response<SettingsResponseBean> response) {
                    if (response.isSuccessful()) {
                        // TEAMPANELID and the identity fields follow the same rules as the Mongo
                        // branch.
                        SharedPreferencesHelper.savePreferences("TEAMPANELID", String.valueOf(response.body().getResponse().getSetting().getLoginAs()), MyApplication.sharedPreferences);
                        if (response.body().getResponse().getSetting().getTeamOwners().size() > 0) {
                            SharedPreferencesHelper.savePreferences("EMAIL", response.body().getResponse().getSetting().getTeamOwners().get(0).getCompanyEmail(), MyApplication.sharedPreferences);
                            if (!Utilities.getInstance().checkNullity(response.body().getResponse().getSetting().getTeamOwners().get(0).getContactName()))
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getTeamOwners().get(0).getContactName(), MyApplication.sharedPreferences);
                            else
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getTeamOwners().get(0).getCompanyEmail(), MyApplication.sharedPreferences);
                        } else {
                            SharedPreferencesHelper.savePreferences("EMAIL", response.body().getResponse().getSetting().getCompanyEmail(), MyApplication.sharedPreferences);
                            // Without team owners, USER_NAME tries the company name, then the
                            // contact name, then the company email.
                            if (!Utilities.getInstance().checkNullity(response.body().getResponse().getSetting().getCompanyName())) {
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getCompanyName(), MyApplication.sharedPreferences);
                            } else if (!Utilities.getInstance().checkNullity(response.body().getResponse().getSetting().getContactName())) {
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getContactName(), MyApplication.sharedPreferences);
                            } else {
                                SharedPreferencesHelper.savePreferences("USER_NAME", response.body().getResponse().getSetting().getCompanyEmail(), MyApplication.sharedPreferences);
                            }
                        }

                        // Same pattern rewrite as in the Mongo branch, e.g. "DD.MM.YYYY" ends as
                        // "dd.MM.yyyy".
                        if (response.body().getResponse().getSetting().getDateFormat().contains("DD"))
                            response.body().getResponse().getSetting().setDateFormat(response.body().getResponse().getSetting().getDateFormat().replaceAll("DD", "dd"));

                        if (response.body().getResponse().getSetting().getDateFormat().contains("YYYY"))
                            response.body().getResponse().getSetting().setDateFormat(response.body().getResponse().getSetting().getDateFormat().replaceAll("YYYY", "yyyy"));

                        if (response.body().getResponse().getSetting().getDateFormat().contains("YY"))
                            response.body().getResponse().getSetting().setDateFormat(response.body().getResponse().getSetting().getDateFormat().replaceAll("YY", "yy"));

                        SharedPreferencesHelper.savePreferences("DATE_FORMAT", response.body().getResponse().getSetting().getDateFormat(), MyApplication.sharedPreferences);

                        // Same rule as above: only "12" gives "hh:mm a".
                        if (response.body().getResponse().getSetting().getTimeFormat().equals("12"))
                            SharedPreferencesHelper.savePreferences("TIME_FORMAT", "hh:mm a", MyApplication.sharedPreferences);
                        else
                            SharedPreferencesHelper.savePreferences("TIME_FORMAT", "HH:mm", MyApplication.sharedPreferences);

                        // Depends on the two saves just above, like the Mongo branch.
                        SharedPreferencesHelper.savePreferences("DATE_TIME_FORMAT", SharedPreferencesHelper.getPreferences("DATE_FORMAT", "", MyApplication.sharedPreferences) + " " + SharedPreferencesHelper.getPreferences("TIME_FORMAT", "", MyApplication.sharedPreferences), MyApplication.sharedPreferences);

                        SharedPreferencesHelper.savePreferences("ROLE", String.valueOf(response.body().getResponse().getSetting().getRole()), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("COMPANY_ID", String.valueOf(response.body().getResponse().getSetting().getCompanyId()), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("MEMBERSHIP_ID", String.valueOf(response.body().getResponse().getSetting().getMembershipId()), MyApplication.sharedPreferences);
                        // Each flag becomes true only when its string is "Y" ignoring case, so "y"
                        // gives true and "N", "", or any other text gives false.
                        SharedPreferencesHelper.savePreferences("USER_LOCKED", response.body().getResponse().getSetting().getUserLocked().equalsIgnoreCase("Y"), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_TEAM_MEMBER_LOCKED", response.body().getResponse().getSetting().getIsLocked().equalsIgnoreCase("Y"), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("IS_ACTIVE", response.body().getResponse().getSetting().getIsActive().equalsIgnoreCase("Y"), MyApplication.sharedPreferences);
                        // Strips every backslash from the time zone string, as in the Mongo
                        // branch.
                        SharedPreferencesHelper.savePreferences("TIMEZONE", response.body().getResponse().getSetting().getTimeZone().replaceAll("\\\\", ""), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SHOW_DRAFTS", response.body().getResponse().getSetting().getEnableDraft().equalsIgnoreCase("Y"), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SHOW_NEW_CURATED", response.body().getResponse().getSetting().getEnableCurated().equalsIgnoreCase("Y"), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("TRIAL_USED", response.body().getResponse().getSetting().getTrialUsed(), MyApplication.sharedPreferences);
                        // Compared case-insensitively and then stored back as "Y"/"N", so "y" is
                        // saved as "Y" and any other value as "N".
                        SharedPreferencesHelper.savePreferences("SHOW_ANALYTICS", response.body().getResponse().getSetting().getEnableAnalytics().equalsIgnoreCase("Y") ? "Y" : "N", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("SHOW_SOCIAL_INBOX", response.body().getResponse().getSetting().getEnableSocialInbox().equalsIgnoreCase("Y") ? "Y" : "N", MyApplication.sharedPreferences);


                        // Three permissions become booleans while PERM_CONNECT_ACNT stays a
                        // "Y"/"N" string, matching the key types used by the Mongo branch.
                        SharedPreferencesHelper.savePreferences("PERM_ADD_FEED", response.body().getResponse().getSetting().getPermission().getAddFeed().equalsIgnoreCase("Y"), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("PERM_CONNECT_ACNT", response.body().getResponse().getSetting().getPermission().getConnectAccount().equalsIgnoreCase("Y") ? "Y" : "N", MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("PERM_CREATE_POST", response.body().getResponse().getSetting().getPermission().getCreatePost().equalsIgnoreCase("Y"), MyApplication.sharedPreferences);
                        SharedPreferencesHelper.savePreferences("PERM_VIEW_POST", response.body().getResponse().getSetting().getPermission().getViewPost().equalsIgnoreCase("Y"), MyApplication.sharedPreferences);

                        // Serialized to JSON like the Mongo branch so both sources store the key
                        // in one form.
                        SharedPreferencesHelper.savePreferences("SM_ACNT_ID_LIST", new Gson().toJson(response.body().getResponse().getSetting().getClientMediaAccounts()), MyApplication.sharedPreferences);

                        // Same language rule: any "en"-prefixed or missing code is stored as "en"
                        // in the second store.
                        if (!Utilities.getInstance().checkNullity(response.body().getResponse().getSetting().getDefaultLanguage())) {
                            if (response.body().getResponse().getSetting().getDefaultLanguage().startsWith("en")) {
                                SharedPreferencesHelper.savePreferences("LANGUAGE", "en", MyApplication.sharedPreferences1);
                            } else {
                                SharedPreferencesHelper.savePreferences("LANGUAGE", response.body().getResponse().getSetting().getDefaultLanguage(), MyApplication.sharedPreferences1);
                            }
                        } else
                            SharedPreferencesHelper.savePreferences("LANGUAGE", "en", MyApplication.sharedPreferences1);

                        // This branch fills AppConstants.otherTeamPanelList, a separate static
                        // list from the Mongo one, and clears it first for the same reason.
                        if (AppConstants.otherTeamPanelList.size() > 0)
                            AppConstants.otherTeamPanelList.clear();

                        // Same logged-in-user refresh as the Mongo branch: update the entry whose
                        // company id matches, save the full list, then keep at most two other
                        // accounts.
                        List<LoggedInUsersBean> loggedInUsersBeanList = new ArrayList<>(Arrays.asList(new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "[]", MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));
                        for (LoggedInUsersBean loggedInUserBean : loggedInUsersBeanList) {
                            if (loggedInUserBean.getCompanyId().equals(SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences))) {
                                loggedInUserBean.setEmail(SharedPreferencesHelper.getPreferences("EMAIL", "", MyApplication.sharedPreferences));
                                loggedInUserBean.setUserName(SharedPreferencesHelper.getPreferences("USER_NAME", "", MyApplication.sharedPreferences));
                                loggedInUserBean.setTeamOwnerId(SharedPreferencesHelper.getPreferences("TEAMPANELID", "", MyApplication.sharedPreferences));
                                loggedInUserBean.setMembershipId(SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences));

                                // Saved before the removal so the current account stays in
                                // LOGGEDINUSERS.
                                SharedPreferencesHelper.savePreferences("LOGGEDINUSERS", new Gson().toJson(loggedInUsersBeanList), MyApplication.sharedPreferences1);
                                // Safe only because of the break that follows; iteration does not
                                // continue after the removal.
                                loggedInUsersBeanList.remove(loggedInUserBean);
                                if (AppConstants.otherLoggedInUsersList.size() > 0)
                                    AppConstants.otherLoggedInUsersList.clear();

                                // e.g. three stored users leave two after removal, and both are
                                // added since the size is at most two.
                                if (loggedInUsersBeanList.size() <= 2)
                                    AppConstants.otherLoggedInUsersList.addAll(loggedInUsersBeanList);
                                else {
                                    AppConstants.otherLoggedInUsersList.add(loggedInUsersBeanList.get(0));
                                    AppConstants.otherLoggedInUsersList.add(loggedInUsersBeanList.get(1));
                                }
                                SharedPreferencesHelper.savePreferences("OTHERLOGGEDINUSERSLIST", new Gson().toJson(AppConstants.otherLoggedInUsersList), MyApplication.sharedPreferences1);
                                break;
                            }
                        }
                        // Only owners with a company id other than zero are kept, and the saved
                        // JSON is rewritten only when owners exist.
                        if (response.body().getResponse().getSetting().getTeamOwners() != null && response.body().getResponse().getSetting().getTeamOwners().size() > 0) {
                            for (SettingsResponseBean.TeamOwner teamPanelObj : response.body().getResponse().getSetting().getTeamOwners()) {
                                // skip panels whose company id is zero
                                if (!teamPanelObj.getCompanyId().equals(0)) {
                                    AppConstants.otherTeamPanelList.add(teamPanelObj);
                                }
                            }
                            SharedPreferencesHelper.savePreferences("TEAMPANELSLIST", new Gson().toJson(AppConstants.otherTeamPanelList), MyApplication.sharedPreferences);
                        }
                        // Only the standard branch sets the static CATEGORY_ID, so after a Mongo
                        // settings call it keeps whatever value it held before.
                        AppConstants.CATEGORY_ID = response.body().getResponse().getSetting().getSuggCatId();
                    }

                    // As in the Mongo branch, runs for every response, after caching when the code
                    // was 2xx.
                    responseHandler.onApiSuccess(response);

                }

                @Override
                public void onFailure(Call<SettingsResponseBean> call, Throwable t) {
                    // Network or conversion failure: nothing is written and the throwable is
                    // passed on unchanged.
                    responseHandler.onApiFailure(t);

                }
            });
        }
    }

    /**
     * Switch to other Panels
     *
     * @param responseHandler interface to deliver response to base class
     * @param teamOwnerId     Owner id of panel
     */
    public void switchPanel(final ApiResponseHandler responseHandler, String teamOwnerId) {
        // Builds the same bearer header as getSettings from the stored access token.
        String auth = " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", auth);
        // teamOwnerId is passed as given to switchTeamMember; the presenter does not check it.
        Call<LoginResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).switchTeamMember(headers, teamOwnerId);
        call.enqueue(new Callback<LoginResponseBean>() {
            @Override
            public void onResponse(Call<LoginResponseBean> call, Response<LoginResponseBean> response) {
                // The login response is forwarded without reading it or touching preferences, so
                // any new token or panel data must be stored by the handler.
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<LoginResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * Update user settings
     *
     * @param handler     interface to deliver response to base class
     * @param requestBean update user's settings object
     */
    public void updateUserSettings(final ApiResponseHandlerWithRequest handler, UpdateStatusRequestBean requestBean) {
        // Same bearer header construction as the other requests.
        Map<String, String> headers = new HashMap<>();
        String auth = " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
        headers.put("Authorization", auth);
        // Sends the request bean to the standard update endpoint.
        Call<CommonResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateStatus(headers, requestBean);
        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                // The request bean is returned with the response so the handler can apply the
                // values it sent without re-fetching settings.
                handler.onApiSuccess(response, requestBean);
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                handler.onApiFailure(t);
            }
        });
    }


    /**
     * Update user settings
     *
     * @param handler     interface to deliver response to base class
     * @param requestBean update user's settings object
     */
    public void updateUserSettingsMongo(final ApiResponseHandlerWithRequest handler, UpdateStatusRequestBeanMongo requestBean) {
        // Counterpart of updateUserSettings that takes the Mongo request type and posts it through
        // updateStatusMongo.
        Map<String, String> headers = new HashMap<>();
        String auth = " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
        headers.put("Authorization", auth);
        // Only the endpoint and request type differ from the standard update; header and callbacks
        // are the same.
        Call<CommonResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateStatusMongo(headers, requestBean);
        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                // Hands back the same request bean so the handler can compare or apply the
                // submitted values.
                handler.onApiSuccess(response, requestBean);
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                handler.onApiFailure(t);
            }
        });
    }

    /**
     * Fetch list of timezones
     *
     * @param handler interface to deliver response to base class
     */
    public void getTimezones(final ApiResponseHandlerWithRequest handler) {
        // Same bearer header construction as the other requests.
        Map<String, String> headers = new HashMap<>();
        String auth = " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
        headers.put("Authorization", auth);
        // The time zone list is fetched fresh on each call; the presenter does not cache it.
        Call<TimeZoneResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getTimezones(headers);
        call.enqueue(new Callback<TimeZoneResponseBean>() {
            @Override
            public void onResponse(Call<TimeZoneResponseBean> call, Response<TimeZoneResponseBean> response) {
                // No request body exists for this call, so null is passed where the other handler
                // calls pass the request bean.
                handler.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(Call<TimeZoneResponseBean> call, Throwable t) {
                handler.onApiFailure(t);
            }
        });
    }

    /**
     * Send device token for receiving notifications
     *
     * @param deviceTokenRequestBean deviceTokenRequestBean object
     */
    public void sendDeviceToken(DeviceTokenRequestBean deviceTokenRequestBean) {
        // Same bearer header construction as the other requests.
        Map<String, String> headers = new HashMap<>();
        String auth = " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
        headers.put("Authorization", auth);
        // Sends the device token bean to the notification registration endpoint.
        Call<CommonResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).sendDeviceToken(headers, deviceTokenRequestBean);
        // Both callbacks are empty, so the outcome is not reported to any caller and nothing is
        // stored whether the call succeeds or fails.
        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {

            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
            }
        });
    }
}
