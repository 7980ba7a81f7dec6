/*
 * Fetches Facebook analytics for one login and date range from the node host, in two forms:
 * aggregate counts and per-post data. Each method builds an Authorization header from the stored
 * access token, enqueues the Retrofit call asynchronously and hands the outcome to the caller's
 * handler. Results reach the caller only through that handler, never as return values.
 */
package welnetro.co.analytics.facebook.presenter;

import androidx.annotation.NonNull;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.analytics.facebook.model.FbAnalyticsCountBean;
import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;

public class FacebookAnalyticsPresenter {

    public FacebookAnalyticsPresenter() {

    }

    public void getFbAnalyticsCount(final ApiResponseHandlerWithRequest apiResponseHandlerWithRequest,
                                    final Integer loginId, String startDate , String endDate) {
        var headers = new HashMap<String, String>();
        // The token is read from shared preferences on every call, so a token stored after login
        // is used without recreating the presenter.
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Call<FbAnalyticsCountBean> callsReportData = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getFacebookAnalyticsCount(headers, loginId, startDate, endDate, "count");
        // enqueue returns at once; the handler runs later from the Retrofit callback.
        callsReportData.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<FbAnalyticsCountBean> call, @NonNull Response<FbAnalyticsCountBean> response) {
                // Retrofit calls onResponse for any HTTP reply, including error status codes, so
                // the handler must check the response itself; the request argument is passed as
                // null.
                apiResponseHandlerWithRequest.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(@NonNull Call<FbAnalyticsCountBean> call, @NonNull Throwable t) {
                // Reached when no HTTP reply is obtained or the request or response could not be
                // processed.
                apiResponseHandlerWithRequest.onApiFailure(t);
            }
        });
    }

    public void getFbAnalyticsPost(final ApiResponseHandlerWithRequest apiResponseHandlerWithRequest,
                                    final Integer loginId, String startDate , String endDate) {
        var headers = new HashMap<String, String>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        // Same request as the count call except for the posts endpoint, the result type and the
        // trailing "post" argument.
        Call<FbAnalyticsPostBean> callsReportData = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getFacebookAnalyticsPosts(headers, loginId, startDate, endDate, "post");
        callsReportData.enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<FbAnalyticsPostBean> call, @NonNull Response<FbAnalyticsPostBean> response) {
                apiResponseHandlerWithRequest.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(@NonNull Call<FbAnalyticsPostBean> call, @NonNull Throwable t) {
                apiResponseHandlerWithRequest.onApiFailure(t);
            }
        });
    }
}
