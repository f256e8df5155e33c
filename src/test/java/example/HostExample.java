/*
 * Drives one ad format end to end under Robolectric, the way the game would through its bridge.
 * run sets up the game activity and shared config, then builds the format named by the ad property
 * with a recording listener, loads it, waits for a load outcome and shows or opens it. The
 * listener proxy appends each call's text to a synchronized list, which await polls while idling
 * the main looper. If the ad asked for another activity, startedScreen builds it, ten seconds of
 * clock pass and the close view is clicked. A final second lets late callbacks arrive.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.ad.SdkConfig;

import com.lantevik.msdk.AM.AMAdListener;
import com.lantevik.msdk.AM.AMInterstitiaAdapter;
import com.lantevik.msdk.AM.AMVideoAdapter;
import com.solletor.R;
import com.solletor.api.NetAdError;
import com.solletor.api.NetAdSDK;
import com.solletor.api.NetBannerAdListener;
import com.solletor.api.NetBannerView;
import com.solletor.api.NetInteractive;
import com.solletor.api.NetInteractiveListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The host's part, as a Unity game plays it through its Java bridge, under Robolectric, against
 * the ad server stand-in (see README): -Dad=video|interstitial|banner|interactive, -Dplacement=ID,
 * -Dad.server=BASE_URL. It prints each listener call it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        String placement = System.getProperty("placement", "reward_video");
        // Synchronized because the proxy may be called off the test thread while await reads the
        // list; await iterates inside the list's own lock, as Collections.synchronizedList
        // requires.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The stub field stays null until this line, so it is set before any ad object is created.
        UnityPlayer.currentActivity = game;
        // There is no default, so without -Dad.server this stores null.
        SdkConfig.getInstance().serverUrl = System.getProperty("ad.server");
        NetAdSDK.getInstance().initialize(game, "sample-app");
        // The device's decoder: every video plays for 8 s after 0.5 s of preparation.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 500));
        // Any value other than video, interstitial or banner, including interactive, takes the
        // default branch.
        switch (System.getProperty("ad", "video")) {
            case "video":
                AMVideoAdapter video = new AMVideoAdapter(placement);
                video.setListener(listener(AMAdListener.class, calls));
                video.load();
                // await returns on either outcome, so show is reached whichever one arrived.
                await(calls, "onAdLoaded", "onAdLoadFailed");
                video.show();
                break;
            case "interstitial":
                AMInterstitiaAdapter interstitial = new AMInterstitiaAdapter(placement);
                interstitial.setListener(listener(AMAdListener.class, calls));
                interstitial.load();
                await(calls, "onAdLoaded", "onAdLoadFailed");
                interstitial.show();
                break;
            case "banner":
                NetBannerView banner = new NetBannerView(game);
                game.setContentView(banner);
                banner.setPlacementId(placement);
                banner.setBannerAdListener(listener(NetBannerAdListener.class, calls));
                banner.loadAd();
                // A banner waits for an impression or an error rather than a load callback, and
                // nothing is shown afterwards.
                await(calls, "adImpression", "onError");
                break;
            default:
                NetInteractive interactive = new NetInteractive(game, placement);
                interactive.setInteractiveAdListener(listener(NetInteractiveListener.class, calls));
                interactive.load();
                await(calls, "onInteractiveLoaded", "onInteractiveLoadFail");
                interactive.open();
        }
        // Only the oldest pending start request from the game activity is taken.
        Activity screen = startedScreen(game);
        if (screen != null) {
            // Ten seconds covers the 0.5 s preparation and 8 s playback set above.
            runClock(10);
            // If the screen has no view with this id, findViewById returns null and the click
            // throws.
            screen.findViewById(R.id.net_close).performClick();
        }
        // Runs whether or not a screen opened.
        runClock(1);
    }

    /** A listener that records and prints each call, as "name" or "name(arguments)". */
    public static <T> T listener(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A proxy also forwards equals, hashCode and toString. They are answered here without
            // recording: identity for equals, 0 for hashCode and the interface name for toString.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            String call = method.getName();
            // args is null for methods without parameters, so those are recorded as the bare name.
            if (args != null) {
                List<String> values = new ArrayList<>();
                for (Object arg : args) {
                    // A NetAdError shows its code and message, so code 5 with message x gives "5
                    // x". Anything else goes through String.valueOf, so a null argument shows as
                    // null.
                    values.add(arg instanceof NetAdError ? ((NetAdError) arg).getErrorCode() + " " + ((NetAdError) arg).getErrorMsg() : String.valueOf(arg));
                }
                call += "(" + String.join(", ", values) + ")";
            }
            System.out.println("listener: " + call);
            calls.add(call);
            // Null suits void listener methods; a method returning a primitive would get a
            // NullPointerException from the proxy.
            return null;
        }));
    }

    /** Runs the main looper until a call starting with one of the names has come (10 s at most). */
    public static void await(List<String> calls, String... names) {
        // 400 rounds of a 25 ms sleep make the 10 s bound; time spent idling adds to it.
        for (int i = 0; i < 400; i++) {
            // idle runs the tasks already due without moving the looper's clock.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                for (String call : calls) {
                    // Matching is by prefix, so "onAdLoaded" also matches "onAdLoaded(...)". The
                    // list is never cleared, so a name recorded earlier ends the wait at once.
                    if (Arrays.stream(names).anyMatch(call::startsWith)) {
                        return;
                    }
                }
            }
            sleep();
        }
        throw new AssertionError("none of " + Arrays.toString(names) + " in " + calls);
    }

    /** Lets the main looper's clock run for the seconds, giving background work time too. */
    public static void runClock(int seconds) {
        // Steps of 250 ms: 10 seconds gives 40 steps, so 10 s of looper clock and about 1 s of
        // real sleep for background threads.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            sleep();
        }
    }

    /** Starts the screen that the activity was asked to start, as Android would; null if none. */
    public static Activity startedScreen(Activity from) {
        // Removes and returns the oldest pending start request, or null when there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The intent must name an explicit component; an implicit one gives a null component
            // and this throws. setup takes the new activity through create, start and resume, with
            // the intent as its own.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A real pause so other threads can run. After an interrupt the flag is restored, so every
     * later sleep ends at once.
     */
    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
