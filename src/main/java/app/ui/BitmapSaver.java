/*
 * Receives a loaded bitmap, writes it as a PNG to filePath, then passes it to a ShowBitmapTask for
 * listener on the UI thread while the activity is alive. The stream is flushed and closed in
 * finally on every path.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver implements BitmapDownloadRequest.BitmapCallback {

    public final BannerAdapter.BannerViewHolder listener;
    public final Activity activity;
    public final String filePath;

    public BitmapSaver(BannerAdapter.BannerViewHolder listener, Activity activity, String filePath) {
        this.listener = listener;
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onBitmapLoaded(Bitmap loadedBitmap) {
        // A null bitmap ends the call with no file written and nothing displayed.
        if(loadedBitmap == null) {
            return;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            loadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            // A finishing or null activity skips the display, though the file has already been
            // written.
            if(activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new ShowBitmapTask(listener, loadedBitmap));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
