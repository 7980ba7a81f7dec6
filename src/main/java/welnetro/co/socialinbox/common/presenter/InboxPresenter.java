/*
 * Wraps the inbox endpoints of the node host service: each public method builds an Authorization
 * header from the access token stored in shared preferences, creates a Retrofit call through
 * Utilities, and enqueues it asynchronously. Results are never handled here; every callback
 * forwards to the caller's ApiResponseHandlerWithRequest, sending the raw Response to onApiSuccess
 * and the Throwable to onApiFailure. The second argument to onApiSuccess carries context so the
 * caller can match a reply to what it asked for: null, the request bean that was sent, or a list
 * position. The class holds no state, so methods can be called in any order and concurrently.
 */
package welnetro.co.socialinbox.common.presenter;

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
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.socialinbox.common.model.CommentsListResponseBean;
import welnetro.co.socialinbox.common.model.GmbReviewsResponseBean;
import welnetro.co.socialinbox.common.model.InboxArchiveRequestBean;
import welnetro.co.socialinbox.common.model.InboxDetailsRequestBean;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.common.model.InboxMessagesListBean;
import welnetro.co.socialinbox.common.model.InboxReplyResponseBean;
import welnetro.co.socialinbox.common.model.LikeCountResponseBean;
import welnetro.co.socialinbox.common.model.MediaSecureResponseBean;
import welnetro.co.socialinbox.common.model.MentionsListResponseBean;
import welnetro.co.socialinbox.common.model.QuestAnsResponseBean;
import welnetro.co.socialinbox.common.model.ReplyInboxRequestBean;

public class InboxPresenter {
    /**
     * Fetches one page of the inbox list for an account; page and view are passed straight through
     * and the last query argument is always false. No request object is echoed back, so
     * onApiSuccess receives null as its context.
     */
    public void getInboxList(final ApiResponseHandlerWithRequest onResponse_listener, Integer accountId,
                             int page, int view) {

        // A fresh header map is built on every call, so the token is re-read each time and a token
        // saved after login or refresh is used on the next request.
        Map<String, String> header = new HashMap<>();
        // When no token is stored, the literal default given here is sent after the prefix instead
        // of a saved token.
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // enqueue returns at once; the method finishes before any network reply, and the result
        // reaches the caller only through the listener.
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                getInboxList(header, accountId, page, view, false).enqueue(new Callback<InboxListResponseBean>() {
            @Override
            public void onResponse(Call<InboxListResponseBean> call, retrofit2.Response<InboxListResponseBean> inboxListResponseBeanResponse) {
                // Retrofit calls onResponse for any HTTP reply, including error status codes, so
                // the listener must check isSuccessful() and a possibly null body itself.
                onResponse_listener.onApiSuccess(inboxListResponseBeanResponse, null);
            }

            @Override
            public void onFailure(Call<InboxListResponseBean> call, Throwable t) {
                // Reached only when no HTTP reply was obtained, such as a network or I/O error or
                // a body that could not be converted.
                onResponse_listener.onApiFailure(t);

            }
        });
    }

    /**
     * Deletes one inbox item identified by message type, item id and recipient id under the given
     * account; the caller gets a CommonResponseBean with null context.
     */
    public void deleteInbox(final ApiResponseHandlerWithRequest onResponse_listener, Integer accountId,
                             String messageType, String id, String recipientId) {

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                deleteInbox(header, accountId, messageType, id, recipientId).enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> inboxListResponseBeanResponse) {
                onResponse_listener.onApiSuccess(inboxListResponseBeanResponse, null);
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                onResponse_listener.onApiFailure(t);

            }
        });
    }

    /**
     * Sends a retweet or its reversal depending on isRetweet. The unchanged
     * InboxDetailsRequestBean is handed back on success, so the caller knows which item the
     * updated counts in LikeCountResponseBean belong to.
     */
    public void retweet(final ApiResponseHandlerWithRequest onResponseListener, Integer accountId, String tweetId,
                        final InboxDetailsRequestBean inboxDetailsRequestBean, boolean isRetweet) {
        Map<String, String> header = new HashMap<>();
        // Unlike getInboxList, this method falls back to an empty string when no token is stored.
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).retweet(header, accountId, tweetId, isRetweet).enqueue(new Callback<LikeCountResponseBean>() {
            @Override
            public void onResponse(Call<LikeCountResponseBean> call, Response<LikeCountResponseBean> likeResponseBeanResponse) {
                onResponseListener.onApiSuccess(likeResponseBeanResponse, inboxDetailsRequestBean);

            }

            @Override
            public void onFailure(Call<LikeCountResponseBean> call, Throwable t) {
                onResponseListener.onApiFailure(t);
            }
        });

    }

    /**
     * Sets or clears a like according to isLike and, like retweet, returns the caller's request
     * bean with the count response so the right item can be updated.
     */
    public void like(final ApiResponseHandlerWithRequest onResponseListener, Integer accountId, String tweetId,
                         final InboxDetailsRequestBean inboxDetailsRequestBean, boolean isLike) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).like(header, accountId, tweetId, isLike).enqueue(new Callback<LikeCountResponseBean>() {
            @Override
            public void onResponse(Call<LikeCountResponseBean> call, Response<LikeCountResponseBean> likeResponseBeanResponse) {
                onResponseListener.onApiSuccess(likeResponseBeanResponse, inboxDetailsRequestBean);

            }

            @Override
            public void onFailure(Call<LikeCountResponseBean> call, Throwable t) {
                onResponseListener.onApiFailure(t);

            }
        });
    }

    /**
     * Posts a reply described entirely by requestBean, which is returned unchanged with the
     * InboxReplyResponseBean so the caller can relate the reply to the conversation it targeted.
     */
    public void reply(final ApiResponseHandlerWithRequest onResponseListener,
                                  final ReplyInboxRequestBean requestBean) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).reply(header,requestBean).
                enqueue(new Callback<InboxReplyResponseBean>() {
                    @Override
                    public void onResponse(final Call<InboxReplyResponseBean> call, final Response <InboxReplyResponseBean> postResponseResults) {
                        onResponseListener.onApiSuccess(postResponseResults, requestBean);
                    }

                    @Override
                    public void onFailure(Call<InboxReplyResponseBean> call, Throwable t) {
                        onResponseListener.onApiFailure(t);
                    }
                });
    }

    /**
     * Loads mentions using the same InboxDetailsRequestBean form as the other detail lists; the
     * bean is echoed back so a reply can be matched to the paging or filter values that produced
     * it.
     */
    public void getMentionsList(final ApiResponseHandlerWithRequest onResponseListener,
                                final InboxDetailsRequestBean inboxDetailsRequestBean) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getMentionsList(header, inboxDetailsRequestBean).enqueue(new Callback<MentionsListResponseBean>() {
            @Override
            public void onResponse(Call<MentionsListResponseBean> call, Response<MentionsListResponseBean> mentionsResponse) {
                onResponseListener.onApiSuccess(mentionsResponse, inboxDetailsRequestBean);

            }

            @Override
            public void onFailure(Call<MentionsListResponseBean> call, Throwable t) {
                onResponseListener.onApiFailure(t);
            }
        });
    }

    /**
     * Loads a message conversation and parses it as InboxMessagesListBean; the request bean is
     * returned for the same matching purpose.
     */
    public void getMessagesList(final ApiResponseHandlerWithRequest onResponseListener,
                                final InboxDetailsRequestBean inboxDetailsRequestBean) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getMessagesList(header, inboxDetailsRequestBean).enqueue(new Callback<InboxMessagesListBean>() {
            @Override
            public void onResponse(Call<InboxMessagesListBean> call, Response<InboxMessagesListBean> mentionsResponse) {
                onResponseListener.onApiSuccess(mentionsResponse, inboxDetailsRequestBean);

            }

            @Override
            public void onFailure(Call<InboxMessagesListBean> call, Throwable t) {
                onResponseListener.onApiFailure(t);
            }
        });
    }

    /**
     * Loads question and answer entries into QuestAnsResponseBean, echoing the request bean.
     */
    public void getQuestnAnsList(final ApiResponseHandlerWithRequest onResponseListener,
                                final InboxDetailsRequestBean inboxDetailsRequestBean) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getQuestnAnsList(header, inboxDetailsRequestBean).enqueue(new Callback<QuestAnsResponseBean>() {
            @Override
            public void onResponse(Call<QuestAnsResponseBean> call, Response<QuestAnsResponseBean> queAnsResponse) {
                onResponseListener.onApiSuccess(queAnsResponse, inboxDetailsRequestBean);

            }

            @Override
            public void onFailure(Call<QuestAnsResponseBean> call, Throwable t) {
                onResponseListener.onApiFailure(t);
            }
        });
    }

    /**
     * Loads reviews into GmbReviewsResponseBean; the request is built from the same
     * InboxDetailsRequestBean type as the other detail lists.
     */
    public void getReview(final ApiResponseHandlerWithRequest onResponseListener,
                                 final InboxDetailsRequestBean inboxDetailsRequestBean) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getReview(header, inboxDetailsRequestBean).enqueue(new Callback<GmbReviewsResponseBean>() {
            @Override
            public void onResponse(Call<GmbReviewsResponseBean> call, Response<GmbReviewsResponseBean> queAnsResponse) {
                onResponseListener.onApiSuccess(queAnsResponse, inboxDetailsRequestBean);

            }

            @Override
            public void onFailure(Call<GmbReviewsResponseBean> call, Throwable t) {
                onResponseListener.onApiFailure(t);
            }
        });
    }

    /**
     * Loads comments into CommentsListResponseBean and returns the request bean with them.
     */
    public void getCommentsList(final ApiResponseHandlerWithRequest onResponseListener,
                                 final InboxDetailsRequestBean inboxDetailsRequestBean) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getCommentsList(header, inboxDetailsRequestBean).enqueue(new Callback<CommentsListResponseBean>() {
            @Override
            public void onResponse(Call<CommentsListResponseBean> call, Response<CommentsListResponseBean> commentsList) {
                onResponseListener.onApiSuccess(commentsList, inboxDetailsRequestBean);

            }

            @Override
            public void onFailure(Call<CommentsListResponseBean> call, Throwable t) {
                onResponseListener.onApiFailure(t);
            }
        });
    }
    
    /**
     * Archives the items described by inboxArchiveRequestBean; that bean is passed back on success
     * so the caller can update the affected items.
     */
    public void archive(final ApiResponseHandlerWithRequest onResponse_listener, InboxArchiveRequestBean inboxArchiveRequestBean) {

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // The Call is held in a local first, but the flow is the same as in the other methods: a
        // single asynchronous enqueue with no retry.
        Call<CommonResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).
                archive(header, inboxArchiveRequestBean);

        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> archiveResponseBeanResponse) {
                onResponse_listener.onApiSuccess(archiveResponseBeanResponse, inboxArchiveRequestBean);
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                onResponse_listener.onApiFailure(t);
            }
        });
    }

    /**
     * Resolves a media URL for an account and returns a MediaSecureResponseBean. pos is not sent
     * to the server; it is only carried through to the callback.
     */
    public void getTwtrConversationMedia(final ApiResponseHandlerWithRequest onResponseListener,
                                       Integer accountId, String url, final int pos) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
        Call<MediaSecureResponseBean> getTwtrConversationMedia = Utilities.getInstance()
                .initWebServiceCall(AppConstants.HOST_NODE)
                .getTwtrConversationMedia(header, accountId, url);
        getTwtrConversationMedia.enqueue(new Callback<MediaSecureResponseBean>() {
            @Override
            public void onResponse(Call<MediaSecureResponseBean> call, Response<MediaSecureResponseBean> accountInfoResponseResults) {
                // pos is autoboxed to an Integer context value, so the caller can update the list
                // row at that index; for example, a reply for pos 3 refreshes the fourth row.
                onResponseListener.onApiSuccess(accountInfoResponseResults, pos);
            }

            @Override
            public void onFailure(Call<MediaSecureResponseBean> call, Throwable t) {
                onResponseListener.onApiFailure(t);
            }
        });
    }

}
