/*
 * Builds the groups section of the account detail screen and handles deleting the account chosen
 * in the parent fragment. onCreateView picks one of two global group lists in AppConstants,
 * depending on whether the source is "M". It marks every group in that list enabled and binds the
 * list to the matching adapter, hiding the section when the PERM_CREATE_POST preference is off or
 * the list is empty. The delete label opens a confirmation dialog. On confirmation,
 * deleteThisAccount sends the selected account's login id to the server and, on success, removes
 * the account from the shared list and leaves the screen. It relies on the parent being an
 * AccountDetailsFragment whose activity field is set.
 */
package welnetro.co.accounts.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountDeleteRequestBean;
import welnetro.co.accounts.view.adapters.AccountGroupAdapterMongo;
import welnetro.co.accounts.view.adapters.AccountsGroupAdapter;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

/**
 * Shows the account groups of the selected account and lets the user delete the account
 */
public class AccountGroupsListFragment extends Fragment implements View.OnClickListener {

    private TextView txtAcntHd;
    private TextView txtDelAcnt;
    private RecyclerView recyclerView;
    /**
     * Parent fragment, cast in onCreateView; its activity field is the Context used for layout
     * managers, strings, fonts, dialogs and toasts throughout this class.
     */
    private AccountDetailsFragment accountDetailsFragment;
    /**
     * Shown while the delete request is in flight and hidden again in both onResponse and
     * onFailure.
     */
    private MaterialProgressBar progressBar;
    /**
     * Container of the group header; hidden when there are no groups or the permission preference
     * is off.
     */
    private LinearLayout linrAcntGrp;

    public AccountGroupsListFragment(){}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_groups, container, false);
        // Must run before setFonts and the layout manager setup below, which read
        // accountDetailsFragment.activity; a parent that is not an AccountDetailsFragment throws
        // ClassCastException here.
        accountDetailsFragment = (AccountDetailsFragment)getParentFragment();
        initViews(view);
        initListeners();
        setFonts();

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(accountDetailsFragment.activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(accountDetailsFragment.activity, DividerItemDecoration.VERTICAL));

        // Source "M" selects the Mongo-backed group list and adapter; any other value, or one that
        // checkNullity rejects, uses the default list and adapter.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // With PERM_CREATE_POST off (default false), both the header container and the list
            // are hidden and no adapter is set.
            if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                // Enables every group before binding; since the list is a global in AppConstants,
                // the flag also stays set for any other code that reads it.
                for (int i=0; i<AppConstants.groupsBeanArrayListMongo.size(); i++) {
                    AppConstants.groupsBeanArrayListMongo.get(i).setEnabled(true);
                }
                AccountGroupAdapterMongo groupsAdapter = new AccountGroupAdapterMongo(accountDetailsFragment.activity, AppConstants.groupsBeanArrayListMongo);
                recyclerView.setAdapter(groupsAdapter);
                // An empty list hides only the header container; the RecyclerView stays visible
                // with no rows.
                if (AppConstants.groupsBeanArrayListMongo.size() > 0) {
                    linrAcntGrp.setVisibility(View.VISIBLE);
                    txtAcntHd.setText(accountDetailsFragment.activity.getString(R.string.txtAcntGrp));
                } else {
                    linrAcntGrp.setVisibility(View.GONE);
                }
            } else {
                linrAcntGrp.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // Same steps as the "M" branch, using the default group list and AccountsGroupAdapter.
            if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                for (int i=0; i<AppConstants.groupsBeanArrayList.size(); i++) {
                    AppConstants.groupsBeanArrayList.get(i).setEnabled(true);
                }
                AccountsGroupAdapter accountsGroupAdapter = new AccountsGroupAdapter(accountDetailsFragment.activity, AppConstants.groupsBeanArrayList);
                recyclerView.setAdapter(accountsGroupAdapter);
                if (AppConstants.groupsBeanArrayList.size() > 0) {
                    linrAcntGrp.setVisibility(View.VISIBLE);
                    txtAcntHd.setText(accountDetailsFragment.activity.getString(R.string.txtAcntGrp));
                } else {
                    linrAcntGrp.setVisibility(View.GONE);
                }
            } else {
                linrAcntGrp.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListeners() {
        txtDelAcnt.setOnClickListener(this);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(accountDetailsFragment.activity, txtAcntHd, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(accountDetailsFragment.activity, txtDelAcnt, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Looks up views in this fragment's inflated layout; must run before initListeners and
     * setFonts, which dereference these fields.
     */
    private void initViews(View view) {
        txtDelAcnt = view.findViewById(R.id.txtDelAcnt);
        progressBar = view.findViewById(R.id.progressBar);
        txtAcntHd = view.findViewById(R.id.txtAcntHd);
        recyclerView = view.findViewById(R.id.recyclerView);
        linrAcntGrp = view.findViewById(R.id.linrAcntGrp);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The delete label is the only view registered with this listener, so its id is the single
        // case handled.
        switch (id) {
            case R.id.txtDelAcnt:
                showAlert();
                break;
        }
    }

    // Shows confirmation dialog from user
    public void showAlert() {
        // No just dismisses the dialog. Yes first checks connectivity, then deletes only if
        // ACCOUNT_POSITION is below the size of the list for the current source; for example,
        // position 2 with two accounts does nothing and shows no message.
        new MaterialDialog.Builder(accountDetailsFragment.activity)
                .title(accountDetailsFragment.activity.getString(R.string.alert_del_acnt))
                .content(accountDetailsFragment.activity.getString(R.string.alert_cnfm_del_acnt))
                .positiveText(accountDetailsFragment.activity.getString(R.string.btn_Yes))
                .negativeText(accountDetailsFragment.activity.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {
                    if (Utilities.getInstance().isInternetConnected(accountDetailsFragment.activity)) {
                        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                            if (AppConstants.ACCOUNT_POSITION < AppConstants.accountsBeanArrayListMongo.size()) {
                                deleteThisAccount();
                            }
                        } else {
                            if (AppConstants.ACCOUNT_POSITION < AppConstants.accountsBeanArrayList.size()) {
                                deleteThisAccount();
                            }
                        }
                    } else {
                        Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_no_internet));
                    }
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    // Webservice call to delete the selected account
    private void deleteThisAccount() {
        // Stays visible until one of the callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> headers = new HashMap<>();
        // The access token is read from preferences under ACCESSTOKEN, with a fixed default when
        // none is stored.
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        AccountDeleteRequestBean deleteRequestBean = new AccountDeleteRequestBean();
        List<Integer> accountsList = new ArrayList<>();
        // Here the source comes from the SOURCE preference, defaulting to "S", and picks which
        // list supplies the login id at ACCOUNT_POSITION.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences)) && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
            accountsList.add(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getLoginId());
        } else {
            accountsList.add(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId());
        }
        // The request carries a list holding a single login id, that of the selected account.
        deleteRequestBean.setLoginIds(accountsList);

        // The call runs asynchronously against AppConstants.HOST_NODE and the callbacks run later,
        // so the progress bar is reset in each callback rather than here.
        Call<CommonResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).deleteAccount(headers, deleteRequestBean);
        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                // A successful HTTP status counts as deleted: the code shows a toast, drops the
                // account from the shared list, clears the stored ACCOUNTSLIST when no accounts
                // remain, then goes back.
                if (response.isSuccessful()) {
                    if (accountDetailsFragment.activity != null)
                        Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_acnt_deleted));
                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences)) && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
                        // The bound is checked again because the callback runs after the earlier
                        // check; remove(int) removes by index, not by value.
                        if (AppConstants.ACCOUNT_POSITION < AppConstants.accountsBeanArrayListMongo.size())
                            AppConstants.accountsBeanArrayListMongo.remove(AppConstants.ACCOUNT_POSITION);
                        if (AppConstants.accountsBeanArrayListMongo.size() == 0) {
                            SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences);
                        }
                    } else {
                        if (AppConstants.ACCOUNT_POSITION < AppConstants.accountsBeanArrayList.size())
                            AppConstants.accountsBeanArrayList.remove(AppConstants.ACCOUNT_POSITION);
                        if (AppConstants.accountsBeanArrayList.size() == 0) {
                            SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences);
                        }
                    }
                    // Leaves this screen, since the account it shows is no longer in the list.
                    if (accountDetailsFragment.activity != null) {
                        accountDetailsFragment.activity.onBackPressed();
                    }
                } else {
                    try {
                        // The error body is parsed as JSON; a missing body, non-JSON text or a
                        // missing message key throws and ends in the generic failure toast below.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // A 401 status logs the user out instead of showing a server message.
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(accountDetailsFragment.activity);
                        } else {
                            // With exactly one entry in reasons, that entry's message is shown;
                            // with several entries or none, the top-level message is shown
                            // instead.
                            if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                if (jsonObject.getJSONArray("reasons").length() == 1) {
                                    Utilities.getInstance().showToast(accountDetailsFragment.activity, jsonObject.getJSONArray("reasons").getJSONObject(0).getString("message"));
                                } else {
                                    Utilities.getInstance().showToast(accountDetailsFragment.activity, jsonObject.getString("message"));
                                }
                            } else {
                                Utilities.getInstance().showToast(accountDetailsFragment.activity,jsonObject.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_websrvc_fail));
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                // Network or conversion failure shows a generic toast and leaves the account lists
                // unchanged.
                Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_websrvc_fail));
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
