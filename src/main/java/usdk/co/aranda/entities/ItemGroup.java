/*
 * Holds one named group of items with an int id; the list starts empty and non-null, and setItems
 * stores the given list as it is.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the item list (today, this week, months ago).
 */
public class ItemGroup {

    private int id;
    private String name;
    private List<Item> items = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Appends to whatever list is current, including one set through setItems, and throws after
     * setItems(null).
     */
    public void addItems(List<Item> items) {
        this.items.addAll(items);
    }
}
