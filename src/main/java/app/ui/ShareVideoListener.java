package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareVideoListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareVideoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String videoPath = activity.pendingImagePath;
        File currentFile = new File(videoPath);
        // create dir in cache for shared files
        File sharedDir = new File(activity.getCacheDir(), "shared");
        if (!sharedDir.exists()) {
            sharedDir.mkdirs();
        }
        // file in cache for the shared copy
        File sharedFile = new File(sharedDir, "shared_files.mp4");
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // create empty share file
            sharedFile.createNewFile();
            fos = new FileOutputStream(sharedFile);
            // copy file to the cache
            fis = new FileInputStream(currentFile);
            byte[] buff = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the file, which ends the loop. A 5 MB video takes
            // 5,120 passes with the 1 KB buffer.
            while ((length = fis.read(buff)) > 0) {
                fos.write(buff, 0, length);
            }
            // create uri from fileprovider
            Uri uriFile = FileProvider.getUriForFile(activity
                    , "albetra.princesses.avatarsmaker.provider"
                    , sharedFile);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text,
                    activity.getString(R.string.app_tag),
                    activity.getString(R.string.developer_tag),
                    activity.getString(R.string.application_id)));

            // The read grant lets the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(shareIntent);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
