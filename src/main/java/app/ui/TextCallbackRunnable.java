/*
 * Hands downloaded text to the request's callback on the thread of the handler that
 * TextDownloadTask posts to.
 */
package app.ui;

import android.text.TextUtils;

public class TextCallbackRunnable implements Runnable {
    public final TextDownloadRequest task;
    public final String text;

    public TextCallbackRunnable(TextDownloadRequest task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        // Null and empty text are both dropped, and so is a request without a callback.
        if (this.text != null && !TextUtils.isEmpty(this.text) && this.task.callback != null) {
            this.task.callback.onTextLoaded(this.text);
        }

    }
}
