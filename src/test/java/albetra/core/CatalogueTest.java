/*
 * A Robolectric test that runs a local HttpServer serving a catalogue and PNGs from the files map.
 * It passes a language index to ItemsJsonCallback, then checks the cached catalogue and banner
 * files, the saved catalogue version, the app banner on the main screen, and the other-apps list
 * with the store intents its clicks start. The server is stopped after each test.
 */
package albetra.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import albetra.princesses.avatarsmaker.R;
import app.ui.BannerAdapter;
import app.ui.BannerManager;
import app.ui.ItemsJsonCallback;
import app.ui.PurchasePrefs;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Created by serve(); it stays null in a test that serves nothing, and tearDown checks for
     * that.
     */
    HttpServer server;
    /**
     * Maps a request path to its response body; a path that is not in the map gets a 404.
     */
    final Map<String, byte[]> files = new HashMap<>();

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    /**
     * Up to 250 rounds. Each round advances the main looper by 20 ms of fake time, checks the
     * condition, then sleeps 20 ms of real time so the downloads can progress; the test fails
     * after about 5 s of real time.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Serves the files map on 127.0.0.1 and returns its base address. */
    String serve() throws Exception {
        // Port 0 lets the system choose a free port, which the base address then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, which is used for the 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static String entry(String base, String id, boolean banner) {
        return "{\"banner\":\"" + (banner ? base + "/" + id + "_banner.png" : "null") + "\",\"bigbar\":\"" + base + "/"
                + id + "_bigbar.png\",\"id\":\"" + id + "\",\"weight\":1}";
    }

    @Test
    public void catalogueGivesTheAppBannerAndTheOtherAppsScreen() throws Exception {
        // The index entry for this language must match the device default.
        String lang = Locale.getDefault().getLanguage();
        String base = serve();
        // An app that qualifies, one with no banner, one that will be installed, and this app's
        // own package.
        String[] ids = {"com.other.one", "com.other.nobanner", "com.installed.app", "albetra.princesses.avatarsmaker"};
        StringBuilder items = new StringBuilder("{\"items\":[");
        for (String id : ids) {
            // A comma after each item, and the array and object are closed after the last id.
            items.append(entry(base, id, !id.equals("com.other.nobanner"))).append(id.equals(ids[3]) ? "]}" : ",");
            files.put("/" + id + "_banner.png", png(Color.RED));
            files.put("/" + id + "_bigbar.png", png(Color.BLUE));
        }
        files.put("/items", items.toString().getBytes(StandardCharsets.UTF_8));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(installed);
        File filesDir = activity.getFilesDir();
        // The index has a "zz" entry with the higher version 9 pointing at a missing path, and an
        // entry for the current language with version 2. The asserts below expect the language
        // match to be used and version 2 to be saved.
        new ItemsJsonCallback(BannerManager.instance, activity, filesDir.getAbsolutePath()).onTextLoaded(
                "{\"items\":[{\"lang\":\"zz\",\"version\":9,\"url\":\"" + base + "/none\"},"
                        + "{\"lang\":\"" + lang + "\",\"version\":2,\"url\":\"" + base + "/items\"}]}");

        // The catalogue is cached with its version, and the one eligible app's banner shows.
        waitFor(() -> activity.appBannerLayout.getVisibility() == View.VISIBLE);
        // The cached catalogue is named items-<lang>; banners go to
        // images_banners/<id>-<lang>_banner.
        assertTrue(new File(filesDir, "items-" + lang).exists());
        assertTrue(new File(filesDir, "images_banners/com.other.one-" + lang + "_banner").exists());
        assertEquals(2, PurchasePrefs.instance.prefs.getInt("BANNERS_LAST_VERSION", 0));
        assertNotNull(activity.bannerImage.getDrawable());
        // Only com.other.one qualifies for the banner: one app has no banner, one is installed and
        // one is this app. The click opens its store page.
        activity.appBannerLayout.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.other.one&"));

        // Other apps: all but the installed one and this app, big banners downloaded, a click opens the store.
        activity.findViewById(R.id.iv_apps).performClick();
        // Screen 3 is the other-apps list.
        assertEquals(3, activity.currentScreen);
        BannerAdapter adapter = (BannerAdapter) activity.bannersRecyclerView.getAdapter();
        HashSet<String> listed = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) listed.add(adapter.banners.get(i).getPackageName());
        // The list leaves out the installed app and this app, but keeps the app without a small
        // banner.
        assertEquals(new HashSet<>(java.util.Arrays.asList("com.other.one", "com.other.nobanner")), listed);
        // Waits until row 1 is laid out, visible and showing its downloaded big banner.
        waitFor(() -> {
            View row = activity.bannersRecyclerView.getLayoutManager().findViewByPosition(1);
            return row != null && row.getVisibility() == View.VISIBLE && ((ImageView) row).getDrawable() != null;
        });
        activity.bannersRecyclerView.getLayoutManager().findViewByPosition(1).performClick();
        store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=" + adapter.banners.get(1).getPackageName() + "&"));
        // Big banners are cached as images_banners/<id>-<lang>_bigbar.
        assertTrue(new File(filesDir, "images_banners/" + adapter.banners.get(1).getPackageName() + "-" + lang + "_bigbar").exists());
    }
}
