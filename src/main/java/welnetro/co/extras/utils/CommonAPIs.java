/*
 * Sends Retrofit requests for two jobs: reporting a delivery or receipt status for a list of post
 * ids, and assigning default schedule time slots to login ids. Each method builds a bearer
 * Authorization header, enqueues the call, and handles the reply in the callback by dismissing the
 * caller's MaterialDialog and showing toasts. On success the methods write shared static state in
 * AppConstants, such as the scheduled-notification page number or the cached account lists. They
 * then reload the notifications list or swap in ManageAccountsFragment. setDefaultTimeSlotsAndSave
 * chains into saveTimeSlot, which posts the returned slots back in a second call.
 */
package welnetro.co.extras.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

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
import welnetro.co.accounts.scheduleslots.model.CreateTimeSlotRequestBeanMongo;
import welnetro.co.accounts.scheduleslots.model.CreateTimeSlotResponseBeanMongo;
import welnetro.co.accounts.scheduleslots.model.CreateTimeslotRequestBean;
import welnetro.co.accounts.scheduleslots.model.DefaultScheduleSlotsResponse;
import welnetro.co.accounts.scheduleslots.model.ScheduleSlotsMongo;
import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.notifications.model.UpdateInstaStatusRequestBean;
import welnetro.co.notifications.model.UpdateInstaStatusRequestBeanMongo;
import welnetro.co.notifications.view.fragments.NotificationsScheduledFragment;

/**
 * Holds no per-call state; its only field is the shared instance, so every caller works through
 * the same object.
 */
public class CommonAPIs {

    private static CommonAPIs instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CommonAPIs getInstance() {
        if (instance == null)
            instance = new CommonAPIs();
        return instance;
    }

    /**
     * Reports a status for the given ids on the v1 endpoint; isComingFrom picks both the status
     * letter and how much feedback the user gets. Only "noti_list" gets success handling, failure
     * toasts and reasons-based toasts; other sources only see the dialog dismissed on an error
     * response and the 401 toast.
     */
    public void sendNotificationStatus(Context mContext, List<Integer> post_id_or_group_post_id, String isComingFrom, MaterialDialog materialpopup, String authToken){
        // The status starts empty, so a source other than the four listed sends an empty
        // instagramStatus; for example "noti_other" yields "".
        String instagramstatus = "";
        if (isComingFrom.equals("noti_received")){
            instagramstatus = "R";
        } else if (isComingFrom.equals("noti_delivered") || isComingFrom.equals("noti_delivered_from_schd") || isComingFrom.equals("noti_list")){
            instagramstatus = "D";
        }
        Map<String, String> map = new HashMap<>();
        // The header value is " Bearer " plus the token, with the leading space kept as written.
        map.put("Authorization", " Bearer "+authToken);

        UpdateInstaStatusRequestBean updateInstaStatusRequestBean = new UpdateInstaStatusRequestBean();
        updateInstaStatusRequestBean.setInstagramStatus(instagramstatus);
        updateInstaStatusRequestBean.setPostIds(post_id_or_group_post_id);

        // The call is enqueued, so both callbacks run later; on Android, Retrofit delivers them on
        // the main thread by default.
        Call<CommonResponseBean> updateInsta = Utilities.getInstance().initWebServiceCallSQL("https://rest.service.example/v1/").sendInstaStatus(map, updateInstaStatusRequestBean);
        updateInsta.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    if (isComingFrom.equals("noti_list")) {
                        Utilities.getInstance().dismissDialog(materialpopup, mContext);
                        // Resetting the page to 1 and setting refreshPage before
                        // getNotifications(false) makes the scheduled list reload from its first
                        // page.
                        AppConstants.SCHD_NOTI_PAGE_NO = 1;
                        AppConstants.refreshPage = true;
                        NotificationsScheduledFragment.getNotifications(false);
                    }
                } else {
                    // Any non-success status dismisses the dialog, whatever the source.
                    Utilities.getInstance().dismissDialog(materialpopup, mContext);
                    JSONObject jObjError = null;
                    try {
                        // An OkHttp error body can be read only once, and it may not be JSON; a
                        // parse failure falls through to the catch below.
                        jObjError = new JSONObject(response.errorBody().string());
                        // On 401 the server's message is shown for every source, and the saved
                        // access token is overwritten with the same literal that the time-slot
                        // methods use as the read default.
                        if (response.code() == 401) {
                            Utilities.getInstance().showToast(mContext, jObjError.getString("message"));
                            SharedPreferencesHelper.savePreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
                            if (isComingFrom.equals("noti_list")) {
                            }
                        } else{
                            if (isComingFrom.equals("noti_list")) {
                                // Picks which message to toast. A reasons array with exactly one
                                // entry shows that entry's message; an empty, missing or longer
                                // array shows the top-level message. For example, two reasons lead
                                // to the top-level message.
                                if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                                    if (jObjError.getJSONArray("reasons").length() == 1) {
                                        Utilities.getInstance().showToast(mContext, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(mContext, jObjError.getString("message"));
                                    }
                                } else {
                                    Utilities.getInstance().showToast(mContext, jObjError.getString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Reached when the error body is missing, is not JSON, or lacks the
                        // expected keys; only "noti_list" gets a generic failure toast.
                        if (isComingFrom.equals("noti_list")) {
                            Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_websrvc_fail));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                // Network or conversion failures stay silent unless the source is "noti_list".
                if (isComingFrom.equals("noti_list")) {
                    Utilities.getInstance().dismissDialog(materialpopup, mContext);
                    Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_websrvc_fail));
                }
            }
        });
    }

    /**
     * Follows the same flow as sendNotificationStatus, but the ids are strings, the request bean
     * is the Mongo variant, and the call goes to the v2 endpoint through initWebServiceCallMongo.
     * Status letters, dialog handling and toasts follow the same rules.
     */
    public void sendNotificationStatusMongo(Context mContext, List<String> post_id_or_group_post_id, String isComingFrom, MaterialDialog materialpopup, String authToken){
        String instagramstatus = "";
        if (isComingFrom.equals("noti_received")){
            instagramstatus = "R";
        } else if (isComingFrom.equals("noti_delivered") || isComingFrom.equals("noti_delivered_from_schd") || isComingFrom.equals("noti_list")){
            instagramstatus = "D";
        }
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", " Bearer "+authToken);

        UpdateInstaStatusRequestBeanMongo updateInstaStatusRequestBeanMongo = new UpdateInstaStatusRequestBeanMongo();
        updateInstaStatusRequestBeanMongo.setInstagramStatus(instagramstatus);
        updateInstaStatusRequestBeanMongo.setPostIds(post_id_or_group_post_id);

        Call<CommonResponseBean> updateInsta = Utilities.getInstance().initWebServiceCallMongo("https://rest.service.example/v2/").sendInstaStatusMongo(map, updateInstaStatusRequestBeanMongo);
        updateInsta.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    if (isComingFrom.equals("noti_list")) {
                        Utilities.getInstance().dismissDialog(materialpopup, mContext);
                        // Same page reset as the v1 path, so the scheduled list reloads from page
                        // 1.
                        AppConstants.SCHD_NOTI_PAGE_NO = 1;
                        AppConstants.refreshPage = true;
                        NotificationsScheduledFragment.getNotifications(false);
                    }
                } else {
                    Utilities.getInstance().dismissDialog(materialpopup, mContext);
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        // A 401 again toasts the server message and overwrites the stored token,
                        // whatever the source.
                        if (response.code() == 401) {
                            Utilities.getInstance().showToast(mContext, jObjError.getString("message"));
                            SharedPreferencesHelper.savePreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
                            if (isComingFrom.equals("noti_list")) {
                            }
                        } else{
                            if (isComingFrom.equals("noti_list")) {
                                if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                                    if (jObjError.getJSONArray("reasons").length() == 1) {
                                        Utilities.getInstance().showToast(mContext, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(mContext, jObjError.getString("message"));
                                    }
                                } else {
                                    Utilities.getInstance().showToast(mContext, jObjError.getString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (isComingFrom.equals("noti_list")) {
                            Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_websrvc_fail));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                // As with the v1 call, a failure only shows feedback for "noti_list".
                if (isComingFrom.equals("noti_list")) {
                    Utilities.getInstance().dismissDialog(materialpopup, mContext);
                    Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_websrvc_fail));
                }
            }
        });
    }

    /**
     * Asks the node host to assign default time slots to the given login ids. On success it clears
     * the cached account list for the current source and shows ManageAccountsFragment, passing
     * showFbGroupAlert in its arguments. context1 must be a FragmentActivity whose layout holds
     * R.id.container, because the success path casts it and replaces that container.
     */
    public void setDefaultTimeSlots(Context context1, List<Integer> loginIds, MaterialDialog loaderPopup, boolean showFbGroupAlert) {
        // Updates the loader text before the call; either callback dismisses the dialog.
        loaderPopup.setContent("Setting timeslots...");
        Map<String, String> headerMap = new HashMap<>();
        // The token is read from shared preferences, not passed in, so it reflects whatever was
        // last saved under ACCESSTOKEN.
        headerMap.put("Authorization", " Bearer "+SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        CreateTimeslotRequestBean createTimeslotRequestBean = new CreateTimeslotRequestBean();
        createTimeslotRequestBean.setLoginIds(loginIds);

        Call<CommonResponseBean> getDefaultTimeSlots = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getDefaultTimeSlots(headerMap, createTimeslotRequestBean);
        getDefaultTimeSlots.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                // The dialog is dismissed before any success or error handling, whenever a context
                // is present.
                if (context1 != null)
                    Utilities.getInstance().dismissDialog(loaderPopup, context1);
                if (response.isSuccessful()) {
                    // getMessage is read from the body without a null check, so a success response
                    // is expected to carry a body.
                    Utilities.getInstance().showToast(context1, response.body().getMessage());
                    // Chooses which cached list to clear: the Mongo list only when checkNullity
                    // returns false and SOURCE equals "M" ignoring case, otherwise the SQL list.
                    // checkNullity runs first, so equalsIgnoreCase is called only when it returns
                    // false.
                    if (Utilities.getInstance().checkNullity(AppConstants.SOURCE) || !AppConstants.SOURCE.equalsIgnoreCase("M")) {
                        if (AppConstants.accountsBeanArrayList != null && AppConstants.accountsBeanArrayList.size() > 0)
                            AppConstants.accountsBeanArrayList.clear();
                    } else {
                        if (AppConstants.accountsBeanArrayListMongo != null && AppConstants.accountsBeanArrayListMongo.size() > 0)
                            AppConstants.accountsBeanArrayListMongo.clear();
                    }

                    Fragment fragment = new ManageAccountsFragment();
                    // The cast needs an activity context; an application context would throw
                    // ClassCastException here.
                    FragmentTransaction transaction = ((FragmentActivity) context1).getSupportFragmentManager().beginTransaction();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("showFbGroupAlert", showFbGroupAlert);
                    fragment.setArguments(arguments);
                    transaction.replace(R.id.container, fragment);
                    // commitAllowingStateLoss lets the replace go through even after the activity
                    // has saved its state, which can happen because the response arrives
                    // asynchronously.
                    transaction.commitAllowingStateLoss();
                } else {
                    JSONObject jObjError;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        if (response.code() == 401) {
                            // A 401 hands off to Utilities.logout instead of showing a message.
                            Utilities.getInstance().logout(context1);
                        } else {
                            // Same reasons rule as the notification calls: one reason shows its
                            // own message, and none or several show the top-level message.
                            if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                                if (jObjError.getJSONArray("reasons").length() == 1) {
                                    Utilities.getInstance().showToast(context1, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                                } else {
                                    Utilities.getInstance().showToast(context1, jObjError.getString("message"));
                                }
                            } else {
                                Utilities.getInstance().showToast(context1, jObjError.getString("message"));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                if (context1 != null)
                    Utilities.getInstance().dismissDialog(loaderPopup, context1);
                // Unlike the dismiss above, the toast has no null check, so context1 must not be
                // null here.
                Utilities.getInstance().showToast(context1, context1.getString(R.string.toast_websrvc_fail));
            }
        });
    }

    /**
     * Works like setDefaultTimeSlots, but the response carries slot lists per login id. These are
     * copied into Mongo request beans and posted back through saveTimeSlot before the accounts
     * screen is shown.
     */
    public void setDefaultTimeSlotsAndSave(final Context context1, List<Integer> loginIds, MaterialDialog loaderPopup, boolean showFbGroupAlert) {
        loaderPopup.setContent("Setting timeslots...");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", " Bearer "+SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        CreateTimeslotRequestBean createTimeslotRequestBean = new CreateTimeslotRequestBean();
        createTimeslotRequestBean.setLoginIds(loginIds);

        Call<DefaultScheduleSlotsResponse> getDefaultTimeSlots = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getDefaultTimeSlotsAndSave(headerMap, createTimeslotRequestBean);
        getDefaultTimeSlots.enqueue(new Callback<DefaultScheduleSlotsResponse>() {
            @Override
            public void onResponse(Call<DefaultScheduleSlotsResponse> call, Response<DefaultScheduleSlotsResponse> response) {
                if (context1 != null)
                    Utilities.getInstance().dismissDialog(loaderPopup, context1);
                if (response.isSuccessful()) {
                    // Builds one request bean per returned entry, in response order. An empty
                    // response list gives an empty list, which is still sent to saveTimeSlot.
                    List<CreateTimeSlotRequestBeanMongo> createTimeSlotRequestBeans = new ArrayList<>();
                    List<DefaultScheduleSlotsResponse.Response> responses = response.body().getResponse();
                    // List.forEach needs API level 24 (N); older devices take the index loop
                    // below, which builds the same beans.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        responses.forEach(response1 -> {
                            CreateTimeSlotRequestBeanMongo createTimeSlotRequestBean = new CreateTimeSlotRequestBeanMongo();
                            ScheduleSlotsMongo scheduleSlotsMongo = new ScheduleSlotsMongo();
                            scheduleSlotsMongo.setMon(response1.getMon());
                            scheduleSlotsMongo.setTue(response1.getTue());
                            scheduleSlotsMongo.setWed(response1.getWed());
                            scheduleSlotsMongo.setThu(response1.getThu());
                            scheduleSlotsMongo.setFri(response1.getFri());
                            scheduleSlotsMongo.setSat(response1.getSat());
                            scheduleSlotsMongo.setSun(response1.getSun());
                            // Each bean pairs a login id with its seven day slots copied from the
                            // response entry.
                            createTimeSlotRequestBean.setLoginId(response1.getLoginId());
                            createTimeSlotRequestBean.setSchedulesSlots(scheduleSlotsMongo);
                            createTimeSlotRequestBeans.add(createTimeSlotRequestBean);
                        });
                    } else {
                        for (int i = 0; i < responses.size(); i++) {
                            CreateTimeSlotRequestBeanMongo createTimeSlotRequestBean = new CreateTimeSlotRequestBeanMongo();
                            ScheduleSlotsMongo scheduleSlotsMongo = new ScheduleSlotsMongo();
                            scheduleSlotsMongo.setMon(responses.get(i).getMon());
                            scheduleSlotsMongo.setTue(responses.get(i).getTue());
                            scheduleSlotsMongo.setWed(responses.get(i).getWed());
                            scheduleSlotsMongo.setThu(responses.get(i).getThu());
                            scheduleSlotsMongo.setFri(responses.get(i).getFri());
                            scheduleSlotsMongo.setSat(responses.get(i).getSat());
                            scheduleSlotsMongo.setSun(responses.get(i).getSun());
                            createTimeSlotRequestBean.setLoginId(responses.get(i).getLoginId());
                            createTimeSlotRequestBean.setSchedulesSlots(scheduleSlotsMongo);
                            createTimeSlotRequestBeans.add(createTimeSlotRequestBean);
                        }
                    }
                    // saveTimeSlot only enqueues its call, so the toast and fragment swap below
                    // run without waiting for the save to finish. The loader was already dismissed
                    // above, and saveTimeSlot dismisses it again only on an error.
                    CommonAPIs.this.saveTimeSlot(context1, createTimeSlotRequestBeans, loaderPopup);
                    Utilities.getInstance().showToast(context1, response.body().getMessage());
                    if (Utilities.getInstance().checkNullity(AppConstants.SOURCE) || !AppConstants.SOURCE.equalsIgnoreCase("M")) {
                        if (AppConstants.accountsBeanArrayList != null && AppConstants.accountsBeanArrayList.size() > 0)
                            AppConstants.accountsBeanArrayList.clear();
                    } else {
                        if (AppConstants.accountsBeanArrayListMongo != null && AppConstants.accountsBeanArrayListMongo.size() > 0)
                            AppConstants.accountsBeanArrayListMongo.clear();
                    }

                    Fragment fragment = new ManageAccountsFragment();
                    FragmentTransaction transaction = ((FragmentActivity) context1).getSupportFragmentManager().beginTransaction();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("showFbGroupAlert", showFbGroupAlert);
                    fragment.setArguments(arguments);
                    transaction.replace(R.id.container, fragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    JSONObject jObjError;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        if (response.code() == 401) {
                            // As in setDefaultTimeSlots, a 401 logs out and other error codes
                            // toast by the reasons rule.
                            Utilities.getInstance().logout(context1);
                        } else {
                            if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                                if (jObjError.getJSONArray("reasons").length() == 1) {
                                    Utilities.getInstance().showToast(context1, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                                } else {
                                    Utilities.getInstance().showToast(context1, jObjError.getString("message"));
                                }
                            } else {
                                Utilities.getInstance().showToast(context1, jObjError.getString("message"));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultScheduleSlotsResponse> call, Throwable t) {
                if (context1 != null)
                    Utilities.getInstance().dismissDialog(loaderPopup, context1);
                Utilities.getInstance().showToast(context1, context1.getString(R.string.toast_websrvc_fail));
            }
        });
    }

    /**
     * Posts the whole list of slot beans in one request. A success is silent, while an error
     * response or a failure shows a message and dismisses the dialog.
     */
    private void saveTimeSlot(final Context context1, List<CreateTimeSlotRequestBeanMongo> createTimeSlotRequestBeanList, MaterialDialog loaderPopup) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", " Bearer "+SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        Call<CreateTimeSlotResponseBeanMongo> createTimeSlotCall = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createTimeSlotMongo(headerMap, createTimeSlotRequestBeanList);
        createTimeSlotCall.enqueue(new Callback<CreateTimeSlotResponseBeanMongo>() {
            @Override
            public void onResponse(Call<CreateTimeSlotResponseBeanMongo> call, Response<CreateTimeSlotResponseBeanMongo> response) {
                if (response.isSuccessful()) {
                    // The early return skips the error parsing and the dismiss at the end.
                    return;
                }
                JSONObject jObjError;
                try {
                    jObjError = new JSONObject(response.errorBody().string());
                    // A 401 logs the user out; other codes use the reasons rule, where one reason
                    // shows its own message and anything else shows the top-level message.
                    if (response.code() == 401) {
                        Utilities.getInstance().logout(context1);
                    } else {
                        if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                            if (jObjError.getJSONArray("reasons").length() == 1) {
                                Utilities.getInstance().showToast(context1, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context1, jObjError.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(context1, jObjError.getString("message"));
                        }
                    }
                } catch (Exception ignored) {
                }
                // The dismiss sits after the try, so it still runs when the error body cannot be
                // parsed.
                if (context1 != null)
                    Utilities.getInstance().dismissDialog(loaderPopup, context1);
            }

            @Override
            public void onFailure(Call<CreateTimeSlotResponseBeanMongo> call, Throwable t) {
                if (context1 != null)
                    Utilities.getInstance().dismissDialog(loaderPopup, context1);
                // On a network failure the dialog is dismissed first, then the generic failure
                // toast is shown.
                Utilities.getInstance().showToast(context1, context1.getString(R.string.toast_websrvc_fail));
            }
        });
    }
}
