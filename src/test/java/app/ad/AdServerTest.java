/*
 * Base for the Robolectric tests. Before each test it starts a MockWebServer whose dispatcher
 * records every request and answers from the answers map or from files under
 * stubs/adserver/sample. It then points SdkConfig.serverUrl at that server, starts a plain
 * Activity as the game screen, and initializes the SDK with it. Subclasses drive ads, then call
 * awaitRequest to wait for requests the SDK sends from other threads while the main Looper is
 * idled.
 */
package app.ad;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the ad server with mockwebserver, serving the stand-in's sample folder as the stand-in
 * does, with per-test answers in front of it; the SDK is initialized on a started game screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdServerTest {
    protected final MockWebServer server = new MockWebServer();
    /** Answers by file name (placementId.json for /ad), before the sample folder's. */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Synchronized lists, because the dispatcher adds on the server's thread while tests read on
     * their own; iteration still needs the list's lock, which awaitRequest takes.
     */
    protected final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Handed to listener proxies given to ads; tests assert on the order of its entries.
     */
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    protected Activity game;

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getRequestUrl().encodedPath();
                // /ad maps to the placementId plus .json, so /ad?placementId=banner reads
                // banner.json; any other path drops its leading slash, so /track reads track.
                String name = path.equals("/ad") ? request.getRequestUrl().queryParameter("placementId") + ".json" : path.substring(1);
                Path file = Paths.get("stubs/adserver/sample", name);
                try {
                    // A per-test answer wins even when the file exists; with neither, an empty 200
                    // response is sent.
                    if (answers.containsKey(name) || !Files.isRegularFile(file)) {
                        return answers.getOrDefault(name, new MockResponse());
                    }
                    byte[] body = Files.readAllBytes(file);
                    // Only text bodies get {server} replaced with the live server URL, so links
                    // inside samples point back here; other files go out byte for byte.
                    if (name.matches(".*\\.(json|xml|html)")) {
                        body = new String(body, StandardCharsets.UTF_8).replace("{server}", SdkConfig.getInstance().serverUrl).getBytes(StandardCharsets.UTF_8);
                    }
                    return new MockResponse().setBody(new Buffer().write(body));
                } catch (IOException e) {
                    // An unreadable sample fails the test instead of sending a partial answer.
                    throw new AssertionError(e);
                }
            }
        });
        server.start();
        // The trailing slash is dropped so that paths appended by the SDK, such as "/track", do
        // not double it.
        SdkConfig.getInstance().serverUrl = server.url("").toString().replaceAll("/$", "");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set as the host's current activity before the SDK is initialized.
        UnityPlayer.currentActivity = game;
        SdkConfig.getInstance().initialize(game, "app-1");
        // Default media for every played file: 8,000 ms long with a 500 ms preparation delay.
        // Tests may replace it before playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 500));
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Waits until a request whose path contains the text has come. */
    protected RecordedRequest awaitRequest(String text) throws InterruptedException {
        // 400 rounds with a 25 ms sleep, so about 10 s at most before failing with the list of
        // requests seen.
        for (int i = 0; i < 400; i++) {
            synchronized (requests) {
                for (RecordedRequest request : requests) {
                    if (request.getPath().contains(text)) {
                        return request;
                    }
                }
            }
            // Idling the main Looper lets posted callbacks, which may send further requests, run
            // between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        throw new AssertionError("no request with " + text + " in " + requests);
    }
}
