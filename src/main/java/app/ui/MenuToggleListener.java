/*
 * Toggles the main menu. It flips activity.menuVisible and rotates menuButton over 400 ms with a
 * linear interpolator, to 360 degrees when opening and back to 0 when closing. When the menu opens
 * with a "ru" default language, only vkButton is animated. Any other language hides vkButton and
 * shows the seven other menu buttons. Closing hides those seven buttons whatever the language,
 * passing true as the third argument only for galleryButton.
 */
package app.ui;

import android.view.View;
import android.view.animation.LinearInterpolator;

import albetra.core.MainActivity;

import java.util.Locale;

public class MenuToggleListener implements View.OnClickListener {

    public final MainActivity activity;

    public MenuToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.menuVisible) {
            activity.menuVisible = true;
            // rotation sets an absolute angle, so opening goes from 0 to 360 and closing goes back
            // to 0, and each toggle spins a full turn.
            activity.menuButton.animate().rotation(360.0f).setDuration(400L).setInterpolator(new LinearInterpolator()).start();

            String language = Locale.getDefault().getLanguage();
            // getLanguage returns the lowercase language code, so a Russian locale gives "ru".
            if(language.equals("ru")) {
                activity.animateViewVisibility(activity.vkButton, true, false);
            } else {
                activity.vkButton.setVisibility(View.GONE);
                activity.showViewAnimated(activity.galleryButton);
                activity.showViewAnimated(activity.saveButton);
                activity.showViewAnimated(activity.settingsButton);
                activity.showViewAnimated(activity.rateButton);
                activity.showViewAnimated(activity.shareButton);
                activity.showViewAnimated(activity.appsButton);
                activity.showViewAnimated(activity.wallpaperButton);
            }
        } else {
            activity.menuVisible = false;
            activity.menuButton.animate().rotation(0.0f).setDuration(400L).setInterpolator(new LinearInterpolator()).start();
            // vkButton is not touched when the menu closes.
            activity.animateViewVisibility(activity.galleryButton, false, true);
            activity.animateViewVisibility(activity.saveButton, false, false);
            activity.animateViewVisibility(activity.settingsButton, false, false);
            activity.animateViewVisibility(activity.rateButton, false, false);
            activity.animateViewVisibility(activity.shareButton, false, false);
            activity.animateViewVisibility(activity.appsButton, false, false);
            activity.animateViewVisibility(activity.wallpaperButton, false, false);
        }
    }

}
