/*
 * Robolectric tests that drive MainActivity through its category list (recyclerViewMaster) and
 * item grid (recyclerViewSlave). They check the layer list currentParts, the picture in
 * image_main, the colour panel and its palette, the random button, the items unlocked on first
 * run, and the bitmap helpers in AppUtils. Each test begins with start(), which opens the activity
 * with no network and keeps its controller so a test can recreate it. The static helpers scroll to
 * and click grid cells, advance the main looper, and poll until renderTask is null and the shown
 * bitmap differs from an earlier one.
 */
package albetra.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import albetra.core.model.ImagePart;
import albetra.princesses.avatarsmaker.R;

import app.ui.ItemListAdapter;
import app.ui.PurchasePrefs;
import app.util.AppUtils;

import com.skydoves.colorpickerview.ColorPickerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2-5 and 8: categories, items, paired layers, delete, colour panel and random avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarEditorTest {

    /**
     * Set by start(); the first test uses it to recreate the activity and read the restored
     * instance.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the app offline through the launcher intent, as Android does. */
    private MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the active network so the activity starts with no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume; the idle() after it runs
        // the main-looper work that was posted during those steps.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs main-looper tasks that fall due within the next 50 ms of Robolectric's clock, advancing
     * that clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Polls up to 750 times with a real 20 ms pause (about 15 s in all), draining the main looper
     * each time so results posted by background work are delivered; the final assert fails with
     * "timed out" if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition only finds laid-out rows and returns
     * null for off-screen ones; idle() lets the layout pass run.
     */
    static RecyclerView.ViewHolder cell(MainActivity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    static void click(MainActivity a, int listId, int position) {
        // The click goes to the item_layout child, not to itemView itself.
        cell(a, listId, position).itemView.findViewById(R.id.item_layout).performClick();
    }

    static Bitmap picture(MainActivity a) {
        // Assumes image_main holds a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image_main)).getDrawable()).getBitmap();
    }

    /** Waits until the render is back and image_main shows a picture other than before. */
    static void waitForNewPicture(MainActivity a, Bitmap before) {
        // sameAs compares pixels, so a re-render that gives identical pixels would time out here.
        waitFor(() -> a.renderTask == null && !picture(a).sameAs(before));
    }

    /**
     * Empty layer slots come back as null entries, as the asserts below expect.
     */
    static List<String> names(MainActivity a) {
        List<String> names = new ArrayList<>();
        for (ImagePart part : a.currentParts) {
            names.add(part.getImageName());
        }
        return names;
    }

    /** Applies the grid entry at position and checks that the avatar is re-rendered. */
    private static void apply(MainActivity a, int position) {
        Bitmap before = picture(a);
        click(a, R.id.recyclerViewSlave, position);
        waitForNewPicture(a, before);
    }

    @Test
    public void categoryItemsPairsAndDeleteChangeLayersPictureAndSavedState() {
        MainActivity a = start();
        click(a, R.id.recyclerViewMaster, 1);
        // Category 1 lists delete at 0 and colour at 1, then its items, so 2.3.png sits at
        // position 4.
        assertEquals(asList("delete", "color", "2.1.png", "2.2.png", "2.3.png", "2.4.png", "2.5.png", "2.6.png",
                "2.7.png", "2.8.png", "2.9.png", "2.10.png", "2.11.png", "2.12.png"),
                ((ItemListAdapter) ((RecyclerView) a.findViewById(R.id.recyclerViewSlave)).getAdapter()).items);
        apply(a, 4);
        assertEquals("2.3.png", a.currentParts.get(1).getImageName());

        // Category 2 = layer 3: delete, color, 3.1.png, 3.2.png, 3.3_4.2.png (which also fills layer 4).
        click(a, R.id.recyclerViewMaster, 2);
        // Position 3 is 3.2.png, a single-layer part, so layer 4 stays empty.
        apply(a, 3);
        assertEquals(asList("3.2.png", null), names(a).subList(2, 4));
        // Position 4 is the paired part, which fills layers 3 and 4 together.
        apply(a, 4);
        assertEquals(asList("3.3_4.2.png", "4.2.png"), names(a).subList(2, 4));
        // Choosing a single part after the pair also clears layer 4.
        apply(a, 2);
        assertEquals(asList("3.1.png", null), names(a).subList(2, 4));
        apply(a, 4);
        // Position 0 is delete; after the pair was reapplied it empties both layers 3 and 4.
        apply(a, 0);
        // Layers 1, 5 and 6 keep their start-up parts throughout.
        assertEquals(asList("1.1.png", "2.3.png", null, null, "5.1.png", "6.1.png"), names(a));

        Bitmap shown = picture(a);
        // Recreating checks that the saved state gives back the same layers and the same rendered
        // pixels.
        controller.recreate();
        idle();
        MainActivity restored = controller.get();
        assertNotEquals(a, restored);
        assertEquals(names(a), names(restored));
        assertTrue(picture(restored).sameAs(shown));
    }

    @Test
    public void colourPanelColoursLayerKeepsTenSwatchesResetsAndCloses() {
        MainActivity a = start();
        List<String> defaults = names(a);
        // Category 3 previews 5.0.png, so its layer is 5 (index 4); position 1 of its grid is the
        // colour entry.
        click(a, R.id.recyclerViewMaster, 3);
        click(a, R.id.recyclerViewSlave, 1);
        // The colour panel takes the place of the parts grid.
        assertEquals(View.VISIBLE, a.colorLayout.getVisibility());
        assertEquals(View.GONE, a.partsLayout.getVisibility());
        idle();

        // Touches around the hue wheel pick colours for the category's layer 5 (index 4).
        ColorPickerView picker = a.findViewById(R.id.color_picker_view);
        Bitmap before = picture(a);
        List<Integer> picked = new ArrayList<>();
        // Eleven picks, one more than the palette holds. Each touch is at 40% of the smaller side
        // from the centre, at angle i*0.5 rad (0, 0.5 … 5.0, all below 2π), so every pick lands on
        // a different hue.
        for (int i = 0; i < 11; i++) {
            float r = Math.min(picker.getWidth(), picker.getHeight()) * 0.4f;
            float x = picker.getWidth() / 2f + r * (float) Math.cos(i * 0.5);
            float y = picker.getHeight() / 2f + r * (float) Math.sin(i * 0.5);
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same point, 10 ms apart, make one pick.
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            picked.add(a.currentParts.get(4).getColor());
            assertEquals(picker.getColor(), (int) picked.get(i));
            // The swatch count grows by one per pick up to ten: i = 0 gives 1, and i = 9 and i =
            // 10 both give 10.
            assertEquals(Math.min(i + 1, 10), a.paletteLayout.getChildCount());
            // -1 is the colour a layer has when it is not tinted (see the reset below); only the
            // first pick waits for the re-render.
            if (i == 0) {
                assertNotEquals(-1, (int) picked.get(0));
                waitForNewPicture(a, before);
            }
        }
        // The newest colour is child 0.
        assertEquals((int) picked.get(10), ((ColorDrawable) a.paletteLayout.getChildAt(0).getBackground()).getColor());
        // The oldest swatch kept is the second colour; a tap on it colours the layer again.
        a.paletteLayout.getChildAt(9).performClick();
        assertNotEquals(picked.get(10), picked.get(1));
        assertEquals(picked.get(1), (Integer) a.currentParts.get(4).getColor());

        before = picture(a);
        // Reset restores the start-up parts and the untinted colour -1, then renders again.
        a.findViewById(R.id.iv_reset).performClick();
        assertEquals(defaults, names(a));
        assertEquals(-1, a.currentParts.get(4).getColor());
        waitForNewPicture(a, before);

        a.findViewById(R.id.iv_color_close).performClick();
        assertEquals(View.GONE, a.colorLayout.getVisibility());
        assertEquals(View.VISIBLE, a.partsLayout.getVisibility());
    }

    @Test
    public void randomButtonMakesAnotherAvatarAndWaitsForTheRender() {
        MainActivity a = start();
        List<String> first = names(a);
        Bitmap firstPicture = picture(a);
        View random = a.findViewById(R.id.iv_random);
        // Five tries: the same avatar five times in a row has a chance below 1e-12.
        for (int i = 0; i < 5 && names(a).equals(first); i++) {
            random.performClick();
            // The button stays disabled while the render runs and is enabled again once it is
            // done.
            assertFalse(random.isEnabled());
            waitFor(random::isEnabled);
        }
        assertNotEquals(first, names(a));
        assertFalse(picture(a).sameAs(firstPicture));
        assertEquals(6, a.currentParts.size());
    }

    @Test
    public void categoriesMapToLayersAndPartListsSortAndPad() {
        // The list is asserted to hold the single value 3.
        assertEquals(asList(3), App.layerBreaks);
        MainActivity a = start();
        // Each category gets its own colour rgb(1, 2, c). The layer is read from the preview's
        // number before the first dot, e.g. "5.0.png" gives layer 5, index 4.
        for (int c = 0; c < App.imageItems.size(); c++) {
            a.selectedCategory = c;
            MainActivity.changeColor(a, Color.rgb(1, 2, c));
            String preview = App.imageItems.get(c).preview;
            int layer = Integer.parseInt(preview.substring(0, preview.indexOf(".")));
            assertEquals(preview, Color.rgb(1, 2, c), a.currentParts.get(layer - 1).getColor());
        }
        // Five categories cover layers 1, 2, 3, 5 and 6; layer 4 has no category of its own and is
        // filled only by the paired part.
        assertEquals(asList("1.0.png", "2.0.png", "3.0.png", "5.0.png", "6.0.png"),
                asList(App.imageItems.get(0).preview, App.imageItems.get(1).preview, App.imageItems.get(2).preview,
                        App.imageItems.get(3).preview, App.imageItems.get(4).preview));

        List<ImagePart> parts = new ArrayList<>(asList(new ImagePart("6.2.png"), new ImagePart("3.3_4.2.png"),
                new ImagePart("1.2.png"), new ImagePart("4.2.png")));
        // Sorting and then placing turns four parts into six slots, one per layer, with nulls at
        // layers 2 and 5; 3.3_4.2.png is placed by its leading number 3.
        AppUtils.sortByLayer(parts);
        AppUtils.placeByLayer(parts);
        List<String> names = new ArrayList<>();
        for (ImagePart part : parts) {
            names.add(part.getImageName());
        }
        assertEquals(asList("1.2.png", null, "3.3_4.2.png", "4.2.png", null, "6.2.png"), names);
    }

    @Test
    public void firstRunUnlocksTheFirstTenItemsOfEachCategory() {
        MainActivity a = start();
        // Expected bought parts, in category order: the first ten items of each category, or all
        // of them when it has fewer.
        List<String> expected = new ArrayList<>();
        for (int c = 0; c < App.imageItems.size(); c++) {
            List<String> items = App.imageItems.get(c).items;
            expected.addAll(items.subList(0, Math.min(10, items.size())));
        }
        assertEquals(expected, PurchasePrefs.instance.getBoughtParts());
        // 2.10.png is category 1's tenth item, the last one included.
        assertTrue(expected.contains("2.10.png"));

        click(a, R.id.recyclerViewMaster, 1);
        // Positions 2–13 hold items 2.1–2.12; positions 2–11 (items 1–10) hide the lock icon, and
        // 12–13 (items 11–12) show it.
        for (int position = 2; position < 14; position++) {
            ItemListAdapter.ItemViewHolder cell = (ItemListAdapter.ItemViewHolder) cell(a, R.id.recyclerViewSlave, position);
            assertEquals("item " + (position - 1), position < 12 ? View.GONE : View.VISIBLE,
                    cell.unlockIcon.getVisibility());
        }
        // Tapping the locked 2.11.png leaves layer 2 on its start-up part and opens a dialog.
        click(a, R.id.recyclerViewSlave, 12);
        assertEquals("2.1.png", a.currentParts.get(1).getImageName());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recolourKeepsAlphaAndCropFindsTheContentBox() {
        // A transparent 10x10 bitmap with three pixels: opaque white at (2,3), half-alpha white at
        // (6,7) and mid grey at (4,5).
        Bitmap source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        source.setPixel(2, 3, Color.WHITE);
        source.setPixel(6, 7, Color.argb(128, 255, 255, 255));
        source.setPixel(4, 5, Color.rgb(128, 128, 128));

        Bitmap recoloured = AppUtils.recolor(source, Color.rgb(200, 100, 50));
        assertEquals(10, recoloured.getWidth());
        // White maps to exactly the target colour, alpha 128 is kept, and fully transparent pixels
        // stay transparent.
        assertEquals(Color.rgb(200, 100, 50), recoloured.getPixel(2, 3));
        assertEquals(128, Color.alpha(recoloured.getPixel(6, 7)));
        assertEquals(0, Color.alpha(recoloured.getPixel(0, 0)));
        int shaded = recoloured.getPixel(4, 5);
        // Grey becomes a darker shade of the target, keeping the order red > green > blue with red
        // below 200.
        assertTrue(Color.red(shaded) > Color.green(shaded) && Color.green(shaded) > Color.blue(shaded)
                && Color.red(shaded) < 200);

        Bitmap cropped = AppUtils.cropToContent(source);
        // The content box covers x 2–6 and y 3–7, so it is 5x5 and its top-left pixel is the white
        // one at (2,3).
        assertEquals(5, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        assertEquals(Color.WHITE, cropped.getPixel(0, 0));
        // A fully transparent bitmap has no content box, so the result is null.
        assertNull(AppUtils.cropToContent(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }
}
