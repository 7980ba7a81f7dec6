/*
 * Shows a post opened from a push notification and guides the user through sharing it to Instagram
 * (feed or story) or TikTok. onCreate reads the notification extras into static fields and runs a
 * version check. Unless an upgrade is forced, it then loads the post details, which fill the image
 * pager and copy the caption to the clipboard. A share tap reports the notification as delivered,
 * then RetrieveAndStoreImageTask saves the media; video posts are also fetched through
 * DownloadManager and finished by the download receiver. Either path ends in a confirmation dialog
 * or snackbar, whose dismissal opens the target app, and the static fields carry state between the
 * activity, the task, the receiver and the static helpers.
 */
package welnetro.co.notifications.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokImageObject;
import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.twitter.twittertext.Extractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.model.DeviceTokenRequestBean;
import welnetro.co.extras.model.VersionCheckResponseBean;
import welnetro.co.extras.presenter.VersionCheckPresenter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.CommonAPIs;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.notifications.view.adapters.InstaImagesPagerAdapter;
import welnetro.co.posts.original.model.PostDetailsResponseBean;
import welnetro.co.posts.original.presenter.PostPresenter;
import welnetro.co.posts.original.view.VideoViewActivity;

/**
 * Acts as its own click listener and as the callback for both presenters: the one-argument
 * onApiSuccess receives the version check, the two-argument one the post details.
 */
public class NotificationsActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseHandler, ApiResponseHandlerWithRequest {
    ImageButton imgBtnBck, imgAddStory, imgAddFeed, imgTiktok;
    TextView txtInsta, txtBy, txtAddStory, txtAddFeed, txtAcntUsrname, txtToolbar, txtShare;
    Toolbar toolBar;
    ImageView imgInsta, imgVideo;
    /**
     * Shared with the static helpers and the download receiver: dialog is the progress dialog for
     * the API calls, set in onCreate, and insta_dialog is the one shown while media is prepared,
     * replaced by each new task.
     */
    static MaterialDialog dialog, insta_dialog;
    PostPresenter postPresenter;
    /**
     * Image URLs of the current post, filled by the post-details callback; the pager adapter and
     * the store task both read it.
     */
    List<String> postImagesList;
    private InstaImagesPagerAdapter instaImagesPagerAdapter;
    CircleIndicator circleIndicator;
    ViewPager imgViewPager;
    /**
     * isMoreImages is true when the post has more than one image and sends a feed share to the
     * gallery dialog; isFeed is true only after a tap on the feed button and picks feed over story
     * in showSnackBar.
     */
    static boolean isMoreImages, isFeed;
    ScrollView scrollVw;
    /**
     * JPEG bytes of the first image, filled by Glide in onPreExecute and written to a file when
     * storing the first URL yields nothing.
     */
    private ByteArrayOutputStream bytes;
    /**
     * Content URI of the stored file, built through the FileProvider authority in doInBackground;
     * the story share uses it for image posts.
     */
    static Uri image_uri;
    /**
     * The current instance, kept statically so the static helpers and the receiver can check
     * isFinishing and start activities.
     */
    static Activity activity;
    /**
     * Id of the last enqueued video download; the receiver queries only this id, and the initial
     * -1 matches no download.
     */
    static long downloadReference = -1;
    static DownloadManager downloadManager;
    /**
     * Live state of the dialog's don't-ask-again checkbox, written to IS_DONT_ASK_CHECKED when
     * either dialog button is pressed.
     */
    static boolean ischecked;
    static RelativeLayout reltvLayout;
    /**
     * Launch intent of the current instance; the task, the receiver path and the static helpers
     * read its extras through this field.
     */
    static Intent intent;
    RelativeLayout reltvVideo, reltvTiktok, reltvStory, reltvFeed;
    /**
     * video_url is set only for video posts that carry a URL and is empty otherwise; acnt_name is
     * shown next to the post and quoted in the confirmation dialog.
     */
    static String video_url, acnt_name = "";
    VersionCheckPresenter versionCheckPresenter;

    /**
     * The media file to share: first the result for the first image, then, for a video post,
     * replaced by the downloaded video in the receiver.
     */
    private static File file;
    /**
     * Paths given to the TikTok share: stored image paths for image posts, the downloaded video
     * path for video posts; emptied before each TikTok tap.
     */
    static ArrayList<String> tiktokUris = new ArrayList<>();

    /**
     * Wraps the base context with the locale chosen by LocaleManager, so resources for this screen
     * resolve in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Utilities.getInstance().firebaseScreenAnalytics(this, "Screen when clicked on Notifications");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        initViews();
        initListeners();
        setFonts();
        postImagesList = new ArrayList<>();
        postPresenter = new PostPresenter();
        versionCheckPresenter = new VersionCheckPresenter();
        dialog = Utilities.getInstance().initDialog(this, getString(R.string.progress_wait));
        // These statics are overwritten on each creation, so later task runs, receiver events and
        // dialogs refer to the newest instance.
        activity = this;
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (getIntent() != null) {

            intent = getIntent();

            // A missing or empty name resets acnt_name to empty, so the static value from an
            // earlier notification does not carry over into the dialog text.
            if (!(Utilities.getInstance().checkNullity(intent.getStringExtra("acnt_name")))) {
                acnt_name = intent.getStringExtra("acnt_name");
                txtAcntUsrname.setText(" " + acnt_name);
            } else {
                acnt_name = "";
            }

            // NOTI_SOURCE is saved only when present and non-empty, so a notification without it
            // keeps the last saved source; onClick reads the saved value to choose the status
            // call.
            if (intent.hasExtra("NOTI_SOURCE")) {
                if (!Utilities.getInstance().checkNullity(intent.getStringExtra("NOTI_SOURCE"))) {
                    SharedPreferencesHelper.savePreferences("NOTI_SOURCE", intent.getStringExtra("NOTI_SOURCE"), MyApplication.sharedPreferences);
                }
            }
            // Only a post_type of "V" with a non-empty video_url gets the video layout, a single
            // thumbnail in the video row with the pager hidden; every other post uses the pager
            // and clears video_url.
            if ("V".equals(intent.getStringExtra("post_type"))
                    && intent.hasExtra("video_url") && !Utilities.getInstance().checkNullity(intent.getStringExtra("video_url"))) {
                reltvVideo.setVisibility(View.VISIBLE);
                video_url = intent.getStringExtra("video_url");
                imgViewPager.setVisibility(View.GONE);
                circleIndicator.setVisibility(View.GONE);
                imgInsta.setVisibility(View.VISIBLE);

                // The thumbnail is center-cropped to 400x400; without an image_url a placeholder
                // drawable is shown instead.
                if (!(Utilities.getInstance().checkNullity(intent.getStringExtra("image_url")))) {
                    Picasso.with(this).load(intent.getStringExtra("image_url")).resize(400, 400).centerCrop().into(imgInsta);
                } else {
                    imgInsta.setImageResource(R.drawable.no_image);
                }
            } else {
                imgInsta.setVisibility(View.GONE);
                reltvVideo.setVisibility(View.GONE);
                imgViewPager.setVisibility(View.VISIBLE);
                circleIndicator.setVisibility(View.VISIBLE);
                video_url = "";
            }

            // An account_id of "24" switches the screen to the TikTok share row and hides the feed
            // and story rows; onResume applies the same choice again.
            if (intent.hasExtra("account_id") && intent.getStringExtra("account_id").equals("24")) {
                txtToolbar.setText(getString(R.string.txtShareInsta) + " TikTok");
                reltvFeed.setVisibility(View.GONE);
                reltvStory.setVisibility(View.GONE);
                reltvTiktok.setVisibility(View.VISIBLE);

            } else {
                txtToolbar.setText(getString(R.string.txtShareInsta) + " Instagram");
                reltvFeed.setVisibility(View.VISIBLE);
                reltvStory.setVisibility(View.VISIBLE);
                reltvTiktok.setVisibility(View.GONE);
            }
        }
        // The adapter is built over the still-empty list; the post-details callback fills it later
        // and notifies the adapter.
        instaImagesPagerAdapter = new InstaImagesPagerAdapter(this, postImagesList);
        imgViewPager.setAdapter(instaImagesPagerAdapter);
        circleIndicator.setViewPager(imgViewPager);
        // Post details are requested only after the version check succeeds, in
        // onApiSuccess(Response); the progress dialog shown here stays up until a callback
        // dismisses it. Without a connection only a toast appears and nothing loads.
        if (Utilities.getInstance().isInternetConnected(this)) {
            DeviceTokenRequestBean bean = new DeviceTokenRequestBean();
            bean.setOs("android");
            try {
                // If the package lookup fails, the version request goes out without an app
                // version.
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                bean.setAppVersion(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Utilities.getInstance().showDialog(dialog);
            versionCheckPresenter.checkVersion(this, bean);
        } else {
            Utilities.getInstance().showToast(this, getString(R.string.toast_no_internet));
        }

        // Removes the notification that opened this screen; when noti_id is absent or not an int
        // extra, getIntExtra yields 1 and id 1 is cancelled.
        if (intent.hasExtra("noti_id")) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(intent.getIntExtra("noti_id", 1));
        }

        // register receiver for different downloads
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Applies the same Roboto Regular asset font to every text view on the screen.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(this, txtInsta, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(this, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(this, txtBy, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(this, txtAddFeed, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(this, txtAddStory, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(this, txtAcntUsrname, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(this, txtShare, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Only the back, video and three share buttons get clicks; onClick tells them apart by view
     * id.
     */
    private void initListeners() {
        imgBtnBck.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        imgAddStory.setOnClickListener(this);
        imgAddFeed.setOnClickListener(this);
        imgTiktok.setOnClickListener(this);
    }

    /**
     * The title and back button are looked up inside the toolbar, the rest in the content view;
     * onCreate uses these fields right afterwards, so this must run before initListeners and
     * setFonts.
     */
    private void initViews() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        txtToolbar = (TextView) toolBar.findViewById(R.id.txtToolbar);
        imgBtnBck = (ImageButton) toolBar.findViewById(R.id.imgBtnBck);
        imgAddStory = (ImageButton) findViewById(R.id.imgAddStory);
        imgAddFeed = (ImageButton) findViewById(R.id.imgAddFeed);
        imgTiktok = (ImageButton) findViewById(R.id.imgTiktok);
        txtInsta = (TextView) findViewById(R.id.txtInsta);
        txtBy = (TextView) findViewById(R.id.txtBy);
        txtAcntUsrname = (TextView) findViewById(R.id.txtAcntUsrname);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        txtAddFeed = (TextView) findViewById(R.id.txtAddFeed);
        scrollVw = (ScrollView) findViewById(R.id.scrollVw);
        txtAddStory = (TextView) findViewById(R.id.txtAddStory);
        txtShare = (TextView) findViewById(R.id.txtShare);
        imgInsta = (ImageView) findViewById(R.id.imgInsta);
        reltvLayout = (RelativeLayout) findViewById(R.id.reltvLayout);
        reltvVideo = (RelativeLayout) findViewById(R.id.reltvVideo);
        imgViewPager = (ViewPager) findViewById(R.id.imgViewPager);
        circleIndicator = (CircleIndicator) findViewById(R.id.circleIndicator);
        reltvTiktok = findViewById(R.id.reltvTiktok);
        reltvStory = findViewById(R.id.reltvStory);
        reltvFeed = findViewById(R.id.reltvFeed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both Instagram buttons stay disabled until onPostExecute, onStart or onResume
            // re-enables them, so a second tap cannot start a parallel task while one is running.
            case R.id.imgAddFeed:
                imgAddFeed.setEnabled(false);
                imgAddStory.setEnabled(false);
                imgAddStory.setClickable(false);
                imgAddFeed.setClickable(false);
                isFeed = true;
                Utilities.getInstance().firebaseEventAnalytics(this, "Share on Insta", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Notifications");
                // A saved source of "M", in any case, sends the post id as a string through the
                // Mongo status call; any other or no source parses it as an integer. Here a
                // missing or non-numeric post_id makes Integer.valueOf throw, which is recorded to
                // Crashlytics while the share continues.
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("NOTI_SOURCE", "", MyApplication.sharedPreferences))) {
                    if (SharedPreferencesHelper.getPreferences("NOTI_SOURCE", "", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
                        List<String> postIdLst = new ArrayList<>();
                        postIdLst.add(intent.getStringExtra("post_id"));
                        CommonAPIs.getInstance().sendNotificationStatusMongo(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                    } else {
                        try {
                            List<Integer> postIdLst = new ArrayList<>();
                            postIdLst.add(Integer.valueOf(intent.getStringExtra("post_id")));
                            CommonAPIs.getInstance().sendNotificationStatus(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                } else {
                    try {
                        List<Integer> postIdLst = new ArrayList<>();
                        postIdLst.add(Integer.valueOf(intent.getStringExtra("post_id")));
                        CommonAPIs.getInstance().sendNotificationStatus(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                // Storing the media needs the permissions in PERMISSIONS_THREE; without them they
                // are requested with code 25 and the task is not started on this tap.
                if (Utilities.getInstance().hasPermissions(this, AppConstants.PERMISSIONS_THREE)) {
                    new RetrieveAndStoreImageTask(activity).execute();
                } else {
                    Utilities.getInstance().requestBothPermission(this, AppConstants.PERMISSIONS_THREE, 25);
                }
                break;
            case R.id.imgAddStory:
                imgAddFeed.setEnabled(false);
                imgAddStory.setEnabled(false);
                imgAddStory.setClickable(false);
                imgAddFeed.setClickable(false);
                // Same flow as the feed button, but isFeed false routes the final Instagram share
                // to the story intent.
                isFeed = false;
                Utilities.getInstance().firebaseEventAnalytics(this, "Share on Insta", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Notifications");
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("NOTI_SOURCE", "", MyApplication.sharedPreferences))) {
                    if (SharedPreferencesHelper.getPreferences("NOTI_SOURCE", "", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
                        List<String> postIdLst = new ArrayList<>();
                        postIdLst.add(intent.getStringExtra("post_id"));
                        CommonAPIs.getInstance().sendNotificationStatusMongo(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                    } else {
                        List<Integer> postIdLst = new ArrayList<>();
                        postIdLst.add(Integer.valueOf(intent.getStringExtra("post_id")));
                        CommonAPIs.getInstance().sendNotificationStatus(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                    }
                } else {
                    List<Integer> postIdLst = new ArrayList<>();
                    postIdLst.add(Integer.valueOf(intent.getStringExtra("post_id")));
                    CommonAPIs.getInstance().sendNotificationStatus(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                }
                if (Utilities.getInstance().hasPermissions(this, AppConstants.PERMISSIONS_THREE)) {
                    new RetrieveAndStoreImageTask(activity).execute();
                } else {
                    Utilities.getInstance().requestBothPermission(this, AppConstants.PERMISSIONS_THREE, 25);
                }
                break;
            case R.id.imgBtnBck:
                finish();
                break;
            case R.id.imgTiktok:
                // The target here is decided by account_id, not isFeed; this path does not disable
                // the Instagram buttons.
                isFeed = false;
                Utilities.getInstance().firebaseEventAnalytics(this, "Share on Insta", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Notifications");
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("NOTI_SOURCE", "", MyApplication.sharedPreferences))) {
                    if (SharedPreferencesHelper.getPreferences("NOTI_SOURCE", "", MyApplication.sharedPreferences).equalsIgnoreCase("M")) {
                        List<String> postIdLst = new ArrayList<>();
                        postIdLst.add(intent.getStringExtra("post_id"));
                        CommonAPIs.getInstance().sendNotificationStatusMongo(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                    } else {
                        List<Integer> postIdLst = new ArrayList<>();
                        postIdLst.add(Integer.valueOf(intent.getStringExtra("post_id")));
                        CommonAPIs.getInstance().sendNotificationStatus(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                    }
                } else {
                    List<Integer> postIdLst = new ArrayList<>();
                    postIdLst.add(Integer.valueOf(intent.getStringExtra("post_id")));
                    CommonAPIs.getInstance().sendNotificationStatus(this, postIdLst, "noti_delivered", null, intent.getStringExtra("access_token"));
                }
                // Emptied so the share request carries only the files this run stores or
                // downloads, not paths from earlier taps.
                if(tiktokUris.size() > 0){
                    tiktokUris.clear();
                }
                if (Utilities.getInstance().hasPermissions(this, AppConstants.PERMISSIONS_THREE)) {
                    new RetrieveAndStoreImageTask(activity).execute();
                } else {
                    Utilities.getInstance().requestBothPermission(this, AppConstants.PERMISSIONS_THREE, 25);
                }
                break;
            case R.id.imgVideo:
                // The player opens only for post_type "V" with a non-empty video_url; the local
                // intent shadows the static field, so the URL passed is the static copy set in
                // onCreate.
                if (intent.hasExtra("post_type")) {
                    if (intent.getStringExtra("post_type") != null) {
                        if (intent.hasExtra("video_url") && !Utilities.getInstance().checkNullity(intent.getStringExtra("video_url"))) {
                            if (intent.getStringExtra("post_type").equals("V")) {
                                Intent intent = new Intent(this, VideoViewActivity.class);
                                intent.putExtra("video_url", video_url);
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks the user to confirm the target account, naming TikTok for account_id "24" and Instagram
     * otherwise, with acnt_name quoted in the message. Both buttons save the checkbox as
     * IS_DONT_ASK_CHECKED "1" or "0"; only the positive button continues to showSnackBar, so
     * Cancel ends the share. context must be an Activity because its intent is read through a
     * cast.
     */
    private static void showDialog(final Context context) {


        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder
                .title(context.getString(R.string.toast_slctd_insta_acnt) +
                        (((Activity) context).getIntent().getStringExtra("account_id").equals("24") ? " TikTok?" : " Instagram?"))

                .content(context.getString(((Activity) context).getIntent().getStringExtra("account_id").equals("24") ? R.string.txt_tiktok_proper_acnt_alert : R.string.txt_insta_proper_acnt_alert)
                        + "\"" + acnt_name + "\"")
                .positiveText(context.getString(R.string.txt_yes_im))
                .negativeText(context.getString(R.string.txt_cancel))
                .onNegative((materialDialog, which) -> {
                    if (ischecked) {
                        SharedPreferencesHelper.savePreferences("IS_DONT_ASK_CHECKED", "1", MyApplication.sharedPreferences);
                    } else {
                        SharedPreferencesHelper.savePreferences("IS_DONT_ASK_CHECKED", "0", MyApplication.sharedPreferences);
                    }
                    materialDialog.dismiss();
                })
                .onPositive((materialDialog, which) -> {

                    if (ischecked) {
                        SharedPreferencesHelper.savePreferences("IS_DONT_ASK_CHECKED", "1", MyApplication.sharedPreferences);
                    } else {
                        SharedPreferencesHelper.savePreferences("IS_DONT_ASK_CHECKED", "0", MyApplication.sharedPreferences);
                    }
                    showSnackBar(context);

                })
                .checkBoxPromptRes(R.string.dont_ask_again, false, (compoundButton, ischk) -> {
                    // The box is shown unchecked each time; its state reaches preferences only
                    // when a button is pressed.
                    ischecked = ischk;
                });

        MaterialDialog dialog = builder.build();
        // The static activity is checked so a dialog is not shown over a screen that is already
        // finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Tells the user the caption was copied and launches the share only in onDismissed, after the
     * snackbar times out or is swiped away. It anchors on the static reltvLayout and casts context
     * to Activity to read account_id, so the caller must pass this activity.
     */
    public static void showSnackBar(final Context context) {
        Snackbar snackbar = Snackbar.make(reltvLayout, context.getString(R.string.toast_copied_insta_text) + (((Activity) context).getIntent().getStringExtra("account_id").equals("24") ? " TikTok" : " Instagram"), Snackbar.LENGTH_LONG);
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                // For TikTok the two package names are tried in order and the same request is
                // built for the first one installed; with neither, a toast asks the user to
                // install the app.
                if (((Activity) context).getIntent().getStringExtra("account_id").equals("24")) {
                    if (Utilities.getInstance().isAppInstalled("com.ss.android.ugc.trill", context)) {
                        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.create(context, 2);
                        Share.Request request = new Share.Request();
                        // Video posts pass tiktokUris as video paths, which by then hold the
                        // downloaded video; image posts pass the stored image paths.
                        // callerLocalEntry names this app's entry activity for the SDK.
                        if ("V".equals(intent.getStringExtra("post_type"))) {
                            TikTokVideoObject videoObject = new TikTokVideoObject();
                            videoObject.mVideoPaths = tiktokUris;
                            TikTokMediaContent mediaContent = new TikTokMediaContent();
                            mediaContent.mMediaObject = videoObject;
                            request.mMediaContent = mediaContent;
                            request.mState = "ss";
                        } else {
                            TikTokImageObject imageObject = new TikTokImageObject();
                            imageObject.mImagePaths = tiktokUris;
                            TikTokMediaContent mediaContent = new TikTokMediaContent();
                            mediaContent.mMediaObject = imageObject;
                            request.mMediaContent = mediaContent;
                        }
                        request.callerLocalEntry = "welnetro.co.tiktokapi.TikTokEntryActivity";
                        tiktokOpenApi.share(request);

                    } else if (Utilities.getInstance().isAppInstalled("com.zhiliaoapp.musically", context)) {
                        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.create(context, 2);
                        Share.Request request = new Share.Request();
                        if ("V".equals(intent.getStringExtra("post_type"))) {
                            TikTokVideoObject videoObject = new TikTokVideoObject();
                            videoObject.mVideoPaths = tiktokUris;
                            TikTokMediaContent mediaContent = new TikTokMediaContent();
                            mediaContent.mMediaObject = videoObject;
                            request.mMediaContent = mediaContent;
                            request.mState = "ss";
                        } else {
                            TikTokImageObject imageObject = new TikTokImageObject();
                            imageObject.mImagePaths = tiktokUris;
                            TikTokMediaContent mediaContent = new TikTokMediaContent();
                            mediaContent.mMediaObject = imageObject;
                            request.mMediaContent = mediaContent;
                        }
                        request.callerLocalEntry = "welnetro.co.tiktokapi.TikTokEntryActivity";
                        tiktokOpenApi.share(request);
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_install_tiktok));
                    }
                } else {
                    if (Utilities.getInstance().isAppInstalled("com.instagram.android", context)) {
                        // A feed share of a post with more than one image goes to the gallery
                        // dialog, which opens the app's share screen without any file attached.
                        if (isFeed) {

                            if (isMoreImages) {
                                if (!activity.isFinishing()) {
                                    showGalleryDialog(context);
                                }
                            } else {
                                Intent intent = new Intent("com.instagram.share.ADD_TO_FEED");
                                intent.setPackage("com.instagram.android");
                                if ("V".equals(NotificationsActivity.intent.getStringExtra("post_type"))) {
                                    try {
                                        Uri uri = Uri.fromFile(file);
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    intent.setType("video/mp4");
                                } else {
                                    try {
                                        Uri uri = Uri.fromFile(file);
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    intent.setType("image/jpeg");
                                }
                                try {
                                    if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                                        activity.startActivity(intent);
                                    } else {
                                        Utilities.getInstance().showToast(context, "It seems there is some issue. Restart your Instagram app and then try again. ");
                                    }
                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(context, "It seems there is some issue. Restart your Instagram app and then try again. ");
                                }


                            }
                        } else {

                            // Story shares use content URIs with a read grant: a fresh
                            // FileProvider URI for the downloaded video, or image_uri from
                            // doInBackground for images. If no activity resolves the intent,
                            // nothing happens and no toast is shown.
                            Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
                            if ("V".equals(NotificationsActivity.intent.getStringExtra("post_type"))) {
                                intent.setDataAndType(
                                        FileProvider.getUriForFile(activity, "welnetro.co.provider", file),
                                        "video/*");
                            } else {
                                intent.setDataAndType(image_uri, "image/*");
                            }
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                                try {
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(context, "It seems there is some issue. Restart your Instagram app and then try again. ");
                                }
                            }
                        }

                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_install_insta));
                    }
                }
            }

            @Override
            public void onShown(Snackbar transientBottomBar) {
                super.onShown(transientBottomBar);
            }
        });
        snackbar.show();
    }


    private static void showGalleryDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder
                .title(context.getString(R.string.alert_insta_gallery_title))
                .content(context.getString(R.string.alert_insta_gallery))
                .positiveText(context.getString(R.string.btn_Ok))
                .onPositive((materialDialog, which) -> {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://share"));
                    i.setPackage("com.instagram.android");
                    try {
                        context.startActivity(i);
                    } catch (ActivityNotFoundException anfe) {

                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Stores the post's media on disk off the main thread and then hands over to the confirmation
     * step. For image posts onPostExecute continues the flow; for video posts doInBackground
     * enqueues the video download and the receiver continues once it completes. It writes the
     * outer static file, image_uri and tiktokUris.
     */
    class RetrieveAndStoreImageTask extends AsyncTask<String, Void, String> {
        Context context;

        /**
         * The dialog message depends on post_type; the dialog is created here but shown in
         * onPreExecute.
         */
        RetrieveAndStoreImageTask(Context context) {
            this.context = context;
            if ("V".equals(intent.getStringExtra("post_type"))) {
                insta_dialog = Utilities.getInstance().initDialog(context,
                        context.getString(R.string.alert_sharng_video));
            } else {
                insta_dialog = Utilities.getInstance().initDialog(context,
                        context.getString(R.string.alert_sharng_img));
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!activity.isFinishing()) {
                Utilities.getInstance().showDialog(insta_dialog);
            }
            // A fresh buffer each run; Glide fills it through its own callback with the first
            // image as JPEG at quality 90, separately from doInBackground.
            bytes = new ByteArrayOutputStream();
            if (postImagesList != null && postImagesList.size() > 0) {
                Glide.with(context).asBitmap().
                        load(postImagesList.get(0)).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                resource.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                            }
                        });
            }
        }
        @Override
        protected synchronized String doInBackground(String... urls) {
            if (postImagesList != null && postImagesList.size() > 0) {
                // Each URL is saved through storeFile, each saved file is passed to the media
                // scanner, and for image posts its path is collected for TikTok. file takes the
                // result for index 0 even when that is null; with three URLs where the first
                // fails, file stays null and the buffer fallback below applies.
                for (int i = 0; i < postImagesList.size(); i++) {
                    File file1 = Utilities.getInstance().storeFile(postImagesList.get(i), context);
                    if(file1 != null){
                        if(!("V".equals(intent.getStringExtra("post_type")))){
                            tiktokUris.add(file1.getAbsolutePath());
                        }
                        MediaScannerConnection.scanFile(context, new String[]{file1.toString()}, null, (path, uri) -> {
                        });
                    }
                    if (i == 0) {
                        file = file1;
                    }
                }
            } else {
                file = null;
            }
            // When the first image was not stored, or the list was empty, the Glide buffer is
            // written to a file instead.
            if (file == null) {
                if (bytes != null) {
                    file = Utilities.getInstance().storeFile(bytes, context);
                }
            }
            // Only with a stored file is image_uri built and, for a video post with a URL, the
            // video download enqueued; the receiver later replaces file with the downloaded video.
            if (file != null) {
                image_uri = FileProvider.getUriForFile(context, "welnetro.co.provider", file);
                if ("V".equals(intent.getStringExtra("post_type"))) {
                    if (!Utilities.getInstance().checkNullity(intent.getStringExtra("video_url"))) {
                        downloadFile2(intent.getStringExtra("video_url"));
                    }
                }

            }

            return context.getString(R.string.btn_Ok);
        }

        /**
         * Image posts finish here: the progress dialog closes and, with file and image_uri set,
         * IS_DONT_ASK_CHECKED picks the path, "1" going straight to the snackbar and any other
         * non-empty value, including the default "0", to the confirmation dialog. Video posts
         * leave the dialog up for the receiver. The Instagram buttons are re-enabled in both
         * cases.
         */
        @Override
        protected synchronized void onPostExecute(String result) {
            if (!"V".equals(intent.getStringExtra("post_type"))) {
                if (insta_dialog != null && insta_dialog.isShowing()) {
                    Utilities.getInstance().dismissDialog(insta_dialog, context);
                }
                if (file != null && image_uri != null) {
                    if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("IS_DONT_ASK_CHECKED", "0", MyApplication.sharedPreferences))) {
                        if (SharedPreferencesHelper.getPreferences("IS_DONT_ASK_CHECKED", "0", MyApplication.sharedPreferences).equals("1")) {
                            showSnackBar(context);

                        } else {
                            showDialog(context);
                        }
                    }
                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_img_from_url));
                }
            }
            imgAddFeed.setEnabled(true);
            imgAddStory.setEnabled(true);
            imgAddStory.setClickable(true);
            imgAddFeed.setClickable(true);
        }
    }

    // broadcast listener for different downloads
    private final BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        // Handles completion broadcasts; querying by downloadReference ignores other downloads. On
        // success it points file at the downloaded video, adds its path for TikTok, records the
        // extension and MIME type in AppConstants and continues to the prompt like onPostExecute.
        // On failure it closes the dialog and shows an error toast.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadReference);
                if (downloadManager != null) {
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
                            AppConstants.file_extension = extension;
                            AppConstants.file_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            String imgpath;
                            if (uri.substring(0, 7).matches("file://")) {
                                imgpath = uri.substring(7);
                            } else {
                                imgpath = uri;
                            }

                            file = new File(imgpath);
                            tiktokUris.add(file.getAbsolutePath());
                            if (insta_dialog != null && insta_dialog.isShowing()) {
                                Utilities.getInstance().dismissDialog(insta_dialog, activity);
                            }
                            if (!(Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("IS_DONT_ASK_CHECKED", "0", MyApplication.sharedPreferences)))) {
                                if (SharedPreferencesHelper.getPreferences("IS_DONT_ASK_CHECKED", "0", MyApplication.sharedPreferences).equals("1")) {
                                    showSnackBar(activity);

                                } else {
                                    showDialog(activity);
                                }
                            }
                        } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                            if (insta_dialog != null && insta_dialog.isShowing()) {
                                Utilities.getInstance().dismissDialog(insta_dialog, activity);
                            }
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                        }
                    }
                }
            }
        }
    };


    /**
     * Enqueues the video into the public Movies directory with a visible notification and
     * video/mp4 type, named MP4_ plus a yyyyMMdd_HHmmss timestamp in US locale, and keeps the id
     * for the receiver. It uses the static downloadManager, so onCreate must have run first.
     */
    public static void downloadFile2(String imgUrl) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imgUrl));
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "MP4_" + timeStamp + ".mp4";
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_MOVIES, imageFileName);
        //To show a notification while the download runs
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //To set the file type
        request.setMimeType("video/mp4");
        request.allowScanningByMediaScanner();
        downloadReference = downloadManager.enqueue(request);
    }

    /**
     * Unregisters the receiver registered in onCreate; the two calls are paired once per instance.
     */
    @Override
    protected void onDestroy() {
        Utilities.getInstance().dismissDialog(dialog, this);
        unregisterReceiver(onDownloadComplete);
        super.onDestroy();
    }

    /**
     * Version check result: a force-upgrade value of 1 opens MainActivity with the server's
     * message and closes this screen. Any other value requests the post details, leaving the
     * progress dialog up for that call. An unsuccessful HTTP response shows a toast and closes the
     * screen.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof VersionCheckResponseBean) {
                if (((VersionCheckResponseBean) response.body()).getResponse().getForceUpgrade().equals(1)) {
                    Utilities.getInstance().dismissDialog(dialog, this);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("force_update_message", ((VersionCheckResponseBean) response.body()).getResponse().getMessage());
                    startActivity(intent);
                    finish();
                } else {
                    postPresenter.getPostDetails(this, intent.getStringExtra("post_id"), intent.getStringExtra("access_token"));
                }
            }
        } else {
            Utilities.getInstance().dismissDialog(dialog, this);
            Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
            finish();
        }
    }

    @Override
    public void onApiSuccess(Response response, Object request) {

        // The progress dialog from onCreate is closed first, whatever the outcome of the
        // post-details call.
        Utilities.getInstance().dismissDialog(dialog, this);
        if (response.isSuccessful()) {
            if (response.body() instanceof PostDetailsResponseBean) {
                // Cleared so a repeated response does not append to the images of an earlier one.
                if (postImagesList.size() > 0) {
                    postImagesList.clear();
                }
                if (((PostDetailsResponseBean) response.body()).getResponse().getPostData() != null) {
                    if (!Utilities.getInstance().checkNullity(((PostDetailsResponseBean) response.body()).getResponse().getPostData().getPostDesc())) {
                        scrollVw.setVisibility(View.VISIBLE);
                        txtInsta.setText(((PostDetailsResponseBean) response.body()).getResponse().getPostData().getPostDesc());
                        // The caption is shown and copied for pasting into the target app.
                        // Carriage returns become U+2800, a blank Braille character; for URLs
                        // found by the twitter-text Extractor that contain a goo.gl short-link
                        // prefix, a U+2800 right after the URL is removed in the clip.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String postDesc = ((PostDetailsResponseBean) response.body()).getResponse().getPostData().getPostDesc();
                        postDesc = postDesc.replaceAll("\r", "\u2800");
                        ClipData clip = ClipData.newPlainText("WelneTro", postDesc);
                        Extractor extractor = new Extractor();
                        List<String> extractedUrls = extractor.extractURLs(postDesc);
                        for (String extUrl : extractedUrls) {
                            if (extUrl.contains("https://goo.gl/")) {
                                clip = ClipData.newPlainText("WelneTro", postDesc.replaceAll(extUrl + "\u2800", extUrl));
                            }
                        }
                        clipboard.setPrimaryClip(clip);
                    } else {
                        // Without a caption the text area is hidden and the clipboard is
                        // overwritten with an empty clip, so an earlier post's caption is not
                        // pasted.
                        scrollVw.setVisibility(View.GONE);
                        txtInsta.setText("");
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("WelneTro", "");
                        clipboard.setPrimaryClip(clip);
                    }
                    // Decides the feed path: more than one image leads to the gallery dialog in
                    // showSnackBar, one or none to the direct feed intent.
                    if (((PostDetailsResponseBean) response.body()).getResponse().getPostData().getPostImages() != null && ((PostDetailsResponseBean) response.body()).getResponse().getPostData().getPostImages().size() > 1) {
                        isMoreImages = true;
                    } else {
                        isMoreImages = false;
                    }
                    if (((PostDetailsResponseBean) response.body()).getResponse().getPostData().getPostImages() != null) {
                        postImagesList.addAll(((PostDetailsResponseBean) response.body()).getResponse().getPostData().getPostImages());
                    }
                    // Re-attaching the indicator after the adapter is notified redraws its dots
                    // for the new page count.
                    instaImagesPagerAdapter.notifyDataSetChanged();
                    circleIndicator.setViewPager(imgViewPager);
                } else {
                    txtInsta.setText("");
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("WelneTro", "");
                    clipboard.setPrimaryClip(clip);
                }

            }
        } else {
            Utilities.getInstance().handleApiFailureResponseNoti(this, response);
        }
    }

    /**
     * Any transport failure in either request shows a toast and closes the screen.
     */
    @Override
    public void onApiFailure(Throwable t) {

        Utilities.getInstance().dismissDialog(dialog, this);
        Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
        finish();
    }

    /**
     * Re-enables the Instagram buttons when the user comes back from the share target, and applies
     * the account_id layout choice again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        imgAddFeed.setEnabled(true);
        imgAddStory.setEnabled(true);
        imgAddStory.setClickable(true);
        imgAddFeed.setClickable(true);
        if (intent.hasExtra("account_id") && intent.getStringExtra("account_id").equals("24")) {
            txtToolbar.setText(getString(R.string.txtShareInsta) + " TikTok");
            reltvFeed.setVisibility(View.GONE);
            reltvStory.setVisibility(View.GONE);
            reltvTiktok.setVisibility(View.VISIBLE);

        } else {
            txtToolbar.setText(getString(R.string.txtShareInsta) + " Instagram");
            reltvFeed.setVisibility(View.VISIBLE);
            reltvStory.setVisibility(View.VISIBLE);
            reltvTiktok.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also re-enables the buttons when the screen becomes visible again, and prints the
        // current post id to standard output.
        System.out.println("NotificationActivity.java onStart: " + NotificationsActivity.intent.getStringExtra("post_id"));
        imgAddFeed.setEnabled(true);
        imgAddStory.setEnabled(true);
        imgAddStory.setClickable(true);
        imgAddFeed.setClickable(true);
    }

    /**
     * A notification tapped while this screen is open restarts it: this instance finishes and the
     * new intent starts a fresh one, whose onCreate reads all extras into the static fields again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }


}
