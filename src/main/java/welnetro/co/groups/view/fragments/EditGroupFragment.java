/*
 * A dialog lets the user edit a group's name and description, sends the change to a web service,
 * and copies the result into shared static state. onCreateView fills the two text fields from the
 * "group_name" and "group_desc" arguments. The done button checks the name and then calls
 * updateThisGroup. That method reads the stored "SOURCE" preference to choose one of two endpoints
 * and one of two group lists in AppConstants. It collects the login ids of the group at
 * AppConstants.GROUP_POSITION and enqueues the request. On success it writes the new values into
 * AppConstants, the matching list entry and GroupDetailsFragment's static text views, then closes
 * the dialog.
 */
package welnetro.co.groups.view.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.CreateGroupRequestBean;
import welnetro.co.groups.model.CreateGroupResponseBean;
import welnetro.co.groups.model.CreateGroupResponseBeanMongo;

public class EditGroupFragment extends DialogFragment implements View.OnClickListener {
    private EditText edtGrpName, edtGrpDesc;
    private ImageButton imgBtnDone;
    /**
     * Host activity, set in onAttach and cleared in onDetach; every network callback tests it for
     * null and does nothing once the fragment is detached.
     */
    private Activity activity;
    /**
     * Progress dialog built in onCreateView and shown when updateThisGroup starts; each callback
     * branch that runs while attached dismisses it.
     */
    private MaterialDialog dialog;

    /**
     * Returns an instance with no arguments, so onCreateView leaves both fields as the layout
     * inflates them unless the caller sets "group_name" and "group_desc" arguments.
     */
    static EditGroupFragment newInstance() {
        return new EditGroupFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the window animation style; with outside touches disabled, the usual ends are the
        // dismiss() calls in the update callbacks.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_edit_grp, container, false);
        // activity is available here because onAttach runs before onCreateView.
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Edit Group Screen");
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(view);
        initListeners();
        edtGrpName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edtGrpDesc.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setFonts();
        // Stores into the field, not into the local named dialog in onCreateDialog.
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        // Each argument is copied into its field unless checkNullity flags it, in which case the
        // field is cleared; the two fields are handled independently.
        if (getArguments() != null) {
            if (!Utilities.getInstance().checkNullity(getArguments().getString("group_name"))) {
                edtGrpName.setText(getArguments().getString("group_name"));
            } else {
                edtGrpName.setText("");
            }
            if (!Utilities.getInstance().checkNullity(getArguments().getString("group_desc"))) {
                edtGrpDesc.setText(getArguments().getString("group_desc"));
            } else {
                edtGrpDesc.setText("");
            }
        }
        return view;
    }

    private void initListeners() {
        // Only the done button is wired, so onClick's default branch is never reached from this
        // layout.
        imgBtnDone.setOnClickListener(this);
    }

    private void initViews(View rootView) {
        edtGrpName = rootView.findViewById(R.id.edtGrpName);
        edtGrpDesc = rootView.findViewById(R.id.edtGrpDesc);
        imgBtnDone = rootView.findViewById(R.id.imgBtnDone);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(activity, edtGrpDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, edtGrpName, "fonts/Roboto-Regular.ttf");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window.requestFeature must run before content is added, which is why the title bar is
        // removed here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnDone:
                // Checks run in order: an empty name shows toast_invalid_grp_name; a name under
                // five characters, such as "Ops" (3), shows txt_invalid_acnt_name; a name such as
                // "Sales" (5) goes on. The description is not checked and may be empty.
                if (!edtGrpName.getText().toString().equals("")) {
                    if (edtGrpName.getText().toString().length() >= 5) {
                        // The analytics event is logged before the connectivity check, so it is
                        // recorded even when the device is offline.
                        Utilities.getInstance().firebaseEventAnalytics(activity, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), getString(R.string.txt_group));
                        if (Utilities.getInstance().isInternetConnected(activity)) {
                            updateThisGroup(edtGrpName.getText().toString(), edtGrpDesc.getText().toString());
                        } else {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                        }
                    } else {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.txt_invalid_acnt_name));
                    }
                } else {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_grp_name));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the update request from the typed name and description plus the login ids of the
     * group currently selected in AppConstants, then enqueues one of two update calls. The
     * progress dialog is shown first and closed by the callbacks.
     */
    private void updateThisGroup(final String grpname, final String grpdesc) {
        Utilities.getInstance().showDialog(dialog);
        Map headers = new HashMap<>();
        // The token falls back to a fixed default when no "ACCESSTOKEN" preference is stored.
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        CreateGroupRequestBean createGroupRequestBean = new CreateGroupRequestBean();
        createGroupRequestBean.setGroupName(grpname);
        createGroupRequestBean.setGroupDesc(grpdesc);
        List<Integer> loginIds = new ArrayList<>();
        // "SOURCE" defaults to "S"; only a value equal to "M" (case ignored) selects the Mongo
        // list. The same test is repeated before the call, so the list read here always matches
        // the endpoint used.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences)) && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
            // Each account is cast to its list's account type to read its login id; a group with
            // three accounts yields three ids in list order. An empty group skips the loop and
            // sends an empty list.
            if (AppConstants.groupsBeanArrayListMongo.get(AppConstants.GROUP_POSITION).getAccounts().size() > 0) {
                for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.get(AppConstants.GROUP_POSITION).getAccounts().size(); i++) {
                    loginIds.add(((AccountListResponseBeanMongo.AccountsList) AppConstants.groupsBeanArrayListMongo.get(AppConstants.GROUP_POSITION).getAccounts().get(i)).getLoginId());
                }
            }
        } else if (AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().size() > 0) {
            for (int i = 0; i < AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().size(); i++) {
                loginIds.add(((AccountsListResponseBean.AccountsList) AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().get(i)).getLoginId());
            }
        }
        createGroupRequestBean.setLoginIds(loginIds);
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences)) && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
            // GROUP_ID identifies the group in the call, and the body carries the name,
            // description and login ids.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateGroupMongo(AppConstants.GROUP_ID, headers, createGroupRequestBean).enqueue(new Callback<CreateGroupResponseBeanMongo>() {
                @Override
                public void onResponse(@NotNull Call<CreateGroupResponseBeanMongo> call, @NotNull Response<CreateGroupResponseBeanMongo> response) {
                    if (activity != null) {
                        if (response.isSuccessful()) {
                            // GROUP_ID is replaced with the id returned in the response body.
                            AppConstants.GROUP_ID = String.valueOf(response.body().getResponse().getGroupId());
                            AppConstants.GROUP_NAME = grpname;
                            AppConstants.GROUP_DESC = grpdesc;
                            // GroupDetailsFragment's static text views are set directly, so the
                            // details screen shows the new values without reloading.
                            GroupDetailsFragment.txtGrpName.setText(AppConstants.GROUP_NAME);
                            GroupDetailsFragment.txtGrpDesc.setText(AppConstants.GROUP_DESC);
                            // Updates the cached list entry at GROUP_POSITION so the groups list
                            // matches the details screen.
                            AppConstants.groupsBeanArrayListMongo.get(AppConstants.GROUP_POSITION).setGroupName(AppConstants.GROUP_NAME);
                            AppConstants.groupsBeanArrayListMongo.get(AppConstants.GROUP_POSITION).setGroupDesc(AppConstants.GROUP_DESC);
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_grp_updtd));
                            dismiss();
                        } else {
                            try {
                                // The error body is parsed as JSON; if parsing fails or a key is
                                // missing, the exception lands in the catch block and no message
                                // is shown.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                // A 401 status logs the user out without showing a toast.
                                if (response.code() == 401) {
                                    Utilities.getInstance().logout(activity);
                                } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                    // With exactly one reason, that reason's message is shown,
                                    // e.g. {"reasons":[{"message":"x"}]} shows "x". With two or
                                    // more reasons, or with none, the top-level "message" is
                                    // shown.
                                    if (jsonObject.getJSONArray("reasons").length() == 1) {
                                        Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    }
                                } else {
                                    Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Runs after both the success and the error branch, so the progress dialog
                        // closes either way.
                        Utilities.getInstance().dismissDialog(dialog, activity);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<CreateGroupResponseBeanMongo> call, @NotNull Throwable t) {
                    // String.valueOf turns a null message into "null", so Log.e always gets a
                    // string.
                    Log.e("EditGroupFragment", String.valueOf(t.getMessage()));
                    if (activity != null) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                        Utilities.getInstance().dismissDialog(dialog, activity);
                        // A transport failure also closes the edit dialog, so the user must open
                        // it again to retry.
                        dismiss();
                    }
                }
            });
        } else {
            // Same flow as the Mongo branch, using the other endpoint and response type and the
            // groupsBeanArrayList cache.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateGroup(AppConstants.GROUP_ID, headers, createGroupRequestBean).enqueue(new Callback<CreateGroupResponseBean>() {
                @Override
                public void onResponse(@NotNull Call<CreateGroupResponseBean> call, @NotNull Response<CreateGroupResponseBean> response) {
                    if (activity != null) {
                        if (response.isSuccessful()) {
                            AppConstants.GROUP_ID = String.valueOf(response.body().getResponse().getGroupId());
                            AppConstants.GROUP_NAME = grpname;
                            AppConstants.GROUP_DESC = grpdesc;
                            GroupDetailsFragment.txtGrpName.setText(AppConstants.GROUP_NAME);
                            GroupDetailsFragment.txtGrpDesc.setText(AppConstants.GROUP_DESC);
                            // Updates the entry at GROUP_POSITION in the non-Mongo list, the same
                            // list the login ids were read from.
                            AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).setGroupName(AppConstants.GROUP_NAME);
                            AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).setGroupDesc(AppConstants.GROUP_DESC);
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_grp_updtd));
                            dismiss();
                        } else {
                            try {
                                // Error handling matches the Mongo branch: 401 logs out, one
                                // reason shows its message, anything else shows the top-level
                                // message.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (response.code() == 401) {
                                    Utilities.getInstance().logout(activity);
                                } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                    if (jsonObject.getJSONArray("reasons").length() == 1) {
                                        Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    }
                                } else {
                                    Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Closes the progress dialog after either outcome while still attached.
                        Utilities.getInstance().dismissDialog(dialog, activity);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<CreateGroupResponseBean> call, @NotNull Throwable t) {
                    Log.e("EditGroupFragment", String.valueOf(t.getMessage()));
                    if (activity != null) {
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                        Utilities.getInstance().dismissDialog(dialog, activity);
                        // Closes the edit dialog after the failure toast, as in the Mongo branch.
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; any other context leaves activity null, and the
        // callbacks then skip all UI work.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach find null and leave the UI alone.
        this.activity = null;
    }
}
