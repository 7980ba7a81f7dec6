/*
 * Requests analytics data for one login id and date range, and passes the outcome to a
 * caller-supplied handler. It builds a bearer `Authorization` header from the stored access token,
 * creates a Retrofit call against `AppConstants.HOST_NODE` and enqueues it, so the method returns
 * before any result arrives. Every HTTP response goes to `onApiSuccess`, and transport failures go
 * to `onApiFailure`.
 */
package welnetro.co.analytics.twitter.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;

public class TwitterAnalyticsPresenter {
    public void getTwitterAnalyticsData(final ApiResponseHandlerWithRequest responseHandler, Integer loginId, String startDate, String endDate) {
        Map<String, String> headerMap = new HashMap<>();
        // The token comes from shared preferences under `ACCESSTOKEN`; the literal default is used
        // when none is stored.
        headerMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // Besides the header, login id and dates, the request passes the fixed value "post" as its
        // last argument.
        Call<TwitterAnalyticsResponseBean> twitterAnalyticsResponseBeanCall = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .getTwitterAnalyticsData(headerMap,loginId, startDate, endDate, "post");
        twitterAnalyticsResponseBeanCall.enqueue(new Callback<TwitterAnalyticsResponseBean>() {
            @Override
            public void onResponse(Call<TwitterAnalyticsResponseBean> call, Response<TwitterAnalyticsResponseBean> response) {
                // Retrofit calls `onResponse` for any HTTP reply, including error status codes, so
                // the handler must check `response.isSuccessful()` itself. The second argument is
                // always null here.
                responseHandler.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(Call<TwitterAnalyticsResponseBean> call, Throwable t) {
                // Reached only when no HTTP response was obtained, for example on a network error
                // or when the body cannot be converted.
                responseHandler.onApiFailure(t);
            }
        });
    }
}
