/*
 * Category with id, name and parent id, all strings.
 */
package usdk.co.aranda.entities;

public class Category {
    public String id;
    public String name;
    public String parentId;

}
