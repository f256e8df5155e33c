/*
 * Shows a downloaded video ad full screen. onCreate reads the AdData and the reward flag from the
 * Intent, looks up the ad's VideoAdListener in AdCache under its lock, and prepares a MediaPlayer
 * asynchronously while a rotating loading view spins. When preparation finishes, the loading view
 * is removed, playback starts, show and start are reported, and updateProgress begins a
 * once-a-second loop on the main-thread Handler that feeds the VideoCountdownListener. Completion
 * stops that loop, and completion or any error reveals the close control. The close control,
 * onDestroy and stopPlayback all remove the pending tick before the player is released and nulled.
 */
package com.solletor.ad.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import app.ad.AdCache;
import app.ad.AdData;
import app.ad.LoadingView;
import app.ad.ProgressListener;
import app.ad.RotationAnimation;
import app.ad.VideoAdListener;
import app.ad.VideoCountdownListener;

import com.solletor.R;

/**
 * Plays a video ad's downloaded file with a MediaPlayer on a SurfaceView, and tells the ad in
 * AdCache of show, start, progress, end, click, close and failure.
 */
public class DigitalVideoActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * These fields are public; the VideoCountdownListener built in onCreate receives this activity
     * in its constructor. The countdown text is hidden when playback ends or fails.
     */
    public TextView countdownText;
    /** A non-reward video can be skipped after 5 s. */
    public boolean skippable;
    /**
     * Null when AdCache holds no ad under the key; every event call in this class checks for that
     * and skips it.
     */
    public VideoAdListener videoListener;
    /** The last position, in seconds, reported as an offset. */
    public int lastOffset;
    public boolean playFailed;

    private View closeView;
    private LoadingView loadingView;
    private MediaPlayer player;
    /**
     * Bound to the main Looper, so updateProgress always runs on the UI thread and may touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable kept in a field so that removeCallbacks cancels exactly the tick that
     * postDelayed queued; a new lambda at each call would not match it.
     */
    private final Runnable progressTick = this::updateProgress;
    private ProgressListener progressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_activity_video);
        countdownText = findViewById(R.id.net_countdown);
        closeView = findViewById(R.id.net_close);
        loadingView = findViewById(R.id.net_loading);
        SurfaceView surface = findViewById(R.id.net_video);
        // The "videoData" extra must be present, because adData.key is read right after this under
        // the lock.
        AdData adData = (AdData) getIntent().getSerializableExtra("videoData");
        // isReward defaults to true, so an Intent without the flag gives a video that cannot be
        // skipped.
        skippable = !getIntent().getBooleanExtra("isReward", true);
        // AdCache.ads is shared state, so it is read only while holding its lock.
        synchronized (AdCache.getInstance().lock) {
            videoListener = AdCache.getInstance().ads.get(adData.key);
        }
        progressListener = new VideoCountdownListener(this);
        // Closing stops the player before reporting onVideoAdClosed and finishing, so no progress
        // tick fires after the close event.
        closeView.setOnClickListener(v -> {
            stopPlayback();
            if (videoListener != null) {
                videoListener.onVideoAdClosed();
            }
            finish();
        });
        surface.setOnClickListener(v -> {
            if (videoListener != null) {
                videoListener.onVideoAdPlayClicked();
            }
        });
        // The display is attached in surfaceCreated and detached in surfaceDestroyed,
        // independently of when preparation finishes.
        surface.getHolder().addCallback(this);
        Animation rotation = new RotationAnimation(loadingView);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        loadingView.startAnimation(rotation);

        player = new MediaPlayer();
        // Runs once preparation finishes: the spinner is stopped and hidden, playback starts, show
        // then start are reported, and the first progress update is sent at once.
        player.setOnPreparedListener(mp -> {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
            mp.start();
            if (videoListener != null) {
                videoListener.onVideoAdPlayShow();
                videoListener.onVideoAdPlayStart();
            }
            updateProgress();
        });
        player.setOnCompletionListener(mp -> {
            // Cancels the pending tick so no progress update follows the end event; the close
            // control is shown whether or not the video is skippable.
            handler.removeCallbacks(progressTick);
            countdownText.setVisibility(View.GONE);
            setSkipVisible(this, true);
            if (videoListener != null) {
                videoListener.onVideoAdPlayEnd();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            playError("what " + what + ", extra " + extra);
            return true;
        });
        // setDataSource or prepareAsync may throw, for example on a bad path; that takes the same
        // playError route as a playback error, with the exception's text as the message.
        try {
            player.setDataSource(adData.videoPath);
            player.prepareAsync();
        } catch (Exception e) {
            playError(String.valueOf(e));
        }
    }

    /**
     * Reporting is left to the progress listener; the close control is made visible so a failed
     * video can always be left.
     */
    private void playError(String message) {
        progressListener.onPlayError(message);
        countdownText.setVisibility(View.GONE);
        setSkipVisible(this, true);
    }

    /** Once a second while playing. */
    private void updateProgress() {
        // Whole seconds. For example, at 4,700 ms of an 8,000 ms video, position 4 and duration 8
        // give 4*100/8 = 50 percent.
        int position = player.getCurrentPosition() / 1000;
        int duration = player.getDuration() / 1000;
        // A duration under one second gives 0 percent and avoids a division by zero.
        progressListener.onProgressUpdate(duration > 0 ? position * 100 / duration : 0, position, duration);
        // Reposts itself, so each call queues exactly one next tick, and the loop runs until a
        // removeCallbacks cancels it.
        handler.postDelayed(progressTick, 1000);
    }

    public void stopPlayback() {
        // The tick is removed first so a queued one cannot call getCurrentPosition on the released
        // player. Nulling the player makes a second call a no-op, as when onDestroy follows the
        // close control.
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Shows or hides the close control, which skips the video while it plays. */
    public static void setSkipVisible(DigitalVideoActivity activity, boolean visible) {
        // Only touches the activity's closeView, which onCreate assigns.
        activity.closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player is null after stopPlayback, so a surface created after that is ignored.
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching keeps the player from drawing to a surface that is going away.
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player if the close control has not already done so.
        stopPlayback();
        super.onDestroy();
    }
}
