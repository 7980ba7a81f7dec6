/*
 * Shows a paged list of delivered notifications inside a parent NotificationsFragment, using the
 * parent's activity as context and reusing the activity's toolbar views. AppConstants.SOURCE picks
 * one of two parallel paths: when it equals "M" (ignoring case), the Mongo-named adapter, list and
 * response type are used; otherwise the other set is. Both lists and the page counter
 * AppConstants.DLVRD_NOTI_PAGE_NO live in AppConstants, so they are shared state that outlives
 * this fragment. Becoming visible or a swipe refresh resets the page to 1 and reloads. Scrolling
 * to the end adds a null footer row and fetches the next page, and the callback removes that
 * footer before appending.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.notifications.model.NotificationListResponseBeanMongo;
import welnetro.co.notifications.model.NotificationsListResponseBean;
import welnetro.co.notifications.view.adapters.NotificationsDeliveredAdapter;
import welnetro.co.notifications.view.adapters.NotificationsDeliveredAdapterMongo;

/**
 * Implements OnRefreshListener so that the swipe layout calls onRefresh on this fragment directly;
 * initListeners registers it.
 */
public class NotificationsDeliveredFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    //UI
    private TextView txtToolbar;
    /**
     * These toolbar views are looked up in the hosting activity, not in this fragment's layout, so
     * whatever this fragment sets on them is also what other screens sharing that toolbar will
     * find.
     */
    private ImageButton imgMenu, imgFilter;
    /**
     * Its spinner is stopped in every response and failure path, and in onRefresh when there is no
     * connection, because nothing else turns it off.
     */
    private SwipeRefreshLayout swipeRefrshLayout;
    private RecyclerView recyclerView;
    /**
     * Empty-state text that takes the RecyclerView's place whenever the shown list has no rows.
     */
    private TextView txtNoNotiDesc;

    //Variables
    private MaterialDialog dialog;
    /**
     * Parent fragment whose activity field is the Context for dialogs, toasts, fonts and service
     * calls. It is assigned in onCreateView, so every method that reads it depends on onCreateView
     * having run first.
     */
    private NotificationsFragment notificationsFragment;
    /**
     * Only one of the two adapters is created, chosen by AppConstants.SOURCE in onCreateView; the
     * other stays null. getNotifications, onResume and onConfigurationChanged pick the adapter
     * with the same SOURCE test.
     */
    private NotificationsDeliveredAdapter notificationsDeliveredAdapter = null;
    private NotificationsDeliveredAdapterMongo notificationsDeliveredAdapterMongo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_notifications_delivered, container, false);

        // The cast requires that this fragment is always hosted as a child of a
        // NotificationsFragment.
        notificationsFragment = (NotificationsFragment) getParentFragment();

        Utilities.getInstance().firebaseScreenAnalytics(notificationsFragment.activity, "Notifications Delivered List Screen");

        // initViews must run after notificationsFragment is set, because it reads the activity,
        // and before initListeners and setFonts, because both use the views it assigns.
        initViews(view);
        initListeners();
        setFonts();

        // A single progress dialog is created here and shown again for every full (non-load-more)
        // request.
        dialog = Utilities.getInstance().initDialog(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.progress_wait));

        swipeRefrshLayout.setColorSchemeResources(R.color.blue);

        // The menu and filter buttons belong to the shared activity toolbar, so they are hidden
        // for this screen.
        imgMenu.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);
        txtToolbar.setText(notificationsFragment.activity.getString(R.string.txtInstaNoti));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Setting an empty listener replaces any click listener another screen left on the shared
        // title, so taps on it do nothing here.
        txtToolbar.setOnClickListener(v -> {

        });

        // One layout manager is set up for either adapter, so only the adapter choice below
        // depends on SOURCE.
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(notificationsFragment.activity);
        recyclerView.setLayoutManager(mLayoutManager);

        // Stores the current SOURCE under the "NOTI_SOURCE" key before it is used to pick the
        // adapter.
        SharedPreferencesHelper.savePreferences("NOTI_SOURCE", AppConstants.SOURCE, MyApplication.sharedPreferences);
        // checkNullity is tested first, so equalsIgnoreCase is only reached when SOURCE passes
        // that check.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // The adapter is given the shared AppConstants list itself, so rows change by editing
            // that list and then calling a notify method on this adapter.
            notificationsDeliveredAdapterMongo = new NotificationsDeliveredAdapterMongo(notificationsFragment.activity, AppConstants.notificationsDeliveredBeanListMongo, recyclerView);
            recyclerView.setAdapter(notificationsDeliveredAdapterMongo);

            notificationsDeliveredAdapterMongo.setOnLoadMoreListener(() -> {
                // A null element is the placeholder footer row at the end of the list. Every
                // response and failure handler for a load-more request removes the last element on
                // the assumption that it is this null. The next page is then requested after 1000
                // ms through a Handler on the thread that runs this listener.
                AppConstants.notificationsDeliveredBeanListMongo.add(null);
                notificationsDeliveredAdapterMongo.notifyItemInserted(AppConstants.notificationsDeliveredBeanListMongo.size() - 1);

                //Load more data for reyclerview
                new Handler().postDelayed(() -> getNotifications(true), 1000);
            });
        } else {
            // Same load-more wiring as the "M" branch, but with the other adapter and
            // AppConstants.notificationsDeliveredBeanList.
            notificationsDeliveredAdapter = new NotificationsDeliveredAdapter(notificationsFragment.activity, AppConstants.notificationsDeliveredBeanList, recyclerView);
            recyclerView.setAdapter(notificationsDeliveredAdapter);

            notificationsDeliveredAdapter.setOnLoadMoreListener(() -> {
                AppConstants.notificationsDeliveredBeanList.add(null);
                notificationsDeliveredAdapter.notifyItemInserted(AppConstants.notificationsDeliveredBeanList.size() - 1);

                //Load more data for reyclerview
                new Handler().postDelayed(() -> getNotifications(true), 1000);
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        // The toolbar is reset on each resume so that this screen's title shows and the two
        // buttons are hidden, whatever state another screen left them in.
        super.onResume();

        // txtToolbar is null until initViews has run, so this skips all view work if onCreateView
        // has not completed.
        if (txtToolbar != null) {
            imgMenu.setVisibility(View.GONE);
            imgFilter.setVisibility(View.GONE);
            txtToolbar.setText(getString(R.string.txtInstaNoti));
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                // Chooses between list and empty text from the shared list's current size. For
                // example, a list of 0 rows shows the empty text, and 3 rows show the
                // RecyclerView.
                if (AppConstants.notificationsDeliveredBeanListMongo.size() > 0) {
                    txtNoNotiDesc.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    txtNoNotiDesc.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                if (AppConstants.notificationsDeliveredBeanList.size() > 0) {
                    txtNoNotiDesc.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    txtNoNotiDesc.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, it reloads from the first page. With no
        // connection, only a toast is shown and the current list stays as it is.
        if (isVisibleToUser) {
            if (Utilities.getInstance().isInternetConnected(notificationsFragment.activity)) {
                // The counter is reset before the call because getNotifications reads it to choose
                // the page to request.
                AppConstants.DLVRD_NOTI_PAGE_NO = 1;
                getNotifications(false);
            } else {
                Utilities.getInstance().showToast(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.toast_no_internet));
            }
        }
    }

    /**
     * Initialize views
     */
    private void initViews(View rootView) {
        // These three views come from this fragment's inflated layout, unlike the toolbar views
        // below.
        swipeRefrshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefrshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        txtNoNotiDesc = (TextView) rootView.findViewById(R.id.txtNoNotiDesc);

        // findViewById on the activity returns null if its layout has no view with that id.
        txtToolbar = notificationsFragment.activity.findViewById(R.id.txtToolbar);
        imgMenu = notificationsFragment.activity.findViewById(R.id.imgMenu);
        imgFilter = notificationsFragment.activity.findViewById(R.id.imgFilter);
    }

    private void initListeners() {
        // Only the swipe gesture is wired here; load-more listeners are set on the adapter in
        // onCreateView.
        swipeRefrshLayout.setOnRefreshListener(this);
    }

    /**
     * Set fonts to controls
     */
    private void setFonts() {
        // The font is loaded from the given asset path and applied only to the empty-state text.
        Utilities.getInstance().setFont(notificationsFragment.activity, txtNoNotiDesc, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Get delivered notifications from server
     */
    private void getNotifications(boolean isLoadMore) {

        // Only full loads show the blocking dialog, and only full loads dismiss it. A load-more
        // request shows its footer row instead.
        if (notificationsFragment.activity != null && !isLoadMore)
            Utilities.getInstance().showDialog(dialog);

        Map<String, String> header = new HashMap<>();
        // The Authorization header is built from the access token stored in shared preferences.
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // The 10 passed here is the page size that the DLVRD_NOTI_PAGE_NO * 10 check in the
            // callback assumes, so the two must change together.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getInstaNotificationsMongo(header, "D", AppConstants.DLVRD_NOTI_PAGE_NO, 10, 1).enqueue(new Callback<NotificationListResponseBeanMongo>() {
                @Override
                public void onResponse(Call<NotificationListResponseBeanMongo> call, Response<NotificationListResponseBeanMongo> response) {

                    // The refresh spinner stops as soon as any response arrives, whether it
                    // succeeded or not.
                    swipeRefrshLayout.setRefreshing(false);

                    // A full load clears the old rows before anything is added, so a refresh
                    // replaces the list instead of appending to it. This happens before the
                    // success check, so an error response also leaves the list empty.
                    if (!isLoadMore && AppConstants.notificationsDeliveredBeanListMongo.size() > 0)
                        AppConstants.notificationsDeliveredBeanListMongo.clear();

                    if (response.isSuccessful()) {
                        if (response.body().getResponse().getPosts().size() > 0) {
                            // Worked example with 25 total records: on page 1, 10 < 25, so the
                            // counter becomes 2; on page 2, 20 < 25, so it becomes 3; on page 3,
                            // 30 < 25 is false, so it goes back to 1.
                            if ((AppConstants.DLVRD_NOTI_PAGE_NO * 10) < response.body().getResponse().getTotalRecords().intValue()) {
                                AppConstants.DLVRD_NOTI_PAGE_NO += 1;
                            } else {
                                AppConstants.DLVRD_NOTI_PAGE_NO = 1;
                            }

                            txtNoNotiDesc.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            if (isLoadMore) {
                                // Removes the null footer. Notifying at the new size addresses the
                                // footer's old index: for 10 rows plus a footer, index 10 is
                                // removed and position 10 is notified.
                                AppConstants.notificationsDeliveredBeanListMongo.remove(AppConstants.notificationsDeliveredBeanListMongo.size() - 1);
                                notificationsDeliveredAdapterMongo.notifyItemRemoved(AppConstants.notificationsDeliveredBeanListMongo.size());
                            }

                            // New posts are appended after any existing rows; for a full load,
                            // those rows were already cleared above.
                            AppConstants.notificationsDeliveredBeanListMongo.addAll(response.body().getResponse().getPosts());
                            notificationsDeliveredAdapterMongo.notifyDataSetChanged();

                            // setLoaded is only called for load-more requests, as the
                            // footer-adding load-more path is the one that needs it.
                            if (isLoadMore)
                                notificationsDeliveredAdapterMongo.setLoaded();
                        } else {
                            // Even when the page is empty, the footer added by load-more must
                            // still be removed so that no null row stays in the list.
                            if (isLoadMore) {
                                AppConstants.notificationsDeliveredBeanListMongo.remove(AppConstants.notificationsDeliveredBeanListMongo.size() - 1);
                                notificationsDeliveredAdapterMongo.notifyItemRemoved(AppConstants.notificationsDeliveredBeanListMongo.size());
                                notificationsDeliveredAdapterMongo.notifyDataSetChanged();

                                notificationsDeliveredAdapterMongo.setLoaded();
                            }

                            // The empty-state text is shown for any empty page, including an empty
                            // load-more page.
                            txtNoNotiDesc.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        notificationsDeliveredAdapterMongo.notifyDataSetChanged();

                        // The dialog is dismissed only for full loads, matching the check that
                        // showed it at the start of getNotifications.
                        if (notificationsFragment.activity != null && !isLoadMore)
                            Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                    } else {
                        // The size check guards the removal of the footer, because an error on a
                        // full load has already cleared the list.
                        if (isLoadMore && AppConstants.notificationsDeliveredBeanListMongo.size() > 0) {
                            AppConstants.notificationsDeliveredBeanListMongo.remove(AppConstants.notificationsDeliveredBeanListMongo.size() - 1);
                            notificationsDeliveredAdapterMongo.setLoaded();
                        }
                        notificationsDeliveredAdapterMongo.notifyDataSetChanged();

                        if (notificationsFragment.activity != null) {
                            if (!isLoadMore)
                                Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);

                            // Any exception while reading or parsing the error body is caught and
                            // ignored, so a body that is not JSON produces no message.
                            try {
                                JSONObject errorObj = new JSONObject(response.errorBody().string());
                                // A 401 status logs the user out without a toast, before any
                                // message is read from the body.
                                if (response.code() == 401) {
                                    Utilities.getInstance().logout(notificationsFragment.activity);
                                } else {
                                    // Exactly one entry in "reasons" shows that entry's "message".
                                    // Several entries, an empty array or no "reasons" key fall
                                    // back to the top-level "message".
                                    if (errorObj.has("reasons") && errorObj.getJSONArray("reasons").length() > 0) {
                                        if (errorObj.getJSONArray("reasons").length() == 1) {
                                            Utilities.getInstance().showToast(notificationsFragment.activity, ((JSONObject) errorObj.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {
                                            Utilities.getInstance().showToast(notificationsFragment.activity, errorObj.getString("message"));
                                        }
                                    } else {
                                        Utilities.getInstance().showToast(notificationsFragment.activity, errorObj.getString("message"));
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<NotificationListResponseBeanMongo> call, Throwable t) {
                    // On a network failure the whole list is cleared, unless this was a
                    // load-more request.
                    if (!isLoadMore && AppConstants.notificationsDeliveredBeanListMongo.size() > 0)
                        AppConstants.notificationsDeliveredBeanListMongo.clear();

                    // The failure toast and the dialog dismissal both need the activity, so both
                    // are skipped when it is null.
                    if (notificationsFragment.activity != null) {
                        Utilities.getInstance().showToast(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.toast_websrvc_fail));

                        if (!isLoadMore)
                            Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                    }

                    // For a full load the list is emptied again and redrawn, leaving no stale rows
                    // after a failed refresh.
                    if (!isLoadMore) {
                        if (AppConstants.notificationsDeliveredBeanListMongo.size() > 0)
                            AppConstants.notificationsDeliveredBeanListMongo.clear();

                        notificationsDeliveredAdapterMongo.notifyDataSetChanged();
                    } else {
                        // Only the footer row is removed; the loaded rows stay
                        if (AppConstants.notificationsDeliveredBeanListMongo.size() > 0) {
                            AppConstants.notificationsDeliveredBeanListMongo.remove(AppConstants.notificationsDeliveredBeanListMongo.size() - 1);
                            notificationsDeliveredAdapterMongo.notifyItemRemoved(AppConstants.notificationsDeliveredBeanListMongo.size());
                        }
                        notificationsDeliveredAdapterMongo.notifyDataSetChanged();

                        // Lets the adapter trigger another load-more after this failed one.
                        notificationsDeliveredAdapterMongo.setLoaded();
                    }

                    notificationsDeliveredAdapterMongo.notifyDataSetChanged();

                    // Unlike onResponse, the failure path stops the spinner only at the end, after
                    // the list has been updated.
                    swipeRefrshLayout.setRefreshing(false);
                }
            });
        } else {
            // Same request and handling as the "M" branch but with the non-Mongo response type,
            // list and adapter; the two branches must be kept in step when either one changes.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getInstaNotifications(header, "D", AppConstants.DLVRD_NOTI_PAGE_NO, 10, 1).enqueue(new Callback<NotificationsListResponseBean>() {
                @Override
                public void onResponse(Call<NotificationsListResponseBean> call, Response<NotificationsListResponseBean> response) {

                    swipeRefrshLayout.setRefreshing(false);

                    // As in the other branch, the rows are cleared for a full load even when the
                    // response then turns out to be an error.
                    if (!isLoadMore && AppConstants.notificationsDeliveredBeanList.size() > 0)
                        AppConstants.notificationsDeliveredBeanList.clear();

                    if (response.isSuccessful()) {
                        if (response.body().getResponse().getPosts().size() > 0) {
                            // Same page arithmetic as the "M" branch: the counter advances while
                            // page * 10 is below the total, and otherwise goes back to 1.
                            if ((AppConstants.DLVRD_NOTI_PAGE_NO * 10) < response.body().getResponse().getTotalRecords().intValue()) {
                                AppConstants.DLVRD_NOTI_PAGE_NO += 1;
                            } else {
                                AppConstants.DLVRD_NOTI_PAGE_NO = 1;
                            }

                            txtNoNotiDesc.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            if (isLoadMore) {
                                // The last element is assumed to be the null footer added by this
                                // adapter's load-more listener.
                                AppConstants.notificationsDeliveredBeanList.remove(AppConstants.notificationsDeliveredBeanList.size() - 1);
                                notificationsDeliveredAdapter.notifyItemRemoved(AppConstants.notificationsDeliveredBeanList.size());
                            }

                            AppConstants.notificationsDeliveredBeanList.addAll(response.body().getResponse().getPosts());
                            notificationsDeliveredAdapter.notifyDataSetChanged();

                            if (isLoadMore)
                                notificationsDeliveredAdapter.setLoaded();
                        } else {
                            // An empty page still has to remove the footer and call setLoaded, or
                            // the null row would stay and no further load-more would start.
                            if (isLoadMore) {
                                AppConstants.notificationsDeliveredBeanList.remove(AppConstants.notificationsDeliveredBeanList.size() - 1);
                                notificationsDeliveredAdapter.notifyItemRemoved(AppConstants.notificationsDeliveredBeanList.size());
                                notificationsDeliveredAdapter.notifyDataSetChanged();

                                notificationsDeliveredAdapter.setLoaded();
                            }

                            txtNoNotiDesc.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        notificationsDeliveredAdapter.notifyDataSetChanged();

                        // A load-more request never showed the dialog, so it is not dismissed
                        // here.
                        if (notificationsFragment.activity != null && !isLoadMore)
                            Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                    } else {
                        // Without the size check, remove(size - 1) would fail on an empty list
                        // with index -1.
                        if (isLoadMore && AppConstants.notificationsDeliveredBeanList.size() > 0) {
                            AppConstants.notificationsDeliveredBeanList.remove(AppConstants.notificationsDeliveredBeanList.size() - 1);
                            notificationsDeliveredAdapter.setLoaded();
                        }
                        notificationsDeliveredAdapter.notifyDataSetChanged();

                        if (notificationsFragment.activity != null) {
                            if (!isLoadMore)
                                Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);

                            try {
                                // The 401 check comes after the body is parsed, so a body that is
                                // not JSON skips the logout as well, through the empty catch.
                                JSONObject errorObj = new JSONObject(response.errorBody().string());
                                if (response.code() == 401) {
                                    Utilities.getInstance().logout(notificationsFragment.activity);
                                } else {
                                    // The choice of message follows the same "reasons" rule as the
                                    // "M" branch.
                                    if (errorObj.has("reasons") && errorObj.getJSONArray("reasons").length() > 0) {
                                        if (errorObj.getJSONArray("reasons").length() == 1) {
                                            Utilities.getInstance().showToast(notificationsFragment.activity, ((JSONObject) errorObj.getJSONArray("reasons").get(0)).getString("message"));
                                        } else {
                                            Utilities.getInstance().showToast(notificationsFragment.activity, errorObj.getString("message"));
                                        }
                                    } else {
                                        Utilities.getInstance().showToast(notificationsFragment.activity, errorObj.getString("message"));
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<NotificationsListResponseBean> call, Throwable t) {
                    // On a network failure during a full load, every shown row is dropped before
                    // the failure toast appears.
                    if (!isLoadMore && AppConstants.notificationsDeliveredBeanList.size() > 0)
                        AppConstants.notificationsDeliveredBeanList.clear();

                    if (notificationsFragment.activity != null) {
                        Utilities.getInstance().showToast(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.toast_websrvc_fail));

                        if (!isLoadMore)
                            Utilities.getInstance().dismissDialog(dialog, notificationsFragment.activity);
                    }

                    // The same clear runs again here, so the list is empty before the redraw
                    // whatever happened above.
                    if (!isLoadMore) {
                        if (AppConstants.notificationsDeliveredBeanList.size() > 0)
                            AppConstants.notificationsDeliveredBeanList.clear();

                        notificationsDeliveredAdapter.notifyDataSetChanged();
                    } else {
                        // Only the footer row is removed; the loaded rows stay
                        if (AppConstants.notificationsDeliveredBeanList.size() > 0) {
                            AppConstants.notificationsDeliveredBeanList.remove(AppConstants.notificationsDeliveredBeanList.size() - 1);
                            notificationsDeliveredAdapter.notifyItemRemoved(AppConstants.notificationsDeliveredBeanList.size());
                        }
                        notificationsDeliveredAdapter.notifyDataSetChanged();

                        // Called only for load-more, whose footer was just removed, so scrolling
                        // can request the page again.
                        notificationsDeliveredAdapter.setLoaded();
                    }

                    notificationsDeliveredAdapter.notifyDataSetChanged();

                    // The spinner is stopped last in the failure path, after the adapter has been
                    // redrawn.
                    swipeRefrshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again at page 1 and replaces the list through a full load.
        if (Utilities.getInstance().isInternetConnected(notificationsFragment.activity)) {
            AppConstants.DLVRD_NOTI_PAGE_NO = 1;
            getNotifications(false);
        } else {
            // With no request made, nothing else would stop the spinner, so it is stopped here.
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().showToast(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.toast_no_internet));
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults2) {
        // Only request code 25 is handled; results for any other code are ignored.
        if (requestCode == 25) {
            // Each of the three permissions defaults to granted, so one missing from the result
            // arrays counts as granted.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // An empty result array, which Android reports when the request was interrupted, leads
            // to no message.
            if (grantResults2.length > 0) {
                // permissions and grantResults2 are parallel arrays, so each index pairs a
                // permission with its result.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults2[i]);

                // Any one of the three denied is enough to warn the user.
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                    // When the system says no rationale is needed for any of the three, the user
                    // is sent to settings with a toast.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(notificationsFragment.activity, Manifest.permission.CAMERA)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(notificationsFragment.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(notificationsFragment.activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        Toast.makeText(notificationsFragment.activity, notificationsFragment.activity.getString(R.string.alert_go_to_settings), Toast.LENGTH_LONG).show();
                    } else {
                        // Otherwise a dialog explains the storage permission. Its OK listener is
                        // empty, so pressing OK only closes the dialog.
                        showDialogOK(notificationsFragment.activity.getString(R.string.alert_storage_permission), (dialog, which) -> {

                        });
                    }
                }
            }
        }
    }

    /**
     * Builds a dialog with a message and a single positive button that runs the given listener.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(notificationsFragment.activity).setMessage(message).setPositiveButton(notificationsFragment.activity.getString(R.string.btn_Ok), okListener).create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On a configuration change, any info dialog the current adapter has open is dismissed.
        super.onConfigurationChanged(newConfig);

        // Picks the adapter with the same SOURCE test used in onCreateView, because only the
        // adapter created there is non-null.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (notificationsDeliveredAdapterMongo.infoStatusDialog != null && notificationsDeliveredAdapterMongo.infoStatusDialog.isShowing()) {
                notificationsDeliveredAdapterMongo.infoStatusDialog.dismiss();
            }
        } else {
            if (notificationsDeliveredAdapter.infoStatusDialog != null && notificationsDeliveredAdapter.infoStatusDialog.isShowing()) {
                notificationsDeliveredAdapter.infoStatusDialog.dismiss();
            }
        }
    }
}
