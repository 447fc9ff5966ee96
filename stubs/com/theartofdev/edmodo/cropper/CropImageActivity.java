// Stand-in for Android-Image-Cropper's CropImageActivity (not the real library): no UI, it crops in
// onCreate. It reads the source image, takes the largest centred x:y rectangle when the aspect ratio
// is fixed, scales it down to fit inside the requested size, writes it as PNG and finishes with
// RESULT_OK, or with 204 on any error; CROP_IMAGE_EXTRA_RESULT holds the ActivityResult either way.
// Intent extras are those named in CropImage.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Uri output = crop(getIntent());
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(output, null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Intent intent) throws IOException {
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Bitmap bitmap;
        InputStream in = getContentResolver().openInputStream(source);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + source);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (intent.getBooleanExtra(CropImage.CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO, false)) {
            int x = intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO_X, 1);
            int y = intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO_Y, 1);
            // Keep the full height when the image is wider than x:y, else the full width.
            int cropWidth = width;
            int cropHeight = height;
            if (width * y > height * x) {
                cropWidth = height * x / y;
            } else {
                cropHeight = width * y / x;
            }
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    cropWidth, cropHeight);
            width = cropWidth;
            height = cropHeight;
        }

        int requestWidth = intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_REQUEST_WIDTH, 0);
        int requestHeight = intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_REQUEST_HEIGHT, 0);
        if (requestWidth > 0 && requestHeight > 0
                && (width > requestWidth || height > requestHeight)) {
            float scale = Math.min((float) requestWidth / width, (float) requestHeight / height);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale),
                    Math.round(height * scale), true);
        }

        Uri output = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OUTPUT);
        if (output == null) {
            output = Uri.fromFile(File.createTempFile("cropped", ".png", getCacheDir()));
        }
        OutputStream out = getContentResolver().openOutputStream(output);
        try {
            // The library writes JPEG at quality 90 unless told otherwise; this stub always writes
            // PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return output;
    }
}
