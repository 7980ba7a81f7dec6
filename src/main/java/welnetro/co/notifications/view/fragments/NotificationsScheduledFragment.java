/*
 * Shows scheduled notifications fetched from a web service in a paged, swipe-to-refresh list
 * inside a parent NotificationsFragment, and lets the user select rows and send their post ids
 * back through CommonAPIs. AppConstants.SOURCE picks one of two parallel paths: "M" uses the Mongo
 * bean list, adapter and endpoint, and any other value uses the other set. That check is repeated
 * wherever a list or adapter is touched. Rows live in static lists on AppConstants, and the views,
 * adapters and dialog are static fields so the static getNotifications can reach them from its
 * Retrofit callbacks. A fresh load (on create or refresh) resets the page number to 1 and replaces
 * the list. Load-more appends a null placeholder row, then fetches the next page; that callback
 * removes the placeholder and calls setLoaded on the adapter.
 */
package welnetro.co.notifications.view.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.CommonAPIs;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.notifications.model.NotificationListResponseBeanMongo;
import welnetro.co.notifications.model.NotificationsListResponseBean;
import welnetro.co.notifications.view.adapters.NotificationsScheduledAdapter;
import welnetro.co.notifications.view.adapters.NotificationsScheduledAdapterMongo;

/**
 * Must be hosted by a NotificationsFragment, since onCreateView casts getParentFragment() to that
 * type and every method takes its context from that parent's activity field. The fragment itself
 * handles swipe-refresh, clicks on the edit and mark bars, and the select-all box.
 */
public class NotificationsScheduledFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, like the views and adapters below, because the static getNotifications updates them
     * from its callbacks; each onCreateView overwrites them with the newest instance's views.
     */
    private static SwipeRefreshLayout swipeRefrshLayout;
    private static RecyclerView recyclerView;
    /**
     * Only the adapter matching AppConstants.SOURCE is created in onCreateView; the other stays
     * null or keeps an older instance, which is why each use sits behind the same SOURCE check.
     */
    private static NotificationsScheduledAdapter notificationsScheduledAdapter;
    private static NotificationsScheduledAdapterMongo notificationsScheduledAdapterMongo;
    private static TextView txtNoNotiDesc;
    /**
     * Progress dialog shown during fresh loads and mark requests; rebuilt on every onCreateView.
     */
    private static MaterialDialog dialog;
    /**
     * Toolbar title and buttons belong to the host activity, not to this fragment's layout, and
     * are shared with other screens.
     */
    private TextView txtToolbar;
    private ImageButton imgMenu;
    private ImageButton imgFilter;
    /**
     * Edit bar toggles select mode, mark bar sends the selected ids, and checkAll selects or
     * clears every row; all three are hidden while the list is empty.
     */
    private static LinearLayout linrEdit;
    private static LinearLayout linrMark;
    private static CheckBox checkAll;

    /**
     * Set first in onCreateView; every dialog, toast, analytics call and view lookup outside this
     * layout goes through its activity field.
     */
    private static NotificationsFragment notificationsFragment;

    /**
     * Order matters: the parent must be read before initViews looks up the toolbar through its
     * activity, the dialog must exist before the first fetch shows it, and the adapter must exist
     * before the fetch callbacks notify it and before the load-more listener is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifications_scheduled, container, false);
        //initalise variables here
        notificationsFragment = (NotificationsFragment) getParentFragment();
        // Reports this screen to the analytics helper under the name given here.
        Utilities.getInstance().firebaseScreenAnalytics(notificationsFragment.activity, "Notifications Scheduled List Screen");

        initViews(view);
        initListeners();
        setFonts();
        // Built after initViews and before getNotifications, which shows it immediately for the
        // fresh load.
        dialog = Utilities.getInstance().initDialog(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.progress_wait));

        swipeRefrshLayout.setColorSchemeResources(R.color.blue);

        // The toolbar is the activity's, so its menu and filter buttons are hidden and its title
        // and icons set for this screen; onResume repeats this when the screen comes back.
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        txtToolbar.setText(notificationsFragment.activity.getString(R.string.txtInstaNoti));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Replaces any click listener set earlier on the activity's toolbar title with one that
        // does nothing.
        txtToolbar.setOnClickListener(view1 -> {
        });

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(notificationsFragment.activity,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Stores the current AppConstants.SOURCE under the key NOTI_SOURCE.
        SharedPreferencesHelper.savePreferences("NOTI_SOURCE", AppConstants.SOURCE, MyApplication.sharedPreferences);

        // SOURCE equal to "M", ignoring case, picks the Mongo list and adapter; a value
        // checkNullity rejects, or any other value, picks the other pair. Both adapters are built
        // on the shared AppConstants list that getNotifications fills.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            notificationsScheduledAdapterMongo = new NotificationsScheduledAdapterMongo(notificationsFragment.activity, AppConstants.notificationsSchdBeanListMongo, recyclerView);
            recyclerView.setAdapter(notificationsScheduledAdapterMongo);
        } else {
            notificationsScheduledAdapter = new NotificationsScheduledAdapter(notificationsFragment.activity, AppConstants.notificationsSchdBeanList, recyclerView);
            recyclerView.setAdapter(notificationsScheduledAdapter);
        }

        // Without a connection no fetch is made, so the adapter shows whatever the static list
        // already held from earlier.
        if (Utilities.getInstance().isInternetConnected(notificationsFragment.activity)) {

            // A fresh load always starts from page 1; the response handler moves the counter on
            // from there.
            AppConstants.SCHD_NOTI_PAGE_NO = 1;
            getNotifications(false);

        } else {
            Utilities.getInstance().showToast(notificationsFragment.activity, getString(R.string.toast_no_internet));
        }

        //logic for pagination
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // The null row is appended and announced at index size - 1 so the adapter shows it at
            // once. The next page is then requested after 1000 ms through a Handler on the thread
            // running onCreateView.
            notificationsScheduledAdapterMongo.setOnLoadMoreListener(() -> {
                AppConstants.notificationsSchdBeanListMongo.add(null);
                notificationsScheduledAdapterMongo.notifyItemInserted(AppConstants.notificationsSchdBeanListMongo.size() - 1);
                new Handler().postDelayed(() -> getNotifications(true), 1000);
            });
        } else {
            notificationsScheduledAdapter.setOnLoadMoreListener(() -> {
                //add null, so the adapter will check view_type and show progress bar at bottom
                AppConstants.notificationsSchdBeanList.add(null);
                notificationsScheduledAdapter.notifyItemInserted(AppConstants.notificationsSchdBeanList.size() - 1);
                new Handler().postDelayed(() -> getNotifications(true), 1000);
            });
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Re-syncs the shared toolbar and the empty-state views with the static list, which can change
     * while the fragment is paused. The txtToolbar check skips all of this until initViews has
     * run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (txtToolbar != null) {
            imgMenu.setVisibility(View.GONE);
            imgFilter.setVisibility(View.GONE);
            txtToolbar.setText(getString(R.string.txtInstaNoti));
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                if (AppConstants.notificationsSchdBeanListMongo.size() > 0) {
                    txtNoNotiDesc.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    linrEdit.setVisibility(View.VISIBLE);
                    linrMark.setVisibility(View.VISIBLE);
                    checkAll.setVisibility(View.VISIBLE);
                } else {
                    txtNoNotiDesc.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    linrEdit.setVisibility(View.GONE);
                    linrMark.setVisibility(View.GONE);
                    checkAll.setVisibility(View.GONE);
                }
            } else {
                if (AppConstants.notificationsSchdBeanList.size() > 0) {
                    txtNoNotiDesc.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    linrEdit.setVisibility(View.VISIBLE);
                    linrMark.setVisibility(View.VISIBLE);
                    checkAll.setVisibility(View.VISIBLE);
                } else {
                    txtNoNotiDesc.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    linrEdit.setVisibility(View.GONE);
                    linrMark.setVisibility(View.GONE);
                    checkAll.setVisibility(View.GONE);
                }
            }
            // Select mode survives the list state: with edit left on, the select-all box is shown
            // even when the list is empty.
            if (AppConstants.isEditClicked) {
                checkAll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row views come from this fragment's layout, the toolbar views from the host activity, so
     * notificationsFragment must already be set when this runs.
     */
    private void initViews(View rootView) {
        swipeRefrshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefrshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        txtNoNotiDesc = (TextView) rootView.findViewById(R.id.txtNoNotiDesc);
        linrEdit = (LinearLayout) rootView.findViewById(R.id.linrEdit);
        linrMark = (LinearLayout) rootView.findViewById(R.id.linrMark);
        checkAll = (CheckBox) rootView.findViewById(R.id.checkAll);
        txtToolbar = (TextView) notificationsFragment.activity.findViewById(R.id.txtToolbar);
        imgMenu = (ImageButton) notificationsFragment.activity.findViewById(R.id.imgMenu);
        imgFilter = (ImageButton) notificationsFragment.activity.findViewById(R.id.imgFilter);
    }

    /**
     * All four events are routed to this fragment's own handler methods.
     */
    private void initListeners() {
        swipeRefrshLayout.setOnRefreshListener(this);
        linrEdit.setOnClickListener(this);
        linrMark.setOnClickListener(this);
        checkAll.setOnCheckedChangeListener(this);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(notificationsFragment.activity, txtNoNotiDesc, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Pull-to-refresh starts over at page 1. Without a connection the spinner is stopped here,
     * since no callback will run to stop it.
     */
    @Override
    public void onRefresh() {
        if (Utilities.getInstance().isInternetConnected(notificationsFragment.activity)) {
            AppConstants.SCHD_NOTI_PAGE_NO = 1;
            getNotifications(false);
        } else {
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().showToast(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.toast_no_internet));
        }
    }

    /**
     * Acts only on request code 25, and does nothing when grantResults is empty, which a cancelled
     * request can deliver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 25) {
            // Each of the three permissions starts as granted, so one absent from this result
            // counts as granted. The loop then overwrites entries by pairing permissions[i] with
            // grantResults[i], also storing any other permission that was returned.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // If any of the three is denied: show a rationale dialog when the system says a
                // rationale should be shown for any of them, otherwise show a long toast pointing
                // the user to settings.
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(notificationsFragment.activity,
                            Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(notificationsFragment.activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(notificationsFragment.activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The OK listener does nothing; pressing OK just closes the dialog.
                        showDialogOK(notificationsFragment.activity.getString(R.string.alert_storage_permission), (dialog, which) -> {

                        });
                    } else {
                        Toast.makeText(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.alert_go_to_settings), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * One-button alert built on the host activity; the caller's listener runs when OK is pressed.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(notificationsFragment.activity)
                .setMessage(message)
                .setPositiveButton(notificationsFragment.activity.getString(R.string.btn_Ok), okListener)
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Flips the global AppConstants.isEditClicked flag, shows or hides the select-all box
            // to match, then rebinds every row of the active adapter.
            case R.id.linrEdit:
                if (!AppConstants.isEditClicked) {
                    AppConstants.isEditClicked = true;
                    checkAll.setVisibility(View.VISIBLE);
                } else {
                    AppConstants.isEditClicked = false;
                    checkAll.setVisibility(View.GONE);
                }
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    notificationsScheduledAdapterMongo.notifyDataSetChanged();
                } else {
                    notificationsScheduledAdapter.notifyDataSetChanged();
                }
                break;

            // Collects post ids of checked rows, skipping null entries (the load-more
            // placeholder). Example: rows A (checked), B, null, C (checked) give [A.id, C.id].
            case R.id.linrMark:
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    List<String> markaspostlist = new ArrayList<>();
                    if (AppConstants.notificationsSchdBeanListMongo.size() > 0) {
                        for (int i = 0; i < AppConstants.notificationsSchdBeanListMongo.size(); i++) {
                            if (AppConstants.notificationsSchdBeanListMongo.get(i) != null && AppConstants.notificationsSchdBeanListMongo.get(i).isChecked()) {
                                markaspostlist.add(AppConstants.notificationsSchdBeanListMongo.get(i).getPostId());
                            }
                        }
                    }
                    // An empty selection only shows a toast. Otherwise the progress dialog is
                    // shown and handed to sendNotificationStatusMongo with the ids, the
                    // "noti_list" tag and the stored access token, which falls back to "abcde"
                    // when none is saved.
                    if (markaspostlist.size() > 0) {
                        if (Utilities.getInstance().isInternetConnected(getActivity())) {

                            Utilities.getInstance().showDialog(dialog);
                            CommonAPIs.getInstance().sendNotificationStatusMongo(getActivity(), markaspostlist, "noti_list", dialog, SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

                        } else {
                            Utilities.getInstance().showToast(getActivity(), getActivity().getString(R.string.toast_no_internet));
                        }
                    } else {
                        Utilities.getInstance().showToast(getActivity(), "Please Select Post");
                    }
                } else {
                    // Same flow as the Mongo branch, but this bean type's post ids are Integers
                    // and the request goes through sendNotificationStatus.
                    List<Integer> markaspostlist = new ArrayList<>();
                    if (AppConstants.notificationsSchdBeanList.size() > 0) {
                        for (int i = 0; i < AppConstants.notificationsSchdBeanList.size(); i++) {
                            if (AppConstants.notificationsSchdBeanList.get(i) != null && AppConstants.notificationsSchdBeanList.get(i).isChecked()) {
                                markaspostlist.add(AppConstants.notificationsSchdBeanList.get(i).getPostId());
                            }
                        }
                    }
                    if (markaspostlist.size() > 0) {
                        if (Utilities.getInstance().isInternetConnected(getActivity())) {

                            Utilities.getInstance().showDialog(dialog);
                            CommonAPIs.getInstance().sendNotificationStatus(getActivity(), markaspostlist, "noti_list", dialog, SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

                        } else {
                            Utilities.getInstance().showToast(getActivity(), getActivity().getString(R.string.toast_no_internet));
                        }
                    } else {
                        Utilities.getInstance().showToast(getActivity(), "Please Select Post");
                    }
                }
                break;
        }
    }

    /**
     * Copies the box's new state to every non-null row of the active list, then rebinds.
     * getNotifications calls checkAll.setChecked(false) on every response; when the box was
     * checked, that call runs this method and unchecks all rows.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            for (int i = 0; i < AppConstants.notificationsSchdBeanListMongo.size(); i++) {
                if (AppConstants.notificationsSchdBeanListMongo.get(i) != null) {
                    AppConstants.notificationsSchdBeanListMongo.get(i).setChecked(isChecked);
                }
            }
            notificationsScheduledAdapterMongo.notifyDataSetChanged();
        } else {
            for (int i = 0; i < AppConstants.notificationsSchdBeanList.size(); i++) {
                if (AppConstants.notificationsSchdBeanList.get(i) != null) {
                    AppConstants.notificationsSchdBeanList.get(i).setChecked(isChecked);
                }
            }
            notificationsScheduledAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On a configuration change reported to this fragment, closes the active adapter's
     * infoStatusDialog if it exists and is showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (notificationsScheduledAdapterMongo.infoStatusDialog != null && notificationsScheduledAdapterMongo.infoStatusDialog.isShowing()) {
                notificationsScheduledAdapterMongo.infoStatusDialog.dismiss();
            }
        } else {
            if (notificationsScheduledAdapter.infoStatusDialog != null && notificationsScheduledAdapter.infoStatusDialog.isShowing()) {
                notificationsScheduledAdapter.infoStatusDialog.dismiss();
            }
        }
    }

    /**
     * Fetches page AppConstants.SCHD_NOTI_PAGE_NO, 10 rows per page, for the active source. With
     * isLoadMore false (a fresh load) the progress dialog is shown and the list replaced. With
     * true, the list already ends in a null placeholder that the callbacks remove before
     * appending. Callers set the page number first; the success path advances it. Retrofit
     * delivers these callbacks on Android's main thread, so they update views directly.
     */
    public static void getNotifications(final boolean isLoadMore) {
        // The dialog is shown only for fresh loads; each later dismissal is guarded the same way.
        if (notificationsFragment.activity != null && !isLoadMore) {
            Utilities.getInstance().showDialog(dialog);
        }

        // The token is read on each call with "abcde" as default; the header value is the text "
        // Bearer " followed by the token.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde",
                MyApplication.sharedPreferences));
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {

            // After the header come "R", the page number, the page size 10 and 1; the same 10 is
            // used below to decide whether more pages remain.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                    getInstaNotificationsMongo(headerMap, "R", AppConstants.SCHD_NOTI_PAGE_NO, 10, 1).
                    enqueue(new Callback<NotificationListResponseBeanMongo>() {
                        @Override
                        public void onResponse(Call<NotificationListResponseBeanMongo> call, Response<NotificationListResponseBeanMongo> response) {
                            // Runs for every response, success or error: resets select-all, which
                            // unchecks all current rows through onCheckedChanged if it was
                            // checked, and stops the refresh spinner.
                            checkAll.setChecked(false);
                            swipeRefrshLayout.setRefreshing(false);
                            // A fresh load empties the list before the status is checked, so even
                            // an error response leaves it empty.
                            if (!isLoadMore) {
                                if (AppConstants.notificationsSchdBeanListMongo.size() > 0) {
                                    AppConstants.notificationsSchdBeanListMongo.clear();
                                }
                            }

                            if (response.isSuccessful()) {

                                // A non-empty page shows the edit and mark bars, plus the
                                // select-all box when select mode is on.
                                if (response.body().getResponse().getPosts().size() > 0) {
                                    linrEdit.setVisibility(View.VISIBLE);
                                    linrMark.setVisibility(View.VISIBLE);

                                    if (AppConstants.isEditClicked)
                                        checkAll.setVisibility(View.VISIBLE);

                                    // If the rows covered so far (page × 10) are fewer than
                                    // totalRecords, the counter moves to the next page; otherwise
                                    // it returns to 1. Example with 25 records: page 1 gives 10 <
                                    // 25, so 2; page 2 gives 20 < 25, so 3; page 3 gives 30, not
                                    // below 25, so 1.
                                    if ((AppConstants.SCHD_NOTI_PAGE_NO * 10) < response.body().getResponse().getTotalRecords().intValue()) {
                                        AppConstants.SCHD_NOTI_PAGE_NO++;
                                    } else {
                                        AppConstants.SCHD_NOTI_PAGE_NO = 1;
                                    }
                                    txtNoNotiDesc.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    if (isLoadMore) {
                                        //remove null item requires && adapter type set to progress to stop loading of RV as well as
                                        //set loaded to false to allow load more on scroll event
                                        AppConstants.notificationsSchdBeanListMongo.remove(AppConstants.notificationsSchdBeanListMongo.size() - 1);
                                        // After the removal, size() equals the index the
                                        // placeholder had, so that is the position reported as
                                        // removed.
                                        notificationsScheduledAdapterMongo.notifyItemRemoved(AppConstants.notificationsSchdBeanListMongo.size());
                                    }

                                    // New rows go after existing ones; for a fresh load the list
                                    // was cleared above, so they become the whole list.
                                    AppConstants.notificationsSchdBeanListMongo.addAll(response.body().getResponse().getPosts());
                                    notificationsScheduledAdapterMongo.notifyDataSetChanged();

                                    if (isLoadMore) {
                                        //set loaded to false to allow load more on scroll event
                                        notificationsScheduledAdapterMongo.setLoaded();
                                    }

                                } else {

                                    // Empty page: on load-more only the placeholder is removed and
                                    // loading re-enabled; on a fresh load the bars and select-all
                                    // box are hidden. In both cases the empty message then
                                    // replaces the list view.
                                    if (isLoadMore) {
                                        //remove null item requires && adapter type set to progress to stop loading of RV as well as
                                        //set loaded to false to allow load more on scroll event
                                        AppConstants.notificationsSchdBeanListMongo.remove(AppConstants.notificationsSchdBeanListMongo.size() - 1);
                                        notificationsScheduledAdapterMongo.notifyItemRemoved(AppConstants.notificationsSchdBeanListMongo.size());

                                        //notify adapter for stopping loading at bottom
                                        notificationsScheduledAdapterMongo.notifyDataSetChanged();

                                        //set loaded to false to allow load more on scroll event
                                        notificationsScheduledAdapterMongo.setLoaded();
                                    } else {
                                        linrEdit.setVisibility(View.GONE);
                                        linrMark.setVisibility(View.GONE);
                                        checkAll.setVisibility(View.GONE);
                                    }
                                    txtNoNotiDesc.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }

                                // Only fresh loads showed the dialog, so only they dismiss it
                                // here.
                                if (notificationsFragment.activity != null && !isLoadMore) {
                                    Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                                }

                            } else {
                                // Error status: on load-more the last row, the placeholder, is
                                // dropped and loading re-enabled; for a fresh load the list was
                                // already cleared above.
                                if (isLoadMore && AppConstants.notificationsSchdBeanListMongo.size() > 0) {
                                    AppConstants.notificationsSchdBeanListMongo.remove(AppConstants.notificationsSchdBeanListMongo.size() - 1);
                                    notificationsScheduledAdapterMongo.setLoaded();
                                }
                                notificationsScheduledAdapterMongo.notifyDataSetChanged();
                                if (notificationsFragment.activity != null) {
                                    if (!isLoadMore) {
                                        Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                                    }
                                    try {
                                        // The error body is parsed as JSON before the status is
                                        // checked, so a 401 leads to logout only when the body
                                        // parses. Any exception thrown in this block ends the
                                        // handling without a toast.
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        if (response.code() == 401) {
                                            Utilities.getInstance().logout(notificationsFragment.activity);
                                        } else {
                                            // Toast text: a single entry in reasons gives that
                                            // entry's message; no reasons key, an empty array or
                                            // several entries give the top-level message.
                                            if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                                                if (jObjError.getJSONArray("reasons").length() == 1) {
                                                    Utilities.getInstance().showToast(notificationsFragment.activity, ((JSONObject) jObjError.getJSONArray("reasons").get(0)).getString("message"));
                                                } else {
                                                    Utilities.getInstance().showToast(notificationsFragment.activity, jObjError.getString("message"));
                                                }
                                            } else {
                                                Utilities.getInstance().showToast(notificationsFragment.activity, jObjError.getString("message"));
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NotificationListResponseBeanMongo> call, Throwable t) {
                            // A network failure on a fresh load discards every loaded row, and
                            // hides the edit controls.
                            if (!isLoadMore && AppConstants.notificationsSchdBeanListMongo.size() > 0) {
                                AppConstants.notificationsSchdBeanListMongo.clear();
                            }

                            if (!isLoadMore) {
                                linrEdit.setVisibility(View.GONE);
                                linrMark.setVisibility(View.GONE);
                                checkAll.setVisibility(View.GONE);
                            }
                            // Every failure shows the service-failure toast; the dialog is
                            // dismissed only for fresh loads, matching where it was shown.
                            if (notificationsFragment.activity != null) {
                                Utilities.getInstance().showToast(notificationsFragment.activity,
                                        notificationsFragment.activity.getString(R.string.toast_websrvc_fail));

                                if (notificationsFragment.activity != null && !isLoadMore) {
                                    Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                                }
                            }
                            if (!isLoadMore) {

                                if (AppConstants.notificationsSchdBeanListMongo.size() > 0) {
                                    AppConstants.notificationsSchdBeanListMongo.clear();
                                }
                                notificationsScheduledAdapterMongo.notifyDataSetChanged();

                            } else {
                                // Load-more: removes the trailing placeholder, reports its
                                // removal, rebinds and re-enables loading; nothing is removed when
                                // the list is already empty.
                                if (AppConstants.notificationsSchdBeanListMongo.size() > 0) {
                                    //remove null item requires && adapter type set to progress to stop loading of RV as well as
                                    //set loaded to false to allow load more on scroll event
                                    AppConstants.notificationsSchdBeanListMongo.remove(AppConstants.notificationsSchdBeanListMongo.size() - 1);
                                    notificationsScheduledAdapterMongo.notifyItemRemoved(AppConstants.notificationsSchdBeanListMongo.size());

                                    //notify adapter for stopping loading at bottom
                                    notificationsScheduledAdapterMongo.notifyDataSetChanged();

                                    //set loaded to false to allow load more on scroll event
                                    notificationsScheduledAdapterMongo.setLoaded();
                                }
                            }
                            // Unlike onResponse, a failure leaves the empty message and list
                            // visibility unchanged; the refresh spinner is stopped only here, at
                            // the very end.
                            notificationsScheduledAdapterMongo.notifyDataSetChanged();
                            swipeRefrshLayout.setRefreshing(false);
                        }
                    });
        } else {

            // Same request and callback flow as the Mongo branch, using getInstaNotifications,
            // NotificationsListResponseBean, AppConstants.notificationsSchdBeanList and
            // notificationsScheduledAdapter.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                    getInstaNotifications(headerMap, "R", AppConstants.SCHD_NOTI_PAGE_NO, 10, 1).
                    enqueue(new Callback<NotificationsListResponseBean>() {
                        @Override
                        public void onResponse(Call<NotificationsListResponseBean> call, Response<NotificationsListResponseBean> response) {
                            // As in the Mongo branch, resetting select-all here can uncheck every
                            // current row through onCheckedChanged.
                            checkAll.setChecked(false);
                            swipeRefrshLayout.setRefreshing(false);
                            if (!isLoadMore) {
                                if (AppConstants.notificationsSchdBeanList.size() > 0) {
                                    AppConstants.notificationsSchdBeanList.clear();
                                }
                            }

                            if (response.isSuccessful()) {

                                if (response.body().getResponse().getPosts().size() > 0) {
                                    linrEdit.setVisibility(View.VISIBLE);
                                    linrMark.setVisibility(View.VISIBLE);

                                    if (AppConstants.isEditClicked)
                                        checkAll.setVisibility(View.VISIBLE);

                                    // Same paging rule as above. With 7 total records, page 1
                                    // gives 10, not below 7, so the counter stays at 1.
                                    if ((AppConstants.SCHD_NOTI_PAGE_NO * 10) < response.body().getResponse().getTotalRecords().intValue()) {
                                        AppConstants.SCHD_NOTI_PAGE_NO++;
                                    } else {
                                        AppConstants.SCHD_NOTI_PAGE_NO = 1;
                                    }
                                    txtNoNotiDesc.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    if (isLoadMore) {
                                        //remove null item requires && adapter type set to progress to stop loading of RV as well as
                                        //set loaded to false to allow load more on scroll event
                                        AppConstants.notificationsSchdBeanList.remove(AppConstants.notificationsSchdBeanList.size() - 1);
                                        // The placeholder's old index is the list size after
                                        // removal.
                                        notificationsScheduledAdapter.notifyItemRemoved(AppConstants.notificationsSchdBeanList.size());
                                    }

                                    AppConstants.notificationsSchdBeanList.addAll(response.body().getResponse().getPosts());
                                    notificationsScheduledAdapter.notifyDataSetChanged();

                                    if (isLoadMore) {
                                        //set loaded to false to allow load more on scroll event
                                        notificationsScheduledAdapter.setLoaded();
                                    }

                                } else {

                                    // On an empty load-more page, only the placeholder is removed;
                                    // the empty message below still replaces the list view.
                                    if (isLoadMore) {
                                        //remove null item requires && adapter type set to progress to stop loading of RV as well as
                                        //set loaded to false to allow load more on scroll event
                                        AppConstants.notificationsSchdBeanList.remove(AppConstants.notificationsSchdBeanList.size() - 1);
                                        notificationsScheduledAdapter.notifyItemRemoved(AppConstants.notificationsSchdBeanList.size());

                                        //notify adapter for stopping loading at bottom
                                        notificationsScheduledAdapter.notifyDataSetChanged();

                                        //set loaded to false to allow load more on scroll event
                                        notificationsScheduledAdapter.setLoaded();
                                    } else {
                                        linrEdit.setVisibility(View.GONE);
                                        linrMark.setVisibility(View.GONE);
                                        checkAll.setVisibility(View.GONE);
                                    }
                                    txtNoNotiDesc.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }

                                if (notificationsFragment.activity != null && !isLoadMore) {
                                    Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                                }

                            } else {
                                // The dropped last row is the load-more placeholder; for fresh
                                // loads the list was cleared before the status check.
                                if (isLoadMore && AppConstants.notificationsSchdBeanList.size() > 0) {
                                    AppConstants.notificationsSchdBeanList.remove(AppConstants.notificationsSchdBeanList.size() - 1);
                                    notificationsScheduledAdapter.setLoaded();
                                }
                                notificationsScheduledAdapter.notifyDataSetChanged();
                                if (notificationsFragment.activity != null) {
                                    if (!isLoadMore) {
                                        Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                                    }
                                    try {
                                        // As above, a 401 triggers logout only when the error body
                                        // parses as JSON; any exception skips the toast.
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        if (response.code() == 401) {
                                            Utilities.getInstance().logout(notificationsFragment.activity);
                                        } else {
                                            // One reason gives that reason's message; otherwise
                                            // the top-level message is shown.
                                            if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                                                if (jObjError.getJSONArray("reasons").length() == 1) {
                                                    Utilities.getInstance().showToast(notificationsFragment.activity, ((JSONObject) jObjError.getJSONArray("reasons").get(0)).getString("message"));
                                                } else {
                                                    Utilities.getInstance().showToast(notificationsFragment.activity, jObjError.getString("message"));
                                                }
                                            } else {
                                                Utilities.getInstance().showToast(notificationsFragment.activity, jObjError.getString("message"));
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NotificationsListResponseBean> call, Throwable t) {
                            // A failed fresh load clears the whole list and
                            // hides the edit controls.
                            if (!isLoadMore && AppConstants.notificationsSchdBeanList.size() > 0) {
                                AppConstants.notificationsSchdBeanList.clear();
                            }

                            if (!isLoadMore) {
                                linrEdit.setVisibility(View.GONE);
                                linrMark.setVisibility(View.GONE);
                                checkAll.setVisibility(View.GONE);
                            }
                            // The toast is shown for every failure; only fresh loads dismiss the
                            // progress dialog.
                            if (notificationsFragment.activity != null) {
                                Utilities.getInstance().showToast(notificationsFragment.activity,
                                        notificationsFragment.activity.getString(R.string.toast_websrvc_fail));

                                if (notificationsFragment.activity != null && !isLoadMore) {
                                    Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                                }
                            }
                            if (!isLoadMore) {

                                if (AppConstants.notificationsSchdBeanList.size() > 0) {
                                    AppConstants.notificationsSchdBeanList.clear();
                                }
                                notificationsScheduledAdapter.notifyDataSetChanged();

                            } else {
                                // Removes the load-more placeholder only when there is a row to
                                // remove, then re-enables loading.
                                if (AppConstants.notificationsSchdBeanList.size() > 0) {
                                    //remove null item requires && adapter type set to progress to stop loading of RV as well as
                                    //set loaded to false to allow load more on scroll event
                                    AppConstants.notificationsSchdBeanList.remove(AppConstants.notificationsSchdBeanList.size() - 1);
                                    notificationsScheduledAdapter.notifyItemRemoved(AppConstants.notificationsSchdBeanList.size());

                                    //notify adapter for stopping loading at bottom
                                    notificationsScheduledAdapter.notifyDataSetChanged();

                                    //set loaded to false to allow load more on scroll event
                                    notificationsScheduledAdapter.setLoaded();
                                }
                            }
                            // The spinner is stopped last; visibility of the list and the empty
                            // message is left as it was.
                            notificationsScheduledAdapter.notifyDataSetChanged();
                            swipeRefrshLayout.setRefreshing(false);
                        }
                    });
        }
    }
}
