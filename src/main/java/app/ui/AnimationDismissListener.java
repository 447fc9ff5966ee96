/*
 * Cleans up after a dialog closes: the given view's animation is cleared, and the MediaPlayer, if
 * there is one, is stopped while playing and then released.
 */
package app.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.ImageView;

public class AnimationDismissListener implements DialogInterface.OnDismissListener {
    public final MediaPlayer player;
    public final ImageView view;

    public AnimationDismissListener(ImageView view, MediaPlayer player) {
        this.view = view;
        this.player = player;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.view.clearAnimation();
        // The player is optional, and a null one is skipped.
        if (this.player != null) {
            if (this.player.isPlaying()) {
                this.player.stop();
            }

            this.player.release();
        }

    }
}
