/*
 * Requests gmb analytics counts and posts for a login id and date range from the node host, and
 * hands each result to a caller-supplied handler. Both methods build the same bearer header and
 * differ only in the endpoint method, the final string argument and the response bean.
 */
package welnetro.co.analytics.gmb.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.analytics.gmb.model.GmbAnalyticsCountBean;
import welnetro.co.analytics.gmb.model.GmbAnalyticsPostBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;

public class GmbAnalyticsPresenter {

    public void getGmbAnalyticsCount(final ApiResponseHandlerWithRequest responseHandler, Integer loginId, String fromDate, String toDate) {

        Map<String, String> requestHeaders=new HashMap<>();
        // The token is read from shared preferences, falling back to the given default when none
        // is saved. The header is rebuilt on every call, so a refreshed token is used by the next
        // request.
        requestHeaders.put("Authorization"," Bearer "+ SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // enqueue returns at once and Retrofit calls back later, on Android on the main thread, so
        // the caller has no result when this method returns.
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getGmbAnalyticsCount(requestHeaders,loginId,fromDate,toDate,"count").enqueue(new Callback<GmbAnalyticsCountBean>() {
            @Override
            public void onResponse(Call<GmbAnalyticsCountBean> call, Response<GmbAnalyticsCountBean> response) {
                // Any HTTP response lands here, error status codes included, so the handler has to
                // check the response itself; the request argument is always passed as null.
                responseHandler.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(Call<GmbAnalyticsCountBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    public void getGmbAnalyticsPost(final ApiResponseHandlerWithRequest responseHandler, Integer loginId, String fromDate, String toDate) {

        Map<String, String> requestHeaders=new HashMap<>();
        requestHeaders.put("Authorization"," Bearer "+ SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getGmbAnalyticsPost(requestHeaders,loginId,fromDate,toDate,"post").enqueue(new Callback<GmbAnalyticsPostBean>() {
            @Override
            public void onResponse(Call<GmbAnalyticsPostBean> call, Response<GmbAnalyticsPostBean> response) {
                responseHandler.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(Call<GmbAnalyticsPostBean> call, Throwable t) {
                // Network or conversion failures arrive here instead of in onResponse.
                responseHandler.onApiFailure(t);
            }
        });
    }


}
