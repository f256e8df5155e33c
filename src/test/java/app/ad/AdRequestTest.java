/*
 * Checks the ad requests the SDK sends to the server from AdServerTest, and how the answers come
 * back. It covers the exact query strings and User-Agent for rewarded video and banner loads, and
 * the parsed ad fields. It also covers the error codes for no fill and a server failure, and
 * tracker URLs with an error text filled in and URL-encoded.
 */
package app.ad;

import static example.HostExample.await;
import static example.HostExample.listener;
import static org.junit.Assert.assertEquals;

import android.webkit.WebSettings;

import com.solletor.api.NetBannerAdListener;
import com.solletor.api.NetBannerView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import java.util.List;

public class AdRequestTest extends AdServerTest {

    @Test
    public void videoAndBannerRequestsCarryTheirFieldsAndTheAnswerArrivesAsItems() throws Exception {
        RewardedVideoAd video = new RewardedVideoAd(game, "reward_video", listener(VideoAdListener.class, calls), true);
        video.load();
        RecordedRequest request = awaitRequest("/ad?");
        // The whole path is compared, so any change to parameter order, names or the trailing '&'
        // fails here.
        assertEquals("/ad?appId=app-1&appKey=com.solletor&placementId=reward_video&adType=35&sdkVersion=3.7.6.1&dexFlag=false&screenFlag=0&",
                request.getPath());
        assertEquals(WebSettings.getDefaultUserAgent(game), request.getHeader("User-Agent"));
        await(calls, "onVideoAdLoaded");
        assertEquals("rv-1", video.adInfo.adId);
        assertEquals(12.5, video.adInfo.ecpm, 0);
        // The dispatcher replaced {server} in the sample answer, so the tracker URL points at this
        // server.
        assertEquals(List.of(SdkConfig.getInstance().serverUrl + "/track?ad=rv-1&e=click"), video.adInfo.clickTrackers);

        // A channel set before the banner load appears in the banner's query; the banner uses
        // different parameter names from the video request.
        SdkConfig.getInstance().setChannel("store");
        NetBannerView banner = new NetBannerView(game);
        banner.setPlacementId("banner");
        banner.setBannerAdListener(listener(NetBannerAdListener.class, calls));
        banner.loadAd();
        assertEquals("/ad?appId=app-1&channel=store&placementId=banner&versionCode=35&versionName=3.7.6.1&adDebug=false&adType=2&",
                awaitRequest("placementId=banner").getPath());
    }

    @Test
    public void noFillAndServerErrorArriveAsCodes() {
        new RewardedVideoAd(game, "nofill", listener(VideoAdListener.class, calls), true).load();
        await(calls, "onVideoAdLoaderError");
        // A 500 answer for broken.json, which the dispatcher checks before the sample folder when
        // placementId=broken.
        answers.put("broken.json", new MockResponse().setResponseCode(500));
        new RewardedVideoAd(game, "broken", listener(VideoAdListener.class, calls), true).load();
        // Waits on the text with the code, because the first loader error is already in calls.
        await(calls, "onVideoAdLoaderError(1005");
        assertEquals(List.of("onVideoAdLoaderError(1002, no fill)", "onVideoAdLoaderError(1005, server error)"), calls);
    }

    @Test
    public void trackerUrlsAreRequestedWithTheErrorFilledIn() throws Exception {
        String base = SdkConfig.getInstance().serverUrl;
        TrackingReporter reporter = TrackingReporter.getInstance();
        // fillError puts the message into the [ERRORCODE] slot and leaves a URL without it
        // unchanged. The request shows the message form-encoded, with spaces as '+' and '&' as
        // %26.
        reporter.report(reporter.fillError(List.of(base + "/error?e=[ERRORCODE]", base + "/other"), "no ad & more"));
        awaitRequest("/error?e=no+ad+%26+more");
        awaitRequest("/other");
    }
}
