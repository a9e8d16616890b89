/*
 * Data holder for an item type: id, name and a numeric itemType, which the second constructor
 * sets.
 */
package usdk.co.aranda.entities;

public class Type {
    public String id;
    public int itemType;

    public Type() {}

    public Type(int pItemType) {
        itemType = pItemType;
    }

    public String name;
}
