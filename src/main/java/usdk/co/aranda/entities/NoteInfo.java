/*
 * Note attached to an item and action, with description in raw and tag-free forms, a long
 * timestamp, visibility, author and review code.
 */
package usdk.co.aranda.entities;

public class NoteInfo {

    public int itemId;
    public int actionId;
    public String actionName;

    public String description;
    public String descriptionNoHtml;

    public long created;
    public boolean visible;

    public int authorId;
    public String authorName;

    public int reviewCode;
}
