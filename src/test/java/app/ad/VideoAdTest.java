/*
 * Drives video ads through their adapters against the test server and the shadow MediaPlayer. It
 * covers a rewarded video played to the end, VAST answers that must fail the load with different
 * codes, and a player error that becomes a show failure. It also covers show before load, and a
 * skippable interstitial video whose close control appears after five seconds. runClock advances
 * time so that preparation, progress ticks and completion all happen within the test.
 */
package app.ad;

import static example.HostExample.await;
import static example.HostExample.listener;
import static example.HostExample.runClock;
import static example.HostExample.startedScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lantevik.msdk.AM.AMAdListener;
import com.lantevik.msdk.AM.AMInterstitiaAdapter;
import com.lantevik.msdk.AM.AMVideoAdapter;
import com.solletor.R;
import com.solletor.ad.activity.DigitalVideoActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

public class VideoAdTest extends AdServerTest {

    /**
     * Waits for either load outcome, so tests that expect a failure can use it too.
     */
    private AMVideoAdapter loadedVideo() {
        AMVideoAdapter adapter = new AMVideoAdapter("reward_video");
        adapter.setListener(listener(AMAdListener.class, calls));
        adapter.load();
        await(calls, "onAdLoaded", "onAdLoadFailed");
        return adapter;
    }

    @Test
    public void rewardedVideoLoadsShowsPlaysToTheEndAndCloses() throws Exception {
        // Preparation takes 1,500 ms here, so the loading view is still visible right after show
        // and gone after two clock seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 1500));
        AMVideoAdapter adapter = loadedVideo();
        adapter.show();
        Activity screen = startedScreen(game);
        assertTrue(screen instanceof DigitalVideoActivity);
        View loading = screen.findViewById(R.id.net_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        runClock(2);
        assertEquals(View.GONE, loading.getVisibility());
        // Clicking the playing surface reports a click.
        screen.findViewById(R.id.net_video).performClick();
        // Eight more seconds reach the end of the 8,000 ms video; completion shows the close
        // control, and the reward comes with the end.
        runClock(8);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.net_close).getVisibility());
        screen.findViewById(R.id.net_close).performClick();
        // The reward arrives before the close, because it is sent with the end of playback.
        assertEquals(List.of("onAdLoaded(12.5)", "onAdShow", "onAdClicked", "onReward", "onAdClosed"), calls);
        assertTrue(screen.isFinishing());
        // Each tracker is awaited as "e=<name>". For example, "ad=rv-1&e=show" has its prefix
        // stripped to "show" and is awaited as "e=show".
        for (String event : new String[]{"impression", "ad=rv-1&e=show", "ad=rv-1&e=click", "vast_click", "start", "firstQuartile", "midpoint", "thirdQuartile", "progress3s", "complete"}) {
            awaitRequest("e=" + event.replace("ad=rv-1&e=", ""));
        }
        // A shown ad is used up.
        assertFalse(adapter.isReady());
    }

    @Test
    public void vastThatCantBeReadOrHasNoMp4FailsTheLoad() throws Exception {
        // A template; String.format fills in the media type and the URL.
        String mediaFiles = "<VAST><Ad><InLine><MediaFiles><MediaFile type=\"video/%s\">%s</MediaFile></MediaFiles></InLine></Ad></VAST>";
        // Three cases: text that is not VAST, only a webm file, and an mp4 file whose URL is
        // blank.
        String[] vasts = {"not a VAST", String.format(mediaFiles, "webm", SdkConfig.getInstance().serverUrl + "/a.webm"), String.format(mediaFiles, "mp4", " ")};
        String[] failures = {"onAdLoadFailed(1006, vast can't be read", "onAdLoadFailed(1008, no video/mp4 media file)", "onAdLoadFailed(1009, video url is empty)"};
        for (int i = 0; i < vasts.length; i++) {
            // vast.xml is served from answers, overriding the sample file for each case in turn.
            answers.put("vast.xml", new MockResponse().setBody(vasts[i]));
            loadedVideo();
            // Removing the first entry keeps calls empty for the next case.
            assertTrue(calls.get(0), calls.remove(0).startsWith(failures[i]));
        }
        // The unreadable VAST also sends an error tracker with its message filled in.
        awaitRequest("e=error&error=vast+can");
    }

    @Test
    public void playerErrorReachesShowFailedAs1007() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(8000, 500);
            // An error with what 1 and extra -1004 at 2,000 ms, well after the 500 ms preparation.
            info.scheduleErrorAtOffset(2000, 1, -1004);
            return info;
        });
        loadedVideo().show();
        Activity screen = startedScreen(game);
        runClock(4);
        // The "what …, extra …" text built by DigitalVideoActivity reaches the adapter with code
        // 1007; no close or reward follows by itself.
        assertEquals(List.of("onAdLoaded(12.5)", "onAdShow", "onAdShowFailed(1007, what 1, extra -1004)"), calls);
        // The close control is shown so that the failed screen can still be left.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.net_close).getVisibility());
    }

    @Test
    public void showBeforeTheAdIsReadyFails() {
        AMVideoAdapter adapter = new AMVideoAdapter("reward_video");
        adapter.setListener(listener(AMAdListener.class, calls));
        // Show with no loaded ad fails inside the adapter with -1 and opens nothing.
        adapter.show();
        // Replacing the adapter's rewardVideoAd reaches NetRewardVideoAd.showAd directly, which
        // reports an unready show as load failure 1010.
        adapter.rewardVideoAd = new com.solletor.api.NetRewardVideoAd(game, "reward_video");
        adapter.rewardVideoAd.setMNRewardVideoAdListener(adapter);
        adapter.rewardVideoAd.showAd(game);
        assertEquals(List.of("onAdShowFailed(-1, no available ad)", "onAdLoadFailed(1010, ad is not ready)"), calls);
        assertEquals(null, startedScreen(game));
    }

    @Test
    public void skippableVideoCanBeSkippedAfterFiveSeconds() {
        // This placement plays in DigitalVideoActivity as a non-reward video, so it is skippable.
        AMInterstitiaAdapter adapter = new AMInterstitiaAdapter("video_interstitial");
        adapter.setListener(listener(AMAdListener.class, calls));
        adapter.load();
        await(calls, "onAdLoaded");
        adapter.show();
        DigitalVideoActivity screen = (DigitalVideoActivity) startedScreen(game);
        // At five seconds the close control is still hidden; one more second shows it.
        runClock(5);
        View skip = screen.findViewById(R.id.net_close);
        assertEquals(View.GONE, skip.getVisibility());
        runClock(1);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Six seconds into an 8,000 ms video leaves 2 seconds, shown next to the skip label.
        assertEquals("2 | Skip", screen.countdownText.getText().toString());
        skip.performClick();
        // Skipping reports only the close, with no reward and no end.
        assertEquals(List.of("onAdLoaded(6.0)", "onAdShow", "onAdClosed"), calls);
        assertTrue(screen.isFinishing());
    }
}
