/*
 * Treats text as HTML when it holds a tag such as <b>, </p> or <br/> or an entity like &amp;; "a <
 * b" and null do not count.
 */
package usdk.co.aranda.utils;

import java.util.regex.Pattern;

public class DetectHtml {

    private static final Pattern htmlPattern = Pattern.compile(
            "<\\w+(\\s+[^>]*)?/?>|</\\w+>|&[a-zA-Z][a-zA-Z0-9]+;", Pattern.DOTALL);

    public static boolean isHtml(String text) {
        return text != null && htmlPattern.matcher(text).find();
    }
}
