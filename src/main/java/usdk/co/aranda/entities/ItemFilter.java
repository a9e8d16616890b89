/*
 * Identifies an item with string id and type plus integer category, model and state ids.
 */
package usdk.co.aranda.entities;

public class ItemFilter {
    public String id, itemType;
    public int categoryId, modelId, stateId;
}
