package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import albetra.core.App;
import albetra.core.model.ImageItem;
import albetra.core.model.ImagePart;
import albetra.princesses.avatarsmaker.R;

import app.Defaults;
import app.ui.ImagePartComparator;
import app.ui.PurchasePrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * The app's helpers: avatar rendering and part loading, bitmap trimming and recolouring,
 * sizes, connectivity, store and share intents, and the ad debug log.
 */
public class AppUtils {

    /**
     * VectorDrawableCompat loads vector resources on API levels without native vector support. The
     * context theme resolves the theme attributes in the drawable.
     */
    public static void loadIcon(Context context, Resources resources, int drawableRes, ImageView view) {
        view.setImageDrawable(VectorDrawableCompat.create(resources, drawableRes, context.getTheme()));
    }

    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        // apply returns at once and writes to disk in the background.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * Renders the parts in list order onto one square bitmap, the way PartsRenderer does but
     * synchronously and without cache. The side is width in portrait, otherwise
     * height. Returns null when memory runs out.
     */
    public static Bitmap renderParts(Context context, List<ImagePart> parts, int width, int height, int orientation) {
        // Example: 1080 × 1920 in portrait gives a 1080 × 1080 bitmap.
        int side = orientation == Configuration.ORIENTATION_PORTRAIT ? width : height;
        try {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 side needs about 4.7 MB. That is why
            // OutOfMemoryError is caught.
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (ImagePart part : parts) {
                // A null name is an empty layer, such as those placeByLayer inserts. It draws
                // nothing.
                String name = part.getImageName();
                if (name == null) {
                    continue;
                }
                // "croppedimage" is read from the cache dir and saved backgrounds from
                // "saved images"; a missing file is replaced by "1.1.png".
                File file = null;
                if (name.equals("croppedimage")) {
                    file = new File(context.getCacheDir(), "croppedimage");
                } else if (name.contains("saved")) {
                    file = new File(new File(context.getFilesDir(), "saved images"), name);
                }
                Bitmap toDraw;
                if (file == null) {
                    toDraw = loadPartImage(context, name, width, height, orientation, false, false);
                } else if (file.exists()) {
                    // decodeFile returns null for an unreadable file, which is skipped below. Only
                    // file images are scaled here, because loadPartImage scales assets itself.
                    toDraw = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (toDraw != null) {
                        toDraw = Bitmap.createScaledBitmap(toDraw, side, side, true);
                    }
                } else {
                    toDraw = loadPartImage(context, "1.1.png", width, height, orientation, false, false);
                }
                if (toDraw == null) {
                    continue;
                }
                Paint paint = new Paint();
                int left = 0;
                int top = 0;
                // A colour of -1 means the part is drawn untinted.
                if (part.getColor() != -1) {
                    boolean colorable = false;
                    // Only asset parts with a dot can be colorable. The number compared is the
                    // layer before the first dot.
                    if (file == null && name.contains(".")) {
                        for (int id : Defaults.COLORABLE_IDS) {
                            if (id == Integer.parseInt(name.substring(0, name.indexOf(".")))) {
                                colorable = true;
                                break;
                            }
                        }
                    }
                    if (colorable) {
                        // Cropping first limits the recolor work to the content box. The offset
                        // draws the crop back at its original place. For example, content starting
                        // at 120,40 is drawn at 120,40.
                        SparseArray<Object> objects = cropToContentWithOffset(toDraw);
                        toDraw = recolor((Bitmap) objects.get(0), part.getColor());
                        left = ((int[]) objects.get(1))[0];
                        top = ((int[]) objects.get(1))[1];
                    } else {
                        // Multiplies each channel by the colour's channel over 255, so white
                        // becomes the colour. The add value of 1 raises blue by one step.
                        paint.setColorFilter(new LightingColorFilter(part.getColor(), 1));
                    }
                }
                // Each part is drawn over the ones before it.
                canvas.drawBitmap(toDraw, left, top, paint);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            // The partly drawn bitmap is dropped and the caller gets null.
            return null;
        }
    }

    /**
     * Loads a part image from the assets by its bare file name. With subsample the image is
     * decoded at a power-of-two reduction no smaller than the side; without keepSize it is
     * scaled to exactly side by side, as PartsRenderer draws it at 0,0. Returns null if the
     * file cannot be read.
     */
    public static Bitmap loadPartImage(Context context, String name, int width, int height, int orientation,
                           boolean subsample, boolean keepSize) {
        // Both passes and the final scale use the same side as renderParts, so parts line up.
        int side = orientation == Configuration.ORIENTATION_PORTRAIT ? width : height;
        String path = App.PARTS_FOLDER + "/" + name;
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (subsample) {
                in = context.getAssets().open(path);
                // The bounds pass reads only the size and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                // Closed and opened again because the bounds pass consumed the stream.
                in.close();
                // Example: a 2048 asset with a side of 700 gives 2, so it decodes at 1024, which
                // is never below the side.
                options.inSampleSize = calculateInSampleSize(options, side, side);
                options.inJustDecodeBounds = false;
            }
            in = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // With keepSize the decoded size is returned, subsampled or not.
            if (bitmap != null && !keepSize && (bitmap.getWidth() != side || bitmap.getHeight() != side)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, side, side, true);
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives null rather than an exception.
            return null;
        } finally {
            // in always refers to the stream still open, so an exception in either pass closes it.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts dp to pixels.
     */
    public static int dpToPx(Context context, float dp) {
        // Example: 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Logs an ad event; with the debug mode setting on, it is also shown as a toast.
     */
    public static void logAd(String message, Context context) {
        Log.d("AdsLog", message);
        // With a null context the message is only logged.
        if (context != null && PurchasePrefs.instance.prefs.getBoolean("PREF_DEBUG_MODE", false)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the video file to the app with the given package.
     */
    public static void shareVideo(Context context, String filePath, String packageName) {
        // Uses the same provider authority as ShareClickListener.
        Uri uri = FileProvider.getUriForFile(context, "albetra.princesses.avatarsmaker.provider",
                new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Limits the intent to that one app. If that app is not installed, startActivity throws,
        // which is caught and shows nothing.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts every part at the index of its layer minus one, with an empty part for each layer
     * that has none, up to the highest layer of the part images. Names without a dot
     * ("croppedimage", saved backgrounds) are layer 1.
     */
    public static void placeByLayer(List<ImagePart> parts) {
        // count becomes the highest layer seen, including the second half of pairs. For example,
        // "3.2_5.1.png" counts as 5.
        int count = 0;
        for (ImageItem item : App.imageItems) {
            for (String name : item.items) {
                count = Math.max(count, layerOf(name));
                if (name.contains("_")) {
                    count = Math.max(count, layerOf(name.substring(name.indexOf("_") + 1)));
                }
            }
        }
        for (ImagePart part : parts) {
            // Parts on layers above every asset extend the array, so no index below is out of
            // range.
            count = Math.max(count, layerOf(part.getImageName()));
        }
        // Example: parts on layers 1, 2 and 5 give five slots, and slots 3 and 4 get empty parts.
        ImagePart[] layers = new ImagePart[count];
        for (ImagePart part : parts) {
            // If two parts share a layer, the later one in the list replaces the earlier.
            layers[layerOf(part.getImageName()) - 1] = part;
        }
        parts.clear();
        for (ImagePart part : layers) {
            parts.add(part != null ? part : new ImagePart(null));
        }
    }

    private static int layerOf(String name) {
        if (name.indexOf(".") == -1) {
            return 1;
        }
        // "12.3.png" gives 12, and "3.2_5.1.png" gives 3.
        return Integer.parseInt(name.substring(0, name.indexOf(".")));
    }

    /**
     * Crops the bitmap to the box of its non-transparent pixels; null if there are none.
     */
    public static Bitmap cropToContent(Bitmap bitmap) {
        Rect bounds = contentBounds(bitmap);
        if (bounds == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    /**
     * Index 0: the bitmap cropped to its non-transparent pixels; index 1: int[]{left, top} of
     * the crop. An empty bitmap is kept whole at 0,0.
     */
    public static SparseArray<Object> cropToContentWithOffset(Bitmap bitmap) {
        SparseArray<Object> objects = new SparseArray<>();
        Rect bounds = contentBounds(bitmap);
        if (bounds == null) {
            // The same bitmap instance is returned, not a copy.
            objects.put(0, bitmap);
            objects.put(1, new int[]{0, 0});
        } else {
            objects.put(0, Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height()));
            objects.put(1, new int[]{bounds.left, bounds.top});
        }
        return objects;
    }

    private static Rect contentBounds(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel. A 1080 × 1080 bitmap needs about 4.7 MB for this array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Any alpha above 0 counts as content, however faint.
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right is still -1 only if no pixel had alpha.
        if (right == -1) {
            return null;
        }
        // Rect's right and bottom are exclusive, hence the +1. A single pixel at 5,7 gives Rect(5,
        // 7, 6, 8), which has width 1.
        return new Rect(left, top, right + 1, bottom + 1);
    }

    /**
     * Recolours every pixel with the colour, keeping its alpha and its lightness as shading:
     * white becomes the colour, black stays black. Returns a new bitmap of the same size.
     */
    public static Bitmap recolor(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int n = 0; n < pixels.length; n++) {
            int pixel = pixels[n];
            // The weights sum to 1000, so light stays between 0 and 255. The largest product, 255
            // × 1000, fits easily in an int.
            int light = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
            // Example: colour (200, 100, 50) at light 128 gives (100, 50, 25).
            pixels[n] = Color.argb(Color.alpha(pixel), Color.red(color) * light / 255,
                    Color.green(color) * light / 255, Color.blue(color) * light / 255);
        }
        // A new bitmap is created, and the input is left unchanged.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Reads only the size of a drawable resource.
     */
    public static BitmapFactory.Options decodeSize(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // No pixels are decoded. Only outWidth, outHeight and outMimeType are filled.
        BitmapFactory.decodeResource(resources, resId, options);
        return options;
    }

    /**
     * The largest power of two that keeps both sides at least the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Example: 4000 × 3000 with 500 × 500 requested gives 4, so it decodes at 1000 × 750, with
        // both sides at least 500.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Whether a network connection is up.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The active network is null when there is no network at all.
        return info != null && info.isConnected();
    }

    /**
     * Opens the app's store page to rate it, in the browser if there is no store app.
     */
    public static void rateApp(Activity activity) {
        try {
            // A market link needs a store app. Without one, ActivityNotFoundException sends the
            // user to the web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=albetra.princesses.avatarsmaker")));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=albetra.princesses.avatarsmaker");
        }
    }

    /**
     * Copies the recorded video into the "Avatar Creator Factory" folder of the external
     * storage, where saveImage puts images, and has the media scanner index it.
     */
    public static void saveVideo(Context context, String filePath) {
        // Writing to the external storage root needs WRITE_EXTERNAL_STORAGE, which
        // SaveVideoClickListener checks before calling this.
        File folder = new File(Environment.getExternalStorageDirectory(), "Avatar Creator Factory");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File source = new File(filePath);
        // The target keeps the source's name, so a file of the same name in the folder is
        // overwritten.
        File target = new File(folder, source.getName());
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the file, and with a non-empty buffer it never returns
            // 0 before then.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            // Without the scan, gallery apps would not list the new file until the media store
            // picks it up.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
            Toast.makeText(context, context.getString(R.string.video_saved, target.getAbsolutePath()),
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_save_file, Toast.LENGTH_LONG).show();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts the parts by layer number.
     */
    public static void sortByLayer(List<ImagePart> parts) {
        // Sorts in place, so the caller's list is reordered.
        Collections.sort(parts, new ImagePartComparator());
    }

    /**
     * Whether an app with the package is installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 request only the basic package info. The lookup itself is the whole test.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the URL, a store link included.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // The toast appears only when no app can open the URL.
            Toast.makeText(context, R.string.error_browser, Toast.LENGTH_LONG).show();
        }
    }
}
