/*
 * Formats numeric strings with US symbols, whatever the device locale.
 */
package usdk.co.aranda.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Thousands grouping with ',' and '.' as the decimal point, as AutoFormatEditText expects.
 */
public class AutoFormat {

    private static final String FORMAT_NO_DECIMAL = "#,##0";
    /**
     * Up to six decimals with trailing zeros dropped: "1234.50" gives "1,234.5", and
     * "1234.1234567" rounds half-even to "1,234.123457".
     */
    private static final String FORMAT_WITH_DECIMAL = "#,##0.######";

    public static String extractDigits(String text) {
        // Strips every non-digit, the decimal point included: "1,234.5" becomes "12345".
        return text.replaceAll("\\D+", "");
    }

    /**
     * Rounds half-even to a whole number: "1234.7" gives "1,235".
     */
    public static String formatToStringWithoutDecimal(String value) {
        return format(FORMAT_NO_DECIMAL, value);
    }

    public static String formatWithDecimal(String value) {
        return format(FORMAT_WITH_DECIMAL, value);
    }

    /**
     * Example: "1,234,567" gives 2.
     */
    public static int getCommaOccurrence(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ',') {
                count++;
            }
        }
        return count;
    }

    private static String format(String pattern, String value) {
        DecimalFormat formatter = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // The value must be a plain decimal string; one that already has grouping, such as
        // "1,234", makes BigDecimal throw NumberFormatException.
        return formatter.format(new BigDecimal(value));
    }
}
