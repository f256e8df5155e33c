/*
 * Drives the countdown label and skip button of a DigitalVideoActivity from player progress, and
 * turns progress and errors into events on the activity's video listener. It updates the
 * activity's lastOffset and playFailed fields so that offset events and the failure event are not
 * repeated.
 */
package app.ad;

import android.view.View;

import com.solletor.R;
import com.solletor.ad.activity.DigitalVideoActivity;
import com.solletor.api.NetAdError;

public final class VideoCountdownListener implements ProgressListener {
    public final DigitalVideoActivity activity;

    public VideoCountdownListener(DigitalVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * remaining is duration minus position; for example, duration 30 and position 7 give "23". A
     * skippable video adds the skip text and shows the skip button only once position passes 5.
     */
    public final void onProgressUpdate(int percent, int position, int duration) {
        String remaining = duration - position + "";

        this.activity.countdownText.setVisibility(View.VISIBLE);
        if (!this.activity.skippable) {
            this.activity.countdownText.setText(remaining);
        } else if (position > 5) {
            remaining = remaining + " | " + this.activity.getString(R.string.net_video_skip);
            this.activity.countdownText.setText(remaining);
            DigitalVideoActivity.setSkipVisible(this.activity, true);
        } else {
            this.activity.countdownText.setText(remaining);
            DigitalVideoActivity.setSkipVisible(this.activity, false);
        }

        if (this.activity.videoListener != null) {
            this.activity.videoListener.onVideoAdPlayProgress(percent);
            // An offset event fires only when position rises above lastOffset, so repeated updates
            // at one position report once.
            if (position > this.activity.lastOffset) {
                this.activity.lastOffset = position;
                this.activity.videoListener.onVideoAdPlayOffset(position);
            }

            // Quartile events need percent to be exactly 25, 50 or 75; a jump from 24 to 26 skips
            // the quarter event.
            if (percent == 25) {
                this.activity.videoListener.onVideoAdPlayOneQuarter();
            } else if (percent == 50) {
                this.activity.videoListener.onVideoAdPlayMiddlePoint();
            } else if (percent == 75) {
                this.activity.videoListener.onVideoAdPlayThreeQuarter();
            }
        }

    }

    /**
     * Playback stops on every error, but the failure event is sent only for the first one.
     */
    public final void onPlayError(String message) {
        this.activity.stopPlayback();
        if (!this.activity.playFailed) {
            this.activity.playFailed = true;
            if (this.activity.videoListener != null) {
                this.activity.videoListener.onVideoAdPlayFailed(NetAdError.ERR_VIDEO_PLAY_FAIL, message);
            }
        }

    }
}
