/*
 * Recycler adapter that draws the settings menu as rows of icon plus label and handles a tap by
 * comparing the row's label with localized string resources. Taps on the status, timezone and
 * language rows show the fragment's progress dialog and send a request through the fragment's
 * presenter, with the fragment's handler receiving the result. The status toggle stores the tapped
 * row position in pos before it sends the request. Logout reads a JSON list of logged-in users
 * from a second preferences store and asks for confirmation. It then clears session state and
 * either switches to the first remaining user or restarts at the login screen.
 */
package welnetro.co.settings.view.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.ui.BeaconActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import welnetro.co.HomeActivity;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.co.settings.model.UpdateStatusRequestBean;
import welnetro.co.settings.model.UpdateStatusRequestBeanMongo;
import welnetro.co.settings.view.fragments.SettingsFragment;
import welnetro.co.visualcomposer.model.LanguageBean;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    public List<String> items;
    public Context context;
    /**
     * Adapter position of the status row whose update was last sent; stays -1 until a status row
     * is tapped, and is read and written from outside through getPos and setPos.
     */
    private int pos = -1;
    private final SettingsFragment fragment;
    /**
     * Parallel to languageStrings in the same order: the dialog's preselected index is computed
     * over this list but applied to languageStrings, so both lists must be filled in matching
     * order.
     */
    private final List<LanguageBean> languageList;
    private final List<String> languageStrings;
    private final HomeActivity homeActivity;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public SettingsAdapter(Context context, List<String> items, SettingsFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        // The constructor throws ClassCastException unless the context is a HomeActivity; the cast
        // is kept so logout can hand over its switchMainUserCallback.
        homeActivity = (HomeActivity) context;
        languageList = new ArrayList<>();
        languageStrings = new ArrayList<>();
        if (languageList.size() > 0)
            languageList.clear();
        if (languageStrings.size() > 0)
            languageStrings.clear();
        // The codes come out as "en", "es", "de" and "pt"; a picked row is matched back to its
        // code by display name, so each display string must be unique.
        languageList.add(new LanguageBean(Locale.ENGLISH.getLanguage(), context.getString(R.string.txtEnglish)));
        languageList.add(new LanguageBean(new Locale("es").getLanguage(), context.getString(R.string.txtSpanish)));
        languageList.add(new LanguageBean(Locale.GERMAN.getLanguage(), context.getString(R.string.txtGerman)));
        languageList.add(new LanguageBean(new Locale("pt").getLanguage(), context.getString(R.string.txtPortuguese)));

        languageStrings.add(context.getString(R.string.txtEnglish));
        languageStrings.add(context.getString(R.string.txtSpanish));
        languageStrings.add(context.getString(R.string.txtGerman));
        languageStrings.add(context.getString(R.string.txtPortuguese));
    }

    @Override
    public SettingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_item_manage_groups, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every branch below matches the item text against string resources, so the items list
        // must hold exactly those localized strings, or the row gets no icon and no tap action.
        holder.txtAcntTypeName.setText(items.get(holder.getAdapterPosition()));
        if (items.get(holder.getAdapterPosition()).equals(context.getString(R.string.txtMembrshp))) {
            holder.imgAcntType.setImageResource(R.drawable.ic_membership);
        } else if (items.get(holder.getAdapterPosition()).equals(context.getString(R.string.txtRunning)) || items.get(holder.getAdapterPosition()).equals(context.getString(R.string.txtPaused))) {
            if (SharedPreferencesHelper.getPreferences("IS_ACTIVE", false, MyApplication.sharedPreferences)) {
                holder.imgAcntType.setImageResource(R.drawable.ic_play_circle);
                holder.txtAcntTypeName.setText(context.getString(R.string.txtRunning));
            } else {
                holder.imgAcntType.setImageResource(R.drawable.ic_pause_circle);
                holder.txtAcntTypeName.setText(context.getString(R.string.txtPaused));
            }
        } else if (items.get(holder.getAdapterPosition()).equals(context.getString(R.string.txtChngTimezn))) {
            holder.imgAcntType.setImageResource(R.drawable.ic_timezone_update);
        } else if (items.get(holder.getAdapterPosition()).equals(context.getString(R.string.txtHelp))) {
            holder.imgAcntType.setImageResource(R.drawable.ic_help);
        } else if (items.get(holder.getAdapterPosition()).equals(context.getString(R.string.txtLanguages))) {
            holder.imgAcntType.setImageResource(R.drawable.ic_web);
        } else if (items.get(holder.getAdapterPosition()).equals(context.getString(R.string.txtRateUs))) {
            holder.imgAcntType.setImageResource(R.drawable.ic_rateus_inplaystore);
        } else if (items.get(holder.getAdapterPosition()).equals(context.getString(R.string.txtLogout))) {
            holder.imgAcntType.setImageResource(R.drawable.ic_logout);
        }
        // The font is set again on every bind because recycled holders come back for other
        // positions.
        Utilities.getInstance().setFont(context, holder.txtAcntTypeName, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds one row's views, and listens for taps on the whole row container, not only on the text
     * or icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView txtAcntTypeName;
        private final LinearLayout linrAcnt;
        private final ImageView imgAcntType;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAcntTypeName = (TextView) itemView.findViewById(R.id.txtAcntTypeName);
            linrAcnt = (LinearLayout) itemView.findViewById(R.id.linrAcnt);
            imgAcntType = (ImageView) itemView.findViewById(R.id.imgAcntType);
            linrAcnt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION (-1) while the item is being removed or laid out;
            // items.get(-1) would throw, so such taps are ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                if (items.get(getAdapterPosition()).equals(context.getString(R.string.txtMembrshp))) {
                    Utilities.getInstance().replaceFragment(context, R.id.container, new UpgradeMembershipFragment(), null, "settings", "upgrade");
                } else if (items.get(getAdapterPosition()).equals(context.getString(R.string.txtRunning))) {
                    // Tapping Running pauses the account. A SOURCE of "M", in any case, sends the
                    // boolean bean to the Mongo endpoint. Any other value, or one checkNullity
                    // flags, sends the "Y"/"N" string bean instead. When SOURCE is unset it reads
                    // as "S", which takes the string path.
                    Utilities.getInstance().showDialog(fragment.dialog);
                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences))) {
                        if (SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
                            UpdateStatusRequestBeanMongo bean = new UpdateStatusRequestBeanMongo();
                            bean.setIsActive(false);
                            // The position is recorded before the request so that code outside
                            // this class can find the row again through getPos.
                            setPos(getAdapterPosition());
                            fragment.settingsPresenter.updateUserSettingsMongo(fragment.handlerWithRequest, bean);
                        } else {
                            UpdateStatusRequestBean bean = new UpdateStatusRequestBean();
                            bean.setIsActive("N");
                            setPos(getAdapterPosition());
                            fragment.settingsPresenter.updateUserSettings(fragment.handlerWithRequest, bean);
                        }
                    } else {
                        UpdateStatusRequestBean bean = new UpdateStatusRequestBean();
                        bean.setIsActive("N");
                        setPos(getAdapterPosition());
                        fragment.settingsPresenter.updateUserSettings(fragment.handlerWithRequest, bean);
                    }
                } else if (items.get(getAdapterPosition()).equals(context.getString(R.string.txtPaused))) {
                    // Mirror of the Running branch: tapping Paused sends true, or "Y", to
                    // reactivate the account.
                    Utilities.getInstance().showDialog(fragment.dialog);
                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences))) {
                        if (SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
                            UpdateStatusRequestBeanMongo bean = new UpdateStatusRequestBeanMongo();
                            bean.setIsActive(true);
                            setPos(getAdapterPosition());
                            fragment.settingsPresenter.updateUserSettingsMongo(fragment.handlerWithRequest, bean);
                        } else {
                            UpdateStatusRequestBean bean = new UpdateStatusRequestBean();
                            bean.setIsActive("Y");
                            setPos(getAdapterPosition());
                            fragment.settingsPresenter.updateUserSettings(fragment.handlerWithRequest, bean);
                        }
                    } else {
                        UpdateStatusRequestBean bean = new UpdateStatusRequestBean();
                        bean.setIsActive("Y");
                        setPos(getAdapterPosition());
                        fragment.settingsPresenter.updateUserSettings(fragment.handlerWithRequest, bean);
                    }
                } else if (items.get(getAdapterPosition()).equals(context.getString(R.string.txtChngTimezn))) {
                    Utilities.getInstance().showDialog(fragment.dialog);
                    // Only the request is started here; the timezone list arrives later through
                    // the fragment's handler.
                    fragment.settingsPresenter.getTimezones(fragment.handlerWithRequest);
                } else if (items.get(getAdapterPosition()).equals(context.getString(R.string.txtRateUs))) {
                    // The market: URI opens the store app. If no activity handles it,
                    // ActivityNotFoundException falls through to the web URL. Any failure there
                    // ends in a toast.
                    String appPackage = context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackage)));
                    } catch (ActivityNotFoundException anfe) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + appPackage)));
                        } catch (Exception e) {
                            Utilities.getInstance().showToast(
                                    context, "Sorry, play store could not be found.");
                        }
                    }
                } else if (items.get(getAdapterPosition()).equals(context.getString(R.string.txtLogout))) {
                    // The current user is found by matching the stored COMPANY_ID against each
                    // logged-in entry; the first match gets the confirmation dialog, and with no
                    // match nothing happens.
                    List<LoggedInUsersBean> loggedInusersBeans = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                            SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));
                    for (LoggedInUsersBean loggedInUsersBean : loggedInusersBeans) {
                        if (SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences).equals(loggedInUsersBean.getCompanyId())) {
                            showLogoutDialog(context, loggedInUsersBean);
                            break;
                        }
                    }
                } else if (items.get(getAdapterPosition()).equals(context.getString(R.string.txtHelp))) {
                    // Lollipop (API 21) and newer open the Beacon help screen. Older versions get
                    // only a static help dialog.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        BeaconActivity.open(context);
                        // The user is identified to Beacon only when an email is stored; a missing
                        // name is replaced with a fixed placeholder, and the attribute is added
                        // only in the identified case.
                        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("EMAIL", "", MyApplication.sharedPreferences))) {
                            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("USER_NAME", "", MyApplication.sharedPreferences))) {
                                Beacon.identify(SharedPreferencesHelper.getPreferences("EMAIL", "", MyApplication.sharedPreferences), SharedPreferencesHelper.getPreferences("USER_NAME", "", MyApplication.sharedPreferences));
                            } else {
                                Beacon.identify(SharedPreferencesHelper.getPreferences("EMAIL", "", MyApplication.sharedPreferences), "Dummy Name If This Is Displayed Then Report Me");
                            }
                            Beacon.addAttributeWithKey("Via: ", "Android App");
                        }
                    } else {
                        showHelpDialog(context);
                    }

                } else if (items.get(getAdapterPosition()).equals(context.getString(R.string.txtLanguages))) {
                    openLanguageDialog(context);
                }
            }
        }
    }

    private void openLanguageDialog(Context context) {
        // -1 means the dialog opens with nothing preselected. The stored LANGUAGE defaults to
        // "en", and "en-US", which is what this class sends for English, also selects the English
        // row. For example, a stored "en-US" fails equals("en") at index 0 but passes the second
        // test, so langIndex becomes 0. If several entries match, the last one wins.
        int langIndex = -1;
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getLanguageCode().equals(SharedPreferencesHelper.getPreferences("LANGUAGE", "en", MyApplication.sharedPreferences1))) {
                langIndex = i;
            } else if (languageList.get(i).getLanguageCode().equalsIgnoreCase("en") && SharedPreferencesHelper.getPreferences("LANGUAGE", "en", MyApplication.sharedPreferences1).equalsIgnoreCase("en-US")) {
                langIndex = i;
            }
        }
        new MaterialDialog.Builder(context)
                .title(R.string.txtLanguages)
                .items(languageStrings)
                .itemsCallbackSingleChoice(langIndex, (dialog, itemView, which, text) -> {
                    for (int i = 0; i < languageList.size(); i++) {
                        if (languageList.get(i).getDisplayLanguage().equals(languageStrings.get(which))) {
                            // Without a connection the code shows only a toast: no progress dialog
                            // appears and no request is sent.
                            if (Utilities.getInstance().isInternetConnected(context)) {
                                Utilities.getInstance().showDialog(fragment.dialog);
                                UpdateStatusRequestBean bean = new UpdateStatusRequestBean();
                                // English goes to the server as "en-US" and the other languages as
                                // bare codes such as "pt", matching the way the preselection above
                                // reads the stored value back.
                                if (languageList.get(i).getLanguageCode().equals("en")) {
                                    bean.setDefaultLanguage("en-US");
                                } else {
                                    bean.setDefaultLanguage(languageList.get(i).getLanguageCode());
                                }
                                fragment.settingsPresenter.updateUserSettings(fragment.handlerWithRequest, bean);
                            } else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                            }
                            break;
                        }
                    }
                    // Returning true keeps the tapped item marked as the selection.
                    return true;// allow selection
                })
                .alwaysCallSingleChoiceCallback()
                .show();
    }

    /**
     * Shows a yes/no confirmation. On yes, it tears down the current session and moves on to
     * another logged-in user or to the login screen.
     */
    private void showLogoutDialog(final Context context, LoggedInUsersBean loggedInUsersBean) {
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.alertLogout))
                .positiveText(context.getString(R.string.btn_Yes))
                .negativeText(context.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // The analytics event reads COMPANY_ID from MyApplication.sharedPreferences,
                    // so it runs before the USER_DETAILS preferences are cleared.
                    Utilities.getInstance().firebaseEventAnalytics(context, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Logout");
                    // The filter and paging globals go back to their starting values so that the
                    // next user's screens start fresh.
                    AppConstants.FILTER_ID = "0";
                    AppConstants.FILTER_NAME = "accounts";
                    // Mode 0 is Context.MODE_PRIVATE; apply() writes asynchronously, so nothing
                    // waits on the disk write.
                    SharedPreferences.Editor editor = context.getSharedPreferences("USER_DETAILS", 0).edit();
                    editor.clear();
                    editor.apply();
                    AppConstants.POST_PAGE_NO = 1;
                    // The Facebook login and its cached access token are both cleared so that the
                    // next login does not reuse this account.
                    LoginManager.getInstance().logOut();
                    AccessToken.setCurrentAccessToken(null);
                    Utilities.getInstance().removeUserFromList(loggedInUsersBean);
                    // The list is read again from preferences after removeUserFromList, rather
                    // than reusing the list built in onClick, to see what remains.
                    List<LoggedInUsersBean> loggedInusersBeans = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                            SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));
                    // If any user remains, the first one in the stored order becomes active, with
                    // HomeActivity's callback passed along. Otherwise the current screen is
                    // finished and MainActivity is started.
                    if (loggedInusersBeans.size() > 0) {
                        Utilities.getInstance().switchUser(loggedInusersBeans.get(0), homeActivity.switchMainUserCallback);
                    } else {
                        Utilities.getInstance().finishAndStartIntent(context, MainActivity.class);
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * A fallback for versions below Lollipop: a plain message with a single OK button that only
     * closes it.
     */
    private void showHelpDialog(Context context) {
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.alertHelp))
                .positiveText(context.getString(R.string.btn_Ok))
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }
}
