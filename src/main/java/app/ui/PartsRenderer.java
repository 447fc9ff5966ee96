/*
 * Renders an avatar from its list of ImageParts into one square bitmap, then posts the result to
 * the target's handler through BitmapUpdater. Parts are drawn in list order, so later parts cover
 * earlier ones. Each part's bitmap comes from the task's cache, or is loaded from the cache
 * directory, the saved-images directory or AppUtils.loadPartImage and then cached. A part with a
 * colour is either cropped and recoloured, or drawn through a lighting filter. A null bitmap is
 * posted if the context is gone, bitmap creation runs out of memory, or the task was cancelled.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.SparseArray;

import app.Defaults;
import app.util.AppUtils;
import albetra.core.model.ImagePart;

import java.io.File;

public class PartsRenderer implements Runnable {

    public final LoadRequest renderTask;

    public PartsRenderer(LoadRequest renderTask) {
        this.renderTask = renderTask;
    }

    @Override
    public void run() {
        // Stays null if the context is no longer available, so the target still gets a reply with
        // no image.
        Bitmap bitmap = null;
        Context context = renderTask.contextRef.get();
        if (context != null) {
            try {
                // The bitmap is square, with its side set by orientation: width in portrait,
                // otherwise height.
                bitmap = Bitmap.createBitmap(renderTask.orientation == Configuration.ORIENTATION_PORTRAIT ?
                                renderTask.width : renderTask.height,
                        renderTask.orientation == Configuration.ORIENTATION_PORTRAIT ?
                                renderTask.width : renderTask.height,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The inner catch keeps whatever was drawn before memory ran out. The outer one
                // only covers createBitmap failing and drops the bitmap.
                try {
                    for (ImagePart part : renderTask.parts) {
                        // Parts without an image name have nothing to draw and are skipped.
                        if (part.getImageName() == null) {
                            continue;
                        }
                        // Cache keys are "main" plus the image name, and the cache holds the
                        // uncoloured source. Colouring is therefore redone on every render.
                        Bitmap toDraw = renderTask.cache.get("main" + part.getImageName());
                        if (toDraw == null) {
                            // The cropped image is read from the cache directory and scaled to the
                            // square side. If the file is missing, the default "1.1.png" is used
                            // instead.
                            if (part.getImageName().equals("croppedimage")) {
                                File croppedImageFile = new File(context.getCacheDir(), "croppedimage");
                                if (croppedImageFile.exists()) {
                                    toDraw = BitmapFactory.decodeFile(croppedImageFile.getAbsolutePath());
                                    if (toDraw != null)
                                        toDraw = Bitmap.createScaledBitmap(toDraw, renderTask.orientation ==
                                                Configuration.ORIENTATION_PORTRAIT ? renderTask.width :
                                                renderTask.height, renderTask.orientation ==
                                                Configuration.ORIENTATION_PORTRAIT ? renderTask.width :
                                                renderTask.height, true);
                                } else {
                                    toDraw = AppUtils.loadPartImage(context, "1.1.png", renderTask.width,
                                            renderTask.height, renderTask.orientation, false, false);
                                }
                            } else if (part.getImageName().contains("saved")) {
                                File file = new File(context.getFilesDir(), "saved images");
                                if (file.exists()) {
                                    File dir = new File(file, part.getImageName());
                                    if (dir.exists()) {
                                        toDraw = BitmapFactory.decodeFile(dir.getAbsolutePath());
                                        if (toDraw != null)
                                            toDraw = Bitmap.createScaledBitmap(toDraw, renderTask.orientation == Configuration.ORIENTATION_PORTRAIT ?
                                                            renderTask.width : renderTask.height,
                                                    renderTask.orientation == Configuration.ORIENTATION_PORTRAIT ?
                                                            renderTask.width : renderTask.height, true);
                                    } else {
                                        toDraw = AppUtils.loadPartImage(context, "1.1.png", renderTask.width,
                                                renderTask.height, renderTask.orientation, false, false);
                                    }
                                } else {
                                    toDraw = AppUtils.loadPartImage(context, "1.1.png", renderTask.width,
                                            renderTask.height, renderTask.orientation, false, false);
                                }
                            } else {
                                toDraw = AppUtils.loadPartImage(context, part.getImageName(), renderTask.width,
                                        renderTask.height, renderTask.orientation, false, false);
                            }
                            // Only successful loads are cached, so a part that failed to decode is
                            // tried again on the next render.
                            if (toDraw != null)
                                renderTask.cache.put("main" + part.getImageName(), toDraw);
                        }
                        if (toDraw != null) {
                            Paint paint = new Paint();
                            SparseArray<Object> objects = new SparseArray<>();
                            // A colour of -1 means the part is drawn as loaded.
                            if (part.getColor() != -1) {
                                boolean colorable = false;
                                if (!part.getImageName().contains("saved")) {
                                    // A part is recolourable when the number before the first "."
                                    // of its name is in COLORABLE_IDS: "12.3.png" is checked as
                                    // 12. A name with no "." makes substring(0, -1) throw, which
                                    // is caught and logged for each id.
                                    for (int id : Defaults.COLORABLE_IDS) {
                                        try {
                                            if (id == Integer.parseInt(part.getImageName().substring(0, part.getImageName().indexOf(".")))) {
                                                colorable = true;
                                                break;
                                            }
                                        } catch (StringIndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (colorable) {
                                    // The crop result holds the trimmed bitmap at index 0 and an
                                    // int[] offset at index 1. Only the trimmed bitmap is
                                    // recoloured.
                                    objects = AppUtils.cropToContentWithOffset(toDraw);
                                    toDraw = AppUtils.recolor((Bitmap) objects.get(0), part.getColor());
                                } else {
                                    // The lighting filter multiplies each channel by the part's
                                    // colour, tinting the whole image.
                                    paint.setColorFilter(new LightingColorFilter(part.getColor(), 1));
                                }
                            }
                            // objects is non-empty only after the crop path, so the recoloured
                            // bitmap is drawn at its crop offset and lands where its content was
                            // in the full image.
                            if (objects.size() > 0) {
                                float left = ((int[]) objects.get(1))[0];
                                float top = ((int[]) objects.get(1))[1];
                                canvas.drawBitmap(toDraw, left, top, paint);
                            } else {
                                canvas.drawBitmap(toDraw, 0, 0, paint);
                            }
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // keep what has been drawn so far
                }
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
            // A cancelled task discards its result after rendering, so a stale render never
            // updates the target.
            if (renderTask.cancelled) {
                bitmap = null;
            }
        }
        // The post happens in every case, with a null bitmap on failure or cancellation, so the
        // target always receives one response per task.
        renderTask.target.handler.post(new BitmapUpdater(renderTask, bitmap));

    }

}
