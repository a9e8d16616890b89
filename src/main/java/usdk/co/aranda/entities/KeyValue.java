/*
 * Key and value strings, set only through the constructor.
 */
package usdk.co.aranda.entities;

public class KeyValue {

    public String Key;
    public String Value;

    public KeyValue(String Key, String Value) {
        this.Key = Key;
        this.Value = Value;
    }
}
