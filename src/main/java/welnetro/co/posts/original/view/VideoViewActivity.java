/*
 * Plays the video named by the "video_url" intent extra full screen with ExoPlayer, showing a
 * progress bar while the player is idle or buffering. initializeTracker builds the player only
 * while the field is null, so its calls from onCreate, onStart, onResume and onResumeFragments
 * create one player between releases. releasePlayer, called from onStop, onDestroy and
 * onBackPressed, records play state, window and position before releasing, so the next
 * initializeTracker resumes there. onSaveInstanceState writes those values to the bundle and
 * onCreate reads them back after recreation.
 */
package welnetro.co.posts.original.view;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.R;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.Utilities;

public class VideoViewActivity extends AppCompatActivity implements Player.EventListener {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    SimpleExoPlayer player;
    StyledPlayerView playerView;

    /**
     * Defaults start playback at once from the first window at position 0 when no state was saved.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    MaterialProgressBar progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Utilities.getInstance().firebaseScreenAnalytics(this, "Play Video Screen");

        // The keys match those written in onSaveInstanceState, with the same defaults as the field
        // initialisers.
        if (savedInstanceState != null) {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready", true);
            currentWindow = savedInstanceState.getInt("current_window", 0);
            playbackPosition = savedInstanceState.getLong("playback_position", 0);
        }

        initViews();
        // Creates the player here; the later lifecycle calls find it non-null and do nothing until
        // it has been released.
        initializeTracker();

        hideSystemUi();

        playerView.setPlayer(player);
        // Hidden at start; onPlayerStateChanged shows it again for idle and buffering.
        progressDialog.setVisibility(View.GONE);
    }

    private void initViews() {
        playerView = (StyledPlayerView) findViewById(R.id.player_view);
        progressDialog = (MaterialProgressBar) findViewById(R.id.progressDialog);
    }

    private MediaItem addMediaItem(Uri url) {
        return MediaItem.fromUri(url);
    }

    /**
     * The DashMediaSource factory treats the URI as a DASH manifest.
     */
    private MediaSource buildMediaSource(Uri uri) {

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, "exoplayer-codelab");

        MediaSource videoSource =
                new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
        return videoSource;
    }

    /**
     * Hides the status and navigation bars; the sticky immersive flag lets a swipe bring them back
     * briefly, and the layout flags keep the content laid out as if the bars were hidden.
     */
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE
                | SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releasing here also runs before onStop, whose own releasePlayer call is then a no-op
        // because the field is already null.
        releasePlayer();
    }

    private void initializeTracker() {
        if (player == null) {

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            // Caps video track selection at standard-definition size.
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd());

            player = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(trackSelector)
                    .build();
            playerView.setPlayer(player);

            // Media is loaded only when checkNullity returns false for the "video_url" extra;
            // otherwise the player is built with no media and no listener, so the progress bar
            // stays hidden.
            if (!Utilities.getInstance().checkNullity(getIntent().getStringExtra("video_url"))) {

                player.setMediaSource(buildMediaSource(Uri.parse(getIntent().getStringExtra("video_url"))));
                player.setMediaItem(addMediaItem(Uri.parse(getIntent().getStringExtra("video_url"))));
                // Seeks to the saved window and position so playback resumes where it stopped
                // before a release or a recreation.
                player.seekTo(currentWindow, playbackPosition);
                player.addListener(this);
                player.prepare();
                player.setPlayWhenReady(playWhenReady);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initializeTracker();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Takes the current values from a live player; once it has been released, the values
        // recorded by releasePlayer are saved instead.
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
        }
        outState.putBoolean("play_when_ready", playWhenReady);
        outState.putInt("current_window", currentWindow);
        outState.putLong("playback_position", playbackPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Records the state before release so initializeTracker can resume from it, then nulls the
     * field so the next initializeTracker builds a new player.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeTracker();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        initializeTracker();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String stateString;
        switch (playbackState) {
            case Player.STATE_IDLE:
                stateString = "ExoPlayer.STATE_IDLE      -";
                progressDialog.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_BUFFERING:
                stateString = "ExoPlayer.STATE_BUFFERING -";
                progressDialog.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                stateString = "ExoPlayer.STATE_READY     -";
                progressDialog.setVisibility(View.GONE);
                break;
            case Player.STATE_ENDED:
                stateString = "ExoPlayer.STATE_ENDED     -";
                progressDialog.setVisibility(View.GONE);
                break;
            default:
                stateString = "UNKNOWN_STATE             -";
                break;
        }
        Log.d("TAG", "changed state to " + stateString
                + " playWhenReady: " + playWhenReady);
    }
}
