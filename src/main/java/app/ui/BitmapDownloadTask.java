/*
 * Fetches the request's URL over HTTP on whatever thread runs it, decodes the body into a Bitmap
 * and posts the result to the request's handler, where BitmapCallbackRunnable hands it to the
 * callback.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.MalformedInputException;

public class BitmapDownloadTask implements Runnable {
    public final BitmapDownloadRequest task;

    public BitmapDownloadTask(BitmapDownloadRequest task) {
        this.task = task;
    }

    @Override
    public void run() {
        BitmapDownloadRequest request = this.task;
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(request.url).openConnection();
            // Only status 200 is decoded; any other status leaves the bitmap null, and so does
            // data BitmapFactory cannot decode.
            if (urlConnection.getResponseCode() == 200) {
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(urlConnection.getInputStream()));
            }
        } catch (MalformedInputException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // The post happens even on failure, and the null bitmap is dropped on the callback side.
        request.handler.handler.post(new BitmapCallbackRunnable(request, bitmap));
    }
}
