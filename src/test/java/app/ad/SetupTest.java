/*
 * Checks the SDK setup as SdkAdapter sees it: the version, package name and channel it reports
 * after NetAdSDK is initialized. It also checks the appToBack event sent to its listener when the
 * app's last screen stops. Each test starts its own game activity and registers results::add as
 * the listener first.
 */
package app.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.solletor.ad.activity.DigitalVideoActivity;
import com.solletor.api.NetAdSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    private final List<String> results = new ArrayList<>();
    private ActivityController<Activity> game;

    @Before
    public void initialize() {
        game = Robolectric.buildActivity(Activity.class).setup();
        NetAdSDK.getInstance().initialize(game.get(), "app-1");
        NetAdSDK.getInstance().setChannel("store");
        // Set on its own SdkAdapter instance; the tests below still expect events to reach
        // results.
        new SdkAdapter().setListener(results::add);
    }

    @Test
    public void bridgeGetsVersionPackageNameAndChannel() {
        SdkAdapter adapter = new SdkAdapter();
        assertEquals("3.7.6.1", adapter.getSdkVersion());
        // getAppId gives the package name, while the app id passed to initialize is kept in
        // SdkConfig.appId.
        assertEquals("com.solletor", adapter.getAppId());
        assertEquals("store", adapter.getChannel());
        assertEquals("app-1", SdkConfig.getInstance().appId);
    }

    @Test
    public void appToBackReachesBridgeWhenTheLastScreenStops() {
        // Stopping the only started screen sends appToBack exactly once.
        game.pause().stop();
        assertEquals(List.of("appToBack"), results);
    }

    @Test
    public void lastScreenBeingAnAdScreenIsNoAppToBack() {
        AdData adData = new AdData();
        adData.key = "KEY-setup";
        // Only the key is set, so the video screen starts without any ad data behind it.
        Intent intent = new Intent(game.get(), DigitalVideoActivity.class).putExtra("videoData", adData);
        ActivityController<DigitalVideoActivity> adScreen = Robolectric.buildActivity(DigitalVideoActivity.class, intent).setup();
        // The game screen stops first while the ad screen is still started, so the last screen to
        // stop is an ad screen, and no appToBack is expected.
        game.pause().stop();
        adScreen.pause().stop();
        assertEquals(List.of(), results);
    }
}
