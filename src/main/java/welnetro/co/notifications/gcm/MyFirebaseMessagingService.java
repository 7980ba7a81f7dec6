/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications and stores the
 * device token in shared preferences. onMessageReceived hands help-desk pushes to the Beacon
 * processor and sorts the rest by key. Maps with log_id go through sendNotification and
 * RetrieveAndStoreImageTask, which may download a picture first, while notificationType and inbox
 * maps get a HomeActivity PendingIntent at once. Every path ends in openIntentFromNotification,
 * which builds and posts the notification and, for log_id maps, reports a received status to the
 * server. The static NOTIFICATION_ID and defaultSoundUri are shared state: callers set them before
 * that final call, which reads them.
 */
package welnetro.co.notifications.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.ui.BeaconPushNotificationsProcessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import welnetro.co.HomeActivity;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.CommonAPIs;
import welnetro.co.extras.utils.FileUtils;
import welnetro.co.extras.utils.NotificationId;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.notifications.view.NotificationsActivity;

/**
 * Runs as the app's FCM service: the framework calls onMessageReceived and onNewToken, and the
 * inner task class borrows this instance as its Context.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Sound for every notification built here. It is set only in sendNotification, so it stays
     * null for notificationType and inbox messages until a log_id message has been handled in this
     * process.
     */
    static Uri defaultSoundUri;

    /**
     * Branch order matters: a map with log_id takes the image path even if it also holds
     * notificationType or inbox, and notificationType wins over inbox.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The help desk's pushes go to the help library, which shows them itself.
        if (BeaconPushNotificationsProcessor.isBeaconNotification(remoteMessage.getData())) {
            new BeaconPushNotificationsProcessor().process(this, remoteMessage.getData());
            return;
        }
        // A message with an empty data map posts nothing here.
        if (remoteMessage.getData().size() > 0) {
            System.out.println("notification is from server:" + remoteMessage.getData().toString());

            if (remoteMessage.getData().containsKey("log_id")) {
                sendNotification(remoteMessage.getData());

            } else if (remoteMessage.getData().containsKey("notificationType")) {

                // Replaces the shared ID that openIntentFromNotification passes to notify(), so it
                // must be set before that call.
                NOTIFICATION_ID = NotificationId.getID();

                Intent intent = new Intent(this, HomeActivity.class);
                // Types 1, 21 and 20 open accounts, 13 and 2 open posts, and any other type leaves
                // the noti extra unset, so HomeActivity gets only companyId and notificationType.
                if (String.valueOf(remoteMessage.getData().get("notificationType")).equals("1")
                        || String.valueOf(remoteMessage.getData().get("notificationType")).equals("21")
                        || String.valueOf(remoteMessage.getData().get("notificationType")).equals("20")) {
                    intent.putExtra("noti", "openaccounts");

                } else if (String.valueOf(remoteMessage.getData().get("notificationType")).equals("13")
                        || String.valueOf(remoteMessage.getData().get("notificationType")).equals("2")) {
                    intent.putExtra("noti", "openposts");
                }
                // Every HomeActivity PendingIntent here uses request code 0, so the time-stamped
                // action keeps the intents unequal under Intent.filterEquals. Without it,
                // getActivity could return an earlier PendingIntent that still carries its old
                // extras.
                intent.setAction("actionstring" + System.currentTimeMillis());
                // Read with the key companyId, while the log_id path uses company_id. A missing
                // value becomes the string "null" through String.valueOf.
                intent.putExtra("companyId", String.valueOf(remoteMessage.getData().get("companyId")));
                intent.putExtra("notificationType", String.valueOf(remoteMessage.getData().get("notificationType")));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingSwitchIntent;
                // FLAG_IMMUTABLE exists from API 23, so older releases use FLAG_UPDATE_CURRENT
                // instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    pendingSwitchIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingSwitchIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);                }

                // No bitmap is passed. This map cannot hold log_id, so openIntentFromNotification
                // posts for it only if it also holds reconnnectMessage or inbox.
                openIntentFromNotification(pendingSwitchIntent, remoteMessage.getData(), this, null);

            } else if (remoteMessage.getData().containsKey("inbox")) {
                NOTIFICATION_ID = NotificationId.getID();
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("noti", "openconversation");
                intent.putExtra("loginId", String.valueOf(remoteMessage.getData().get("loginId")));
                intent.putExtra("companyId", String.valueOf(remoteMessage.getData().get("companyId")));
                intent.setAction("actionstring" + System.currentTimeMillis());
                // Unlike the notificationType intent, this one adds NEW_TASK and CLEAR_TASK, so
                // opening it clears the existing task before HomeActivity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingSwitchIntent;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    pendingSwitchIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingSwitchIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // Unless the map also holds reconnnectMessage, openIntentFromNotification shows
                // this only when the saved COMPANY_ID equals the message's companyId.
                openIntentFromNotification(pendingSwitchIntent, remoteMessage.getData(), this, null);

            }

        }
    }

    /**
     * Logs the received FCM data and, when it carries an image, loads it in the background
     * so that the notification can be shown afterwards.
     */
    private void sendNotification(final Map<String, String> map) {
        // Each entry is logged at error level under the tag printLog. The raw Iterator and
        // Map.Entry types need the cast.
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Log.e("printLog", "==================" + pair);
        }

        // Set here, before either branch below, because openIntentFromNotification reads this
        // static field when it builds the notification.
        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The download task starts only when checkNullity is false for "img". Otherwise this
        // method posts the notification at once, without a picture.
        if (!Utilities.getInstance().checkNullity(map.get("img")))
            new RetrieveAndStoreImageTask(map).execute();
        else
            new RetrieveAndStoreImageTask(map).onPostExecute(null);
    }

    /**
     * Stores the new token under DEVICETOKEN in sharedPreferences1 and also hands it to Beacon.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SharedPreferencesHelper.savePreferences("DEVICETOKEN", s, MyApplication.sharedPreferences1);
        Beacon.setFirebaseCloudMessagingToken(s);
    }


    /**
     * Channel ID passed both to createNotificationChannel and to the Builder, so every
     * notification from this class lands on this one channel.
     */
    static final String PRIMARY_CHANNEL = "default";
    /**
     * Shared, mutable ID for notify(). Each path reassigns it from NotificationId.getID() before
     * calling openIntentFromNotification, which reads it at post time.
     */
    static int NOTIFICATION_ID = 1;
    /**
     * Name the system shows for the channel in its settings on API 26 and later.
     */
    static String CHANNEL_NAME = "Primary Channel";

    /**
     * API 21 and later get the notification_logo drawable, and older releases fall back to the
     * launcher icon.
     */
    private static int getNotificationIcon() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.notification_logo;
        }
        return R.mipmap.ic_launcher;
    }

    /**
     * Builds and posts one notification from map, using the shared NOTIFICATION_ID and
     * defaultSoundUri. The first key present among log_id, reconnnectMessage and inbox picks the
     * layout, and a map with none of them posts nothing. bitmap is read only in the log_id branch.
     */
    private static void openIntentFromNotification(PendingIntent pendingSwitchIntent, Map<String, String> map, Context context, Bitmap bitmap) {

        // Below API 16 nothing is posted, because Notification.Builder.build() needs Jelly Bean.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Builder notificationBuilder;/*Create the notification*/
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a notification must name a channel. The channel is created on every
            // call, and for an existing ID the system keeps the channel instead of adding a second
            // one.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Create notification channel to register with the system
                NotificationChannel notificationChannel =
                        new NotificationChannel(PRIMARY_CHANNEL, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLightColor(Color.GREEN);
                // On a secure lock screen, private visibility shows that a notification exists but
                // hides its content.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                //The one channel for the application.
                notificationManager.createNotificationChannel(notificationChannel);
                //Create the notification, using the defined channel ID.
                notificationBuilder = new Builder
                        (context, PRIMARY_CHANNEL);
            } else {
                //For lower supports, use the constructor with only the context.
                notificationBuilder = new Builder
                        (context);
            }

            // Before showing, reports noti_received for this log_id with the access token of the
            // first logged-in user whose company ID matches company_id, ignoring case. With no
            // match or no stored users nothing is sent, but the notification is still posted.
            if (map.containsKey("log_id")) {
                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1))) {
                    // LOGGEDINUSERS holds a JSON array of LoggedInUsersBean, which Gson parses and
                    // the code copies into an ArrayList.
                    List<LoggedInUsersBean> list = new ArrayList<>(Arrays.asList(new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));
                    if (list.size() > 0) {
                        for (LoggedInUsersBean dt : list) {
                            if (dt.getCompanyId().equalsIgnoreCase(String.valueOf(map.get("company_id")))) {

                                try {
                                    // Token source "M" takes string post IDs for the Mongo call.
                                    // Any other source needs integers, so a non-numeric log_id
                                    // such as "abc" makes Integer.valueOf throw. That failure is
                                    // recorded to Crashlytics instead of being sent.
                                    if (Utilities.getInstance().getSourceFromToken(dt.getAccessToken()).equalsIgnoreCase("M")) {
                                        try {
                                            List<String> postIds = new ArrayList<>();
                                            postIds.add(map.get("log_id"));
                                            CommonAPIs.getInstance().sendNotificationStatusMongo(context, postIds, "noti_received", null, dt.getAccessToken());
                                        } catch (Exception e) {
                                            FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage() + " Post ID: " + map.get("log_id") + " SOURCE: " + dt.getSource()));
                                        }
                                    } else {
                                        try {
                                            List<Integer> intLogIds = new ArrayList<>();
                                            intLogIds.add(Integer.valueOf(map.get("log_id")));
                                            CommonAPIs.getInstance().sendNotificationStatus(context, intLogIds, "noti_received", null, dt.getAccessToken());
                                        } catch (Exception e) {
                                            FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage() + " Post ID: " + map.get("log_id") + " SOURCE: " + dt.getSource()));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Catches failures outside the two inner calls, such as in
                                    // getSourceFromToken, so that the notification below is still
                                    // built.
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }

                                break;
                            }
                        }
                    }
                }

                // With a picture, it appears as the large icon and in an expanded BigPictureStyle.
                // The share action fires the same PendingIntent as tapping the body.
                if (bitmap != null) {
                    try {
                        // The two branches differ only in setColor, which needs API 21.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            notificationBuilder.setContentTitle(map.get("title"))
                                    .setSmallIcon(getNotificationIcon())
                                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                                    .setContentIntent(pendingSwitchIntent)
                                    .setAutoCancel(true)
                                    .setLargeIcon(bitmap)
                                    .setSound(defaultSoundUri)
                                    .addAction(R.mipmap.share,
                                            context.getString(R.string.btnShare), pendingSwitchIntent)
                                    .setStyle(new Notification.BigPictureStyle().
                                            bigLargeIcon(bitmap)
                                            .bigPicture(bitmap)
                                            .setBigContentTitle(map.get("title"))
                                    );
                        } else {
                            notificationBuilder.setContentTitle(map.get("title"))
                                    .setSmallIcon(getNotificationIcon())
                                    .setContentIntent(pendingSwitchIntent)
                                    .setAutoCancel(true)
                                    .setLargeIcon(bitmap)
                                    .setSound(defaultSoundUri)
                                    .addAction(R.mipmap.share,
                                            context.getString(R.string.btnShare), pendingSwitchIntent)
                                    .setStyle(new Notification.BigPictureStyle().
                                            bigLargeIcon(bitmap)
                                            .bigPicture(bitmap)
                                            .setBigContentTitle(map.get("title"))
                                    );
                        }
                        // If building or posting raises OutOfMemoryError, the catch below drops it
                        // and nothing is shown for this message.
                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                    } catch (OutOfMemoryError e) {

                    }
                } else {
                    // Without a picture, the same title, sound and share action are used with the
                    // default style.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        notificationBuilder.setContentTitle(map.get("title"))
                                .setSmallIcon(getNotificationIcon())
                                .setColor(context.getResources().getColor(R.color.colorPrimary))
                                .setContentIntent(pendingSwitchIntent)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .addAction(R.mipmap.share, context.getString(R.string.btnShare),
                                        pendingSwitchIntent);
                    } else {
                        notificationBuilder.setContentTitle(map.get("title"))
                                .setSmallIcon(getNotificationIcon())
                                .setContentIntent(pendingSwitchIntent)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .addAction(R.mipmap.share, context.getString(R.string.btnShare),
                                        pendingSwitchIntent);
                    }
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                }


            } else if (map.containsKey("reconnnectMessage")) {
                // The reconnnectMessage text serves as the title, and no share action or style is
                // added.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    notificationBuilder.setContentTitle(map.get("reconnnectMessage"))
                            .setSmallIcon(getNotificationIcon())
                            .setColor(context.getResources().getColor(R.color.colorPrimary))
                            .setContentIntent(pendingSwitchIntent)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri);
                } else {
                    notificationBuilder.setContentTitle(map.get("reconnnectMessage"))
                            .setSmallIcon(getNotificationIcon())
                            .setContentIntent(pendingSwitchIntent)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri);
                }
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            } else if (map.containsKey("inbox")) {
                // Only messages for the company stored as COMPANY_ID in sharedPreferences are
                // shown: a saved "12" and a message companyId of "15" post nothing. The msg text
                // fills both the content text and BigTextStyle, and no title is set.
                if (SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences).equals(String.valueOf(map.get("companyId")))) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        notificationBuilder
                                .setContentText(map.get("msg"))
                                .setSmallIcon(getNotificationIcon())
                                .setColor(context.getResources().getColor(R.color.colorPrimary))
                                .setContentIntent(pendingSwitchIntent)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setStyle(new Notification.BigTextStyle()

                                                .bigText(map.get("msg"))
                                );
                    } else {
                        notificationBuilder
                                .setContentText(map.get("msg"))
                                .setSmallIcon(getNotificationIcon())
                                .setContentIntent(pendingSwitchIntent)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setStyle(new Notification.BigTextStyle()

                                                .bigText(map.get("msg"))
                                );
                    }
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

                }

            }

        }

    }


    /**
     * Inner, non-static task: it uses the service as Context in both phases, and the
     * StaticFieldLeak lint check is suppressed for that reference.
     */
    @SuppressLint("StaticFieldLeak")
    class RetrieveAndStoreImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * FCM data map for this message. It is read in both phases and never changed.
         */
        Map<String, String> map;

        RetrieveAndStoreImageTask(Map<String, String> map) {
            this.map = map;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            try {
                // Utilities.serverUrl turns img into the full address before the connection opens.
                URL url = new URL(Utilities.serverUrl(map.get("img")));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setRequestProperty("User-agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en; rv:1.9.2.3) Gecko/20100401 Firefox/3.6.3");

                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not an image, which also leads to
                // the no-picture paths.
                bitmap = BitmapFactory.decodeStream(input);
                // A non-null result from rotateImageUtil for the same img replaces the downloaded
                // bitmap, and null keeps the decoded one.
                final Bitmap myBitmap = Utilities.getInstance().rotateImageUtil(map.get("img"), MyFirebaseMessagingService.this);
                if (myBitmap != null)
                    bitmap = myBitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap aVoid) {

            if (Utilities.getInstance().hasPermissions(MyFirebaseMessagingService.this, AppConstants.PERMISSIONS_THREE)) {
                File imgFile = null;
                if (aVoid != null) {
                    // getNewFile is tried only when a bitmap exists, and its non-null result
                    // selects the NotificationsActivity path.
                    imgFile = FileUtils.getNewFile(MyFirebaseMessagingService.this, "WelneTro");
                } else {
                    imgFile = null;
                }

                if (imgFile != null) {

                    NOTIFICATION_ID = NotificationId.getID();
                    try {
                        // Local copy of the ID, used both as the noti_id extra and as the
                        // PendingIntent request code, so each picture notification gets its own
                        // PendingIntent.
                        int notificationID = NOTIFICATION_ID;
                        Intent intent = new Intent(MyFirebaseMessagingService.this, NotificationsActivity.class);
                        intent.putExtra("acnt_name", map.get("account_name"));
                        intent.putExtra("image_url", map.get("img"));
                        intent.putExtra("post_type", map.get("post_type"));
                        intent.putExtra("noti_id", notificationID);
                        intent.putExtra("post_id", map.get("log_id"));
                        intent.putExtra("account_id", map.get("account_id"));
                        // A missing post_type throws here. The catch below only prints it, and no
                        // notification is posted.
                        if (map.get("post_type").equals("V"))
                            intent.putExtra("video_url", map.get("post_video"));

                        // Chooses the token passed to NotificationsActivity. A bean whose company
                        // ID, or failing that whose team owner ID, equals company_id wins and ends
                        // the loop. A bean matching neither still sets the extras, so with no
                        // match the last bean's token and source remain.
                        if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1))) {
                            List<LoggedInUsersBean> list = new ArrayList<>(Arrays.asList(new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));
                            if (list.size() > 0) {
                                for (LoggedInUsersBean bean : list) {
                                    if (bean.getCompanyId().equals(String.valueOf(map.get("company_id")))) {
                                        intent.putExtra("NOTI_SOURCE", Utilities.getInstance().getSourceFromToken(bean.getAccessToken()));
                                        intent.putExtra("access_token", bean.getAccessToken());
                                        // Every comparison, matched or not, is recorded as a
                                        // non-fatal Crashlytics report.
                                        FirebaseCrashlytics.getInstance().recordException(new Exception("(Matched) Company ID: " + bean.getCompanyId() + " Post Company ID: " + map.get("company_id")));
                                        break;
                                    } else if (bean.getTeamOwnerId().equals(String.valueOf(map.get("company_id")))) {
                                        intent.putExtra("NOTI_SOURCE", Utilities.getInstance().getSourceFromToken(bean.getAccessToken()));
                                        intent.putExtra("access_token", bean.getAccessToken());
                                        FirebaseCrashlytics.getInstance().recordException(new Exception("(Matched) Team ID: " + bean.getTeamOwnerId() + " Post Company ID: " + map.get("company_id")));
                                        break;
                                    } else {
                                        intent.putExtra("NOTI_SOURCE", Utilities.getInstance().getSourceFromToken(bean.getAccessToken()));
                                        intent.putExtra("access_token", bean.getAccessToken());
                                        FirebaseCrashlytics.getInstance().recordException(new Exception("Company ID: " + bean.getCompanyId() + " Post Company ID: " + map.get("company_id")));
                                    }
                                }
                            } else {
                                // An empty list falls back to the ACCESSTOKEN value in
                                // sharedPreferences, a different store from sharedPreferences1. If
                                // that is empty too, the intent gets no token and only the company
                                // and log IDs are recorded.
                                if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences))) {
                                    intent.putExtra("NOTI_SOURCE", Utilities.getInstance().getSourceFromToken(SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences)));
                                    intent.putExtra("access_token", SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
                                } else {
                                    if (!Utilities.getInstance().checkNullity(map.get("company_id")))
                                        FirebaseCrashlytics.getInstance().recordException(new Exception("List Size 0 No Access Token Found: Company ID: " + map.get("company_id")));
                                    if (!Utilities.getInstance().checkNullity(map.get("log_id")))
                                        FirebaseCrashlytics.getInstance().recordException(new Exception("List Size 0 No Access Token Found: LOG ID: " + map.get("log_id")));
                                }
                            }

                        } else {
                            // The same fallback applies when LOGGEDINUSERS itself is empty.
                            if (!Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences))) {
                                intent.putExtra("NOTI_SOURCE", Utilities.getInstance().getSourceFromToken(SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences)));
                                intent.putExtra("access_token", SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "", MyApplication.sharedPreferences));
                            } else {
                                if (!Utilities.getInstance().checkNullity(map.get("company_id")))
                                    FirebaseCrashlytics.getInstance().recordException(new Exception("Shared Pref Empty No Access Token Found: Company ID: " + map.get("company_id")));
                                if (!Utilities.getInstance().checkNullity(map.get("log_id")))
                                    FirebaseCrashlytics.getInstance().recordException(new Exception("Shared Pref Empty No Access Token Found: LOG ID: " + map.get("log_id")));
                            }
                        }

                        // No action is set here; the distinct request code keeps this
                        // PendingIntent apart from earlier ones.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent pendingSwitchIntent;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            pendingSwitchIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, notificationID, intent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingSwitchIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        // The bitmap is passed on, and openIntentFromNotification posts it under
                        // the NOTIFICATION_ID set above.
                        openIntentFromNotification(pendingSwitchIntent, map, MyFirebaseMessagingService.this, aVoid);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // No file: a HomeActivity intent with opennotification, request code 0 and a
                    // time-stamped action, and the picture is dropped.
                    NOTIFICATION_ID = NotificationId.getID();
                    Intent intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                    intent.putExtra("noti", "opennotification");
                    intent.putExtra("companyId", String.valueOf(map.get("company_id")));
                    intent.setAction("actionstring" + System.currentTimeMillis());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pendingSwitchIntent;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        pendingSwitchIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingSwitchIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    openIntentFromNotification(pendingSwitchIntent, map, MyFirebaseMessagingService.this, null);

                }
            } else {
                // Without the permissions no file is tried. This intent lacks
                // FLAG_ACTIVITY_NEW_TASK, and any downloaded bitmap is still shown.
                NOTIFICATION_ID = NotificationId.getID();
                Intent intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                intent.putExtra("noti", "opennotification");
                intent.putExtra("companyId", String.valueOf(map.get("company_id")));
                intent.setAction("actionstring" + System.currentTimeMillis());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingSwitchIntent;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    pendingSwitchIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingSwitchIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                openIntentFromNotification(pendingSwitchIntent, map, MyFirebaseMessagingService.this, aVoid);

            }
        }
    }
}
