/*
 * Shows the user's groups in a swipe-to-refresh list and opens the create-group screen from a
 * floating button or an empty-state panel. When the view is built, it binds views from its own
 * layout and from the host activity's toolbar, then picks one of two adapters by a stored source
 * flag. It either shows the groups already held in shared AppConstants lists or, when the matching
 * list is empty, asks GroupsPresenter for them, passing itself as the ApiResponseHandler. The
 * onApiSuccess and onApiFailure callbacks close the progress dialog, stop the refresh spinner, and
 * toggle the empty-state panel and add button by list size.
 */
package welnetro.co.groups.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.groups.model.GroupListResponseBeanMongo;
import welnetro.co.groups.presenter.GroupsPresenter;
import welnetro.co.groups.view.adapters.ManageGroupAdapterMongo;
import welnetro.co.groups.view.adapters.ManageGroupsAdapter;
import welnetro.co.interfc.ApiResponseHandler;

public class ManageGroupsFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ApiResponseHandler {

    /**
     * Set in onAttach and cleared in onDetach, so every use of it in onCreateView assumes the
     * fragment is attached.
     */
    private Activity activity;
    private TextView txtToolbar, txtAddGrps, txtNoGrpsDesc;
    private ImageButton imgMenu, imgFilter;
    private SwipeRefreshLayout swipeRefrshLayout;
    private RecyclerView recyclerView;
    private ManageGroupsAdapter manageGroupsAdapter;
    private ManageGroupAdapterMongo manageGroupAdapterMongo;
    private LinearLayout linrNoGroups, linrAddGrps;
    private FloatingActionButton fabAddGrp;
    /**
     * Progress dialog shown only before the first load in onCreateView; swipe refreshes rely on
     * the spinner instead, but every API callback still dismisses it.
     */
    private MaterialDialog dialog;
    private GroupsPresenter groupsPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_managegroups, container, false);

        Utilities.getInstance().firebaseScreenAnalytics(activity, "Manage Groups Screen");
        //findViewByIds
        initViews(rootView);

        //initialise Listeners
        initListeners();

        //set fonts
        setFonts();

        //init Progress Dialog
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));

        // Built before any call to getGroupsList below; onRefresh also uses it, which is safe
        // because refreshes can only start after this view exists.
        groupsPresenter = new GroupsPresenter();

        //get device's height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Full display height in pixels, used only to size the empty-state panel.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        //getActionBarHeight
        TypedValue typedValue = new TypedValue();
        int actionBarHeight = 0;
        // If the theme has no actionBarSize attribute, the offset stays 0 and the panel takes the
        // whole display height.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        // Makes the empty-state panel fill the screen below the action bar, e.g. 1920 - 168 = 1752
        // px, so it stays centred inside the swipe layout.
        linrNoGroups.setMinimumHeight(height - actionBarHeight);

        //refresh indicator color
        swipeRefrshLayout.setColorSchemeResources(R.color.blue);

        txtToolbar.setText(R.string.txtMngGrp);
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // An empty listener replaces any click handler another screen left on the shared activity
        // toolbar, so tapping the title here does nothing.
        txtToolbar.setOnClickListener(v -> {

        });
        if (imgFilter != null)
            imgFilter.setVisibility(View.INVISIBLE);
        imgMenu.setVisibility(View.INVISIBLE);

        // The stored "SOURCE" preference defaults to "S"; only a value equal to "M" (ignoring
        // case) picks the Mongo adapter and list, and anything else, including null, falls to the
        // other pair.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences))
                && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
            manageGroupAdapterMongo = new ManageGroupAdapterMongo(activity, AppConstants.groupsBeanArrayListMongo);
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(manageGroupAdapterMongo);
        } else {
            manageGroupsAdapter = new ManageGroupsAdapter(activity, AppConstants.groupsBeanArrayList);
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(manageGroupsAdapter);

        }
        // Repeats the same source test to choose which shared list decides between a network load
        // and showing cached rows.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences))
                && SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
            // An empty list triggers a fetch only when online; offline, just a toast appears and
            // the empty-state panel keeps whatever visibility the layout gives it.
            if (AppConstants.groupsBeanArrayListMongo.size() == 0) {
                if (Utilities.getInstance().isInternetConnected(activity)) {
                    Utilities.getInstance().showDialog(dialog);
                    groupsPresenter.getGroupsList(this);
                } else {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                }
            } else {
                // Cached groups exist, so the panel is hidden and the button shown without any
                // network call.
                linrNoGroups.setVisibility(View.GONE);
                fabAddGrp.show();
                swipeRefrshLayout.setRefreshing(false);
            }
        } else {
            if (AppConstants.groupsBeanArrayList.size() == 0) {
                if (Utilities.getInstance().isInternetConnected(activity)) {
                    Utilities.getInstance().showDialog(dialog);
                    groupsPresenter.getGroupsList(this);
                } else {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                }
            } else {
                linrNoGroups.setVisibility(View.GONE);
                fabAddGrp.show();
                swipeRefrshLayout.setRefreshing(false);
            }
        }

        return rootView;

    }

    //Initialise Listeners
    private void initListeners() {
        // Both the panel and the floating button go to the same onClick branch.
        linrAddGrps.setOnClickListener(this);
        swipeRefrshLayout.setOnRefreshListener(this);
        fabAddGrp.setOnClickListener(this);
    }

    //findViewByIds
    private void initViews(View rootView) {
        // These three views belong to the activity, not this layout, so they can be null if the
        // host activity lacks them; imgFilter is the only one null-checked in onCreateView.
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        txtAddGrps = rootView.findViewById(R.id.txtAddGrps);
        txtNoGrpsDesc = rootView.findViewById(R.id.txtNoGrpsDesc);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        fabAddGrp = rootView.findViewById(R.id.fabAddGrp);
        swipeRefrshLayout = rootView.findViewById(R.id.swipeRefrshLayout);
        linrNoGroups = rootView.findViewById(R.id.linrNoGroups);
        linrAddGrps = rootView.findViewById(R.id.linrAddGrps);
    }

    //setFonts
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtAddGrps, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtNoGrpsDesc, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onRefresh() {
        //getGroupsList Api call
        if (Utilities.getInstance().isInternetConnected(activity)) {
            groupsPresenter.getGroupsList(this);
        } else {
            // Offline, the spinner is stopped here because no callback will arrive to stop it.
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Both ids share one case, so either view opens the create-group screen.
        switch (view.getId()) {
            case R.id.fabAddGrp:
            case R.id.linrAddGrps:

                // This branch tests AppConstants.SOURCE rather than the stored preference that
                // chose the adapter.
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    // Clears the checked flag on every account in the shared list, so the
                    // create-group screen starts with no account selected.
                    for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                        AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                    }
                    // Move to CREATE GROUP
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new CreateGroupFragment(), null, "manage_groups", "create_group");
                } else {
                    for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                        AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                    }
                    // Move to CREATE GROUP
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new CreateGroupFragment(), null, "manage_groups", "create_group");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list when the non-"M" adapter exists, so changes to its shared list since
        // the view was built are shown; the Mongo adapter is not refreshed here.
        if (manageGroupsAdapter != null)
            manageGroupsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (imgFilter != null)
                imgFilter.setVisibility(View.INVISIBLE);
            if (txtToolbar != null)
                txtToolbar.setText(R.string.txtMngGrp);
            if (txtToolbar != null)
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (txtToolbar != null)
                txtToolbar.setOnClickListener(v -> {

                });
            // Lets the screen rotate with the sensor while this page is visible.
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            if (imgMenu != null)
                imgMenu.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep it; onApiFailure
        // checks for this null before showing a toast.
        activity = null;
    }

    @Override
    public void onApiSuccess(Response response) {
        // An unsuccessful HTTP status is handed to handleApiFailureResponse after the dialog and
        // spinner are cleared.
        if (response.isSuccessful()) {
            if (response.body() instanceof GroupListResponseBean) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                swipeRefrshLayout.setRefreshing(false);
                // The outcome comes from the shared list's size after the call, not from the
                // response body's content; zero rows shows the empty-state panel and hides the add
                // button.
                if (AppConstants.groupsBeanArrayList.size() > 0) {
                    linrNoGroups.setVisibility(View.GONE);
                    fabAddGrp.show();
                    if (manageGroupsAdapter != null)
                        manageGroupsAdapter.notifyDataSetChanged();
                    else
                        FirebaseCrashlytics.getInstance().recordException(new Exception("ManageGroupFragment onApiSuccess GroupListResponseBean manageGroupsAdapter is Null Source: " + AppConstants.SOURCE));
                } else {
                    linrNoGroups.setVisibility(View.VISIBLE);
                    fabAddGrp.hide();
                }
            } else if (response.body() instanceof GroupListResponseBeanMongo) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                swipeRefrshLayout.setRefreshing(false);
                if (AppConstants.groupsBeanArrayListMongo.size() > 0) {
                    linrNoGroups.setVisibility(View.GONE);
                    fabAddGrp.show();
                    if (manageGroupAdapterMongo != null)
                        manageGroupAdapterMongo.notifyDataSetChanged();
                    else
                        FirebaseCrashlytics.getInstance().recordException(new Exception("ManageGroupFragment onApiSuccess GroupListResponseBeanMongo manageGroupAdapterMongo is Null Source: " + AppConstants.SOURCE));
                } else {
                    linrNoGroups.setVisibility(View.VISIBLE);
                    fabAddGrp.hide();
                }

            }
        } else {
            Utilities.getInstance().dismissDialog(dialog, activity);
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // Network or parsing errors land here; the dialog and spinner are cleared before the toast
        // so the screen is not left waiting.
        Utilities.getInstance().dismissDialog(dialog, activity);
        swipeRefrshLayout.setRefreshing(false);
        if (activity != null)
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

}
