/*
 * Rating for an article, with both capitalized and lowercase field sets.
 */
package usdk.co.aranda.entities;

public class ArticleRate {
    public int ArticleId;
    public String Comments;
    public int Rating;

    public String comment;
    public int rate;
    public int id;
}
