/*
 * Process-wide constants and mutable static state that screens read and write directly instead of
 * passing it between each other. Static fields live as long as the process and go back to these
 * initial values only when the process restarts, so a screen that relies on a default must reset
 * the field itself. Many fields come in pairs: the plain one holds the SQL-shaped bean type and
 * the Mongo-suffixed twin holds the Mongo-shaped one. No field is volatile or synchronized, so the
 * code relies on reads and writes happening on one thread.
 */
package welnetro.co.extras.utils;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.google.api.services.mybusiness.v4.model.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectSocialMediaBean;
import welnetro.co.accounts.scheduleslots.model.SlotBean;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.model.TeamListResponseBean;
import welnetro.co.extras.model.TeamListResponseBeanMongo;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.groups.model.GroupListResponseBeanMongo;
import welnetro.co.notifications.model.NotificationListResponseBeanMongo;
import welnetro.co.notifications.model.NotificationStatusBean;
import welnetro.co.notifications.model.NotificationsListResponseBean;
import welnetro.co.posts.curatedcontent.model.FilterSingleCheckGroupBean;
import welnetro.co.posts.original.model.DraftListResponseBean;
import welnetro.co.posts.original.model.DraftListResponseBeanMongo;
import welnetro.co.posts.original.model.FilterBean;
import welnetro.co.posts.original.model.MultipleImagesBean;
import welnetro.co.posts.original.model.PostListResponseBean;
import welnetro.co.posts.original.model.PostListResponseBeanMongo;
import welnetro.co.posts.original.model.PreviewImagesBean;
import welnetro.co.settings.model.SettingsResponseBean;
import welnetro.co.settings.model.SettingsResponseBeanMongo;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.visualcomposer.model.OnlineImagesBean;

/**
 * App-wide constants and the static state the screens share.
 */
public class AppConstants {

    // Hosts. Utilities.serverUrl swaps scheme, host and port when welnetro.server is set.
    public static final String HOST_NODE = "https://hostnode.example/";

    // Outside services (placeholders).
    public static final String AWS_IMAGE_BUCKET_NAME = "welnetro-images";
    /**
     * Bucket names only; the S3 client these uploads go through is built in AWSS3Utils.
     */
    public static final String AWS_VIDEO_BUCKET_NAME = "welnetro-videos";

    // Network ids as the accounts API reports them (accountId).
    public static final Integer ID_TWITTER = 1;
    /**
     * The ids are not contiguous (1, 5, 6, 8, …, 24) because they must equal the accountId values
     * the server sends. Comparing two of these Integer objects with == is only reliable for values
     * inside the JVM's small-integer cache, so equals or unboxing is the dependable way to compare
     * them.
     */
    public static final Integer ID_FACEBOOK_PAGE = 5;
    public static final Integer ID_FACEBOOK_GROUP = 6;
    public static final Integer ID_LINKEDIN = 8;
    public static final Integer ID_LINKEDIN_PAGE = 9;
    public static final Integer ID_TUMBLR_BLOG = 10;
    public static final Integer ID_VK = 12;
    public static final Integer ID_VK_COMMUNITY = 13;
    public static final Integer ID_PINTEREST_BOARD = 14;
    public static final Integer ID_INSTAGRAM = 18;
    public static final Integer ID_INSTAGRAM_BUSINESS = 19;
    public static final Integer ID_BUSINESS = 21;
    public static final Integer ID_TIKTOK = 24;

    public static final int GOOGLE_SIGN_IN = 52;
    /**
     * Popups take the width of their content.
     */
    public static final int POPUP_WIDTH = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int CURATED_CONTENT_PAGE_COUNT = 10;

    /**
     * The three arrays grow by one permission each. PERMISSIONS_FOUR names the notification
     * permission as a plain string equal to the platform name, so it does not need a Manifest
     * field for it at compile time.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_THREE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_FOUR = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "android.permission.POST_NOTIFICATIONS"};

    public static final String[] vk_scope = {"wall", "photos", "groups", "offline"};

    /**
     * Returns a new, mutable list on every call, so a caller can add or remove scopes without
     * changing what the next caller gets.
     */
    public static List<String> getPinterestScopes() {
        return new ArrayList<>(Arrays.asList("read_public", "write_public", "read_relationships", "write_relationships"));
    }

    // Data source of the signed-in user: "M" = Mongo, anything else = SQL.
    public static String SOURCE = "S";

    // Posts, drafts and filters
    public static String TYPE_OF_POST = "QUEUED";
    public static String FILTER_ID = "0";
    public static String FILTER_NAME = "accounts";
    public static int POST_PAGE_NO = 1;
    public static int DRAFT_PAGE_NO = 1;
    public static Integer TOTAL_POST_COUNT = 0;
    public static Integer TOTAL_DRAFT_COUNT = 0;
    public static String Q_COUNT = "0";
    public static String ERR_COUNT = "0";
    public static String UNSCHD_COUNT = "0";
    public static String CONTRI_COUNT = "0";
    public static String DRAFT_COMPANY_NAME = "";
    /**
     * The screen that sets these flags and the screen that reads and resets them share nothing
     * else, so a flag left true stays true until some code clears it.
     */
    public static boolean refreshPage = false;
    public static boolean isEditClicked = false;
    public static String OPENGRAPH_URL = "";
    public static String SLCT_ACNT_FROM = "";

    // Media being attached to a post
    public static String FILE_NAME = "";
    public static String file_type = "";
    public static String file_extension = "";
    public static String mCurrentPhotoPath = "";
    public static String SELECTED_TEMP_FILE_PATH = "";
    /**
     * The browse and search GIF lists page independently, so each has its own offset, starting at
     * 0.
     */
    public static int GIF_OFFSET = 0;
    public static int GIF_SEARCH_OFFSET = 0;

    // Curated and feed content
    public static Integer CATEGORY_ID = 0;
    public static String CATEGORY_ID_MONGO = "";
    public static int CURATED_CONTENT_START_COUNT = 0;
    public static int SELECTED_CURATED_POSITION = 0;

    // Accounts and groups
    public static Integer ACCOUNT_ID = 0;
    public static int ACCOUNT_POSITION = 0;
    public static String GPLUS_PAGE_ID = "";
    public static String GPLUS_UNIQUE_ID = "";
    public static String VK_UNIQUE_ID = "";
    public static String PINTEREST_ACCESSTOKEN = "";
    public static String GROUP_ID = "";
    public static String GROUP_NAME = "";
    public static String GROUP_DESC = "";
    public static int GROUP_POSITION = 0;

    // Inbox
    public static String INBOX_COUNT = "0";
    public static String inboxFrom = "main";
    public static int SELECTED_FB_INBOX_POSITION = 0;
    public static int SELECTED_TWTR_INBOX_POSITION = 0;
    public static int SELECTED_GMB_INBOX_POSITION = 0;

    // Reminders
    public static int SCHD_NOTI_PAGE_NO = 1;
    public static int DLVRD_NOTI_PAGE_NO = 1;

    // Visual composer
    public static Bitmap BMP_EFFETCS;
    public static Bitmap VISUAL_BITMAP;
    public static Bitmap VISUAL_TEMP_BITMAP;
    /**
     * -1 is outside every list index, so no gradient or quote matches until one is chosen.
     */
    public static int COLOR_GRADIENT_POS = -1;
    public static boolean IS_GRADIENT = false;
    public static boolean IS_TEXT_COLOR = false;
    public static int QUOTE_COUNTER = -1;
    public static String SELECTED_FONT = "Regular";
    public static boolean isLogoReplaced = false;
    /**
     * Next-page markers are Strings starting at "1", one for browsing and one for search.
     */
    public static String ONLINE_IMAGES_NEXT_PAGE = "1";
    public static String ONLINE_SEARCH_IMAGES_NEXT_PAGE = "1";
    public static String SEARCH_IMAGE_KEYWORD = "";

    // Lists that are refilled in place (adapters hold these instances)
    public static final List<LoggedInUsersBean> otherLoggedInUsersList = new ArrayList<>();
    /**
     * These two use CustomArrayList and CustomArrayListMongo instead of ArrayList, so their list
     * operations follow those classes.
     */
    public static final List<SettingsResponseBean.TeamOwner> otherTeamPanelList = new CustomArrayList();
    public static final List<SettingsResponseBeanMongo.TeamOwnerMongo> otherTeamPanelListMongo = new CustomArrayListMongo();
    public static final List<FilterBean> filtersBeanList = new ArrayList<>();
    public static final List<PostListResponseBean.List> postBeanArrayList = new ArrayList<>();
    public static final List<PostListResponseBeanMongo.List> postBeanArrayListMongo = new ArrayList<>();
    public static final List<DraftListResponseBean.DraftDetail> draftBeanArrayList = new ArrayList<>();
    public static final List<DraftListResponseBeanMongo.DraftDetail> draftBeanArrayListMongo = new ArrayList<>();
    public static final List<MultipleImagesBean> multiImagesList = new ArrayList<>();
    public static final List<PreviewImagesBean> previewImagesList = new ArrayList<>();
    public static final List<FilterSingleCheckGroupBean> filterSingleCheckGroupBeanList = new ArrayList<>();
    public static final List<NotificationsListResponseBean.Post> notificationsSchdBeanList = new ArrayList<>();
    public static final List<NotificationListResponseBeanMongo.Post> notificationsSchdBeanListMongo = new ArrayList<>();
    public static final List<NotificationsListResponseBean.Post> notificationsDeliveredBeanList = new ArrayList<>();
    public static final List<NotificationListResponseBeanMongo.Post> notificationsDeliveredBeanListMongo = new ArrayList<>();
    public static final List<NotificationStatusBean> notificationRcvdStatusList = new ArrayList<>();
    public static final List<NotificationStatusBean> notificationDlvrdStatusList = new ArrayList<>();
    public static final List<OnlineImagesBean> onlineImagesBeanList = new ArrayList<>();
    public static final List<OnlineImagesBean> searchOnlineImagesBeanList = new ArrayList<>();
    public static final List<ConnectSocialMediaBean> socialMediaAccountList = new ArrayList<>();
    public static final List<Account> googleMyBusinessAcntsList = new ArrayList<>();
    /**
     * One list per weekday: SlotBean objects for the SQL source, plain Strings for the Mongo
     * source.
     */
    public static final List<SlotBean> slotBeanArrayListMon = new ArrayList<>();
    public static final List<SlotBean> slotBeanArrayListTue = new ArrayList<>();
    public static final List<SlotBean> slotBeanArrayListWed = new ArrayList<>();
    public static final List<SlotBean> slotBeanArrayListThu = new ArrayList<>();
    public static final List<SlotBean> slotBeanArrayListFri = new ArrayList<>();
    public static final List<SlotBean> slotBeanArrayListSat = new ArrayList<>();
    public static final List<SlotBean> slotBeanArrayListSun = new ArrayList<>();
    public static final List<String> slotBeanArrayListMonMongo = new ArrayList<>();
    public static final List<String> slotBeanArrayListTueMongo = new ArrayList<>();
    public static final List<String> slotBeanArrayListWedMongo = new ArrayList<>();
    public static final List<String> slotBeanArrayListThuMongo = new ArrayList<>();
    public static final List<String> slotBeanArrayListFriMongo = new ArrayList<>();
    public static final List<String> slotBeanArrayListSatMongo = new ArrayList<>();
    public static final List<String> slotBeanArrayListSunMongo = new ArrayList<>();

    // Lists that callers also replace
    public static List<AccountsListResponseBean.AccountsList> accountsBeanArrayList = new ArrayList<>();
    public static List<AccountListResponseBeanMongo.AccountsList> accountsBeanArrayListMongo = new ArrayList<>();
    public static List<GroupListResponseBean.GroupList> groupsBeanArrayList = new ArrayList<>();
    public static List<GroupListResponseBeanMongo.GroupList> groupsBeanArrayListMongo = new ArrayList<>();
    public static List<TeamListResponseBean.TeamList> clientsBeanArrayList = new ArrayList<>();
    public static List<TeamListResponseBeanMongo.TeamList> clientsBeanArrayListMongo = new ArrayList<>();
    public static List<InboxListResponseBean.List> fbFilteredInboxLists = new ArrayList<>();
    public static List<InboxListResponseBean.List> twtrFilteredInboxLists = new ArrayList<>();
    public static List<InboxListResponseBean.List> gmbFilteredInboxLists = new ArrayList<>();
    public static List<String> visualcomposerLogoList = new ArrayList<>();
}
