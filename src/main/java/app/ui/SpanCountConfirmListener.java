/*
 * Checks the column count typed in the span dialog; a whole number from 1 to 10 is stored as
 * PREF_SPAN_COUNT, then the dialog closes and the grid is rebuilt with that many columns.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import app.util.AppUtils;
import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

public class SpanCountConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText editText;

    public SpanCountConfirmListener(MainActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // Empty or missing input shows the please_write_number toast and leaves the dialog open.
        if (this.editText != null && this.editText.getText() != null && !TextUtils.isEmpty(this.editText.getText().toString())) {
            int spanCount = 0;

            try {
                // Text such as "abc" or "2.5" fails to parse, shows the range error toast and
                // returns early.
                spanCount = Integer.parseInt(this.editText.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppUtils.showToast(this.activity, R.string.error_span_count_num, 1);
                return;
            }

            // Parsed values outside the range, such as 0 or 12, also get the error toast, while
            // "7" passes.
            if (spanCount >= 1 && spanCount <= 10) {
                SharedPreferences.Editor editor = PurchasePrefs.instance.prefs.edit();
                editor.putInt("PREF_SPAN_COUNT", spanCount);
                // apply writes to disk in the background, but later reads see the new value at
                // once.
                editor.apply();
                this.activity.dialog.dismiss();
                this.activity.dialog = null;
                this.activity.spanCountTextView.setText(String.valueOf(spanCount));
                // A new GridLayoutManager is needed because the span count belongs to the manager;
                // notifyDataSetChanged then rebinds the items.
                this.activity.slaveRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, spanCount));
                if (this.activity.slaveRecyclerView.getAdapter() != null) {
                    this.activity.slaveRecyclerView.getAdapter().notifyDataSetChanged();
                }

            } else {
                AppUtils.showToast(this.activity, R.string.error_span_count_num, 1);
            }
        } else {
            AppUtils.showToast(this.activity, R.string.please_write_number, 1);
        }
    }
}
