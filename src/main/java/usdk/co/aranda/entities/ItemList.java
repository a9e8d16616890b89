/*
 * Paged list of Item, adding a package-private totalpage.
 */
package usdk.co.aranda.entities;

public class ItemList extends ListDataInfo<Item> {
    int totalpage;
}
