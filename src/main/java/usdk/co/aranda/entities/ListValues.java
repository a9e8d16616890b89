/*
 * Option with string id and name. The constructor requires both, and modelId and fieldId stay 0
 * unless assigned later.
 */
package usdk.co.aranda.entities;

public class ListValues {
    public String name;
    public String id;
    public int modelId, fieldId;

    public ListValues(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
