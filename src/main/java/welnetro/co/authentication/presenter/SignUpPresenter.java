/*
 * Registers a new user: registerUser sends the sign-up bean with an xclientid header to a fixed
 * base URL and passes the asynchronous outcome to the handler.
 */
package welnetro.co.authentication.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.authentication.model.LoginResponseBean;
import welnetro.co.authentication.model.SignUpRequestBean;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;

public class SignUpPresenter {

    public void registerUser(final ApiResponseHandler responseHandler, String clientID, SignUpRequestBean signUpRequestBean) {

        Map<String, String> clientKey = new HashMap<>();
        clientKey.put("xclientid", clientID);

        Call<LoginResponseBean> register = Utilities.getInstance().initWebServiceCall("https://rest.app.example/v2/")
                .signup(clientKey, signUpRequestBean);
        register.enqueue(new Callback<LoginResponseBean>() {
            @Override
            public void onResponse(Call<LoginResponseBean> call, Response<LoginResponseBean> response) {

                // This runs for every HTTP reply, including error statuses, so the handler must
                // test isSuccessful. The body is parsed as LoginResponseBean, the same type login
                // uses.
                responseHandler.onApiSuccess(response);

            }

            @Override
            public void onFailure(Call<LoginResponseBean> call, Throwable t) {

                responseHandler.onApiFailure(t);

            }
        });

    }

}
