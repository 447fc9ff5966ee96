// Stand-in for Android-Image-Cropper's CropImageOptions (not the real library): the options the app
// sets through CropImage.ActivityBuilder.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Not Parcelable here, unlike the library's class.
 */
public class CropImageOptions {

    /** Fix the aspect ratio to aspectRatioX:aspectRatioY. */
    public boolean fixAspectRatio = false;
    /** Where the cropped image is written; null means a cache file of the crop activity's own. */
    public Uri outputUri = null;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    /** Fit the output inside this size; 0 means no limit. */
    public int outputRequestWidth = 0;
    public int outputRequestHeight = 0;
}
