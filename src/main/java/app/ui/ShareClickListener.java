/*
 * Shares the current avatar as a PNG image. The click renders activity.currentParts at the screen
 * size held in MainActivity's static fields, writes the result to a fixed file in the cache folder
 * "shared", and starts an ACTION_SEND intent that carries a FileProvider content URI and a share
 * text built from string resources. A failed render or write is only printed, and no share starts.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import albetra.core.MainActivity;
import albetra.core.model.ImagePart;
import albetra.princesses.avatarsmaker.R;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public ShareClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {

        List<ImagePart> parts = activity.currentParts;
        final int width = MainActivity.screenWidth;
        final int height = MainActivity.screenHeight;
        // Holds the orientation constant that renderParts compares with ORIENTATION_PORTRAIT to
        // pick width or height as the square side.
        final int flipped = MainActivity.screenOrientation;

        File path =
            new File(activity.getCacheDir(), "shared");

        // Creates the folder on the first share so that the FileOutputStream below can open a file
        // in it.
        if (!path.exists()) path.mkdirs();

        // The name is fixed, so each share overwrites the image of the previous one.
        final File cachedShareFile = new File(path, "shared_files.png");

        FileOutputStream outputStream = null;
        // renderParts returns null when memory runs out; compress then throws
        // NullPointerException, which the catch below takes, so no intent is started.
        Bitmap image = AppUtils.renderParts(activity, parts,
            width, height, flipped);

        try
        {
            outputStream = new FileOutputStream(cachedShareFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            // Uses the same provider authority as AppUtils.shareVideo; the receiving app gets a
            // content URI instead of a file path.
            Uri uri = FileProvider.getUriForFile(activity,
                "albetra.princesses.avatarsmaker.provider", cachedShareFile);

            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The share text is filled from three further string resources.
            intent.putExtra(Intent.EXTRA_TEXT, activity.
                getString(R.string.share_text, activity.getString(R.string.app_tag),
                activity.getString(R.string.developer_tag),
                activity.getString(R.string.application_id)));
            // Lets the receiving app read the content URI it was handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivity(intent);
        }
        catch (IOException | NullPointerException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // The stream is null when the render or the file open failed before it was assigned,
            // and then there is nothing to close.
            if (outputStream != null)
            {
                try
                {
                    outputStream.flush();
                    outputStream.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
}
