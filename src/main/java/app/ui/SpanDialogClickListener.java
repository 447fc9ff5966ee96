/*
 * Opens the span count dialog: it closes any dialog the activity tracks, then builds one with a
 * styled custom title and a number field filled in from PREF_SPAN_COUNT. It stores the dialog in
 * activity.dialog and, after showing it, attaches SpanCountConfirmListener to the OK button.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

public class SpanDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SpanDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // activity.dialog tracks only one dialog, so the previous one is closed before it is
        // replaced.
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
            this.activity.dialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_span, null, false);
        builder.setView(contentView);
        View titleView = LayoutInflater.from(this.activity).inflate(R.layout.custom_dialog_title, null, false);
        TextView titleText = (TextView) titleView.findViewById(R.id.tv_custom_title);
        titleText.setText(this.activity.getString(R.string.set_span_count));
        titleText.setTypeface(MainActivity.typeface);
        builder.setCustomTitle(titleView);
        EditText spanInput = (EditText) contentView.findViewById(R.id.et_dialog_span);
        spanInput.setTypeface(MainActivity.typeface);
        // With no stored preference, the field shows 4.
        spanInput.setText(String.valueOf(PurchasePrefs.instance.prefs.getInt("PREF_SPAN_COUNT", 4)));
        // The dialog creates a positive button only when one is declared; this no-op listener is
        // replaced after show.
        NoOpDialogListener okListener = new NoOpDialogListener();
        builder.setPositiveButton(R.string.ok, okListener);
        DismissClickListener cancelListener = new DismissClickListener();
        builder.setNegativeButton(R.string.cancel, cancelListener);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new ButtonStyleOnShowListener(dialog));
        this.activity.dialog = dialog;
        dialog.show();
        // Looked up after show because AlertDialog creates its content and buttons then, and
        // getButton would return null before show.
        EditText dialogInput = (EditText) this.activity.dialog.findViewById(R.id.et_dialog_span);
        // The positive button validates the input itself, so the dialog stays open on bad values.
        this.activity.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SpanCountConfirmListener(this.activity, dialogInput));
    }
}
