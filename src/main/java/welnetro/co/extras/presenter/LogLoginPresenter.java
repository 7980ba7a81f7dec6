/*
 * Posts a RateReviewRequestBean with a bearer token to the rateNReview endpoint on HOST_NODE. The
 * two methods differ only in how they report back. logUserLogin reports every outcome through
 * onApiSuccess. logAppReview passes the request bean back with the response and sends transport
 * errors to onApiFailure.
 */
package welnetro.co.extras.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.settings.model.RateReviewRequestBean;

public class LogLoginPresenter {

    public void logUserLogin(final ApiResponseHandler responseHandler, RateReviewRequestBean rateReviewRequestBean) {

        final Map<String, String> authToken = new HashMap<>();
        // The token is read from shared preferences on each call, so a token saved after login is
        // picked up; if none is stored, the fixed default is sent.
        authToken.put("Authorization", " Bearer "+ SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));


        Call<CommonResponseBean> logUserLogin = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .rateNReview(authToken, rateReviewRequestBean);
        logUserLogin.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {

                responseHandler.onApiSuccess(response);

            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {

                // A transport failure arrives as onApiSuccess(null), so the handler has to treat a
                // null response as a failed log.
                responseHandler.onApiSuccess(null);

            }
        });

    }

    public void logAppReview(final ApiResponseHandlerWithRequest responseHandler, final RateReviewRequestBean rateReviewRequestBean) {

        final Map<String, String> authToken = new HashMap<>();
        authToken.put("Authorization", " Bearer "+ SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));


        Call<CommonResponseBean> logUserLogin = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .rateNReview(authToken, rateReviewRequestBean);
        logUserLogin.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {

                // Passing the request bean back lets the handler tell which review this reply
                // belongs to.
                responseHandler.onApiSuccess(response, rateReviewRequestBean);

            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {

                responseHandler.onApiFailure(t);

            }
        });

    }


}
