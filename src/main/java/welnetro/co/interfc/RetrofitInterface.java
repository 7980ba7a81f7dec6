/*
 * Declares the HTTP endpoints the app talks to, for Retrofit to turn into a client: auth,
 * accounts, posts and drafts, groups and teams, feeds, inbox, analytics, membership, settings,
 * image and quote lookups, and LinkedIn OAuth and profile calls. Each method's annotation builds
 * its path from the string constants at the top, and its parameter annotations place arguments
 * into headers, path segments, query strings, form fields or a converted body. Most methods take a
 * caller-built header map, so any per-request headers travel with each call. Many endpoints are
 * declared more than once with the same verb and path, and the copies differ only in the bean sent
 * as the body or parsed from the reply.
 */
package welnetro.co.interfc;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import welnetro.co.accounts.model.AccessTokenRequest;
import welnetro.co.accounts.model.AccessTokenResponse;
import welnetro.co.accounts.model.AccountDeleteRequestBean;
import welnetro.co.accounts.model.AccountDetailsResponseBean;
import welnetro.co.accounts.model.AccountDetailsResponseBeanMongo;
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.accounts.model.ConnectAccountRequestBeanMongo;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.model.ConnectLinkedinPageBean;
import welnetro.co.accounts.model.LinkedInAccessTokenBean;
import welnetro.co.accounts.model.LinkedInProfileBean;
import welnetro.co.accounts.model.RequestTokenResponse;
import welnetro.co.accounts.scheduleslots.model.CreateTimeSlotRequestBeanMongo;
import welnetro.co.accounts.scheduleslots.model.CreateTimeSlotResponseBeanMongo;
import welnetro.co.accounts.scheduleslots.model.CreateTimeslotRequestBean;
import welnetro.co.accounts.scheduleslots.model.CreateTimeslotResponseBean;
import welnetro.co.accounts.scheduleslots.model.DefaultScheduleSlotsResponse;
import welnetro.co.accounts.scheduleslots.model.DeleteTimeslotRequestBean;
import welnetro.co.analytics.facebook.model.FbAnalyticsCountBean;
import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;
import welnetro.co.analytics.gmb.model.GmbAnalyticsCountBean;
import welnetro.co.analytics.gmb.model.GmbAnalyticsPostBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsDemographBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsFollowerBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsImpressionBean;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsPostBean;
import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;
import welnetro.co.analytics.pinterest.model.PinterestProfilesListBean;
import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;
import welnetro.co.authentication.model.LoginRequestBean;
import welnetro.co.authentication.model.LoginResponseBean;
import welnetro.co.authentication.model.SignUpRequestBean;
import welnetro.co.authentication.model.SignupSocialRequestBean;
import welnetro.co.extras.model.ClientListResponseBean;
import welnetro.co.extras.model.ClientListResponseBeanMongo;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.model.DeviceTokenRequestBean;
import welnetro.co.extras.model.TeamListResponseBean;
import welnetro.co.extras.model.TeamListResponseBeanMongo;
import welnetro.co.extras.model.VersionCheckResponseBean;
import welnetro.co.groups.model.CreateGroupRequestBean;
import welnetro.co.groups.model.CreateGroupResponseBean;
import welnetro.co.groups.model.CreateGroupResponseBeanMongo;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.groups.model.GroupListResponseBeanMongo;
import welnetro.co.groups.model.GroupsDeleteRequestBean;
import welnetro.co.groups.model.GroupsDeleteRequestBeanMongo;
import welnetro.co.membership.model.PaymentUrlBean;
import welnetro.co.membership.model.PlansListResponseBean;
import welnetro.co.notifications.model.NotificationListResponseBeanMongo;
import welnetro.co.notifications.model.NotificationsListResponseBean;
import welnetro.co.notifications.model.UpdateInstaStatusRequestBean;
import welnetro.co.notifications.model.UpdateInstaStatusRequestBeanMongo;
import welnetro.co.posts.curatedcontent.model.AutoCompleteResponseBean;
import welnetro.co.posts.curatedcontent.model.CuratedContentResponseBean;
import welnetro.co.posts.feedcontent.model.FeedContentResponseBean;
import welnetro.co.posts.feedcontent.model.FeedContentResponseBeanMongo;
import welnetro.co.posts.feedcontent.model.FeedsFilterResponseBean;
import welnetro.co.posts.feedcontent.model.FeedsFilterResponseBeanMongo;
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
import welnetro.co.posts.original.model.OpengraphPreviewResponseBean;
import welnetro.co.posts.original.model.OpengraphPreviewResponseBeanMongo;
import welnetro.co.posts.original.model.PostCountResponseBean;
import welnetro.co.posts.original.model.PostDetailsResponseBean;
import welnetro.co.posts.original.model.PostListResponseBean;
import welnetro.co.posts.original.model.PostListResponseBeanMongo;
import welnetro.co.posts.original.model.UpdatePostRequestBean;
import welnetro.co.posts.original.model.UpdatePostRequestBeanMongo;
import welnetro.co.posts.original.model.UploadImageResponseBean;
import welnetro.co.posts.original.model.UploadImageResponseBeanMongo;
import welnetro.co.posts.original.model.UploadMediaRequestBean;
import welnetro.co.posts.original.model.VideoMetadataResponseBean;
import welnetro.co.settings.model.RateReviewRequestBean;
import welnetro.co.settings.model.SettingsResponseBean;
import welnetro.co.settings.model.SettingsResponseBeanMongo;
import welnetro.co.settings.model.TimeZoneResponseBean;
import welnetro.co.settings.model.UpdateStatusRequestBean;
import welnetro.co.settings.model.UpdateStatusRequestBeanMongo;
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
import welnetro.co.visualcomposer.model.OnlineImagesBean;
import welnetro.co.visualcomposer.model.OnlineImagesListBean;
import welnetro.co.visualcomposer.model.QuoteBean;

public interface RetrofitInterface {

    /**
     * Each constant is a compile-time String, and that is what lets the annotations below join
     * them with +; a value computed at run time would stop those annotations compiling. Fields of
     * an interface are implicitly public, so other classes can reuse them.
     */
    static final String REST_API_VERSION = "/v1";
    /**
     * Directory prefixes end in a slash and have none in front, so DIR_AUTH + LOGIN is the
     * relative path auth/login. Retrofit requires the base URL to end in a slash and resolves
     * relative paths beneath it: a base path of /api/ gives /api/auth/login.
     */
    static final String DIR_AUTH = "auth/";
    static final String DIR_USER = "user/";
    static final String DIR_ACCOUNTS = "accounts/";
    static final String DIR_ANALYTICS = "analytics/";
    static final String DIR_POSTS = "posts/";
    static final String DIR_DRAFT = "draft/";
    /**
     * Joined with create, defaultslot or a login id for the schedule-slot calls; the segment text
     * goes to the server exactly as written here.
     */
    static final String DIR_ACNTS_SCHDSLOTS = "accounts/schedulesslots/";
    static final String DIR_FEED = "feed/";
    static final String DIR_UTILITY = "utility/";
    static final String DIR_MEMBERSHIP = "membership/";
    static final String DIR_INBOX = "inbox/";
    static final String DIR_PAYMENT = "payment/";
    static final String DIR_GROUP = "group/";
    static final String DIR_TEAM = "team/";
    static final String DIR_INSTA = "instagram/notification/";
    /**
     * This prefix, the photo and quote paths, the OAuth path below and the literal /metadata and
     * /search/photos/ paths begin with a slash, so Retrofit resolves them against the host root
     * and drops the base URL's own path: with a base path of /api/, the profile call goes to
     * /v2/me, not /api/v2/me.
     */
    static final String DIR_LINKEDIN = "/v2/";
    static final String DIR_ONLINE_IMAGES = "/photos/";
    static final String DIR_QUOTES = "/quotes";
    static final String DIR_SUGGESTION = "suggestion/";
    /**
     * Combined with GET_LINKEDIN_ACCESSTOKEN this gives /oauth/v2/accessToken, again resolved from
     * the host root.
     */
    static final String DIR_LINKEDIN_OUATH = "/oauth/v2/";
    /**
     * Holds the same text as the literal path on getFilteredOnlineImages, which does not reference
     * it, so changing this constant does not move that call.
     */
    static final String DIR_SEARCH_ONLINE_IMAGES = "/search/photos/";
    /**
     * Endpoint names carry no slashes, except REQUEST_TOKEN and ACCESS_TOKEN, which start with one
     * because they are appended to OAUTH, which has no trailing slash.
     */
    static final String LOGIN = "login";
    static final String SIGNUP = "signup";
    static final String SIGNUP_SOCIAL_USER = "social-user";
    static final String ACTIVATE_TRIAL = "trial-activate";
    /**
     * Shared by the account, feed, draft, team, group, inbox, Instagram-notification and plan
     * listings, so changing it moves all of those URLs at once.
     */
    static final String LIST = "list";
    static final String CURATED_ARTICLE = "article";
    static final String CURATED_KEYWORD = "keyword";
    static final String CREATE = "create";
    static final String POSTS = "posts";
    static final String COUNT = "counts";
    static final String VIEW = "view";
    static final String DELETE = "delete";
    static final String ADDTOQUEUE = "addtoqueue";
    static final String MOVETOTOP = "movetotop";
    static final String EDIT = "edit";
    static final String CHECK_VERSION = "versioncheck";
    static final String LIKE = "like";
    static final String RETWEET = "retweet";
    static final String GET_TIMEZONES = "timezone";
    static final String UPDATE = "update";
    static final String APPROVE = "approve";
    /**
     * Used twice in different places: at the base path as setting/timezone and under the user
     * directory as user/setting.
     */
    static final String SETTINGS = "setting";
    static final String INBOX_REPLY = "reply";
    static final String INBOX_ARCHIVE = "archive";
    static final String UPLOAD_MEDIA = "uploadmedia";
    static final String SCHEDULE = "schedule";
    static final String OPENGRAPH = "og";
    static final String DEFAULT_SLOTS = "defaultslot";
    static final String DEVICETOKEN = "device-token";
    static final String GET_PLANS = "plan";
    static final String GET_PAYMENT_URL = "chargebee";
    static final String SHARENOW = "sharenow";
    static final String GET_FACEBOOK_ANALYTICS_DATA = "facebook";
    static final String GET_TWITTER_ANALYTICS_DATA = "twitter";
    static final String GET_LINKEDIN_ANALYTICS_DATA = "linkedin";
    static final String GET_PINTEREST_ANALYTICS_DATA = "pinterest";
    static final String RATE_N_REVIEW = "crm";
    static final String OAUTH = "oauth";
    /**
     * Joined as OAUTH + REQUEST_TOKEN this gives the relative path oauth/request-token; used on
     * its own, its leading slash would resolve against the host root instead.
     */
    static final String REQUEST_TOKEN = "/request-token";
    static final String ACCESS_TOKEN = "/access-token";
    static final String MEDIASECURE = "mediasecure";
    static final String GOOGLE_MY_BUSINESS = "googlemybusiness";
    static final String GET_LINKEDIN_ACCESSTOKEN = "accessToken";
    static final String GET_LINKEDIN_PROFILE = "me";
    static final String GET_LINKEDIN_PAGES = "organizationalEntityAcls";

    /**
     * Like every method here, this returns an unsent Call: nothing goes over the network until
     * execute() or enqueue(), and a Call runs only once, so a retry needs clone().
     * connectAccountMongo posts the same request type to the same path and differs only in the
     * reply bean.
     */
    @POST(DIR_ACCOUNTS + CREATE)
    Call<ConnectAcntResponseBean> connectAccount(@HeaderMap Map<String, String> headers,
                                                 @Body ConnectAccountRequestBean request);

    /**
     * limit is a boxed Integer, and Retrofit leaves a null query value out of the URL: null
     * requests accounts/list with no limit, while 20 requests accounts/list?limit=20.
     */
    @GET(DIR_ACCOUNTS + LIST)
    Call<AccountsListResponseBean> getAccountsList(@HeaderMap Map<String, String> headers,
                                                   @Query("limit") Integer limit);

    /**
     * loginId fills the {loginId} segment, so 42 requests accounts/view/42. Retrofit throws before
     * sending if a path value is null.
     */
    @GET(DIR_ACCOUNTS + VIEW + "/{loginId}")
    Call<AccountDetailsResponseBean> getAccountsDetails(@Path("loginId") Integer loginId,
                                                        @HeaderMap Map<String, String> headers);

    /**
     * login, signup and signupSocialUser each post a different request bean under auth/ but parse
     * the reply into the same LoginResponseBean.
     */
    @POST(DIR_AUTH + LOGIN)
    Call<LoginResponseBean> login(@HeaderMap Map<String, String> headers,
                                  @Body LoginRequestBean request);

    @POST(DIR_AUTH + SIGNUP)
    Call<LoginResponseBean> signup(@HeaderMap Map<String, String> headers,
                                   @Body SignUpRequestBean request);

    @POST(DIR_AUTH + SIGNUP_SOCIAL_USER)
    Call<LoginResponseBean> signupSocialUser(@HeaderMap Map<String, String> headers,
                                             @Body SignupSocialRequestBean request);

    /**
     * GET auth/token/{ownerId}, whose reply is parsed into the same bean as login. Retrofit
     * percent-encodes a slash inside a path value, so ownerId always stays a single segment.
     */
    @GET(DIR_AUTH + "token" + "/{ownerId}")
    Call<LoginResponseBean> switchTeamMember(@HeaderMap Map<String, String> headers,
                                             @Path("ownerId") String ownerId);

    /**
     * The parameter named path fills {id}; Retrofit binds parameters by annotation, not by
     * position, so putting it before the header map changes nothing.
     */
    @GET(DIR_MEMBERSHIP + ACTIVATE_TRIAL + "/{id}")
    Call<CommonResponseBean> activateTrial(@Path("id") String path,
                                           @HeaderMap Map<String, String> headers);

    /**
     * The keyword text is percent-encoded into queryString; a null query is omitted and the
     * request goes out with no parameters.
     */
    @GET(DIR_SUGGESTION + CURATED_KEYWORD)
    Call<AutoCompleteResponseBean> getCuratedKeywords(@HeaderMap Map<String, String> headers,
                                                      @Query("queryString") String query);

    /**
     * Both getCuratedArticles overloads hit suggestion/article with different query sets. Retrofit
     * writes query parameters in declaration order, so screenName x, start 0 and rows 10 give
     * ?screenName=x&start=0&rows=10. The int parameters are always present.
     */
    @GET(DIR_SUGGESTION + CURATED_ARTICLE)
    Call<CuratedContentResponseBean> getCuratedArticles(
            @HeaderMap Map<String, String> headers,
            @Query("screenName") String screenName, @Query("start") int start,
            @Query("rows") int rows);

    /**
     * Java picks the overload by argument types: this one takes a String, three ints and a String.
     * Here rows comes before start, which is the reverse of the other overload. Both are plain
     * ints, so swapped arguments still compile and go out silently.
     */
    @GET(DIR_SUGGESTION + CURATED_ARTICLE)
    Call<CuratedContentResponseBean> getCuratedArticles(
            @HeaderMap Map<String, String> headers,
            @Query("articleName") String articleName, @Query("rows") int rows,
            @Query("start") int start, @Query("days") int days, @Query("orderby") String orderby);

    /**
     * GET feed/list with an optional limit, omitted when null; getFeedFiltersMongo is the same
     * request with a different reply bean.
     */
    @GET(DIR_FEED + LIST)
    Call<FeedsFilterResponseBean> getFeedFilters(@HeaderMap Map<String, String> headers,
                                                 @Query("limit") Integer limit);

    /**
     * The unfiltered feed, with no path or query parameters; getFilteredFeedPosts adds the feed id
     * as a last segment.
     */
    @GET(DIR_FEED + POSTS)
    Call<FeedContentResponseBean> getFeedPosts(@HeaderMap Map<String, String> headers);

    /**
     * feedId 7 requests feed/posts/7; the Mongo variant takes the id as a String instead of an
     * Integer.
     */
    @GET(DIR_FEED + POSTS + "/{feedId}")
    Call<FeedContentResponseBean> getFilteredFeedPosts(@Path("feedId") Integer feedId,
                                                       @HeaderMap Map<String, String> headers);

    @GET(DIR_POSTS + COUNT)
    Call<PostCountResponseBean> getPostsCount(@HeaderMap Map<String, String> headers);

    /**
     * {path_post} is the whole segment after posts/, so the caller picks the listing by the string
     * it passes: abc with page 1 and limit 10 requests posts/abc?page=1&limit=10, plus filter and
     * filterId when they are non-null. A slash in the value is percent-encoded, so it cannot reach
     * a deeper path.
     */
    @GET(DIR_POSTS + "{path_post}")
    Call<PostListResponseBean> getPostsList(
            @HeaderMap Map<String, String> headers,
            @Path("path_post") String path,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("filter") String filter,
            @Query("filterId") String filterId);

    /**
     * Paged like getPostsList but at the fixed path draft/list; page and limit are ints and always
     * sent, while null filter values are dropped.
     */
    @GET(DIR_DRAFT + LIST)
    Call<DraftListResponseBean> getDrafts(@HeaderMap Map<String, String> headers,
                                          @Query("page") int page,
                                          @Query("limit") int limit,
                                          @Query("filter") String filter,
                                          @Query("filterId") String filterId);

    /**
     * createPostMongo sends a different request bean to the same path but parses its reply into
     * this same CreatePostResponseBean.
     */
    @POST(DIR_POSTS + CREATE)
    Call<CreatePostResponseBean> createPost(@HeaderMap Map<String, String> headers,
                                            @Body CreatePostRequestBean request);

    @POST(DIR_GROUP + CREATE)
    Call<CreateGroupResponseBean> createGroup(@HeaderMap Map<String, String> headers,
                                              @Body CreateGroupRequestBean request);

    /**
     * Sends the same CreatePostRequestBean type that createPost uses, but to draft/create, and
     * parses the reply as a CreateDraftBean.
     */
    @POST(DIR_DRAFT + CREATE)
    Call<CreateDraftBean> createDraft(@HeaderMap Map<String, String> headers,
                                      @Body CreatePostRequestBean request);

    /**
     * PUT draft/update/{draftId} with an Integer id, so 12 gives draft/update/12; updateDraftMongo
     * takes a String id and a different request bean.
     */
    @PUT(DIR_DRAFT + UPDATE + "/{draftId}")
    Call<CreateDraftBean> updateDraft(@Path("draftId") Integer draftId,
                                      @HeaderMap Map<String, String> headers,
                                      @Body CreatePostRequestBean request);

    /**
     * The group id is already a String here, and updateGroupMongo sends the same request bean and
     * differs only in its reply type.
     */
    @PUT(DIR_GROUP + UPDATE + "/{groupId}")
    Call<CreateGroupResponseBean> updateGroup(@Path("groupId") String groupId,
                                              @HeaderMap Map<String, String> headers,
                                              @Body CreateGroupRequestBean request);

    @HTTP(method = "DELETE", path = DIR_DRAFT + DELETE, hasBody = true)
    Call<DraftDeleteResponseBean> deleteDraft(@HeaderMap Map<String, String> headers,
                                              @Body DraftDeleteRequestBean request);

    /**
     * Same DELETE-with-body pattern as deleteDraft, here for group ids.
     */
    @HTTP(method = "DELETE", path = DIR_GROUP + DELETE, hasBody = true)
    Call<CommonResponseBean> deleteGroup(@HeaderMap Map<String, String> headers,
                                         @Body GroupsDeleteRequestBean request);

    /**
     * addToQ, movetToTop, approve, schedule, shareNow and deletePost all send an
     * UpdatePostRequestBean and parse a CommonResponseBean; only the verb and the final posts/
     * segment differ between them.
     */
    @PUT(DIR_POSTS + ADDTOQUEUE)
    Call<CommonResponseBean> addToQ(@HeaderMap Map<String, String> headers,
                                    @Body UpdatePostRequestBean request);

    @PUT(DIR_POSTS + MOVETOTOP)
    Call<CommonResponseBean> movetToTop(@HeaderMap Map<String, String> headers,
                                        @Body UpdatePostRequestBean request);

    /**
     * The header map comes before the id here, unlike updateDraft; binding is by annotation, so
     * both orders work. An id of 5 requests posts/update/5.
     */
    @PUT(DIR_POSTS + UPDATE + "/{id}")
    Call<EditPostResponseBean> updatePost(@HeaderMap Map<String, String> headers,
                                          @Path("id") Integer id,
                                          @Body EditPostRequestBean request);

    /**
     * getTeamsList and getClientsList issue the identical GET team/list, with activeTeam sent as
     * filter. The caller's choice of method decides only which bean the reply is parsed into, not
     * what is requested.
     */
    @GET(DIR_TEAM + LIST)
    Call<TeamListResponseBean> getTeamsList(@HeaderMap Map<String, String> headers,
                                            @Query("filter") String activeTeam,
                                            @Query("limit") Integer limit);

    @GET(DIR_TEAM + LIST)
    Call<ClientListResponseBean> getClientsList(@HeaderMap Map<String, String> headers,
                                                @Query("filter") String activeTeam,
                                                @Query("limit") Integer limit);

    /**
     * GET group/list with an optional limit; getGroupsListMongo is the same request with a
     * different reply bean.
     */
    @GET(DIR_GROUP + LIST)
    Call<GroupListResponseBean> getGroupsList(@HeaderMap Map<String, String> headers,
                                              @Query("limit") Integer limit);

    @POST(CHECK_VERSION)
    Call<VersionCheckResponseBean> checkAppVersion(@Body DeviceTokenRequestBean request);

    /**
     * inbox/list/{loginId} with page, limit and cache always present; the boolean is written as
     * true or false, so loginId 3 gives inbox/list/3?page=1&limit=20&cache=true for those
     * arguments.
     */
    @GET(DIR_INBOX + LIST + "/{loginId}")
    Call<InboxListResponseBean> getInboxList(@HeaderMap Map<String, String> headers,
                                             @Path("loginId") Integer loginId,
                                             @Query("page") int page, @Query("limit") int limit,
                                             @Query("cache") boolean cache);

    @HTTP(method = "DELETE", path = DIR_INBOX + DELETE + "/{loginId}/{id}")
    Call<CommonResponseBean> deleteInbox(@HeaderMap Map<String, String> headers,
                                         @Path("loginId") Integer loginId,
                                         @Path("id") String postedAccountId,
                                         @Query("type") String type,
                                         @Query("answerId") String answerId);

    /**
     * Approves the posts named in the body by PUT to posts/approve.
     */
    @PUT(DIR_POSTS + APPROVE)
    Call<CommonResponseBean> approve(@HeaderMap Map<String, String> headers,
                                     @Body UpdatePostRequestBean request);

    /**
     * PUT posts/schedule with the same body type as approve.
     */
    @PUT(DIR_POSTS + SCHEDULE)
    Call<CommonResponseBean> schedule(@HeaderMap Map<String, String> headers,
                                      @Body UpdatePostRequestBean request);

    /**
     * PUT posts/sharenow with the same body type as approve.
     */
    @PUT(DIR_POSTS + SHARENOW)
    Call<CommonResponseBean> shareNow(@HeaderMap Map<String, String> headers,
                                      @Body UpdatePostRequestBean request);

    /**
     * getFacebookAnalyticsCount and getFacebookAnalyticsPosts declare the same GET and queries, so
     * the same arguments produce the same request; only the reply bean differs. Dates are passed
     * through as strings exactly as the caller formats them.
     */
    @GET(DIR_ANALYTICS + GET_FACEBOOK_ANALYTICS_DATA + "/" + "{loginId}")
    Call<FbAnalyticsCountBean> getFacebookAnalyticsCount(@HeaderMap Map<String, String> headers,
                                                         @Path("loginId") Integer loginId,
                                                         @Query("startDate") String startDate,
                                                         @Query("endDate") String endDate,
                                                         @Query("type") String type);

    @GET(DIR_ANALYTICS + GET_FACEBOOK_ANALYTICS_DATA + "/" + "{loginId}")
    Call<FbAnalyticsPostBean> getFacebookAnalyticsPosts(@HeaderMap Map<String, String> headers,
                                                        @Path("loginId") Integer loginId,
                                                        @Query("startDate") String startDate,
                                                        @Query("endDate") String endDate,
                                                        @Query("type") String type);

    /**
     * Same query shape as the Facebook calls, against analytics/twitter/{loginId}.
     */
    @GET(DIR_ANALYTICS + GET_TWITTER_ANALYTICS_DATA + "/" + "{loginId}")
    Call<TwitterAnalyticsResponseBean> getTwitterAnalyticsData(
            @HeaderMap Map<String, String> headers,
            @Path("loginId") Integer loginId, @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("type") String type);

    /**
     * GET inbox/like/{loginId}/{id} with the flag written as like=true or like=false; the reply is
     * parsed as a LikeCountResponseBean.
     */
    @GET(DIR_INBOX + LIKE + "/{loginId}/{id}")
    Call<LikeCountResponseBean> like(@HeaderMap Map<String, String> headers,
                                     @Path("loginId") Integer loginId, @Path("id") String commentId,
                                     @Query("like") boolean like);

    /**
     * Same shape as like, under inbox/retweet, with the flag sent as retweet=true or
     * retweet=false.
     */
    @GET(DIR_INBOX + RETWEET + "/{loginId}/{id}")
    Call<LikeCountResponseBean> retweet(@HeaderMap Map<String, String> headers,
                                        @Path("loginId") Integer loginId, @Path("id") String commentId,
                                        @Query("retweet") boolean retweet);

    /**
     * DELETE with a body, using the same UpdatePostRequestBean as the other post actions; hasBody
     * is required for the same reason as in deleteDraft.
     */
    @HTTP(method = "DELETE", path = DIR_POSTS + DELETE, hasBody = true)
    Call<CommonResponseBean> deletePost(@HeaderMap Map<String, String> headers,
                                        @Body UpdatePostRequestBean request);

    /**
     * Resolves to setting/timezone directly under the base path, not under user/ as getSettings
     * does.
     */
    @GET(SETTINGS + "/" + GET_TIMEZONES)
    Call<TimeZoneResponseBean> getTimezones(@HeaderMap Map<String, String> headers);

    /**
     * PUT user/edit; updateStatusMongo sends a different request bean to the same path.
     */
    @PUT(DIR_USER + EDIT)
    Call<CommonResponseBean> updateStatus(@HeaderMap Map<String, String> headers, @Body UpdateStatusRequestBean request);

    /**
     * The leading slash in DIR_QUOTES sends this to /quotes at the host root. count is a primitive
     * int, so it is always included.
     */
    @GET(DIR_QUOTES)
    Call<List<QuoteBean>> getQuotes(@Query("count") int count);

    /**
     * Goes to /photos/ at the host root. page and per_page are Strings, so callers convert numbers
     * themselves, and any null is omitted. The reply is parsed as a List of OnlineImagesBean, not
     * as a wrapper object.
     */
    @GET(DIR_ONLINE_IMAGES)
    Call<List<OnlineImagesBean>> getOnlineImages(
            @Query("client_id") String client_id,
            @Query("page") String page,
            @Query("per_page") String per_page);

    /**
     * Unlike getOnlineImages, the reply is parsed into a single OnlineImagesListBean wrapper. The
     * path is a literal, so it must be kept in step with DIR_SEARCH_ONLINE_IMAGES by hand.
     */
    @GET("/search/photos/")
    Call<OnlineImagesListBean> getFilteredOnlineImages(
            @Query("client_id") String client_id,
            @Query("query") String query,
            @Query("page") String page,
            @Query("per_page") String per_page);

    @HTTP(method = "DELETE", path = DIR_ACCOUNTS + DELETE, hasBody = true)
    Call<CommonResponseBean> deleteAccount(@HeaderMap Map<String, String> headers,
                                           @Body AccountDeleteRequestBean request);

    /**
     * PUT accounts/update/{loginId} with the same request bean used to connect an account;
     * updateAccountMongo keeps the Integer id but sends the Mongo request bean.
     */
    @PUT(DIR_ACCOUNTS + UPDATE + "/{loginId}")
    Call<CommonResponseBean> updateAccount(@Path("loginId") Integer loginId,
                                           @HeaderMap Map<String, String> headers, @Body ConnectAccountRequestBean request);

    /**
     * OAUTH + ACCESS_TOKEN joins to the relative path oauth/access-token, so this call stays under
     * the base URL's path.
     */
    @POST(OAUTH + ACCESS_TOKEN)
    Call<AccessTokenResponse> getAccessTokenSP(@HeaderMap Map<String, String> headers,
                                               @Body AccessTokenRequest request);

    /**
     * id is a primitive int, so accountId is always sent. Retrofit percent-encodes the redirect
     * value, so any & or = inside it remains part of a single redirectUri parameter.
     */
    @GET(OAUTH + REQUEST_TOKEN)
    Call<RequestTokenResponse> getRequestTokenSP(@HeaderMap Map<String, String> headers,
                                                 @Query("accountId") int id,
                                                 @Query("redirectUri") String url);

    /**
     * getDefaultTimeSlotsAndSave and getDefaultTimeSlots send the same request body to the same
     * POST. Nothing in the request separates them; each only picks the bean the reply is parsed
     * into.
     */
    @POST(DIR_ACNTS_SCHDSLOTS + DEFAULT_SLOTS)
    Call<DefaultScheduleSlotsResponse> getDefaultTimeSlotsAndSave(
            @HeaderMap Map<String, String> headers,
            @Body CreateTimeslotRequestBean request);

    @POST(DIR_ACNTS_SCHDSLOTS + DEFAULT_SLOTS)
    Call<CommonResponseBean> getDefaultTimeSlots(@HeaderMap Map<String, String> headers,
                                                 @Body CreateTimeslotRequestBean request);

    /**
     * GET utility/og with the page address percent-encoded into url; getPreviewDataMongo is the
     * same request with a different reply bean.
     */
    @GET(DIR_UTILITY + OPENGRAPH)
    Call<OpengraphPreviewResponseBean> getPreviewData(@HeaderMap Map<String, String> headers,
                                                      @Query("url") String url);

    /**
     * The media travels inside the request bean through the converter, not as a multipart upload.
     * The path uploadmedia sits directly under the base path with no directory, and
     * uploadMediaMongo differs only in its reply bean.
     */
    @POST(UPLOAD_MEDIA)
    Call<UploadImageResponseBean> uploadMedia(
            @HeaderMap Map<String, String> headers,
            @Body UploadMediaRequestBean request);

    @POST(UPLOAD_MEDIA)
    Call<UploadImageResponseBeanMongo> uploadMediaMongo(
            @HeaderMap Map<String, String> headers,
            @Body UploadMediaRequestBean request);

    /**
     * Sends only the nested UploadMediaRequestBean.Medium, not the whole upload request, to
     * /metadata at the host root.
     */
    @POST("/metadata")
    Call<VideoMetadataResponseBean> getVideoMetaData(@HeaderMap Map<String, String> headers,
                                                     @Body UploadMediaRequestBean.Medium request);

    /**
     * DELETE accounts/schedulesslots/{loginId} with a body. The login id directly follows the
     * directory with no action name, so loginId 9 gives accounts/schedulesslots/9.
     */
    @HTTP(method = "DELETE", path = DIR_ACNTS_SCHDSLOTS + "{loginId}", hasBody = true)
    Call<CommonResponseBean> deleteTimeSlot(@Path("loginId") Integer loginId,
                                            @HeaderMap Map<String, String> headers,
                                            @Body DeleteTimeslotRequestBean request);

    /**
     * Posts a single time-slot bean; createTimeSlotMongo posts a list of slots to the same path
     * instead.
     */
    @POST(DIR_ACNTS_SCHDSLOTS + CREATE)
    Call<CreateTimeslotResponseBean> createTimeSlot(@HeaderMap Map<String, String> headers,
                                                    @Body CreateTimeslotRequestBean request);

    /**
     * POST user/device-token, with the same DeviceTokenRequestBean type that checkAppVersion
     * sends, but here the header map is included.
     */
    @POST(DIR_USER + DEVICETOKEN)
    Call<CommonResponseBean> sendDeviceToken(@HeaderMap Map<String, String> headers,
                                             @Body DeviceTokenRequestBean request);

    /**
     * Builds membership/plan/list; the explicit slash is needed because GET_PLANS has no trailing
     * slash.
     */
    @GET(DIR_MEMBERSHIP + GET_PLANS + "/" + LIST)
    Call<PlansListResponseBean> getPlansList(@HeaderMap Map<String, String> headers);

    /**
     * memberShipId fills the last segment, giving payment/chargebee/{membershipId}; a null id
     * makes Retrofit throw before sending.
     */
    @GET(DIR_PAYMENT + GET_PAYMENT_URL + "/{membershipId}")
    Call<PaymentUrlBean> getPaymentUrl(@Path("membershipId") String memberShipId,
                                       @HeaderMap Map<String, String> headers);

    /**
     * GET inbox/mediasecure/{loginId}, with the media address percent-encoded into the url query.
     */
    @GET(DIR_INBOX + MEDIASECURE + "/{loginId}")
    Call<MediaSecureResponseBean> getTwtrConversationMedia(
            @HeaderMap Map<String, String> headers,
            @Path("loginId") Integer loginid,
            @Query("url") String url);

    @POST(DIR_LINKEDIN_OUATH + GET_LINKEDIN_ACCESSTOKEN)
    @FormUrlEncoded
    Call<LinkedInAccessTokenBean> getAccesstoken(@Field("grant_type") String authorizationCode,
                                                 @Field("code") String code,
                                                 @Field("client_id") String clientId,
                                                 @Field("redirect_uri") String redirectUri,
                                                 @Field("client_secret") String clientSecret);

    /**
     * GET /v2/me at the host root; projection is passed through as given and omitted when null.
     */
    @GET(DIR_LINKEDIN + GET_LINKEDIN_PROFILE)
    Call<LinkedInProfileBean> getLinkedInProfile(@HeaderMap Map<String, String> headers,
                                                 @Query("projection") String projection);

    /**
     * GET /v2/organizationalEntityAcls with q, role, state and projection written in that order,
     * each omitted when null.
     */
    @GET(DIR_LINKEDIN + GET_LINKEDIN_PAGES)
    Call<ConnectLinkedinPageBean> getLinkedInPages(
            @HeaderMap Map<String, String> headers,
            @Query("q") String q,
            @Query("role") String role,
            @Query("state") String state,
            @Query("projection") String projection);

    /**
     * The Mongo-suffixed methods from here on match earlier endpoints in verb, path and query
     * names. What changes is the bean sent as the body or parsed from the reply, and some ids
     * switch from Integer to String.
     */
    @GET(DIR_TEAM + LIST)
    Call<TeamListResponseBeanMongo> getTeamsListMongo(@HeaderMap Map<String, String> headers,
                                                      @Query("filter") String activeTeam,
                                                      @Query("limit") Integer limit);

    @GET(DIR_TEAM + LIST)
    Call<ClientListResponseBeanMongo> getClientsListMongo(@HeaderMap Map<String, String> headers,
                                                          @Query("filter") String activeTeam,
                                                          @Query("limit") Integer limit);

    @GET(DIR_GROUP + LIST)
    Call<GroupListResponseBeanMongo> getGroupsListMongo(@HeaderMap Map<String, String> headers,
                                                        @Query("limit") Integer limit);


    /**
     * Sends the same ConnectAccountRequestBean as connectAccount; only the reply bean differs.
     */
    @POST(DIR_ACCOUNTS + CREATE)
    Call<ConnectAcntResponseBeanMongo> connectAccountMongo(@HeaderMap Map<String, String> headers,
                                                           @Body ConnectAccountRequestBean request);

    @GET(DIR_ACCOUNTS + LIST)
    Call<AccountListResponseBeanMongo> getAccountsListMongo(@HeaderMap Map<String, String> headers,
                                                            @Query("limit") Integer limit);

    /**
     * Unlike the draft and post Mongo calls, this one keeps an Integer loginId in the path.
     */
    @GET(DIR_ACCOUNTS + VIEW + "/{loginId}")
    Call<AccountDetailsResponseBeanMongo> getAccountsDetailsMongo(@Path("loginId") Integer loginId,
                                                                  @HeaderMap Map<String, String> headers);

    /**
     * The String draftId is percent-encoded into one segment, so non-numeric ids fit where
     * updateDraft only accepts integers.
     */
    @PUT(DIR_DRAFT + UPDATE + "/{draftId}")
    Call<CreateDraftBeanMongo> updateDraftMongo(@Path("draftId") String draftId,
                                                @HeaderMap Map<String, String> headers,
                                                @Body CreatePostRequestBeanMongo request);

    /**
     * Same request bean and path as updateGroup; only the reply type differs.
     */
    @PUT(DIR_GROUP + UPDATE + "/{groupId}")
    Call<CreateGroupResponseBeanMongo> updateGroupMongo(@Path("groupId") String groupId,
                                                        @HeaderMap Map<String, String> headers,
                                                        @Body CreateGroupRequestBean request);

    @POST(DIR_GROUP + CREATE)
    Call<CreateGroupResponseBeanMongo> createGroupMongo(@HeaderMap Map<String, String> headers,
                                                        @Body CreateGroupRequestBean request);

    /**
     * Only the request bean changes here; the reply is still parsed into CreatePostResponseBean.
     */
    @POST(DIR_POSTS + CREATE)
    Call<CreatePostResponseBean> createPostMongo(@HeaderMap Map<String, String> headers,
                                                 @Body CreatePostRequestBeanMongo request);

    /**
     * Sends the same Mongo request bean as createPostMongo, but to draft/create.
     */
    @POST(DIR_DRAFT + CREATE)
    Call<CreateDraftBeanMongo> createDraftMongo(@HeaderMap Map<String, String> headers,
                                                @Body CreatePostRequestBeanMongo request);

    @GET(DIR_FEED + LIST)
    Call<FeedsFilterResponseBeanMongo> getFeedFiltersMongo(@HeaderMap Map<String, String> headers,
                                                           @Query("limit") Integer limit);

    @GET(DIR_FEED + POSTS)
    Call<FeedContentResponseBeanMongo> getFeedPostsMongo(@HeaderMap Map<String, String> headers);

    /**
     * feedId is a String here, so feed/posts/{feedId} accepts non-numeric ids, percent-encoded.
     */
    @GET(DIR_FEED + POSTS + "/{feedId}")
    Call<FeedContentResponseBeanMongo> getFilteredFeedPostsMongo(@Path("feedId") String feedId,
                                                                 @HeaderMap Map<String, String> headers);

    /**
     * Same paging queries and path as getDrafts, parsed into DraftListResponseBeanMongo.
     */
    @GET(DIR_DRAFT + LIST)
    Call<DraftListResponseBeanMongo> getDraftsMongo(@HeaderMap Map<String, String> headers,
                                                    @Query("page") int page,
                                                    @Query("limit") int limit,
                                                    @Query("filter") String filter,
                                                    @Query("filterId") String filterId);

    /**
     * Same path template and queries as getPostsList; only the reply bean differs.
     */
    @GET(DIR_POSTS + "{path_post}")
    Call<PostListResponseBeanMongo> getPostsListMongo(
            @HeaderMap Map<String, String> headers,
            @Path("path_post") String path,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("filter") String filter,
            @Query("filterId") String filterId);

    @GET(DIR_UTILITY + OPENGRAPH)
    Call<OpengraphPreviewResponseBeanMongo> getPreviewDataMongo(@HeaderMap Map<String, String> headers,
                                                                @Query("url") String url);

    /**
     * addToQMongo through deletePostMongo mirror the post actions above with an
     * UpdatePostRequestBeanMongo body; every one still parses a CommonResponseBean.
     */
    @PUT(DIR_POSTS + ADDTOQUEUE)
    Call<CommonResponseBean> addToQMongo(@HeaderMap Map<String, String> headers,
                                         @Body UpdatePostRequestBeanMongo request);

    @PUT(DIR_POSTS + MOVETOTOP)
    Call<CommonResponseBean> movetToTopMongo(@HeaderMap Map<String, String> headers,
                                             @Body UpdatePostRequestBeanMongo request);

    /**
     * Takes the post id as a String and parses the reply into EditPostResponseBeanMongo.
     */
    @PUT(DIR_POSTS + UPDATE + "/{id}")
    Call<EditPostResponseBeanMongo> updatePostMongo(@HeaderMap Map<String, String> headers,
                                                    @Path("id") String id,
                                                    @Body EditPostRequestBeanMongo request);

    @PUT(DIR_POSTS + APPROVE)
    Call<CommonResponseBean> approveMongo(@HeaderMap Map<String, String> headers,
                                          @Body UpdatePostRequestBeanMongo request);

    @PUT(DIR_POSTS + SCHEDULE)
    Call<CommonResponseBean> scheduleMongo(@HeaderMap Map<String, String> headers,
                                           @Body UpdatePostRequestBeanMongo request);

    @PUT(DIR_POSTS + SHARENOW)
    Call<CommonResponseBean> shareNowMongo(@HeaderMap Map<String, String> headers,
                                           @Body UpdatePostRequestBeanMongo request);

    /**
     * DELETE with a body, so it keeps hasBody = true, as deletePost does.
     */
    @HTTP(method = "DELETE", path = DIR_POSTS + DELETE, hasBody = true)
    Call<CommonResponseBean> deletePostMongo(@HeaderMap Map<String, String> headers,
                                             @Body UpdatePostRequestBeanMongo request);

    /**
     * The body is a whole List, so the converter serializes the slots as one collection. Retrofit
     * throws before sending if the list itself is null.
     */
    @POST(DIR_ACNTS_SCHDSLOTS + CREATE)
    Call<CreateTimeSlotResponseBeanMongo> createTimeSlotMongo(@HeaderMap Map<String, String> headers,
                                                              @Body List<CreateTimeSlotRequestBeanMongo> request);

    /**
     * The request bean differs from deleteDraft, but the reply is parsed into the same
     * DraftDeleteResponseBean.
     */
    @HTTP(method = "DELETE", path = DIR_DRAFT + DELETE, hasBody = true)
    Call<DraftDeleteResponseBean> deleteDraftMongo(@HeaderMap Map<String, String> headers,
                                                   @Body DraftDeleteRequestBeanMongo request);

    @HTTP(method = "DELETE", path = DIR_GROUP + DELETE, hasBody = true)
    Call<CommonResponseBean> deleteGroupMongo(@HeaderMap Map<String, String> headers,
                                              @Body GroupsDeleteRequestBeanMongo request);

    /**
     * Keeps the Integer loginId of updateAccount; only the request bean type changes.
     */
    @PUT(DIR_ACCOUNTS + UPDATE + "/{loginId}")
    Call<CommonResponseBean> updateAccountMongo(@Path("loginId") Integer loginId,
                                                @HeaderMap Map<String, String> headers, @Body ConnectAccountRequestBeanMongo request);

    @PUT(DIR_USER + EDIT)
    Call<CommonResponseBean> updateStatusMongo(@HeaderMap Map<String, String> headers, @Body UpdateStatusRequestBeanMongo request);

    /**
     * PUT instagram/notification/update; sendInstaStatusMongo sends a different request bean to
     * the same path.
     */
    @PUT(DIR_INSTA + UPDATE)
    Call<CommonResponseBean> sendInstaStatus(@HeaderMap Map<String, String> headers, @Body UpdateInstaStatusRequestBean request);

    @PUT(DIR_INSTA + UPDATE)
    Call<CommonResponseBean> sendInstaStatusMongo(@HeaderMap Map<String, String> headers, @Body UpdateInstaStatusRequestBeanMongo request);

    /**
     * GET user/setting; getSettingsMongo is the same request parsed into
     * SettingsResponseBeanMongo.
     */
    @GET(DIR_USER + SETTINGS)
    Call<SettingsResponseBean> getSettings(@HeaderMap Map<String, String> headers);

    @GET(DIR_USER + SETTINGS)
    Call<SettingsResponseBeanMongo> getSettingsMongo(@HeaderMap Map<String, String> headers);

    /**
     * instagramStatus is dropped when null, while page, limit and includeTiktok are ints and
     * always sent: null, 1, 20 and 1 give
     * instagram/notification/list?page=1&limit=20&includeTiktok=1.
     */
    @GET(DIR_INSTA + LIST)
    Call<NotificationsListResponseBean> getInstaNotifications(@HeaderMap Map<String, String> headers,
                                                              @Query("instagramStatus") String status,
                                                              @Query("page") int page,
                                                              @Query("limit") int limit,
                                                              @Query("includeTiktok") int includeTiktok);

    @GET(DIR_INSTA + LIST)
    Call<NotificationListResponseBeanMongo> getInstaNotificationsMongo(@HeaderMap Map<String, String> headers,
                                                                       @Query("instagramStatus") String status,
                                                                       @Query("page") int page,
                                                                       @Query("limit") int limit,
                                                                       @Query("includeTiktok") int includeTiktok);

    /**
     * getMessagesList, getCommentsList, getReview, getQuestnAnsList and getMentionsList all POST
     * an InboxDetailsRequestBean to inbox/view. Nothing in the request itself tells the five
     * apart; each only picks the bean the reply is parsed into, so the method must match what the
     * request asks for.
     */
    @POST(DIR_INBOX + VIEW)
    Call<InboxMessagesListBean> getMessagesList(@HeaderMap Map<String, String> headers,
                                                @Body InboxDetailsRequestBean requestBean);

    @POST(DIR_INBOX + VIEW)
    Call<CommentsListResponseBean> getCommentsList(@HeaderMap Map<String, String> headers,
                                                   @Body InboxDetailsRequestBean requestBean);

    @POST(DIR_INBOX + VIEW)
    Call<GmbReviewsResponseBean> getReview(@HeaderMap Map<String, String> headers,
                                           @Body InboxDetailsRequestBean requestBean);

    @POST(DIR_INBOX + VIEW)
    Call<QuestAnsResponseBean> getQuestnAnsList(@HeaderMap Map<String, String> headers,
                                                @Body InboxDetailsRequestBean requestBean);

    @POST(DIR_INBOX + VIEW)
    Call<MentionsListResponseBean> getMentionsList(@HeaderMap Map<String, String> headers,
                                                   @Body InboxDetailsRequestBean requestBean);

    /**
     * POST inbox/reply, with the reply text and target carried in the request bean.
     */
    @POST(DIR_INBOX + INBOX_REPLY)
    Call<InboxReplyResponseBean> reply(@HeaderMap Map<String, String> headers, @Body ReplyInboxRequestBean requestBean);

    /**
     * POST inbox/archive, parsed into the shared CommonResponseBean.
     */
    @POST(DIR_INBOX + INBOX_ARCHIVE)
    Call<CommonResponseBean> archive(@HeaderMap Map<String, String> headers, @Body InboxArchiveRequestBean requestBean);

    /**
     * The parameter named path fills {logId}, giving posts/view/{logId}.
     */
    @GET(DIR_POSTS + VIEW + "/{logId}")
    Call<PostDetailsResponseBean> getPostDetails(@Path("logId") String path,
                                                 @HeaderMap Map<String, String> headers);

    /**
     * POST crm directly under the base path, with no directory prefix.
     */
    @POST(RATE_N_REVIEW)
    Call<CommonResponseBean> rateNReview(@HeaderMap Map<String, String> headers,
                                         @Body RateReviewRequestBean requestBean);

    /**
     * The four LinkedIn analytics methods issue the same GET with the same queries; only the reply
     * bean differs, so the caller picks the method that matches the type it sends.
     */
    @GET(DIR_ANALYTICS + GET_LINKEDIN_ANALYTICS_DATA + "/" + "{loginId}")
    Call<LinkedInAnalyticsFollowerBean> getLinkedInAnalyticsFollowers(
            @HeaderMap Map<String, String> headers,
            @Path("loginId") Integer loginId,
            @Query("startDate") String startDate, @Query("endDate") String endDate,
            @Query("type") String type);


    @GET(DIR_ANALYTICS + GET_LINKEDIN_ANALYTICS_DATA + "/" + "{loginId}")
    Call<LinkedInAnalyticsImpressionBean> getLinkedInAnalyticsImpression(
            @HeaderMap Map<String, String> headers,
            @Path("loginId") Integer loginId,
            @Query("startDate") String startDate, @Query("endDate") String endDate,
            @Query("type") String type);

    @GET(DIR_ANALYTICS + GET_LINKEDIN_ANALYTICS_DATA + "/" + "{loginId}")
    Call<LinkedInAnalyticsPostBean> getLinkedInAnalyticsPost(@HeaderMap Map<String, String> headers,
                                                             @Path("loginId") Integer loginId,
                                                             @Query("startDate") String startDate,
                                                             @Query("endDate") String endDate,
                                                             @Query("type") String type);

    @GET(DIR_ANALYTICS + GET_LINKEDIN_ANALYTICS_DATA + "/" + "{loginId}")
    Call<LinkedInAnalyticsDemographBean> getLinkedInAnalyticsDemograph(@HeaderMap Map<String, String> headers,
                                                                       @Path("loginId") Integer loginId,
                                                                       @Query("startDate") String startDate,
                                                                       @Query("endDate") String endDate,
                                                                       @Query("type") String type);

    /**
     * Keyed by a String profile id and, unlike the other analytics calls, sends no type query.
     */
    @GET(DIR_ANALYTICS + GET_PINTEREST_ANALYTICS_DATA + "/" + "{profileUniqueId}")
    Call<PinterestAnalyticsResponseBean> getPinterestAnalyticsData(@HeaderMap Map<String, String> headers,
                                                                   @Path("profileUniqueId") String profileUniqueId,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);

    /**
     * The literal profiles segment means a profileUniqueId of profiles passed to
     * getPinterestAnalyticsData would produce this same URL.
     */
    @GET(DIR_ANALYTICS + GET_PINTEREST_ANALYTICS_DATA + "/" + "profiles")
    Call<PinterestProfilesListBean> getPinterestProfiles(@HeaderMap Map<String, String> headers);

    /**
     * getGmbAnalyticsCount and getGmbAnalyticsPost share the GET
     * analytics/googlemybusiness/{loginId} and its queries; only the reply bean differs.
     */
    @GET(DIR_ANALYTICS + GOOGLE_MY_BUSINESS + "/" + "{loginId}")
    Call<GmbAnalyticsCountBean> getGmbAnalyticsCount(@HeaderMap Map<String, String> headers,
                                                     @Path("loginId") Integer loginId,
                                                     @Query("startDate") String startDate,
                                                     @Query("endDate") String endDate,
                                                     @Query("type") String type);

    @GET(DIR_ANALYTICS + GOOGLE_MY_BUSINESS + "/" + "{loginId}")
    Call<GmbAnalyticsPostBean> getGmbAnalyticsPost(@HeaderMap Map<String, String> headers,
                                                   @Path("loginId") Integer loginId,
                                                   @Query("startDate") String startDate,
                                                   @Query("endDate") String endDate,
                                                   @Query("type") String type);

}
