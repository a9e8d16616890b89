/*
 * Linear search that returns the first KeyValue whose Key equals the key, or null when none does.
 */
package usdk.co.aranda.utils;

import java.util.List;

import usdk.co.aranda.entities.KeyValue;

public class SearchList {

    public static KeyValue getKeyValue(String key, List<KeyValue> list) {
        for (KeyValue item : list) {
            if (key.equals(item.Key)) {
                return item;
            }
        }
        return null;
    }
}
