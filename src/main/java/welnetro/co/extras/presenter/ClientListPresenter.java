/*
 * Fetches the client list, caches it in memory and in shared preferences, then notifies the
 * handler. The SOURCE preference chooses between two HOST_NODE endpoints and two static lists in
 * AppConstants, but both branches store their JSON under the same CLIENTSLIST key. Every HTTP
 * reply, successful or not, ends in onApiSuccess after the cache has been updated, so handlers can
 * read the lists when they are called.
 */
package welnetro.co.extras.presenter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.extras.model.ClientListResponseBean;
import welnetro.co.extras.model.ClientListResponseBeanMongo;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;

public class ClientListPresenter {

    public void getClientsList(final ApiResponseHandler responseHandler) {

        final Map<String, String> authToken = new HashMap<>();
        // Builds a bearer header from the stored access token; if no token is stored, the
        // preference default is sent instead.
        authToken.put("Authorization", " Bearer "+ SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));


        // The M branch runs only when checkNullity reports false for the stored SOURCE value
        // (default S) and that value equals M, ignoring case. Any other value, including the
        // default, takes the second branch.
        if(!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences)) &&
                SharedPreferencesHelper.getPreferences("SOURCE", "S", MyApplication.sharedPreferences).equalsIgnoreCase("M")){

            // Both branches pass client and 200 as arguments; only the endpoint and the response
            // type differ.
            Call<ClientListResponseBeanMongo> clientsListMongo = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                    .getClientsListMongo(authToken, "client", 200);

            clientsListMongo.enqueue(new Callback<ClientListResponseBeanMongo>() {
                @Override
                public void onResponse(Call<ClientListResponseBeanMongo> call, Response<ClientListResponseBeanMongo> response) {

                    // The list is cleared before the body is examined, so old clients never
                    // survive a new reply. An empty or failed reply leaves the list empty and
                    // stores an empty string under CLIENTSLIST.
                    if (AppConstants.clientsBeanArrayListMongo.size() > 0)
                        AppConstants.clientsBeanArrayListMongo.clear();
                    if(response.isSuccessful()){
                        // Assumes that a successful reply carries a non-null body, response and
                        // team list.
                        if(response.body().getResponse().getTeamList().size()>0) {
                            AppConstants.clientsBeanArrayListMongo.addAll(response.body().getResponse().getTeamList());
                            // The cached JSON holds only the team list, not the whole body, so
                            // readers must deserialize it as a list.
                            SharedPreferencesHelper.savePreferences("CLIENTSLIST", new Gson().toJson(response.body().getResponse().getTeamList()), MyApplication.sharedPreferences);                        }
                        else
                            SharedPreferencesHelper.savePreferences("CLIENTSLIST", "", MyApplication.sharedPreferences);
                    }
                    else
                        SharedPreferencesHelper.savePreferences("CLIENTSLIST", "", MyApplication.sharedPreferences);
                    responseHandler.onApiSuccess(response);

                }

                @Override
                public void onFailure(Call<ClientListResponseBeanMongo> call, Throwable t) {

                    // A transport failure clears the in-memory list but leaves the stored
                    // CLIENTSLIST untouched, so the last saved copy remains available.
                    if (AppConstants.clientsBeanArrayListMongo.size() > 0)
                        AppConstants.clientsBeanArrayListMongo.clear();
                    responseHandler.onApiFailure(t);

                }
            });

        } else {

            Call<ClientListResponseBean> clientsList = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                    .getClientsList(authToken, "client", 200);

            clientsList.enqueue(new Callback<ClientListResponseBean>() {
                @Override
                public void onResponse(Call<ClientListResponseBean> call, Response<ClientListResponseBean> response) {

                    // Handles the cache the same way as the M branch, but for
                    // clientsBeanArrayList.
                    if (AppConstants.clientsBeanArrayList.size() > 0)
                        AppConstants.clientsBeanArrayList.clear();
                    if(response.isSuccessful()){
                        if(response.body().getResponse().getTeamList().size()>0) {
                            AppConstants.clientsBeanArrayList.addAll(response.body().getResponse().getTeamList());
                            SharedPreferencesHelper.savePreferences("CLIENTSLIST", new Gson().toJson(response.body().getResponse().getTeamList()), MyApplication.sharedPreferences);
                        }
                        else
                            SharedPreferencesHelper.savePreferences("CLIENTSLIST", "", MyApplication.sharedPreferences);
                    }

                    else
                        SharedPreferencesHelper.savePreferences("CLIENTSLIST", "", MyApplication.sharedPreferences);

                    responseHandler.onApiSuccess(response);

                }

                @Override
                public void onFailure(Call<ClientListResponseBean> call, Throwable t) {

                    if (AppConstants.clientsBeanArrayList.size() > 0)
                        AppConstants.clientsBeanArrayList.clear();
                    responseHandler.onApiFailure(t);

                }
            });

        }
    }

}
