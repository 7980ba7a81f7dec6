/*
 * Fetches the team list from HOST_NODE with the stored bearer token and passes the raw Retrofit
 * result to the handler without caching it. The static AppConstants.SOURCE chooses between the
 * Mongo-typed endpoint and the other one. Both send team and 200 as arguments and differ only in
 * their response type.
 */
package welnetro.co.extras.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.extras.model.TeamListResponseBean;
import welnetro.co.extras.model.TeamListResponseBeanMongo;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;

/**
 * Presenter class responsible for retrieving the list of teams.
 */
public class TeamListPresenter {

    /**
     * This method is responsible for retrieving the list of teams and passing
     * the result to the given handler.
     *
     * @param responseHandler Handler instance to call callback methods
     */
    public void getTeamsList(final ApiResponseHandler responseHandler) {

        final Map<String, String> authToken = new HashMap<>();
        authToken.put("Authorization", " Bearer "+ SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));


        // Reads the in-memory AppConstants.SOURCE rather than the SOURCE preference used for
        // clients, so this choice depends on that field having been set. The M branch runs only
        // when checkNullity reports false and the value equals M, ignoring case.
        if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE) &&
                AppConstants.SOURCE.equalsIgnoreCase("M")){

            Call<TeamListResponseBeanMongo> teamsListMongo = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                    .getTeamsListMongo(authToken, "team", 200);

            teamsListMongo.enqueue(new Callback<TeamListResponseBeanMongo>() {
                @Override
                public void onResponse(Call<TeamListResponseBeanMongo> call, Response<TeamListResponseBeanMongo> response) {

                    // Any HTTP reply, error statuses included, goes to onApiSuccess, so the
                    // handler must check isSuccessful and expect the body type of the branch
                    // taken.
                    responseHandler.onApiSuccess(response);

                }

                @Override
                public void onFailure(Call<TeamListResponseBeanMongo> call, Throwable t) {

                    responseHandler.onApiFailure(t);

                }
            });

        } else {

            Call<TeamListResponseBean> teamsList = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                    .getTeamsList(authToken, "team", 200);

            teamsList.enqueue(new Callback<TeamListResponseBean>() {
                @Override
                public void onResponse(Call<TeamListResponseBean> call, Response<TeamListResponseBean> response) {

                    responseHandler.onApiSuccess(response);

                }

                @Override
                public void onFailure(Call<TeamListResponseBean> call, Throwable t) {

                    responseHandler.onApiFailure(t);

                }
            });

        }
    }
}
