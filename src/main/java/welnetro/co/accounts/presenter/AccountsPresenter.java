/*
 * Fetches the account list and connects new accounts through Retrofit calls built by Utilities,
 * choosing between two endpoints and response types by whether AppConstants.SOURCE is "M" ignoring
 * case. Both methods send an Authorization header built from the stored access token and pass the
 * raw Response or Throwable to the caller's ApiResponseHandler. Calls run asynchronously through
 * enqueue. getAccountsList also rewrites shared state before invoking the handler: it refills one
 * of two static lists in AppConstants, sets each account's disabled flag, caches the list as JSON
 * under "ACCOUNTSLIST" and recomputes AppConstants.INBOX_COUNT, so the handler sees the updated
 * values.
 */
package welnetro.co.accounts.presenter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;

public class AccountsPresenter {

    public void getAccountsList(final ApiResponseHandler apiResponseHandler) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", " Bearer " +
                SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // Whenever checkNullity(SOURCE) is true, the second endpoint is used whatever SOURCE
        // holds; equalsIgnoreCase is only reached when that check is false.
        if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")){
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getAccountsListMongo(headerMap, 200).enqueue(new Callback<AccountListResponseBeanMongo>() {
                @Override
                public void onResponse(Call<AccountListResponseBeanMongo> call, Response<AccountListResponseBeanMongo> response) {
                    // The list is cleared before the success check, so a failed or empty response
                    // leaves no accounts from an earlier call in memory.
                    if(AppConstants.accountsBeanArrayListMongo.size() > 0)
                        AppConstants.accountsBeanArrayListMongo.clear();

                    // The body is read only for a successful status, since Retrofit leaves body()
                    // null for error statuses; on any other status the cache is blanked and
                    // INBOX_COUNT keeps its old value.
                    if(response.isSuccessful()){
                        if(response.body().getResponse().getAccountsList().size()>0) {
                            AppConstants.accountsBeanArrayListMongo.addAll(response.body().getResponse().getAccountsList());

                            Gson gson = new Gson();
                            AppConstants.INBOX_COUNT = "0";

                            // The JSON is produced before the loop below assigns disabled, so any
                            // values that loop sets are not in the saved cache.
                            SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", gson.toJson(AppConstants.accountsBeanArrayListMongo), MyApplication.sharedPreferences);

                            // isLocked records whether any account's inbox count is "99+"; it does
                            // not reflect getIsLocked.
                            boolean isLocked = false;

                            // A locked account is disabled first; otherwise an account of type
                            // "users" without the app-install flag is disabled; every other
                            // account is enabled.
                            for(int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++){
                                if(AppConstants.accountsBeanArrayListMongo.get(i).getIsLocked()){
                                    AppConstants.accountsBeanArrayListMongo.get(i).setDisabled(true);
                                }else if(AppConstants.accountsBeanArrayListMongo.get(i).getAccountType().equals("users") && !AppConstants.accountsBeanArrayListMongo.get(i).getFbAppInstall()){
                                    AppConstants.accountsBeanArrayListMongo.get(i).setDisabled(true);
                                }else{
                                    AppConstants.accountsBeanArrayListMongo.get(i).setDisabled(false);
                                }

                                if(AppConstants.accountsBeanArrayListMongo.get(i).getInboxCount().equals("99+"))
                                    isLocked = true;
                            }

                            // a capped count on any account caps the total, otherwise the counts are summed
                            if(isLocked)
                                AppConstants.INBOX_COUNT = "99+";
                            else{
                                for(int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++){
                                    // INBOX_COUNT is kept as a String and reparsed each step; for
                                    // counts 3, 0 and 12 it goes "0", "3", "3", "15".
                                    AppConstants.INBOX_COUNT = String.valueOf(Integer.parseInt(AppConstants.INBOX_COUNT) + AppConstants.accountsBeanArrayListMongo.get(i).getInboxCount().intValue());
                                }
                            }
                        }else {
                            // An empty list blanks the cached JSON and leaves INBOX_COUNT at
                            // whatever it was before.
                            SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences);
                        }
                    }else {
                        SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences);
                    }

                    // Runs for both successful and unsuccessful HTTP statuses, so the handler must
                    // check response.isSuccessful itself.
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<AccountListResponseBeanMongo> call, Throwable t) {
                    // A transport failure empties the in-memory list but leaves both the
                    // ACCOUNTSLIST cache and INBOX_COUNT untouched.
                    if(AppConstants.accountsBeanArrayListMongo.size() > 0)
                        AppConstants.accountsBeanArrayListMongo.clear();
                    apiResponseHandler.onApiFailure(t);
                }
            });
        }else{
            // Same flow as the other branch, but here the lock and app-install flags are "Y"/"N"
            // strings and the inbox counts are strings.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getAccountsList(headerMap, 200).enqueue(new Callback<AccountsListResponseBean>() {
                @Override
                public void onResponse(Call<AccountsListResponseBean> call, Response<AccountsListResponseBean> response) {
                    if(AppConstants.accountsBeanArrayList.size() > 0)
                        AppConstants.accountsBeanArrayList.clear();

                    if(response.isSuccessful()){
                        if(response.body().getResponse().getAccountsList().size()>0) {
                            AppConstants.accountsBeanArrayList.addAll(response.body().getResponse().getAccountsList());

                            Gson gson = new Gson();
                            AppConstants.INBOX_COUNT = "0";

                            SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", gson.toJson(AppConstants.accountsBeanArrayList), MyApplication.sharedPreferences);

                            boolean isLocked = false;

                            for(int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++){
                                if(AppConstants.accountsBeanArrayList.get(i).getIsLocked().equals("Y")){
                                    AppConstants.accountsBeanArrayList.get(i).setDisabled(true);
                                }else if(AppConstants.accountsBeanArrayList.get(i).getAccountType().equals("users") && AppConstants.accountsBeanArrayList.get(i).getFbAppInstall().equals("N")){
                                    AppConstants.accountsBeanArrayList.get(i).setDisabled(true);
                                }else{
                                    AppConstants.accountsBeanArrayList.get(i).setDisabled(false);
                                }

                                // One "99+" count anywhere makes the total "99+", so the summing
                                // loop is skipped and never parses that string.
                                if(AppConstants.accountsBeanArrayList.get(i).getInboxCount().equals("99+"))
                                    isLocked = true;
                            }

                            // a capped count on any account caps the total, otherwise the counts are summed
                            if(isLocked)
                                AppConstants.INBOX_COUNT = "99+";
                            else{
                                for(int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++){
                                    // Each count string goes through parseInt; a count other than
                                    // "99+" that is not numeric throws inside onResponse, before
                                    // the handler is called.
                                    AppConstants.INBOX_COUNT = String.valueOf(Integer.parseInt(AppConstants.INBOX_COUNT) + Integer.parseInt(AppConstants.accountsBeanArrayList.get(i).getInboxCount()));
                                }
                            }
                        }else {
                            SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences);
                        }
                    }else {
                        SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences);
                    }

                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<AccountsListResponseBean> call, Throwable t) {

                    if(AppConstants.accountsBeanArrayList.size() > 0)
                        AppConstants.accountsBeanArrayList.clear();

                    apiResponseHandler.onApiFailure(t);
                }
            });
        }




    }

    /**
     * Uses the same header and branch selection as getAccountsList, posts the request bean, and
     * forwards the result without touching any shared state.
     */
    public void connectNewAccount(final ApiResponseHandler apiResponseHandler, ConnectAccountRequestBean accountRequestBean){
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", " Bearer " +
                SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")){
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).connectAccountMongo(headerMap, accountRequestBean).enqueue(new Callback<ConnectAcntResponseBeanMongo>() {
                @Override
                public void onResponse(Call<ConnectAcntResponseBeanMongo> call, Response<ConnectAcntResponseBeanMongo> response) {
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<ConnectAcntResponseBeanMongo> call, Throwable t) {
                    apiResponseHandler.onApiFailure(t);
                }
            });
        }else{
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).connectAccount(headerMap, accountRequestBean).enqueue(new Callback<ConnectAcntResponseBean>() {
                @Override
                public void onResponse(Call<ConnectAcntResponseBean> call, Response<ConnectAcntResponseBean> response) {
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<ConnectAcntResponseBean> call, Throwable t) {
                    apiResponseHandler.onApiFailure(t);
                }
            });
        }
    }
}
