/*
 * Sends login requests to a fixed REST base URL and passes the outcome to an ApiResponseHandler.
 * Both methods put the client ID into a header map under xclientid, get the service from Utilities
 * and enqueue the call, so they return at once and the reply arrives later on a callback. Any HTTP
 * reply, error statuses included, goes to onApiSuccess, so the handler must check the response
 * itself. Only transport or conversion failures reach onApiFailure.
 */
package welnetro.co.authentication.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.authentication.model.LoginRequestBean;
import welnetro.co.authentication.model.LoginResponseBean;
import welnetro.co.authentication.model.SignupSocialRequestBean;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;

public class LoginPresenter {

    public void performLogin(final ApiResponseHandler responseHandler, String clientID, LoginRequestBean loginRequestBean) {

        // The map is sent as request headers and holds only the client ID; HashMap accepts a null
        // clientID and stores it as is.
        Map<String, String> clientKey = new HashMap<>();
        clientKey.put("xclientid", clientID);

        Call<LoginResponseBean> login = Utilities.getInstance().initWebServiceCall("https://rest.app.example/v2/")
                .login(clientKey, loginRequestBean);
        login.enqueue(new Callback<LoginResponseBean>() {
            @Override
            public void onResponse(Call<LoginResponseBean> call, Response<LoginResponseBean> response) {

                responseHandler.onApiSuccess(response);

            }

            @Override
            public void onFailure(Call<LoginResponseBean> call, Throwable t) {

                responseHandler.onApiFailure(t);

            }
        });

    }

    /**
     * Social sign-in calls the signupSocialUser endpoint but gets back the same LoginResponseBean
     * as a password login, so one handler can process both.
     */
    public void performSocialMediaLogin(final ApiResponseHandler responseHandler, String clientID, SignupSocialRequestBean socialMediaLoginRequestBean) {

        Map<String, String> clientKey = new HashMap<>();
        clientKey.put("xclientid", clientID);

        Call<LoginResponseBean> socialLogin = Utilities.getInstance().initWebServiceCall("https://rest.app.example/v2/")
                .signupSocialUser(clientKey, socialMediaLoginRequestBean);
        socialLogin.enqueue(new Callback<LoginResponseBean>() {
            @Override
            public void onResponse(Call<LoginResponseBean> call, Response<LoginResponseBean> response) {

                responseHandler.onApiSuccess(response);

            }

            @Override
            public void onFailure(Call<LoginResponseBean> call, Throwable t) {

                responseHandler.onApiFailure(t);

            }
        });

    }

}
