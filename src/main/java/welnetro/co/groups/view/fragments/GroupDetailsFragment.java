/*
 * Shows one group's name, description and member accounts, opens an edit dialog from the toolbar,
 * and deletes the group after the user confirms. A "SOURCE" preference equal to "M" selects the
 * Mongo variant of each step: the account list and adapter, the delete request body and endpoint,
 * and the shared group list that gets trimmed. Any other value selects the plain variant. Data
 * comes in through the fragment arguments and static lists in AppConstants. The delete result goes
 * back through a main-looper Handler that dismisses the progress dialog and, on status 200, leaves
 * the screen. onCreateView must run before any delete, because it builds both the dialog and the
 * handler that the callbacks use.
 */
package welnetro.co.groups.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.groups.model.GroupsDeleteRequestBean;
import welnetro.co.groups.model.GroupsDeleteRequestBeanMongo;
import welnetro.co.groups.view.adapters.GroupAccountsAdapter;
import welnetro.co.groups.view.adapters.GroupAccountsAdapterMongo;

public class GroupDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so all instances share one handler, and each onCreateView replaces it. The delete
     * callbacks post the HTTP status code to it as the message's what value.
     */
    private static Handler handler;
    private TextView txtToolbar;
    /**
     * Progress dialog built in onCreateView and shown by deleteThisGroup. It is dismissed by the
     * handler or by the error branch of a delete response.
     */
    private MaterialDialog dialog;
    private ImageButton imgMenu,imgFilter;
    private LinearLayout linrGrpAcnt;
    private GroupAccountsAdapter groupAccountsAdapter;
    private GroupAccountsAdapterMongo groupAccountsAdapterMongo;
    private Activity activity;

    private TextView txtGrpHd;
    static TextView txtGrpName, txtGrpDesc;
    private RecyclerView recyclerView;
    private TextView txtDelGrp;

    /**
     * Index of this group in the shared group list, read from the "position" argument. It stays -1
     * when no arguments are given. After a successful delete it selects the entry to remove.
     */
    private int pos = -1;

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // The activity reference is kept only when the context is an Activity. Every view lookup,
        // string and dialog call below goes through it.
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // activity is cleared on detach. The response callbacks below check it before using it,
        // since a reply can arrive after the fragment is gone.
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_details, container, false);

        Utilities.getInstance().firebaseScreenAnalytics(activity, "Group Details Screen");

        initViews(view);

        initListeners();

        setFonts();

        // The progress dialog is created here but is not shown until deleteThisGroup runs.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));

        Bundle argz = getArguments();
        // Without arguments, the name and description keep their layout text and pos stays -1.
        if (argz != null) {
            txtGrpName.setText(argz.getString("group_name"));
            txtGrpDesc.setText(argz.getString("group_desc"));
            pos = argz.getInt("position");
        }

        // The same source test appears in onResume and deleteThisGroup. The preference defaults to
        // "S", and only a value that passes checkNullity and equals "M" ignoring case selects the
        // Mongo lists. The accounts section is hidden when the selected list is empty.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences))
                && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {

            if (AppConstants.accountsBeanArrayListMongo.size() > 0)
                linrGrpAcnt.setVisibility(View.VISIBLE);
            else
                linrGrpAcnt.setVisibility(View.GONE);

        } else {
            if (AppConstants.accountsBeanArrayList.size() > 0)
                linrGrpAcnt.setVisibility(View.VISIBLE);
            else
                linrGrpAcnt.setVisibility(View.GONE);
        }

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setEnabled(true);

        // The adapter is bound to the same static list that the visibility check above read, so
        // the section and its rows follow one source.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences))
                && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {

            groupAccountsAdapterMongo = new GroupAccountsAdapterMongo(activity, AppConstants.accountsBeanArrayListMongo, recyclerView);
            recyclerView.setAdapter(groupAccountsAdapterMongo);
        } else {

            groupAccountsAdapter = new GroupAccountsAdapter(activity, AppConstants.accountsBeanArrayList, recyclerView);
            recyclerView.setAdapter(groupAccountsAdapter);
        }

        // The toolbar views belong to the activity, so this fragment rewrites them. The empty
        // listener replaces whatever click action an earlier screen set on the title.
        txtToolbar.setText(R.string.txt_updt_group);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        txtToolbar.setOnClickListener(v -> { });

        imgMenu.setVisibility(View.VISIBLE);
        imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
        if (imgFilter != null)
            imgFilter.setVisibility(View.GONE);

        imgMenu.setOnClickListener(v -> {

            // The button stays disabled for 500 ms, so a quick double tap cannot show two edit
            // dialogs.
            imgMenu.setEnabled(false);

            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The edit dialog takes its values from AppConstants, not from this fragment's own
            // arguments.
            Bundle args = new Bundle();
            args.putString("group_id", AppConstants.GROUP_ID);
            args.putString("group_name", AppConstants.GROUP_NAME);
            args.putString("group_desc", AppConstants.GROUP_DESC);

            // This local dialog shadows the progress dialog field, but only inside this listener.
            DialogFragment dialog = EditGroupFragment.newInstance();
            dialog.setArguments(args);
            dialog.show(fragmentTransaction, "dialog");

            new Handler().postDelayed(() -> imgMenu.setEnabled(true), 500);
        });

        // The message's what value carries the HTTP status. Code 200 dismisses the progress dialog
        // and goes back. Any other code, including 0 from onFailure and other 2xx codes, only
        // dismisses it. For example, a 204 success still removes the group from the list but
        // leaves the user on this screen.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 200) {

                    // The back press is skipped when the activity is already finishing, since
                    // popping a screen that is closing has no use.
                    if (!activity.isFinishing()) {
                        Utilities.getInstance().dismissDialog(dialog, activity);
                        activity.onBackPressed();
                    }
                } else {
                    if (!activity.isFinishing())
                        Utilities.getInstance().dismissDialog(dialog, activity);
                }
            }
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume because the shared account lists can change while this screen
        // is covered. Each adapter that exists then has setCanStart(true) called on it.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences))
                && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {

            if (AppConstants.accountsBeanArrayListMongo.size() > 0)
                linrGrpAcnt.setVisibility(View.VISIBLE);
            else
                linrGrpAcnt.setVisibility(View.GONE);

            if (groupAccountsAdapterMongo != null)
                groupAccountsAdapterMongo.setCanStart(true);

        } else {

            if (AppConstants.accountsBeanArrayList.size() > 0)
                linrGrpAcnt.setVisibility(View.VISIBLE);
            else
                linrGrpAcnt.setVisibility(View.GONE);

            if (groupAccountsAdapter != null)
                groupAccountsAdapter.setCanStart(true);
        }
    }

    /**
     * Called when a host marks this fragment visible or hidden. On becoming visible it restores
     * the toolbar state onCreateView set, since another fragment may have changed the shared
     * toolbar. The null checks cover a call made before initViews has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            if (imgMenu != null) {
                imgMenu.setVisibility(View.VISIBLE);
                imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
            }

            if (imgFilter != null)
                imgFilter.setVisibility(View.GONE);

            if (txtToolbar != null) {
                txtToolbar.setText(activity.getString(R.string.txt_updt_group));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                txtToolbar.setOnClickListener(v -> { });
            }
        }
    }

    private void initViews(View view) {
        // These three lookups search the activity's layout, not this fragment's view, which is why
        // they can be null when the activity lacks them.
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        txtGrpHd = view.findViewById(R.id.txtGrpHd);
        txtGrpName = view.findViewById(R.id.txtGrpName);
        txtGrpDesc = view.findViewById(R.id.txtGrpDesc);
        recyclerView = view.findViewById(R.id.recyclerView);
        txtDelGrp = view.findViewById(R.id.txtDelGrp);
        linrGrpAcnt = view.findViewById(R.id.linrGrpAcnt);
    }

    private void initListeners() {
        txtDelGrp.setOnClickListener(this);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtGrpHd, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtGrpName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtDelGrp, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtGrpDesc, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View v) {
        // Only the delete text is registered in initListeners, so this is the only case that
        // fires.
        switch (v.getId()) {
            case R.id.txtDelGrp:
                showAlert();
                break;
        }
    }

    /**
     * Yes sends the delete only when there is a connection; otherwise it shows a no-internet toast
     * and sends nothing. No just closes the dialog.
     */
    public void showAlert() {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.txt_delete_grp))
                .content(activity.getString(R.string.alert_delete_grp))
                .positiveText(activity.getString(R.string.btn_Yes))
                .negativeText(activity.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                    if (Utilities.getInstance().isInternetConnected(activity)) {

                        // The analytics event is logged before the request, so it records the
                        // attempt whatever the server answers.
                        Utilities.getInstance().firebaseEventAnalytics(activity, "Delete",
                                SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                                getString(R.string.txt_group));

                        deleteThisGroup();
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Sends one delete request for AppConstants.GROUP_ID and handles the reply asynchronously. The
     * outcome reaches the user through toasts and the static handler.
     */
    private void deleteThisGroup() {
        if (activity != null)
            Utilities.getInstance().showDialog(dialog);

        Map<String, String> paramMap = new HashMap<>();
        // The token goes into an Authorization header whose value starts with a space before
        // "Bearer". When no token is stored, the preference default is sent instead.
        paramMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences))
                && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {

            // The Mongo body carries the group id as a string inside a one-element list.
            GroupsDeleteRequestBeanMongo groupsDeleteRequestBeanMongo = new GroupsDeleteRequestBeanMongo();
            List<String> idsList = new ArrayList<>();
            idsList.add(AppConstants.GROUP_ID);
            groupsDeleteRequestBeanMongo.setGroupIds(idsList);

            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).deleteGroupMongo(paramMap, groupsDeleteRequestBeanMongo)
                    .enqueue(new Callback<CommonResponseBean>() {
                        @Override
                        public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                            // The toast and the handler message need the activity, but the shared
                            // list is trimmed even after the fragment has detached.
                            if (response.isSuccessful()) {
                                if (activity != null)
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_grp_deleted));

                                // An entry is removed only when pos is below the list size. For
                                // example, pos 2 with 3 groups removes the third entry, while pos
                                // 3 with 3 groups leaves the list unchanged.
                                if (pos < AppConstants.groupsBeanArrayListMongo.size())
                                    AppConstants.groupsBeanArrayListMongo.remove(pos);

                                // Once the last group is gone, the cached "GROUPSLIST" preference
                                // is reset to an empty string.
                                if (AppConstants.groupsBeanArrayListMongo.size() == 0)
                                    SharedPreferencesHelper.savePreferences("GROUPSLIST", "", MyApplication.sharedPreferences);

                                if (activity != null)
                                    handler.obtainMessage(response.code()).sendToTarget();
                            } else {
                                // Errors that arrive with no activity are dropped without
                                // dismissing the dialog or showing a toast.
                                if (activity == null)
                                    return;
                                Utilities.getInstance().dismissDialog(dialog, activity);
                                JSONObject jObjError;
                                try {
                                    // How the error body is read: status 401 logs out, and a
                                    // "reasons" array with exactly one entry shows that entry's
                                    // message. Two or more reasons, or none, show the top-level
                                    // message. For example,
                                    // {"reasons":[{"message":"A"},{"message":"B"}],"message":"C"}
                                    // shows C. A body that fails to parse or lacks a key ends in
                                    // the generic failure toast.
                                    jObjError = new JSONObject(response.errorBody().string());

                                    // The 401 check runs only after the body has parsed as JSON. A
                                    // 401 with a non-JSON body therefore reaches the catch and
                                    // shows the failure toast instead of logging out.
                                    if (response.code() == 401) {
                                        Utilities.getInstance().logout(activity);
                                    } else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {

                                        if (jObjError.getJSONArray("reasons").length() == 1)
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jObjError.getJSONArray("reasons").get(0)).getString("message"));
                                        else
                                            Utilities.getInstance().showToast(activity, jObjError.getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jObjError.getString("message"));
                                    }
                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                            if (activity == null)
                                return;
                            // Code 0 is never 200, so the handler only dismisses the progress
                            // dialog and the user stays on this screen with the failure toast.
                            handler.obtainMessage(0).sendToTarget();
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                        }
                    });
        } else {

            // Here GROUP_ID must parse as a decimal int, because Integer.valueOf throws
            // NumberFormatException for any other text. That would happen after the progress
            // dialog is shown and before any request is sent.
            GroupsDeleteRequestBean groupsDeleteRequestBean = new GroupsDeleteRequestBean();
            List<Integer> idsList = new ArrayList<>();
            idsList.add(Integer.valueOf(AppConstants.GROUP_ID));
            groupsDeleteRequestBean.setGroupId(idsList);

            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).deleteGroup(paramMap, groupsDeleteRequestBean)
                    .enqueue(new Callback<CommonResponseBean>() {
                        @Override
                        public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                            // Works like the Mongo callback, except that it trims
                            // AppConstants.groupsBeanArrayList.
                            if (response.isSuccessful()) {
                                if (activity != null)
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_grp_deleted));

                                // Same bound rule as the Mongo branch: with 4 groups, pos 3
                                // removes the last entry and pos 4 removes nothing.
                                if (pos < AppConstants.groupsBeanArrayList.size())
                                    AppConstants.groupsBeanArrayList.remove(pos);

                                if (AppConstants.groupsBeanArrayList.size() == 0)
                                    SharedPreferencesHelper.savePreferences("GROUPSLIST", "", MyApplication.sharedPreferences);

                                if (activity != null)
                                    handler.obtainMessage(response.code()).sendToTarget();
                            } else {
                                if (activity == null)
                                    return;
                                Utilities.getInstance().dismissDialog(dialog, activity);
                                JSONObject jObjError;
                                try {
                                    jObjError = new JSONObject(response.errorBody().string());

                                    // Status 401 leads to logout only when the error body parsed.
                                    // Otherwise the catch below shows the generic failure toast.
                                    if (response.code() == 401) {
                                        Utilities.getInstance().logout(activity);
                                    } else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {

                                        if (jObjError.getJSONArray("reasons").length() == 1)
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jObjError.getJSONArray("reasons").get(0)).getString("message"));
                                        else
                                            Utilities.getInstance().showToast(activity, jObjError.getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jObjError.getString("message"));
                                    }
                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                            if (activity == null)
                                return;
                            // A transport failure posts code 0, so the progress dialog closes and
                            // the screen stays open.
                            handler.obtainMessage(0).sendToTarget();
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                        }
                    });
        }
    }
}
