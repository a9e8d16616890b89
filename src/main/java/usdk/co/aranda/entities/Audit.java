/*
 * Creation and last-update metadata: who and when, kept as strings.
 */
package usdk.co.aranda.entities;

public class Audit {
    public String createdAt;
    public String author;
    public String authorId;
    public String lastUpdate;
    public String lastUpdateBy;

}
