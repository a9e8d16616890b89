/*
 * Holds one key and value as two public, mutable strings.
 */
package usdk.co.aranda.entities;

public class Data {
    public String key;
    public String value;

    public Data(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
