/*
 * Each test that needs one starts an HttpServer on localhost port 18765 that answers from the
 * served map by path. It then opens WallpaperSettings and waits until the list gets an adapter or
 * the screen logs its errorMessage. Loads finish on other threads, so await polls and idles the
 * main looper to let their results reach the views. The server is stopped after every test so the
 * port is free for the next.
 */
package com.vellalia.lwprandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The settings screen's "latest apps" list, served on this machine at the app's list address.
@RunWith(RobolectricTestRunner.class)
public class LatestAppsTest {
    /**
     * One app whose title is filled in by String.format; its icon points at the same local server.
     */
    static final String LIST = "<apps><app><title>%s</title><icon>http://localhost:18765/icon.png</icon>"
            + "<market>market://details?id=other.app</market></app></apps>";
    final Application app = RuntimeEnvironment.getApplication();
    final Map<String, byte[]> served = new HashMap<>();
    HttpServer server;
    WallpaperSettings settings;
    ListView list;

    void serve(String list) throws Exception {
        served.put("/latest_apps.xml", list.getBytes(StandardCharsets.UTF_8));
        // Read relative to the working directory the tests run in.
        served.put("/icon.png", Files.readAllBytes(Paths.get("stubs/latestapps/icon.png")));
        server = HttpServer.create(new InetSocketAddress("localhost", 18765), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Tests that never call serve have no server to stop.
        if (server != null)
            server.stop(0);
    }

    static void await(BooleanSupplier done) throws Exception {
        // Up to 200 polls 50 ms apart, about 10 s; idling the main looper each time runs posted
        // work such as onPostExecute.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    ListAdapter openSettings() throws Exception {
        settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        list = settings.findViewById(R.id.latestAppList);
        // Stops when the list is set or when the logged message equals the screen's errorMessage,
        // whichever comes first.
        await(() -> list.getAdapter() != null
                || ShadowLog.getLogsForTag(UIApplication.LOG_TAG).stream().anyMatch(log -> log.msg.equals(settings.errorMessage)));
        return list.getAdapter();
    }

    String title(int position) {
        // Passing no convertView builds a fresh row, so it shows the adapter's current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.latestAppTitle)).getText().toString();
    }

    @Test
    public void listShowsEachAppAndATapOpensItsMarketLink() throws Exception {
        serve(String.format(LIST, "Other App"));
        assertEquals(1, openSettings().getCount());
        assertEquals("Other App", title(0));
        // The icon arrives after the title, so the test waits until a fresh row shows a drawable.
        await(() -> ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.latestAppIcon)).getDrawable() != null);

        list.performItemClick(null, 0, 0);
        assertEquals("market://details?id=other.app", shadowOf(app).getNextStartedActivity().getDataString());
        // From here an intent that nothing on the device answers throws, so the second tap shows
        // the gp_error toast.
        shadowOf(app).checkActivities(true);
        list.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCopyYoungerThanTheRefreshPeriodIsUsedAndAnOlderOneDownloadedAgain() throws Exception {
        File copy = new File(app.getFilesDir(), "latest_apps.xml");
        // No server runs here, so the kept title can only come from this saved copy.
        Files.write(copy.toPath(), String.format(LIST, "Kept App").getBytes(StandardCharsets.UTF_8));
        assertEquals("Kept App", openSettings() == null ? null : title(0));

        serve(String.format(LIST, "New App"));
        // Four days old makes the copy older than the refresh period, so opening the screen
        // downloads the list and rewrites the copy.
        copy.setLastModified(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        openSettings();
        assertEquals("New App", title(0));
        assertTrue(new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8).contains("New App"));
    }

    @Test
    public void anAddressThatDoesNotAnswerOrABadListIsLoggedAndTheListStaysEmpty() throws Exception {
        // With nothing listening, the download fails and no adapter is set.
        assertNull(openSettings());
        // The title element is never closed, so parsing fails with a message that names it.
        serve("<apps><app><title>Broken</app>");
        assertNull(openSettings());
        assertTrue(settings.errorMessage.contains("title"));
        // The rest of the settings screen is still built.
        assertNotNull(settings.findPreference("optionBackground"));
    }
}
