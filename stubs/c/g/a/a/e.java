// Stand-in for Android-Image-Cropper's CropImage.ActivityBuilder (obfuscated c.g.a.a.e; not the real
// library): collects the crop options and starts CropImageActivity for request 203.
package c.g.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

public class e {

    public final Uri a;
    public final CropImageOptions b = new CropImageOptions();

    public e(Uri source) {
        this.a = source;
    }

    /** setAspectRatio: crop to x:y, which also fixes the aspect ratio. */
    public e a(int aspectRatioX, int aspectRatioY) {
        b.aspectRatioX = aspectRatioX;
        b.aspectRatioY = aspectRatioY;
        b.l = true;
        return this;
    }

    /** setRequestedSize: the output is scaled down to fit inside width x height. */
    public e b(int width, int height) {
        b.outputRequestWidth = width;
        b.outputRequestHeight = height;
        return this;
    }

    /** start: opens the crop activity; its result comes back under request 203. */
    public void a(Activity activity) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE, a);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_OUTPUT, b.G);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO, b.l);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO_X, b.aspectRatioX);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO_Y, b.aspectRatioY);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_REQUEST_WIDTH, b.outputRequestWidth);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_REQUEST_HEIGHT, b.outputRequestHeight);
        activity.startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }
}
