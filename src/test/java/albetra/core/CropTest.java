/*
 * Robolectric tests of the photo-background and wallpaper flows through CropImageActivity.
 * MainActivity starts a file pick (104) or a crop (203) for a result; the test then builds the
 * crop activity from the captured intent, sees that it finishes at once, and passes its result
 * back with receiveResult. PNG or text inputs are written into the files directory. The last test
 * exercises the crop library's builder on its own.
 */
package albetra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import albetra.princesses.avatarsmaker.R;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Job 6 (photo background) and job 10's wallpaper, through the crop activity. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * Up to 250 rounds of a 20 ms real sleep followed by draining the main looper; an interrupt
     * becomes an AssertionError because the method declares no checked exceptions.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Starts with no network and waits until the first avatar render has finished.
     */
    private static MainActivity start() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> a.renderTask == null);
        return a;
    }

    private static Bitmap avatar(MainActivity a) {
        return ((BitmapDrawable) a.mainImage.getDrawable()).getBitmap();
    }

    /** A PNG of the given size in blue with a red centre band (left to right), or a text file when w is 0. */
    private static Uri image(int w, int h, int band) throws Exception {
        File f = File.createTempFile("src", ".png", RuntimeEnvironment.getApplication().getFilesDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            // With w = 0 the file holds plain text, so decoding it fails.
            if (w == 0) {
                out.write("not an image".getBytes());
                return Uri.fromFile(f);
            }
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.BLUE);
            c.clipRect((w - band) / 2, 0, (w + band) / 2, h);
            c.drawColor(Color.RED);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Runs the crop activity that the app started for 203; it finishes at once with its result. */
    private static Activity crop(Activity a) {
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // 203 is the crop request code that the app uses in both flows.
        assertEquals(203, started.requestCode);
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // The crop activity is already finishing right after setup, so no user step is needed to
        // get its result.
        assertTrue(crop.isFinishing());
        return crop;
    }

    private static void handBack(Activity a, Activity crop) {
        // Passes the crop activity's result code and intent back to the caller's onActivityResult.
        shadowOf(a).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Grid entry "image background" → popup → "file" (permission 103 first) → pick (104). */
    private static IntentForResult pickFromPopup(MainActivity a) {
        // Position 2 of the item grid is the image background entry.
        View cell = a.slaveRecyclerView.findViewHolderForAdapterPosition(2).itemView;
        cell.findViewById(R.id.item_layout).performClick();
        // The popup's content view is searched for the ListView that holds the menu items.
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getCount(); i++) {
            if (((android.view.MenuItem) list.getItemAtPosition(i)).getItemId() == R.id.popup_file) {
                list.performItemClick(null, i, i);
            }
        }
        // When the permission is missing, the app requests it instead of starting a pick, and the
        // caller ignores this value.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * A depth-first search of the view tree; it returns null when there is no ListView.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void photoBackgroundIsPickedCroppedSquareAndDrawn() throws Exception {
        MainActivity a = start();
        // Copied so that the later comparison uses the pixels as they are now.
        Bitmap before = avatar(a).copy(Bitmap.Config.ARGB_8888, false);

        // Without the storage permission the popup asks for it (103); granting it opens the picker.
        pickFromPopup(a);
        assertEquals(103, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The callback is called directly with a granted result, in place of the system permission
        // dialog.
        a.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(104, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // With the permission held the popup goes straight to the picker.
        assertEquals(104, pickFromPopup(a).requestCode);

        // A wide picture: blue sides, a red square in the middle.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image(900, 450, 450)));
        Activity crop = crop(a);

        // The crop is the centred square, fitted to the screen width. (Read here, before the app's
        // worker decodes it: a first file decode on a worker can abort Robolectric's native runtime.)
        Bitmap cropped = BitmapFactory.decodeFile(new File(a.getCacheDir(), "croppedimage").getPath());
        assertEquals(a.screenWidth, cropped.getWidth());
        assertEquals(a.screenWidth, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(2, 2));
        // Pixels inset by 2 at opposite corners are red, so the crop lies inside the red square.
        assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() - 3, cropped.getHeight() - 3));

        handBack(a, crop);
        // Layer 1 (index 0) becomes the cropped photo.
        assertEquals("croppedimage", a.currentParts.get(0).getImageName());
        waitFor(() -> a.renderTask == null);
        Bitmap after = avatar(a);
        assertTrue(!before.sameAs(after));
        assertEquals(Color.RED, after.getPixel(2, 2));
    }

    @Test
    public void wallpaperIsCroppedAndSet() {
        MainActivity a = start();
        a.wallpaperButton.performClick();
        Activity crop = crop(a);
        // The wallpaper crop is requested at a 16:9 aspect ratio.
        assertEquals(16, crop.getIntent().getIntExtra("CROP_IMAGE_EXTRA_ASPECT_RATIO_X", 0));
        assertEquals(9, crop.getIntent().getIntExtra("CROP_IMAGE_EXTRA_ASPECT_RATIO_Y", 0));
        CropImage.ActivityResult result = shadowOf(crop).getResultIntent().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        Bitmap cropped = BitmapFactory.decodeFile(result.getUri().getPath());
        // Integer arithmetic: a width of 1600 must give a height of 900.
        assertEquals(cropped.getWidth() * 9 / 16, cropped.getHeight());
        handBack(a, crop);

        // The wallpaper is the 16:9 crop scaled to the screen, not the whole square avatar.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The system wallpaper must match the crop scaled to the full screen size.
        assertTrue(Bitmap.createScaledBitmap(cropped, a.screenWidth, a.screenHeight, true).sameAs(wallpaper));
        assertEquals(a.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropFailureShowsItsError() throws Exception {
        MainActivity a = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IntentForResult pick = pickFromPopup(a);
        // A text file given as the picked image makes the crop fail.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image(0, 0, 0)));
        handBack(a, crop(a));
        // The toast starts with the formatted error message that contains the crop library's
        // exception text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                a.getString(R.string.error_set_wallpaper, "java.io.IOException: Cannot decode image")));
        // After a failed crop, the background layer is not replaced.
        assertFalse("croppedimage".equals(a.currentParts.get(0).getImageName()));
    }

    @Test
    public void cropKeepsAspectRatioAndFitsRequestedSize() throws Exception {
        // A plain Activity hosts the builder, so no app code runs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A tall picture cropped to 16:9 keeps its full width: 90 x 50, fitted into 40 x 40 is 40 x 22.
        CropImage.ActivityBuilder builder = CropImage.activity(image(90, 400, 90));
        builder.setAspectRatio(16, 9);
        builder.setRequestedSize(40, 40);
        builder.start(host);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        CropImage.ActivityResult result = shadowOf(crop).getResultIntent().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        Bitmap out = BitmapFactory.decodeFile(result.getUri().getPath());
        assertEquals(40, out.getWidth());
        assertEquals(22, out.getHeight());
        // The red band is the full 90 px width, so the centre pixel (20,11) is red.
        assertEquals(Color.RED, out.getPixel(20, 11));
    }
}
