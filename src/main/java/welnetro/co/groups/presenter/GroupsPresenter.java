/*
 * Runs the group API calls asynchronously through Retrofit and hands each result to an
 * ApiResponseHandler. Both methods build an Authorization bearer header from the stored
 * ACCESSTOKEN, then pick the Mongo or default endpoint based on AppConstants.SOURCE. Fetching the
 * list also updates shared state: it clears the static group list in AppConstants that matches the
 * endpoint, refills it on success, and writes the list's JSON or an empty string under the
 * GROUPSLIST preference. Creating a group passes the response or failure straight to the handler
 * without touching any state.
 */
package welnetro.co.groups.presenter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.CreateGroupRequestBean;
import welnetro.co.groups.model.CreateGroupResponseBean;
import welnetro.co.groups.model.CreateGroupResponseBeanMongo;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.groups.model.GroupListResponseBeanMongo;
import welnetro.co.interfc.ApiResponseHandler;

public class GroupsPresenter {
    public void getGroupsList(final ApiResponseHandler apiResponseHandler) {
        Map<String, String> headerParams = new HashMap<>();

        // If no token is stored, the getPreferences default value is sent in the header instead.
        headerParams.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // Source "M" selects the Mongo-backed endpoints
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            Call<GroupListResponseBeanMongo> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getGroupsListMongo(headerParams, 200);
            call.enqueue(new Callback<GroupListResponseBeanMongo>() {
                @Override
                public void onResponse(Call<GroupListResponseBeanMongo> call, Response<GroupListResponseBeanMongo> response) {
                    // The list is cleared before the status is checked, so groups from an earlier
                    // fetch never survive a new response, even an error response.
                    if (AppConstants.groupsBeanArrayListMongo.size() > 0)
                        AppConstants.groupsBeanArrayListMongo.clear();

                    if (response.isSuccessful()) {
                        // The body is read only after isSuccessful is true. An empty list stores
                        // an empty string, the same value an HTTP error stores, so the two cases
                        // look alike in the stored preference.
                        if (response.body().getResponse().getGroupList().size() > 0) {
                            AppConstants.groupsBeanArrayListMongo.addAll(response.body().getResponse().getGroupList());
                            SharedPreferencesHelper.savePreferences("GROUPSLIST", new Gson().toJson(response.body().getResponse().getGroupList()), MyApplication.sharedPreferences);
                        } else
                            SharedPreferencesHelper.savePreferences("GROUPSLIST", "", MyApplication.sharedPreferences);
                    } else {
                        SharedPreferencesHelper.savePreferences("GROUPSLIST", "", MyApplication.sharedPreferences);
                    }
                    // Runs for both successful and unsuccessful HTTP responses, so the handler
                    // must check response.isSuccessful() itself.
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<GroupListResponseBeanMongo> call, Throwable throwable) {
                    // On a network failure only the in-memory list is cleared. GROUPSLIST keeps
                    // whatever JSON the last successful fetch saved.
                    if (AppConstants.groupsBeanArrayListMongo.size() > 0)
                        AppConstants.groupsBeanArrayListMongo.clear();
                    System.out.println("GroupsPresenter.java: " + throwable.getMessage());

                    apiResponseHandler.onApiFailure(throwable);
                }
            });
        } else {
            // This path fills AppConstants.groupsBeanArrayList instead of the Mongo list, but
            // writes the same GROUPSLIST key. That key holds whichever source last answered.
            Call<GroupListResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getGroupsList(headerParams, 200);
            call.enqueue(new Callback<GroupListResponseBean>() {
                @Override
                public void onResponse(Call<GroupListResponseBean> call, Response<GroupListResponseBean> response) {
                    if (AppConstants.groupsBeanArrayList.size() > 0)
                        AppConstants.groupsBeanArrayList.clear();

                    if (response.isSuccessful()) {
                        if (response.body().getResponse().getGroupList().size() > 0) {
                            AppConstants.groupsBeanArrayList.addAll(response.body().getResponse().getGroupList());
                            SharedPreferencesHelper.savePreferences("GROUPSLIST", new Gson().toJson(response.body().getResponse().getGroupList()), MyApplication.sharedPreferences);
                        } else
                            SharedPreferencesHelper.savePreferences("GROUPSLIST", "", MyApplication.sharedPreferences);
                    } else {
                        SharedPreferencesHelper.savePreferences("GROUPSLIST", "", MyApplication.sharedPreferences);
                    }
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<GroupListResponseBean> call, Throwable throwable) {
                    if (AppConstants.groupsBeanArrayList.size() > 0)
                        AppConstants.groupsBeanArrayList.clear();
                    System.out.println("GroupsPresenter.java: " + throwable.getMessage());

                    apiResponseHandler.onApiFailure(throwable);
                }
            });
        }
    }

    /**
     * Sends the request bean as given and relays the callback results unchanged. It updates no
     * cached list or preference, so callers must call getGroupsList to see the new group.
     */
    public void createGroup(final ApiResponseHandler apiResponseHandler, CreateGroupRequestBean createGroupRequestBean) {
        Map<String, String> headerParams = new HashMap<>();

        headerParams.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // Uses the same source check as getGroupsList, so a "M" source sends the create call to
        // the Mongo endpoint.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            Call<CreateGroupResponseBeanMongo> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createGroupMongo(headerParams, createGroupRequestBean);
            call.enqueue(new Callback<CreateGroupResponseBeanMongo>() {
                @Override
                public void onResponse(Call<CreateGroupResponseBeanMongo> call, Response<CreateGroupResponseBeanMongo> response) {
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<CreateGroupResponseBeanMongo> call, Throwable throwable) {
                    apiResponseHandler.onApiFailure(throwable);
                }
            });
        } else {
            Call<CreateGroupResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createGroup(headerParams, createGroupRequestBean);
            call.enqueue(new Callback<CreateGroupResponseBean>() {
                @Override
                public void onResponse(Call<CreateGroupResponseBean> call, Response<CreateGroupResponseBean> response) {
                    // Any HTTP status, including error codes, is reported through onApiSuccess.
                    // Only transport failures reach onApiFailure.
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<CreateGroupResponseBean> call, Throwable throwable) {
                    apiResponseHandler.onApiFailure(throwable);
                }
            });
        }
    }
}
