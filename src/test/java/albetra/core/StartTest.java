/*
 * Robolectric tests of what MainActivity shows right after it starts, each first making the
 * connectivity manager report no active network. The launch test resolves the activity from the
 * manifest's launcher intent. It then checks the default parts, the rendered avatar bitmap and
 * both RecyclerView adapters, and polls the main looper until the loader thread's thumbnails are
 * bound. The widget test checks that a WIDGET_OPEN part list is shown and also returns on a later
 * plain launch. A third test checks that destroying the activity ends the loader thread.
 */
package albetra.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import albetra.core.model.ImagePart;
import albetra.princesses.avatarsmaker.R;

import app.ui.ItemListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1: what a person sees first after a launch from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsAvatarCategoriesAndItemsWithThumbnails() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setActiveNetworkInfo(null) makes the app see no connection; every test here does this
        // before building the activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher component's class is loaded by name and must be MainActivity or a subclass,
        // or asSubclass throws ClassCastException.
        Class<? extends MainActivity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        MainActivity a = Robolectric.buildActivity(launcher, launch).setup().get();

        // The default avatar: every L.1.png, one per layer, layer 4 (paired items only) empty.
        assertEquals(asList("1.1.png", "2.1.png", "3.1.png", null, "5.1.png", "6.1.png"), names(a));

        // The avatar: a square picture with many colours, opaque in its centre.
        Bitmap avatar = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image_main)).getDrawable()).getBitmap();
        assertEquals(avatar.getWidth(), avatar.getHeight());
        // The top byte of an ARGB pixel is alpha, and the unsigned shift by 24 isolates it, so
        // 0xFF means fully opaque.
        assertEquals(0xFF, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2) >>> 24);
        Set<Integer> colours = new HashSet<>();
        // Every 8th pixel is sampled in each direction; more than 20 distinct values means the
        // picture is not a flat fill.
        for (int x = 0; x < avatar.getWidth(); x += 8) {
            for (int y = 0; y < avatar.getHeight(); y += 8) {
                colours.add(avatar.getPixel(x, y));
            }
        }
        assertTrue(colours.size() > 20);

        RecyclerView categories = a.findViewById(R.id.recyclerViewMaster);
        RecyclerView items = a.findViewById(R.id.recyclerViewSlave);
        // No 4.0.png category appears, and layer 4 is the one whose default part is null.
        assertEquals(asList("1.0.png", "2.0.png", "3.0.png", "5.0.png", "6.0.png"),
                ((ItemListAdapter) categories.getAdapter()).items);
        // Positions 0 to 2 are the three action entries ahead of layer 1's pictures, which is why
        // item thumbnails are checked from position 3.
        assertEquals(asList("delete", "color", "image background", "1.1.png", "1.2.png", "1.3.png"),
                ((ItemListAdapter) items.getAdapter()).items);

        // Thumbnails arrive from the loader thread in every category cell and every item cell.
        for (int i = 0; i < 750 && !(thumbnailsShown(categories, 0) && thumbnailsShown(items, 3)); i++) {
            // 750 rounds of 20 ms give the loader about 15 seconds; each idle runs what it posted
            // to the main looper, and the loop stops early once both lists show bitmaps.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(thumbnailsShown(categories, 0));
        assertTrue(thumbnailsShown(items, 3));
        // All five categories and all six items are laid out as cells, so the thumbnail checks
        // covered every entry.
        assertEquals(5, categories.getChildCount());
        assertEquals(6, items.getChildCount());
    }

    @Test
    public void widgetOpenShowsAndKeepsTheGivenParts() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ArrayList<String> parts = new ArrayList<>(asList("1.2.png", "2.5.png", null, null, "5.2.png", null));
        // The action and the extra key are both WIDGET_OPEN; the null entries are empty layers.
        Intent widget = new Intent("WIDGET_OPEN").putStringArrayListExtra("WIDGET_OPEN", parts);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, widget).setup().get();
        assertEquals(parts, names(a));
        // The widget's parts became the saved state, so a plain launch shows them again.
        a.finish();
        // A new activity without extras reads the saved state, so the same list, nulls included,
        // must come back.
        assertEquals(parts, names(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void destroyEndsTheThumbnailLoaderThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Thread loader = screen.get().imageLoaderThread;
        assertTrue(loader.isAlive());
        screen.pause().stop().destroy();
        // join waits at most 5 seconds, so a thread that never ends fails the assertion instead of
        // hanging the run.
        loader.join(5000);
        assertFalse(loader.isAlive());
    }

    private static List<String> names(MainActivity a) {
        List<String> names = new ArrayList<>();
        // An empty layer appears as a part whose image name is null, which is what the expected
        // lists hold.
        for (ImagePart part : a.currentParts) {
            names.add(part.getImageName());
        }
        return names;
    }

    /** Whether every laid-out cell from position first on shows a loaded bitmap. */
    private static boolean thumbnailsShown(RecyclerView list, int first) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder cell = list.getChildViewHolder(list.getChildAt(i));
            Drawable shown = ((ImageView) cell.itemView.findViewById(R.id.iv_item)).getDrawable();
            // Cells before first are skipped whatever they show; a cell counts only if its
            // drawable is a BitmapDrawable with a non-null bitmap.
            if (cell.getAdapterPosition() >= first
                    && !(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null)) {
                return false;
            }
        }
        // An empty list gives false, so the poll keeps waiting until cells are laid out.
        return list.getChildCount() > 0;
    }
}
