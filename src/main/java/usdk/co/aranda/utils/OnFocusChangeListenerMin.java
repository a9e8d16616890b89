/*
 * A focus listener that, when an EditText loses focus, reads its text as a number and shows a
 * short toast naming the minimum if the number is below it.
 */
package usdk.co.aranda.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import usdk.co.aranda.R;

/**
 * Warns when the number typed is below the minimum once the field loses focus.
 */
public class OnFocusChangeListenerMin implements View.OnFocusChangeListener {

    private Context context;
    private long min;

    public OnFocusChangeListenerMin(Context context, long min) {
        this.context = context;
        this.min = min;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Commas are removed first, so "1,250" is read as 1250. The view must be an EditText
            // for the cast.
            String value = ((EditText) view).getText().toString().replace(",", "");
            // Blank text is skipped. Other text that is not a number makes Double.valueOf throw.
            if (value.trim().length() > 0 && Double.valueOf(value) < min) {
                // The minimum fills the message's first argument and an empty string the second.
                String message = String.format(context.getString(R.string.message_value_out_of_range), String.valueOf(min), "");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
