/*
 * On click, opens the address from the vk_url string resource with a browsable ACTION_VIEW intent.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

public class OpenVkListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenVkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = activity;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(context.getString(R.string.vk_url)));
        // Checking resolveActivity first means a device with no app for the URL gets a long error
        // toast, instead of startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.error_browser, Toast.LENGTH_LONG).show();
        }
    }
}
