/*
 * Four distinct int codes, 0 to 3: NORMAL, BEGIN, END and ONLY_ONE.
 */
package usdk.co.aranda.constants;

public class LineType {
    public static final int NORMAL = 0;
    public static final int BEGIN = 1;
    public static final int END = 2;
    public static final int ONLY_ONE = 3;
}
