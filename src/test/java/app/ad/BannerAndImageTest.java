/*
 * Tests image ads end to end against the test server. An image interstitial goes through its
 * adapter from load to close. A banner view loads, shows its image and takes a click. The banner's
 * guards for a missing placement, an uninitialized SDK and repeated loads are checked too. Each
 * test checks the listener calls in order, plus the show and click tracker requests.
 */
package app.ad;

import static example.HostExample.await;
import static example.HostExample.listener;
import static example.HostExample.startedScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.lantevik.msdk.AM.AMAdListener;
import com.lantevik.msdk.AM.AMInterstitiaAdapter;
import com.solletor.R;
import com.solletor.ad.activity.DigitalInterstitialActivity;
import com.solletor.api.NetBannerAdListener;
import com.solletor.api.NetBannerView;

import org.junit.Test;

import java.util.List;

public class BannerAndImageTest extends AdServerTest {

    @Test
    public void imageInterstitialLoadsShowsIsClickedAndCloses() throws Exception {
        AMInterstitiaAdapter adapter = new AMInterstitiaAdapter("image_interstitial");
        adapter.setListener(listener(AMAdListener.class, calls));
        adapter.load();
        await(calls, "onAdLoaded");
        adapter.show();
        // The adapter's show opens a new screen from the game activity, and startedScreen returns
        // it.
        Activity screen = startedScreen(game);
        assertTrue(screen instanceof DigitalInterstitialActivity);
        await(calls, "onAdShow");
        ImageView image = screen.findViewById(R.id.net_image);
        assertNotNull(image.getDrawable());
        // Clicking the image reports onAdClicked; the close control then reports onAdClosed and
        // finishes the screen.
        image.performClick();
        screen.findViewById(R.id.net_close).performClick();
        assertEquals(List.of("onAdLoaded(4.0)", "onAdShow", "onAdClicked", "onAdClosed"), calls);
        assertTrue(screen.isFinishing());
        // Trackers may arrive after the listener calls, so they are awaited, not checked at once.
        awaitRequest("ad=ii-1&e=show");
        awaitRequest("ad=ii-1&e=click");
    }

    @Test
    public void bannerLoadsShowsItsImageAndIsClicked() throws Exception {
        NetBannerView banner = new NetBannerView(game);
        // The banner is attached to the game's window before loading.
        game.setContentView(banner);
        banner.setPlacementId("banner");
        banner.setBannerAdListener(listener(NetBannerAdListener.class, calls));
        banner.loadAd();
        await(calls, "adImpression");
        assertTrue(banner.isReady());
        assertEquals(1.5, banner.getEcpm(), 0);
        // The banner shows its creative as its first child, an ImageView.
        ImageView image = (ImageView) banner.getChildAt(0);
        assertNotNull(image.getDrawable());
        image.performClick();
        assertEquals(List.of("onAdLoaded(banner)", "adImpression", "adClicked"), calls);
        awaitRequest("ad=b-1&e=show");
        awaitRequest("ad=b-1&e=click");
    }

    @Test
    public void bannerLoadChecksInitializationPlacementAndReadiness() throws Exception {
        NetBannerView banner = new NetBannerView(game);
        banner.setBannerAdListener(listener(NetBannerAdListener.class, calls));
        // No placement set yet, so this load fails with 1003.
        banner.loadAd();
        // The initialized flag is cleared to reach the 1004 check, then restored for the real
        // load.
        SdkConfig.getInstance().initialized = false;
        banner.setPlacementId("banner");
        banner.loadAd();
        SdkConfig.getInstance().initialized = true;
        banner.loadAd();
        await(calls, "adImpression");
        // A load on a banner that is already ready reports onAdLoaded again; the request count
        // below shows no new /ad request was made.
        banner.loadAd();
        assertEquals(List.of("onError(1003 placementId is empty)", "onError(1004 sdk is not initialized)",
                "onAdLoaded(banner)", "adImpression", "onAdLoaded(banner)"), calls);
        // Exactly one /ad request across the four loads.
        assertEquals(1, requests.stream().filter(request -> request.getPath().startsWith("/ad?")).count());
    }
}
