/*
 * Starts the asynchronous feed requests for the feed-content screen and passes each outcome to a
 * caller-supplied ApiResponseHandler. Each method builds a fresh Authorization header from the
 * stored access token and gets a service from
 * Utilities.initWebServiceCall(AppConstants.HOST_NODE). It then enqueues the call and returns at
 * once; the result arrives later through onApiSuccess or onApiFailure. getFeedCategories and
 * getFeedPosts use AppConstants.SOURCE to choose between the "M" endpoint and bean and the other
 * pair. The two filtered methods leave that choice to the caller through the id type they take.
 * The class keeps no state of its own, so its methods can be called in any order.
 */
package welnetro.co.posts.feedcontent.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.posts.feedcontent.model.FeedContentResponseBean;
import welnetro.co.posts.feedcontent.model.FeedContentResponseBeanMongo;
import welnetro.co.posts.feedcontent.model.FeedsFilterResponseBean;
import welnetro.co.posts.feedcontent.model.FeedsFilterResponseBeanMongo;

public class FeedContentPresenter {

    /**
     * Requests the list of feeds used as filters. The reply type is FeedsFilterResponseBeanMongo
     * or FeedsFilterResponseBean, depending on the SOURCE check.
     */
    public void getFeedCategories(final ApiResponseHandler apiResponseHandler){
        Map<String, String > headerParameters = new HashMap<>();
        // The token is read from shared preferences on every call, so a newly stored token takes
        // effect on the next request. If no token is stored, a fixed default string is sent in its
        // place.
        headerParameters.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        // Passed unchanged to both filter endpoints; getFeedPosts and the filtered calls send no
        // such value.
        Integer connectionTimeout = 20000;

        // checkNullity runs first, so equalsIgnoreCase is reached only when SOURCE is reported
        // present. "m" matches as well as "M". Any other value, including one that fails the
        // check, falls to the else branch.
        if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")){
            Call<FeedsFilterResponseBeanMongo> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getFeedFiltersMongo(headerParameters, connectionTimeout);
            call.enqueue(new Callback<FeedsFilterResponseBeanMongo>() {
                @Override
                public void onResponse(Call<FeedsFilterResponseBeanMongo> call, Response<FeedsFilterResponseBeanMongo> response) {
                    // Retrofit calls onResponse for any HTTP reply, error statuses included. The
                    // handler therefore gets the raw Response and must check its status and body
                    // itself.
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<FeedsFilterResponseBeanMongo> call, Throwable t) {
                    // Reached on network errors or when building the request or converting the
                    // body fails; no Response object exists in this path.
                    apiResponseHandler.onApiFailure(t);
                }
            });
        }
        else {
            Call<FeedsFilterResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getFeedFilters(headerParameters, connectionTimeout);
            call.enqueue(new Callback<FeedsFilterResponseBean>() {
                @Override
                public void onResponse(Call<FeedsFilterResponseBean> call, Response<FeedsFilterResponseBean> response) {
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<FeedsFilterResponseBean> call, Throwable t) {
                    apiResponseHandler.onApiFailure(t);
                }
            });
        }


    }

    /**
     * Requests unfiltered feed posts. It uses the same SOURCE switch and header as
     * getFeedCategories but sends no timeout value.
     */
    public void getFeedPosts(final ApiResponseHandler apiResponseHandler){
        Map<String, String > headerParameters = new HashMap<>();
        headerParameters.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")){
            Call<FeedContentResponseBeanMongo> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getFeedPostsMongo(headerParameters);
            call.enqueue(new Callback<FeedContentResponseBeanMongo>() {
                @Override
                public void onResponse(Call<FeedContentResponseBeanMongo> call, Response<FeedContentResponseBeanMongo> response) {
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<FeedContentResponseBeanMongo> call, Throwable t) {
                    apiResponseHandler.onApiFailure(t);
                }
            });
        }
        else {
            Call<FeedContentResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getFeedPosts(headerParameters);
            call.enqueue(new Callback<FeedContentResponseBean>() {
                @Override
                public void onResponse(Call<FeedContentResponseBean> call, Response<FeedContentResponseBean> response) {
                    // As in the other callbacks, error HTTP statuses also arrive here, so a null
                    // body is possible.
                    apiResponseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<FeedContentResponseBean> call, Throwable t) {
                    apiResponseHandler.onApiFailure(t);
                }
            });
        }


    }

    /**
     * Fetches posts for a numeric feedId, matching the Integer id in FeedsFilterResponseBean
     * entries. It always uses the non-"M" endpoint and bean, whatever SOURCE holds.
     */
    public void getFilteredFeedPosts(final ApiResponseHandler apiResponseHandler, Integer feedId){
        Map<String, String > headerParameters = new HashMap<>();
        headerParameters.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Call<FeedContentResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getFilteredFeedPosts(feedId, headerParameters);
        call.enqueue(new Callback<FeedContentResponseBean>() {
            @Override
            public void onResponse(Call<FeedContentResponseBean> call, Response<FeedContentResponseBean> response) {
                apiResponseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<FeedContentResponseBean> call, Throwable t) {
                apiResponseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * Counterpart that takes a String id, as held by FeedsFilterResponseBeanMongo entries. It
     * always uses the "M" endpoint and bean, so the caller must pick the method that fits the
     * source in use.
     */
    public void getFilteredFeedPostsMongo(final ApiResponseHandler apiResponseHandler, String feedId){
        Map<String, String > headerParameters = new HashMap<>();
        headerParameters.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Call<FeedContentResponseBeanMongo> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getFilteredFeedPostsMongo(feedId, headerParameters);
        call.enqueue(new Callback<FeedContentResponseBeanMongo>() {
            @Override
            public void onResponse(Call<FeedContentResponseBeanMongo> call, Response<FeedContentResponseBeanMongo> response) {
                apiResponseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<FeedContentResponseBeanMongo> call, Throwable t) {
                apiResponseHandler.onApiFailure(t);
            }
        });
    }
}
