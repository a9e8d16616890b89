/*
 * Article search request: categories, models, projects, search text and flags, with paging and
 * ordering defaults inherited from PagingUsdk.
 */
package usdk.co.aranda.entities;

import java.util.List;

public class ArticleRequest extends PagingUsdk {

    public List<Category> categories;
    public List<Models> models;
    public List<Project> projects;
    public String search;
    public String consoleType;
    public String orderType;
    public boolean isPublic;
}
