/*
 * Small string helpers: null-or-empty checks, stripping double quotes, capitalising the first
 * character, and turning switch values into the server's booleans.
 */
package usdk.co.aranda.utils;

public class Strings {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String removeQuotes(String value) {
        return value.replace("\"", "");
    }

    public static String ucFirst(String value) {
        // An empty string is returned as is, because substring(0, 1) would throw on it.
        if (value.isEmpty()) {
            return value;
        }
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    /**
     * Switches keep "1"/"0"; the server expects "true"/"false".
     */
    public static String formatBooleanForUpdate(String value) {
        switch (value) {
            case "1":
                return "true";
            case "0":
                return "false";
            // Any other value, such as "true" or "", passes through unchanged.
            default:
                return value;
        }
    }
}
