/*
 * Covers NetInteractive: loading, opening the DigitalH5Activity page, and closing, where the
 * reward depends on how long the page stayed open compared with the reward delay. loadOpenAndClose
 * runs one whole cycle with a chosen number of clock seconds and returns the loaded URL. The tests
 * compare close events and URLs across cycles.
 */
package app.ad;

import static example.HostExample.await;
import static example.HostExample.listener;
import static example.HostExample.runClock;
import static example.HostExample.startedScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.solletor.R;
import com.solletor.api.NetInteractive;
import com.solletor.api.NetInteractiveListener;

import org.junit.Test;

import java.util.List;

public class InteractiveTest extends AdServerTest {

    private NetInteractive interactive() {
        NetInteractive interactive = new NetInteractive(game, "interactive");
        interactive.setInteractiveAdListener(listener(NetInteractiveListener.class, calls));
        return interactive;
    }

    /** Loads, opens and closes after the seconds; the page's URL. */
    private String loadOpenAndClose(NetInteractive interactive, int seconds) {
        // Cleared so each cycle's calls can be compared on their own.
        calls.clear();
        interactive.load();
        await(calls, "onInteractiveLoaded");
        assertTrue(interactive.isReady());
        interactive.open();
        // Opening uses up the loaded ad, so it is no longer ready.
        assertFalse(interactive.isReady());
        Activity screen = startedScreen(game);
        runClock(seconds);
        screen.findViewById(R.id.net_close).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf((WebView) screen.findViewById(R.id.net_web)).getLastLoadedUrl();
    }

    @Test
    public void loadsOpensAndClosesWithAndWithoutTheReward() throws Exception {
        NetInteractive interactive = interactive();
        interactive.setRewardDelay(3000);
        String url = loadOpenAndClose(interactive, 1);
        // The page URL carries an r parameter with 36 characters in UUID form.
        assertTrue(url, url.matches(SdkConfig.getInstance().serverUrl + "/page\\.html\\?r=[0-9a-f-]{36}"));
        // One second against a 3,000 ms delay closes without the reward, so the close carries
        // false.
        assertEquals(List.of("onInteractiveLoaded(interactive)", "onInteractiveOpen(interactive)", "onInteractiveClose(interactive, false)"), calls);
        // Four seconds passes the 3,000 ms delay, so this close carries true; the second load also
        // gives a different r value.
        String secondUrl = loadOpenAndClose(interactive, 4);
        assertFalse(secondUrl.equals(url));
        assertEquals(List.of("onInteractiveLoaded(interactive)", "onInteractiveOpen(interactive)", "onInteractiveClose(interactive, true)"), calls);
        awaitRequest("/report?event=open_button&placementId=interactive");
    }

    @Test
    public void openBeforeReadyFailsAndRewardDelayAfterLoadIsIgnored() {
        NetInteractive interactive = interactive();
        // Opening before any load fails with 1010 and starts no screen.
        interactive.open();
        assertEquals(List.of("onInteractiveOpenFailed(interactive, 1010 ad is not ready)"), calls);
        interactive.load();
        // Set after load, so it does not apply to this ad: closing at 0 seconds still gives true.
        interactive.setRewardDelay(3000);
        await(calls, "onInteractiveLoaded");
        loadOpenAndClose(interactive, 0);
        // Index 2 is the close, after the loaded and open calls.
        assertEquals("onInteractiveClose(interactive, true)", calls.get(2));
    }
}
