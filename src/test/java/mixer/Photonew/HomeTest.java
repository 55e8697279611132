/*
 * These tests run MainActivity while every HTTP request is routed, through the JVM proxy
 * properties, to a local server that counts requests and returns a fixed body. waitFor polls a
 * condition while idling the main looper, so results that background fetches post to the UI thread
 * are delivered. tearDown stops the server and removes the proxy settings, so each test starts
 * clean.
 */
package mixer.Photonew;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The server's threads update the count and the test thread reads it, which is why it is
     * atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Clearing the proxy properties stops one test's proxy from redirecting the next test's
        // requests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A proxy on this machine that answers every request with body and counts them. */
    private void replyWith(final String body) throws Exception {
        // Port 0 lets the system choose any free port, which is read back below for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The content length equals body.length() only because the bodies here are single-byte
            // characters.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        // Requests that use the JVM's default proxy settings reach this server whatever host they
        // name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 250 times, 20 ms apart (about 5 seconds), and idles the main looper
        // each time.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // The test fails if the condition still does not hold once the limit is reached.
        assertTrue(done.getAsBoolean());
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsButtonsAdAndHorizontalStrip() throws Exception {
        // An empty JSON object answers the more-apps fetch, so no request leaves the machine.
        replyWith("{}");
        MainActivity home = home();
        assertTrue(home.findViewById(R.id.adView) instanceof NativeExpressAdView);
        // isShown needs each button and all of its ancestors to be visible.
        assertTrue(home.btnStart.isShown() && home.btnAlbum.isShown() && home.btnRate.isShown());
        RecyclerView strip = (RecyclerView) home.findViewById(R.id.recyclerView);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) strip.getLayoutManager()).getOrientation());
    }

    @Test
    public void startOpensTheEditorAndShowsTheLoadedInterstitial() throws Exception {
        replyWith("{}");
        MainActivity home = home();
        home.btnStart.performClick();
        assertEquals(Image_Editing.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        assertTrue(home.interstitialAd.isLoaded());
    }

    @Test
    public void albumOpensWithClearTopAndShowsTheFullScreenAdAndRateOpensTheStorePage() throws Exception {
        replyWith("{}");
        MainActivity home = home();
        home.btnAlbum.performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(My_Album.class.getName(), album.getComponent().getClassName());
        // Comparing getFlags with assertEquals requires CLEAR_TOP to be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, album.getFlags());
        shadowOf(getMainLooper()).idle();
        // The full-screen ad's show is checked through exactly one log entry under the
        // InterstitialAd tag.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        home.btnRate.performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=mixer.Photonew", rate.getDataString());
    }

    @Test
    public void backFinishes() throws Exception {
        replyWith("{}");
        MainActivity home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreAppsFillTheStripAndATapOpensThatStorePage() throws Exception {
        // The stub server built from the stubs folder must list exactly two apps, or the wait
        // below never finishes.
        MoreAppsServer moreApps = new MoreAppsServer(new File("stubs"));
        moreApps.useAsProxy();
        try {
            MainActivity home = home();
            final RecyclerView strip = (RecyclerView) home.findViewById(R.id.recyclerView);
            // Two rows appear only after the background fetch returns and its result is posted to
            // the main thread.
            waitFor(() -> strip.getChildCount() == 2);
            assertEquals("com.example.sketchpad", ((TextView) strip.getChildAt(0).findViewById(R.id.title)).getText());
            assertEquals("com.example.wordgrid", ((TextView) strip.getChildAt(1).findViewById(R.id.title)).getText());
            // Tapping the second entry must open the store page for that entry's package.
            strip.getChildAt(1).performClick();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.wordgrid", store.getDataString());
        } finally {
            // Stopping the server in finally shuts it down even when an assertion fails.
            moreApps.stop();
        }
    }

    @Test
    public void aReplyWithoutSkyAttachesNoAdapter() throws Exception {
        // This reply's JSON lacks the Sky key, so the screen has nothing to fill the strip with.
        replyWith("{\"Other\":[]}");
        MainActivity home = home();
        waitFor(() -> requests.get() == 1);
        // Ten more rounds give a late result time to be posted, before the test checks that the
        // adapter stays null.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNull(((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void offlineShowsTheToastAndSendsNoRequest() throws Exception {
        replyWith("{}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        home();
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        // The pause gives any stray background request time to reach the server before the count
        // is checked.
        Thread.sleep(200);
        assertEquals(0, requests.get());
    }
}
