/*
 * Holds an InputFilter that lets an edit through only when the whole text it would produce still
 * matches an optional minus, digits and at most two decimals.
 */
package usdk.co.aranda.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class InputFilterMinMax {

    /**
     * Accepts a signed number with at most two decimals.
     */
    public static class CurrencyFormatInputFilter implements InputFilter {

        private final Pattern mPattern = Pattern.compile("-?[0-9]*(\\.[0-9]{0,2})?");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would read after the edit. For example, typing "5" after
            // "12.34" gives "12.345", which fails the pattern.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());

            if (!mPattern.matcher(result).matches()) {
                // Returning the span being replaced keeps the old text, so the edit is dropped.
                // Returning null on acceptance lets the edit stand as typed.
                return dest.subSequence(dstart, dend);
            }
            return null;
        }
    }
}
