/*
 * Shows a settings list whose rows come from stored preferences, and applies the server's replies
 * to settings updates. onAttach keeps the host activity. onCreateView uses it to find the toolbar
 * views and to build the progress dialog, presenter, adapter and row list, and onDetach clears it
 * again. The fragment is its own response handler. A time zone list reply opens a single-choice
 * dialog, and picking an entry sends an update request. A common reply to an update request saves
 * the changed values to preferences, shows a toast and rewrites the row at the adapter's recorded
 * position. A LANGUAGE preference change, heard while registered, applies the new locale and
 * recreates the activity.
 */
package welnetro.co.settings.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.settings.model.TimeZoneResponseBean;
import welnetro.co.settings.model.UpdateStatusRequestBean;
import welnetro.co.settings.model.UpdateStatusRequestBeanMongo;
import welnetro.co.settings.presenter.SettingsPresenter;
import welnetro.co.settings.view.adapters.SettingsAdapter;

public class SettingsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        ApiResponseHandlerWithRequest {
    private ImageButton imgMenu;
    private ImageButton imgFilter;
    private TextView txtToolbar;

    private RecyclerView recyclerView;
    /**
     * settingsList is the list object handed to the adapter, so onApiSuccess edits rows by index
     * in this list and then notifies the adapter.
     */
    private SettingsAdapter settingsAdapter = null;
    private List<String> settingsList = null;
    /**
     * Holds the key/value time zone entries from the last time zone reply, in the same order as
     * the labels shown in the dialog.
     */
    private List<TimeZoneResponseBean.TimezoneList> timezoneLists;

    /**
     * Set only in onAttach when the context is an Activity, and set to null in onDetach; both API
     * callbacks and setUserVisibleHint check it for null.
     */
    public Activity activity;
    public SettingsPresenter settingsPresenter;
    /**
     * Progress dialog shown before an update request is sent and dismissed in every reply and
     * failure path.
     */
    public MaterialDialog dialog;

    /*
     * Request handler variable
     * */
    public ApiResponseHandlerWithRequest handlerWithRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Relies on onAttach having already set activity, since activity is dereferenced
        // throughout this method.
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Settings Screen");
        initViews(rootView);
        // Both lists must exist before the adapter is built, because initSettingsList calls
        // settingsList.size() and would throw on a null field.
        timezoneLists = new ArrayList<>();
        settingsList = new ArrayList<>();
        // Kept in a field so the time zone dialog's lambda can pass this fragment to the presenter
        // as the reply handler.
        handlerWithRequest = this;
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));

        settingsPresenter = new SettingsPresenter();
        // initSettingsList returns the settingsList field itself, so the adapter receives that
        // same list object.
        settingsAdapter = new SettingsAdapter(activity, initSettingsList(), this);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(settingsAdapter);

        // The toolbar belongs to the activity and is shared across screens, so its drawables are
        // cleared and its click listener is replaced with one that does nothing.
        txtToolbar.setText(activity.getString(R.string.txtSettings));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        txtToolbar.setOnClickListener(view -> {
        });
        // Only the filter button is null-checked; imgMenu is used directly and must exist in the
        // activity layout.
        if (imgFilter != null) {
            //Hide filter button
            imgFilter.setVisibility(View.INVISIBLE);
        }

        imgMenu.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * Builds the row labels from preferences. When TEAMPANELID is not "0" (a missing value reads
     * as "0"), role "A" gets a status row first, every role gets time zone, languages and logout,
     * and Help and Rate Us are added unless the role is "C". For example, TEAMPANELID "5" with
     * ROLE "C" gives [time zone, languages, logout]. Otherwise the seven rows are membership,
     * status, time zone, help, languages, rate us and logout.
     */
    private List<String> initSettingsList() {
        // Clearing first keeps repeated calls from appending duplicate rows to the shared list.
        if (settingsList.size() > 0) {
            settingsList.clear();
        }
        if (!SharedPreferencesHelper.getPreferences("TEAMPANELID", "0",
                MyApplication.sharedPreferences).equals("0")) {
            if (SharedPreferencesHelper.getPreferences("ROLE", "",
                    MyApplication.sharedPreferences).equals("A")) {
                if (SharedPreferencesHelper.getPreferences("IS_ACTIVE", false,
                        MyApplication.sharedPreferences) || SharedPreferencesHelper.getPreferences("IS_ACTIVE",
                        false, MyApplication.sharedPreferences)) {
                    // The status row reads Running when IS_ACTIVE is true and Paused otherwise.
                    settingsList.add(activity.getString(R.string.txtRunning));
                } else {
                    settingsList.add(activity.getString(R.string.txtPaused));
                }
            }
            settingsList.add(activity.getString(R.string.txtChngTimezn));
            if (!SharedPreferencesHelper.getPreferences("ROLE", "",
                    MyApplication.sharedPreferences).equals("C")) {
                settingsList.add(activity.getString(R.string.txtHelp));
                settingsList.add(activity.getString(R.string.txtRateUs));
            }
            settingsList.add(activity.getString(R.string.txtLanguages));
            settingsList.add(activity.getString(R.string.txtLogout));
        } else {
            settingsList.add(activity.getString(R.string.txtMembrshp));
            if (SharedPreferencesHelper.getPreferences("IS_ACTIVE", false,
                    MyApplication.sharedPreferences)) {
                settingsList.add(activity.getString(R.string.txtRunning));
            } else {
                settingsList.add(activity.getString(R.string.txtPaused));
            }
            settingsList.add(activity.getString(R.string.txtChngTimezn));
            settingsList.add(activity.getString(R.string.txtHelp));
            settingsList.add(activity.getString(R.string.txtLanguages));
            settingsList.add(activity.getString(R.string.txtRateUs));
            settingsList.add(activity.getString(R.string.txtLogout));
        }
        return settingsList;
    }

    /**
     * Toolbar controls are looked up in the activity's layout, while the RecyclerView comes from
     * this fragment's own inflated view.
     */
    private void initViews(View rootView) {
        txtToolbar = (TextView) activity.findViewById(R.id.txtToolbar);
        imgMenu = (ImageButton) activity.findViewById(R.id.imgMenu);
        imgFilter = (ImageButton) activity.findViewById(R.id.imgFilter);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("LANGUAGE")) {
            LocaleManager.setNewLocale(activity, SharedPreferencesHelper.getPreferences("LANGUAGE", "",
                    MyApplication.sharedPreferences1));
            activity.recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.sharedPreferences1.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        MyApplication.sharedPreferences1.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        // After this, language changes are not acted on until onStart registers the listener
        // again.
        super.onStop();
        MyApplication.sharedPreferences1.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onApiSuccess(Response response, Object request) {
        // A reply can arrive after the fragment has been detached; returning here avoids using the
        // null activity.
        if (activity == null) {
            return;
        }
        if (response.isSuccessful()) {
            if (response.body() instanceof CommonResponseBean) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (request instanceof UpdateStatusRequestBean) {
                    // Each field is applied only when checkNullity passes, so a request that
                    // carried only a time zone saves only TIMEZONE and shows one toast.
                    if (!Utilities.getInstance().checkNullity(((UpdateStatusRequestBean) request).getTimeZone())) {
                        SharedPreferencesHelper.savePreferences("TIMEZONE",
                                ((UpdateStatusRequestBean) request).getTimeZone(), MyApplication.sharedPreferences);

                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_timezn_updtd));
                    }

                    if (!Utilities.getInstance().checkNullity(((UpdateStatusRequestBean) request).getDefaultLanguage())) {
                        // Writing LANGUAGE to sharedPreferences1 fires onSharedPreferenceChanged
                        // while the listener is registered, which recreates the activity.
                        SharedPreferencesHelper.savePreferences("LANGUAGE",
                                ((UpdateStatusRequestBean) request).getDefaultLanguage(), MyApplication.sharedPreferences1);

                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_language_updtd));
                    }

                    if (!Utilities.getInstance().checkNullity(((UpdateStatusRequestBean) request).getIsActive())) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_status_updated));
                        // Only "Y" and "N" change the row text, while the stored flag uses
                        // equalsIgnoreCase. For example, "y" leaves the row text unchanged but
                        // saves IS_ACTIVE as true, and any other value leaves the row unchanged
                        // and saves false.
                        if (((UpdateStatusRequestBean) request).getIsActive().equals("Y")) {
                            // getPos() supplies the row index recorded by the adapter, so the
                            // status row is rewritten in place.
                            settingsList.set(settingsAdapter.getPos(), activity.getString(R.string.txtRunning));
                        } else if (((UpdateStatusRequestBean) request).getIsActive().equals("N")) {
                            settingsList.set(settingsAdapter.getPos(), activity.getString(R.string.txtPaused));
                        }
                        SharedPreferencesHelper.savePreferences("IS_ACTIVE",
                                (((UpdateStatusRequestBean) request).getIsActive().equalsIgnoreCase("Y")),
                                MyApplication.sharedPreferences);
                        settingsAdapter.notifyItemChanged(settingsAdapter.getPos());
                    }
                } else if (request instanceof UpdateStatusRequestBeanMongo) {
                    if (!Utilities.getInstance().checkNullity(((UpdateStatusRequestBeanMongo) request).getTimeZone())) {
                        SharedPreferencesHelper.savePreferences("TIMEZONE",
                                ((UpdateStatusRequestBeanMongo) request).getTimeZone(), MyApplication.sharedPreferences);

                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_timezn_updtd));
                    }
                    if (!Utilities.getInstance().checkNullity(((UpdateStatusRequestBeanMongo) request).getDefaultLanguage())) {
                        SharedPreferencesHelper.savePreferences("LANGUAGE",
                                ((UpdateStatusRequestBeanMongo) request).getDefaultLanguage(), MyApplication.sharedPreferences1);

                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_language_updtd));
                    }
                    // Unlike the branch above, this boolean is read on every reply to this request
                    // type, so the status row and IS_ACTIVE are always rewritten, to Running or
                    // Paused.
                    if (((UpdateStatusRequestBeanMongo) request).getIsActive()) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_status_updated));
                        settingsList.set(settingsAdapter.getPos(), activity.getString(R.string.txtRunning));
                        SharedPreferencesHelper.savePreferences("IS_ACTIVE",
                                ((UpdateStatusRequestBeanMongo) request).getIsActive(),
                                MyApplication.sharedPreferences);
                        settingsAdapter.notifyItemChanged(settingsAdapter.getPos());
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_status_updated));
                        settingsList.set(settingsAdapter.getPos(), activity.getString(R.string.txtPaused));
                        SharedPreferencesHelper.savePreferences("IS_ACTIVE",
                                ((UpdateStatusRequestBeanMongo) request).getIsActive(),
                                MyApplication.sharedPreferences);
                        settingsAdapter.notifyItemChanged(settingsAdapter.getPos());
                    }
                }
            } else if (response.body() instanceof TimeZoneResponseBean) {
                // Rebuilds timezoneLists and the label list in the same loop, so index i refers to
                // the same entry in both; an empty reply gives a dialog with no items.
                List<String> timeZoneList = new ArrayList<>();
                if (timezoneLists.size() > 0) {
                    timezoneLists.clear();
                }
                if (((TimeZoneResponseBean) response.body()).getResponse().getTimezoneList().size() > 0) {
                    for (int i = 0; i < ((TimeZoneResponseBean) response.body()).getResponse().getTimezoneList().size(); i++) {
                        timezoneLists.add(((TimeZoneResponseBean) response.body()).getResponse().getTimezoneList().get(i));
                        timeZoneList.add(((TimeZoneResponseBean) response.body()).getResponse().getTimezoneList().get(i).getValue());
                    }
                }
                Utilities.getInstance().dismissDialog(dialog, activity);
                openTimeZoneDialog(timeZoneList);
            }
        } else {
            // A non-2xx HTTP reply still dismisses the progress dialog before the shared handler
            // reports the error.
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        if (activity == null) {
            return;
        }
        Utilities.getInstance().dismissDialog(dialog, activity);
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    private void openTimeZoneDialog(List<String> timeList) {
        // Preselects the entry whose key matches the stored TIMEZONE, which defaults to
        // "Asia/Calcutta". If none matches, -1 leaves nothing selected.
        int selectedItem = -1;
        for (int i = 0; i < timezoneLists.size(); i++) {
            if (timezoneLists.get(i).getKey().equals(SharedPreferencesHelper.getPreferences("TIMEZONE",
                    "Asia/Calcutta", MyApplication.sharedPreferences))) {
                selectedItem = i;
                break;
            }
        }
        // alwaysCallSingleChoiceCallback makes the callback run on every tap, even on the already
        // selected entry, so re-picking the current zone also sends a request.
        new MaterialDialog.Builder(activity)
                .title(R.string.txt_slct_timezone)
                .items(timeList)
                .itemsCallbackSingleChoice(selectedItem, (materialDialog, view, position, charSequence) -> {
                    materialDialog.dismiss();
                    // Maps the tapped label back to its key by matching value text; if two entries
                    // share a label, the first one wins.
                    for (int i = 0; i < timezoneLists.size(); i++) {
                        if (timezoneLists.get(i).getValue().equals(timeList.get(position))) {
                            // The connection is checked before the progress dialog is shown, so
                            // offline taps only get a toast.
                            if (Utilities.getInstance().isInternetConnected(activity)) {
                                Utilities.getInstance().showDialog(dialog);
                                // The request carries only the time zone, so the matching reply
                                // saves TIMEZONE and leaves the other settings alone.
                                UpdateStatusRequestBean updateStatusRequestBean = new UpdateStatusRequestBean();
                                updateStatusRequestBean.setTimeZone(timezoneLists.get(i).getKey());
                                settingsPresenter.updateUserSettings(handlerWithRequest, updateStatusRequestBean);
                            } else {
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                            }
                            break;
                        }
                    }
                    // Returning true accepts the selection; the dialog has already been dismissed
                    // above.
                    return true;
                })
                .alwaysCallSingleChoiceCallback()
                .show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves activity null, and onCreateView would then fail on its
        // first use.
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets late API replies detect the detached state and skip their
        // work.
        activity = null;
    }
}
