/*
 * Wraps three asynchronous calls to the node host web service: getCuratedArticles in two
 * overloads, and getCuratedKeywords. Each method reads the stored access token into an
 * Authorization header, enqueues the Retrofit call, and forwards either the raw Response or the
 * Throwable to the caller's ApiResponseHandler. Callers therefore check isSuccessful and the body
 * type themselves. No state is kept between calls, so the methods can be called in any order.
 */
package welnetro.co.posts.curatedcontent.presenter;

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
import welnetro.co.posts.curatedcontent.model.AutoCompleteResponseBean;
import welnetro.co.posts.curatedcontent.model.CuratedContentResponseBean;

public class CuratedContentPresenter {

    /** Method to call the getCuratedArticles API to filter curated article using Article name */
    public void getCuratedContentArticlesFilterByArticle(final ApiResponseHandler responseHandler, String articleName, int timePeriod, String sortBy) {

        Map<String, String> headerMap = new HashMap<>();

        // The header value is " Bearer " followed by the token stored under ACCESSTOKEN, or the
        // given fallback when nothing is stored.
        headerMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // Uses the overload that also takes a time period and a sort order; paging values come
        // from the shared AppConstants counts.
        Call<CuratedContentResponseBean> responseBeanCall = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getCuratedArticles(headerMap, articleName, AppConstants.CURATED_CONTENT_PAGE_COUNT,
                AppConstants.CURATED_CONTENT_START_COUNT, timePeriod, sortBy);

        // Retrofit's onResponse fires for any HTTP reply, error codes included, while onFailure
        // fires only when no usable response arrives, for example on a network or conversion
        // error.
        responseBeanCall.enqueue(new Callback<CuratedContentResponseBean>() {
            @Override
            public void onResponse(Call<CuratedContentResponseBean> call, Response<CuratedContentResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<CuratedContentResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /** Method to call the getCuratedArticles API to filter curated article using Screen name */
    public void getCuratedContentArticlesFilterByScreen(ApiResponseHandler responseHandler, String sourceTerms) {

        Map<String, String> headerMap = new HashMap<>();

        headerMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // Uses the shorter overload, which sends only the source terms and the paging counts, with
        // no time period or sort order.
        Call<CuratedContentResponseBean> responseBeanCall = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getCuratedArticles(headerMap, sourceTerms, AppConstants.CURATED_CONTENT_START_COUNT,
                AppConstants.CURATED_CONTENT_PAGE_COUNT);

        responseBeanCall.enqueue(new Callback<CuratedContentResponseBean>() {
            @Override
            public void onResponse(Call<CuratedContentResponseBean> call, Response<CuratedContentResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<CuratedContentResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /** Method to call the getCuratedKeywords API to get all the Keywords */
    public void getCuratedKeywords(ApiResponseHandler responseHandler, String query) {

        Map<String, String> headerMap = new HashMap<>();

        headerMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // The query is passed as given, without trimming or an empty check; the search screen only
        // calls this with non-empty text.
        Call<AutoCompleteResponseBean> autoCompleteResponseBeanCall = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getCuratedKeywords(headerMap, query);

        autoCompleteResponseBeanCall.enqueue(new Callback<AutoCompleteResponseBean>() {
            @Override
            public void onResponse(Call<AutoCompleteResponseBean> call, Response<AutoCompleteResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<AutoCompleteResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }
}
