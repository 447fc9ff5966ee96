package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class AppUtils {

    public static void loadIcon(Context context, Resources resources, int drawableRes, ImageView view) {
        view.setImageDrawable(VectorDrawableCompat.create(resources, drawableRes, context.getTheme()));
    }

    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
