/*
 * Reads the request's URL over HTTP on the thread that runs it, joins the body into one string and
 * posts it to the request's handler, where TextCallbackRunnable passes it on.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.MalformedInputException;

public class TextDownloadTask implements Runnable {
    public final TextDownloadRequest task;

    public TextDownloadTask(TextDownloadRequest task) {
        this.task = task;
    }

    @Override
    public void run() {
        TextDownloadRequest request = this.task;
        String text = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(request.url).openConnection();
            // Any status other than 200, or an I/O error, leaves text null, and the callback side
            // drops it.
            if (urlConnection.getResponseCode() == 200) {
                StringBuilder builder = new StringBuilder();
                InputStream stream = new BufferedInputStream(urlConnection.getInputStream());
                // The reader decodes with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String line;

                // readLine strips line endings, so the lines are joined with none; a body of
                // "a\nb" becomes "ab".
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                stream.close();
                text = builder.toString();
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

        request.handler.handler.post(new TextCallbackRunnable(request, text));
    }
}
