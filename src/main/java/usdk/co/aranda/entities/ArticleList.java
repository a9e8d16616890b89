/*
 * Pairs a list of articles with their paging; both start non-null.
 */
package usdk.co.aranda.entities;

import java.util.ArrayList;
import java.util.List;

public class ArticleList {
    public List<Article> Data = new ArrayList<>();
    public Paging Paging = new Paging();

}
