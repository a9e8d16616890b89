/*
 * Holds an id and a value as strings.
 */
package usdk.co.aranda.entities;

public class DataValue {
    public String Id, Value;
}
