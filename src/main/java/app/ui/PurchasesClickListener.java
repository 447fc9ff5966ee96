/*
 * On each click of the view it is set on, opens MainActivity's purchases dialog for the held
 * activity.
 */
package app.ui;

import android.view.View;

import albetra.core.MainActivity;

public class PurchasesClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public PurchasesClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        MainActivity.showPurchasesDialog(activity);
    }
}
