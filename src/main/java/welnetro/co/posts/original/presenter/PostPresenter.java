/*
 * Wraps the post and draft endpoints of the web service in fire-and-forget methods that each build
 * an Authorization header, enqueue one Retrofit call and relay the outcome to a caller-supplied
 * handler. Most calls go to AppConstants.HOST_NODE and read the token from shared preferences;
 * getPostDetails instead takes the token as an argument and uses fixed base URLs chosen by the
 * NOTI_SOURCE preference. Backend variants appear either as paired methods with a Mongo suffix,
 * which the caller picks, or as a branch on AppConstants.SOURCE inside the list methods. The class
 * has no fields, so its methods can be called in any order.
 */
package welnetro.co.posts.original.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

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
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.posts.original.model.CreateDraftBean;
import welnetro.co.posts.original.model.CreateDraftBeanMongo;
import welnetro.co.posts.original.model.CreatePostRequestBean;
import welnetro.co.posts.original.model.CreatePostRequestBeanMongo;
import welnetro.co.posts.original.model.CreatePostResponseBean;
import welnetro.co.posts.original.model.DraftDeleteRequestBean;
import welnetro.co.posts.original.model.DraftDeleteRequestBeanMongo;
import welnetro.co.posts.original.model.DraftDeleteResponseBean;
import welnetro.co.posts.original.model.DraftListResponseBean;
import welnetro.co.posts.original.model.DraftListResponseBeanMongo;
import welnetro.co.posts.original.model.EditPostRequestBean;
import welnetro.co.posts.original.model.EditPostRequestBeanMongo;
import welnetro.co.posts.original.model.EditPostResponseBean;
import welnetro.co.posts.original.model.EditPostResponseBeanMongo;
import welnetro.co.posts.original.model.PostCountResponseBean;
import welnetro.co.posts.original.model.PostDetailsResponseBean;
import welnetro.co.posts.original.model.PostListResponseBean;
import welnetro.co.posts.original.model.PostListResponseBeanMongo;

public class PostPresenter {
    /**
     * Sends a new post to the default backend; the handler receives the Response for any HTTP
     * status, so a 4xx or 5xx reply also arrives through onApiSuccess.
     */
    public void createPost(CreatePostRequestBean requestBean, final ApiResponseHandler responseHandler) {

        Map<String, String> params = new HashMap<>();
        // The token is read again on every call, so a newly stored ACCESSTOKEN takes effect on the
        // next request without recreating the presenter.
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createPost(params, requestBean).enqueue(new Callback<CreatePostResponseBean>() {
            @Override
            public void onResponse(Call<CreatePostResponseBean> call, Response<CreatePostResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<CreatePostResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * This is the Mongo counterpart of createPost: it uses the same header and handler flow with a
     * different request type and endpoint, but its reply decodes into the same
     * CreatePostResponseBean.
     */
    public void createPostMongo(CreatePostRequestBeanMongo requestBean, final ApiResponseHandler responseHandler) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createPostMongo(params, requestBean).enqueue(new Callback<CreatePostResponseBean>() {
            @Override
            public void onResponse(Call<CreatePostResponseBean> call, Response<CreatePostResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<CreatePostResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * Updates an existing post identified by a numeric id on the default backend; the id is passed
     * to the service call together with the header and body.
     */
    public void updatePost(final Integer id, EditPostRequestBean requestBean, final ApiResponseHandler responseHandler) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updatePost(params, id, requestBean).enqueue(new Callback<EditPostResponseBean>() {
            @Override
            public void onResponse(Call<EditPostResponseBean> call, Response<EditPostResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<EditPostResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * On the Mongo update path the post id is a String rather than an Integer, and the reply
     * decodes into EditPostResponseBeanMongo.
     */
    public void updatePostMongo(final String id, EditPostRequestBeanMongo requestBean, final ApiResponseHandler responseHandler) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updatePostMongo(params, id, requestBean).enqueue(new Callback<EditPostResponseBeanMongo>() {
            @Override
            public void onResponse(Call<EditPostResponseBeanMongo> call, Response<EditPostResponseBeanMongo> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<EditPostResponseBeanMongo> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * Saves a draft on the default backend. post_id must not be null because equals is invoked on
     * it. For example, 42 routes to updateDraft(42, ...), while 0 routes to createDraft. Both
     * calls return Call<CreateDraftBean>, which is why a single callback serves either branch.
     */
    public void createDraft(CreatePostRequestBean requestBean, final ApiResponseHandler responseHandler, Integer post_id) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // a non-zero id updates the existing draft, zero creates a new one
        (!post_id.equals(0) ? Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateDraft(post_id, params, requestBean) : Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createDraft(params, requestBean)).enqueue(new Callback<CreateDraftBean>() {
            @Override
            public void onResponse(Call<CreateDraftBean> call, Response<CreateDraftBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<CreateDraftBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * In the Mongo draft save the sentinel is null rather than 0. A null post_id creates a draft,
     * and any non-null string, even an empty one, goes to updateDraftMongo with that id.
     */
    public void createDraftMongo(CreatePostRequestBeanMongo requestBean, final ApiResponseHandler responseHandler, String post_id) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        (post_id != null ? Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateDraftMongo(post_id, params, requestBean) : Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createDraftMongo(params, requestBean)).enqueue(new Callback<CreateDraftBeanMongo>() {
            @Override
            public void onResponse(Call<CreateDraftBeanMongo> call, Response<CreateDraftBeanMongo> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<CreateDraftBeanMongo> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * Deletes the drafts described by the request bean on the default backend; the bean is sent as
     * the call's payload.
     */
    public void deleteDraft(final ApiResponseHandler responseHandler, final DraftDeleteRequestBean data) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));


        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).deleteDraft(params, data).enqueue(new Callback<DraftDeleteResponseBean>() {
            @Override
            public void onResponse(Call<DraftDeleteResponseBean> call, Response<DraftDeleteResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<DraftDeleteResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * The Mongo delete takes its own request type but shares DraftDeleteResponseBean with the
     * default path, so both replies reach the handler in the same form.
     */
    public void deleteDraftMongo(final ApiResponseHandler responseHandler, final DraftDeleteRequestBeanMongo data) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));


        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).deleteDraftMongo(params, data).enqueue(new Callback<DraftDeleteResponseBean>() {
            @Override
            public void onResponse(Call<DraftDeleteResponseBean> call, Response<DraftDeleteResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<DraftDeleteResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

    /**
     * Loads one page of posts of the given type. page and limit go straight to the service, so the
     * paging arithmetic is left to the caller. isLoadMore is captured by the callback and handed
     * back unchanged with the response.
     */
    public void getPostsList(final ApiResponseHandlerWithRequest responseHandlerWithRequest, String typeOfPost, int page, int limit, String filterId, String filterName, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // The Mongo endpoint is used only when checkNullity reports false for SOURCE and SOURCE
        // equals "M" in any case, so "m" also matches; any other value falls through to the
        // default endpoint.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // The service receives filterName before filterId, the reverse of this method's
            // parameter order, so callers must pass the two in the order of this signature.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getPostsListMongo(params, typeOfPost, page, limit, filterName, filterId).enqueue(new Callback<PostListResponseBeanMongo>() {
                @Override
                public void onResponse(Call<PostListResponseBeanMongo> call, Response<PostListResponseBeanMongo> response) {
                    responseHandlerWithRequest.onApiSuccess(response, isLoadMore);
                }

                @Override
                public void onFailure(Call<PostListResponseBeanMongo> call, Throwable t) {
                    // onApiFailure carries no isLoadMore flag, so the handler has to track for
                    // itself which request failed.
                    responseHandlerWithRequest.onApiFailure(t);
                }
            });
        } else {
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getPostsList(params, typeOfPost, page, limit, filterName, filterId).enqueue(new Callback<PostListResponseBean>() {
                @Override
                public void onResponse(Call<PostListResponseBean> call, Response<PostListResponseBean> response) {
                    responseHandlerWithRequest.onApiSuccess(response, isLoadMore);
                }

                @Override
                public void onFailure(Call<PostListResponseBean> call, Throwable t) {
                    responseHandlerWithRequest.onApiFailure(t);
                }
            });
        }


    }


    /**
     * This is the draft counterpart of getPostsList without a type argument. It uses the same
     * SOURCE switch, the same filterName-then-filterId order in the service call and the same
     * isLoadMore echo.
     */
    public void getDraftsList(final ApiResponseHandlerWithRequest responseHandlerWithRequest, int page, int limit, String filterId, String filterName, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getDraftsMongo(params, page, limit, filterName, filterId).enqueue(new Callback<DraftListResponseBeanMongo>() {
                @Override
                public void onResponse(Call<DraftListResponseBeanMongo> call, Response<DraftListResponseBeanMongo> response) {
                    responseHandlerWithRequest.onApiSuccess(response, isLoadMore);
                }

                @Override
                public void onFailure(Call<DraftListResponseBeanMongo> call, Throwable t) {
                    responseHandlerWithRequest.onApiFailure(t);
                }
            });
        } else {
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getDrafts(params, page, limit, filterName, filterId).enqueue(new Callback<DraftListResponseBean>() {
                @Override
                public void onResponse(Call<DraftListResponseBean> call, Response<DraftListResponseBean> response) {
                    responseHandlerWithRequest.onApiSuccess(response, isLoadMore);
                }

                @Override
                public void onFailure(Call<DraftListResponseBean> call, Throwable t) {
                    responseHandlerWithRequest.onApiFailure(t);
                }
            });
        }
    }

    /**
     * Fetches the post count from the default endpoint only; unlike the list methods, it has no
     * SOURCE branch.
     */
    public void getPostCount(final ApiResponseHandlerWithRequest responseHandlerWithRequest) {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getPostsCount(params).enqueue(new Callback<PostCountResponseBean>() {
            @Override
            public void onResponse(Call<PostCountResponseBean> call, Response<PostCountResponseBean> response) {
                // null fills the handler's second argument because this call has no load-more
                // state to report.
                responseHandlerWithRequest.onApiSuccess(response, null);
            }

            @Override
            public void onFailure(Call<PostCountResponseBean> call, Throwable t) {
                responseHandlerWithRequest.onApiFailure(t);
            }
        });
    }


    /**
     * Fetches one post by id using a token supplied by the caller instead of the stored
     * ACCESSTOKEN, and a fixed base URL instead of HOST_NODE.
     */
    public void getPostDetails(final ApiResponseHandlerWithRequest responseHandlerWithRequest, final String postId, final String accessToken) {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + accessToken);

        // When checkNullity flags the token, a non-fatal Crashlytics report is recorded, but the
        // request is still sent with that header.
        if (Utilities.getInstance().checkNullity(accessToken)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Access Token: " + accessToken + " POST ID: " + postId));
        }
        // The v2 base URL is chosen only if NOTI_SOURCE, read with an empty default, gets false
        // from checkNullity and, read again with default M, equals "M" ignoring case. A stored
        // value such as "X" selects the v1 base URL.
        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("NOTI_SOURCE", "", MyApplication.sharedPreferences)) && SharedPreferencesHelper.getPreferences("NOTI_SOURCE", "M", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
            Utilities.getInstance().initWebServiceCall("https://rest.scheduler.example/v2/").getPostDetails(postId, params).enqueue(new Callback<PostDetailsResponseBean>() {
                @Override
                public void onResponse(Call<PostDetailsResponseBean> call, Response<PostDetailsResponseBean> response) {
                    // Non-2xx replies are reported to Crashlytics with the post id and are still
                    // forwarded to onApiSuccess, so the handler must check isSuccessful.
                    if (!response.isSuccessful()) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("POST ID: " + postId));
                    }

                    responseHandlerWithRequest.onApiSuccess(response, null);
                }

                @Override
                public void onFailure(Call<PostDetailsResponseBean> call, Throwable t) {
                    responseHandlerWithRequest.onApiFailure(t);
                }
            });
        } else {
            // The v1 branch matches the v2 branch except for the base URL, including the
            // Crashlytics report on unsuccessful responses.
            Utilities.getInstance().initWebServiceCall("https://rest.scheduler.example/v1/").getPostDetails(postId, params).enqueue(new Callback<PostDetailsResponseBean>() {
                @Override
                public void onResponse(Call<PostDetailsResponseBean> call, Response<PostDetailsResponseBean> response) {
                    if (!response.isSuccessful()) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("POST ID: " + postId));
                    }

                    responseHandlerWithRequest.onApiSuccess(response, null);
                }

                @Override
                public void onFailure(Call<PostDetailsResponseBean> call, Throwable t) {
                    responseHandlerWithRequest.onApiFailure(t);
                }
            });
        }

    }
}
