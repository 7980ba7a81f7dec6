/*
 * Fetches four kinds of LinkedIn company analytics (posts, followers, impressions, demographics)
 * from the HOST_NODE web service and hands each raw Retrofit response to the caller's handler.
 * Every method follows the same path. It reads the saved access token from
 * MyApplication.sharedPreferences into an Authorization header, builds the call through Utilities
 * with the company id, the start and end dates and a fixed type string, then enqueues it so the
 * method returns at once. The class keeps no fields, so calls can be made in any order and may
 * overlap; results arrive only through the handler.
 */
package welnetro.co.analytics.linkedin.presenter;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsDemographBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsFollowerBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsImpressionBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsPostBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;

public class LinkedInAnalyticsPresenter {
    /**
     * Requests post analytics for companyId between startDt and endDt; the date strings are passed
     * on unchanged, with no parsing or checking here.
     */
    public void getLinkedInAnalyticsPost(final ApiResponseHandlerWithRequest responseHandler, Integer companyId, String startDt, String endDt) {
        Map<String, String> headers = new HashMap<>();
        // The token is read again on every call, so a token saved later is used by the next
        // request; if none is stored, the preference default is sent instead.
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        // The last argument "post" selects the analytics type; the sibling methods pass
        // "follower", "impression" and "demographics" in the same position.
        Call<LinkedInAnalyticsPostBean> mService = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getLinkedInAnalyticsPost(headers, companyId, startDt, endDt, "post");

        // enqueue runs the request asynchronously, so this method returns nothing and the caller
        // must wait for one of the two callbacks.
        mService.enqueue(new Callback<LinkedInAnalyticsPostBean>() {
            @Override
            public void onResponse(@NonNull Call<LinkedInAnalyticsPostBean> call, @NonNull Response<LinkedInAnalyticsPostBean> response) {
                // Retrofit calls onResponse for any HTTP reply, error status codes included, so
                // the handler must check response.isSuccessful() and the body itself; the second
                // argument is always null here.
                responseHandler.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(@NonNull Call<LinkedInAnalyticsPostBean> call, @NonNull Throwable t) {
                // Reached only when no HTTP response was obtained, such as a network or conversion
                // failure; the Throwable is passed on as is.
                responseHandler.onApiFailure(t);
            }

        });
    }
    /**
     * Same flow as the post request, with type "follower" and a LinkedInAnalyticsFollowerBean
     * result.
     */
    public void getLinkedInAnalyticsFollowers(final ApiResponseHandlerWithRequest responseHandler, Integer companyId, String startDt, String endDt) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Call<LinkedInAnalyticsFollowerBean> mService = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getLinkedInAnalyticsFollowers(headers, companyId, startDt, endDt, "follower");

        mService.enqueue(new Callback<LinkedInAnalyticsFollowerBean>() {
            @Override
            public void onResponse(@NonNull Call<LinkedInAnalyticsFollowerBean> call, @NonNull Response<LinkedInAnalyticsFollowerBean> response) {
                responseHandler.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(@NonNull Call<LinkedInAnalyticsFollowerBean> call, @NonNull Throwable t) {
                responseHandler.onApiFailure(t);
            }

        });
    }
    /**
     * Same flow as the post request, with type "impression" and a LinkedInAnalyticsImpressionBean
     * result.
     */
    public void getLinkedInAnalyticsImpression(final ApiResponseHandlerWithRequest responseHandler, Integer companyId, String startDt, String endDt) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Call<LinkedInAnalyticsImpressionBean> mService = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getLinkedInAnalyticsImpression(headers, companyId, startDt, endDt, "impression");

        mService.enqueue(new Callback<LinkedInAnalyticsImpressionBean>() {
            @Override
            public void onResponse(@NonNull Call<LinkedInAnalyticsImpressionBean> call, @NonNull Response<LinkedInAnalyticsImpressionBean> response) {
                responseHandler.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(@NonNull Call<LinkedInAnalyticsImpressionBean> call, @NonNull Throwable t) {
                responseHandler.onApiFailure(t);
            }

        });
    }
    /**
     * Same flow as the post request, with type "demographics" and a LinkedInAnalyticsDemographBean
     * result.
     */
    public void getLinkedInAnalyticsDemograph(final ApiResponseHandlerWithRequest responseHandler, Integer companyId, String startDt, String endDt) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Call<LinkedInAnalyticsDemographBean> mService = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getLinkedInAnalyticsDemograph(headers, companyId, startDt, endDt, "demographics");

        mService.enqueue(new Callback<LinkedInAnalyticsDemographBean>() {
            @Override
            public void onResponse(@NonNull Call<LinkedInAnalyticsDemographBean> call, @NonNull Response<LinkedInAnalyticsDemographBean> response) {
                responseHandler.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(@NonNull Call<LinkedInAnalyticsDemographBean> call, @NonNull Throwable t) {
                responseHandler.onApiFailure(t);
            }

        });
    }
}
