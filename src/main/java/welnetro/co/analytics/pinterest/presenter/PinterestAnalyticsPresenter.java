/*
 * Wraps two asynchronous Retrofit requests to the node host. One fetches analytics for a Pinterest
 * profile over a start and end date, and the other fetches the list of profiles. Both build an
 * Authorization header from the stored access token and enqueue the call. Each then forwards the
 * result to the supplied ApiResponseHandlerWithRequest: responses go to onApiSuccess with a null
 * request argument, and failures go to onApiFailure. The class holds no state, so calls can be
 * made in any order.
 */
package welnetro.co.analytics.pinterest.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;
import welnetro.co.analytics.pinterest.model.PinterestProfilesListBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;

public class PinterestAnalyticsPresenter {


    public void getPinterestAnalyticsData(final ApiResponseHandlerWithRequest apiResponseHandlerWithRequest,
                                         String selectedProfileId, String startDate, String endDate) {

        Map<String, String> params = new HashMap<>();

        // The header value is " Bearer " followed by the token saved under ACCESSTOKEN, or a fixed
        // fallback when no token is stored.
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN",
                "abcde", MyApplication.sharedPreferences));

        Call<PinterestAnalyticsResponseBean> call = Utilities.getInstance()
                .initWebServiceCall(AppConstants.HOST_NODE)
                .getPinterestAnalyticsData(params, selectedProfileId, startDate, endDate);
        call.enqueue(new Callback<PinterestAnalyticsResponseBean>() {
            @Override
            public void onResponse(Call<PinterestAnalyticsResponseBean> call, Response<PinterestAnalyticsResponseBean> response) {
                // Retrofit calls onResponse for any HTTP status, error codes included, so the
                // handler has to check the response itself.
                apiResponseHandlerWithRequest.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(Call<PinterestAnalyticsResponseBean> call, Throwable t) {
                // Reached only when no HTTP response arrives, such as on a network or conversion
                // error.
                apiResponseHandlerWithRequest.onApiFailure(t);
            }
        });
    }

    /**
     * Follows the same header, enqueue and callback pattern as getPinterestAnalyticsData, with no
     * query parameters.
     */
    public void getPinterestProfiles(final ApiResponseHandlerWithRequest apiResponseHandlerWithRequest) {
        Map<String, String> params = new HashMap<>();

        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN",
                "abcde", MyApplication.sharedPreferences));

        Call<PinterestProfilesListBean> call = Utilities.getInstance()
                .initWebServiceCall(AppConstants.HOST_NODE)
                .getPinterestProfiles(params);
        call.enqueue(new Callback<PinterestProfilesListBean>() {
            @Override
            public void onResponse(Call<PinterestProfilesListBean> call, Response<PinterestProfilesListBean> response) {
                apiResponseHandlerWithRequest.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(Call<PinterestProfilesListBean> call, Throwable t) {
                apiResponseHandlerWithRequest.onApiFailure(t);
            }
        });
    }
}
