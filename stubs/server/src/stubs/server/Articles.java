// Stand-in for the service desk server: the knowledge base (categories, articles, ratings, favourites) of both APIs.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

final class Articles {

    /** The case type of knowledge-base categories. */
    static final String KB_CASE_TYPE = "7";

    // v8.6 shapes

    static final class Criteria {
        String FieldName;
        String Value;
    }

    static final class Order {
        String ColumnName;
        String ModeId;
    }

    static final class Paging {
        int Start;
        int End;
        int Size;
        int Count;
    }

    static final class Request {
        List<Criteria> Criteria;
        Order Order;
        Paging Paging;
    }

    static final class CategoryV8 {
        String Id;
        String Name;
        String Description = "";
        Boolean IsParent;
        Boolean Enabled = true;
    }

    static final class ArticleV8 {
        String Id;
        String Title;
        String Description;
        String Content;
        String Created;
        String RatingTotal;
        String KeyWords;
        Boolean IsUserFavorite;
        String TypeId;
        String CategoryId;
        String ProjectId;
        String Url;
        /** The content as text, which the search results show. */
        String MatchContent;
    }

    static final class ArticleList {
        List<ArticleV8> Data = new ArrayList<>();
        Paging Paging = new Paging();
    }

    static final class FileElement {
        int Id;
        boolean IsPublic = true;
        String Name;
        String Created;
        String Url;
        long Size;
    }

    static final class RateV8 {
        int ArticleId;
        String Comments;
        int Rating;
    }

    // v9 shapes

    static final class Id {
        String id;
    }

    static final class ArticleRequest {
        int pageIndex;
        int pageSize;
        boolean isAscending;
        String orderField;
        String orderType;
        List<Id> categories;
        List<Id> models;
        List<Id> projects;
        String search;
        boolean isPublic;
    }

    static final class CategoryV9 {
        String id;
        String name;
        Boolean isParent;
        int parentId;
        String hierarchy;
        int childrenCount;
    }

    static final class ArticleV9 {
        int id;
        String title;
        String description;
        String content;
        long created;
        long createdDate;
        long lastModified;
        double ratingTotal;
        boolean isFavorite;
        String keyword;
        String url;
        int typeId;
        int projectId;
        String categoryId;
        boolean isPublic = true;
    }

    static final class FileV9 {
        String id;
        String name;
        String fileName;
        String size;
        String created;
        String url;
    }

    static final class RateV9 {
        int id;
        String comment;
        int rate;
    }

    private final State state;

    Articles(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.on("GET", "/kb/files/{articleId}/{fileId}", this::file);
        if (state.api == 8) {
            server.onUser("GET", "/api/v8.6/project/{id}/{caseType}/category/list", this::categoriesV8);
            server.onUser("GET", "/api/v8.6/category/{id}/{projectId}/{caseType}/child/list", this::childrenV8);
            server.onUser("POST", "/api/v8.6/article/listgeneral", this::listV8);
            server.onUser("POST", "/api/v8.6/article/rate", this::rateV8);
            server.onUser("GET", "/api/v8.6/article/{id}/detail", (c, user) -> withArticle(c, user, a -> Reply.json(v8(a, user, null))));
            server.onUser("GET", "/api/v8.6/article/{id}/relatedarticle/list", (c, user) -> withArticle(c, user, a -> {
                List<ArticleV8> related = new ArrayList<>();
                for (Seed.Article other : related(a, user))
                    related.add(v8(other, user, null));
                return Reply.json(related);
            }));
            server.onUser("GET", "/api/v8.6/article/{id}/file/list", (c, user) -> withArticle(c, user, a -> {
                List<FileElement> files = new ArrayList<>();
                for (Seed.ArticleFile f : files(a)) {
                    FileElement file = new FileElement();
                    file.Id = f.id;
                    file.Name = f.name;
                    file.Created = "/Date(" + a.created + ")/";
                    file.Url = c.host() + "/kb/files/" + a.id + "/" + f.id;
                    file.Size = f.size;
                    files.add(file);
                }
                return Reply.json(files);
            }));
            server.onUser("POST", "/api/v8.6/article/{id}/addfavorite", (c, user) -> withArticle(c, user, a -> favorite(a, user, true)));
            server.onUser("POST", "/api/v8.6/article/{id}/removefavorite", (c, user) -> withArticle(c, user, a -> favorite(a, user, false)));
        } else {
            server.onUser("GET", "/service/api/v9/project/{id}/{caseType}/category/list", this::categoriesV9);
            server.onUser("POST", "/service/api/v9/article/list", this::listV9);
            server.onUser("POST", "/service/api/v9/article/rate", this::rateV9);
            server.onUser("GET", "/service/api/v9/article/{id}", (c, user) -> withArticle(c, user, a -> Reply.json(v9(a, user))));
            server.onUser("GET", "/service/api/v9/article/{id}/related/articles", (c, user) -> withArticle(c, user, a -> {
                List<ArticleV9> related = new ArrayList<>();
                for (Seed.Article other : related(a, user))
                    related.add(v9(other, user));
                return Reply.json(related);
            }));
            server.onUser("GET", "/service/api/v9/article/{id}/file/list", (c, user) -> withArticle(c, user, a -> {
                List<FileV9> files = new ArrayList<>();
                for (Seed.ArticleFile f : files(a)) {
                    FileV9 file = new FileV9();
                    file.id = String.valueOf(f.id);
                    file.name = f.name;
                    file.fileName = f.name;
                    file.size = String.valueOf(f.size);
                    file.created = String.valueOf(a.created);
                    file.url = c.host() + "/kb/files/" + a.id + "/" + f.id;
                    files.add(file);
                }
                return Reply.json(files);
            }));
            server.onUser("POST", "/service/api/v9/article/{id}/favorite", (c, user) -> withArticle(c, user, a -> favorite(a, user, true)));
            server.onUser("DELETE", "/service/api/v9/article/{id}/favorite", (c, user) -> withArticle(c, user, a -> favorite(a, user, false)));
        }
    }

    private interface ArticleHandler {
        Reply handle(Seed.Article article) throws Exception;
    }

    /** The article the path names, if the user may read it; else 404. */
    private Reply withArticle(Call c, Seed.User user, ArticleHandler handler) throws Exception {
        Seed.Article article = readable(c.param("id"), user);
        return article == null ? Reply.error(404, "NotFound") : handler.handle(article);
    }

    private Seed.Article readable(String id, Seed.User user) {
        for (Seed.Article article : visible(user, null))
            if (String.valueOf(article.id).equals(id))
                return article;
        return null;
    }

    /** The approved articles of the user's projects (of the given ones, when not null). */
    List<Seed.Article> visible(Seed.User user, Set<String> projects) {
        Set<Integer> mine = new HashSet<>();
        for (Seed.Project project : state.projectsOf(user))
            if (projects == null || projects.contains(String.valueOf(project.id)))
                mine.add(project.id);
        List<Seed.Article> articles = new ArrayList<>();
        synchronized (state) {
            for (Seed.Article article : state.seed.articles)
                if (!article.draft && mine.contains(article.projectId))
                    articles.add(article);
        }
        return articles;
    }

    private List<Seed.Article> related(Seed.Article article, Seed.User user) {
        List<Seed.Article> related = new ArrayList<>();
        if (article.related != null)
            for (Integer id : article.related) {
                Seed.Article other = readable(String.valueOf(id), user);
                if (other != null)
                    related.add(other);
            }
        return related;
    }

    private static List<Seed.ArticleFile> files(Seed.Article article) {
        return article.files == null ? new ArrayList<>() : article.files;
    }

    /** An attachment's bytes, without a session, as the app hands its address to a viewer. */
    private Reply file(Call c) {
        synchronized (state) {
            for (Seed.Article article : state.seed.articles)
                if (String.valueOf(article.id).equals(c.param("articleId")))
                    for (Seed.ArticleFile f : files(article))
                        if (String.valueOf(f.id).equals(c.param("fileId")))
                            return new Reply(200, "application/octet-stream",
                                    (f.name + " - " + article.title + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return Reply.error(404, "NotFound");
    }

    /** The average of the article's ratings, to one decimal; 0 when nobody rated it. */
    double average(Seed.Article article) {
        int sum = 0, count = 0;
        synchronized (state) {
            for (Seed.ArticleRating rating : state.seed.articleRatings)
                if (rating.articleId == article.id) {
                    sum += rating.rating;
                    count++;
                }
        }
        return count == 0 ? 0 : Math.round(sum * 10.0 / count) / 10.0;
    }

    private boolean isFavorite(Seed.Article article, int userId) {
        synchronized (state) {
            for (Seed.ArticleFavorite favorite : state.seed.articleFavorites)
                if (favorite.articleId == article.id && favorite.userId == userId)
                    return true;
        }
        return false;
    }

    private Reply favorite(Seed.Article article, Seed.User user, boolean add) {
        synchronized (state) {
            state.seed.articleFavorites.removeIf(f -> f.articleId == article.id && f.userId == user.id);
            if (add) {
                Seed.ArticleFavorite favorite = new Seed.ArticleFavorite();
                favorite.articleId = article.id;
                favorite.userId = user.id;
                state.seed.articleFavorites.add(favorite);
            }
        }
        return Reply.json(true);
    }

    /** One rating per user and article, of 1 to 5 stars. */
    private Reply rate(String articleId, Seed.User user, int stars, String comment) {
        Seed.Article article = readable(articleId, user);
        if (article == null)
            return Reply.error(404, "NotFound");
        if (stars < 1 || stars > 5)
            return Reply.error(400, "InvalidRating");
        synchronized (state) {
            for (Seed.ArticleRating rating : state.seed.articleRatings)
                if (rating.articleId == article.id && rating.userId == user.id)
                    return Reply.error(400, "RatingAlreadyExists");
            Seed.ArticleRating rating = new Seed.ArticleRating();
            rating.articleId = article.id;
            rating.userId = user.id;
            rating.rating = stars;
            rating.comment = comment;
            state.seed.articleRatings.add(rating);
        }
        return Reply.json(true);
    }

    private Reply rateV8(Call c, Seed.User user) throws Exception {
        RateV8 rate = c.json(RateV8.class);
        return rate(String.valueOf(rate.ArticleId), user, rate.Rating, rate.Comments);
    }

    private Reply rateV9(Call c, Seed.User user) throws Exception {
        RateV9 rate = c.json(RateV9.class);
        return rate(String.valueOf(rate.id), user, rate.rate, rate.comment);
    }

    static boolean matches(Seed.Article article, String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        return (article.title + " " + article.description + " " + plain(article.content) + " " + article.keywords)
                .toLowerCase(Locale.ROOT).contains(needle);
    }

    private static String plain(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", " ").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    private Comparator<Seed.Article> order(boolean byRating, boolean descending) {
        Comparator<Seed.Article> order = byRating
                ? Comparator.comparingDouble(this::average).thenComparingLong(a -> a.created)
                : Comparator.comparingLong(a -> a.created);
        return descending ? order.reversed() : order;
    }

    // v8.6

    private List<Seed.KbCategory> categories(String projectId, Seed.User user, Predicate<Seed.KbCategory> which) {
        List<Seed.KbCategory> categories = new ArrayList<>();
        Seed.Project project = state.project(projectId);
        if (project == null || !project.users.contains(user.id))
            return categories;
        synchronized (state) {
            for (Seed.KbCategory category : state.seed.kbCategories)
                if (category.projectId == project.id && which.test(category))
                    categories.add(category);
        }
        return categories;
    }

    private boolean hasChildren(Seed.KbCategory parent) {
        synchronized (state) {
            for (Seed.KbCategory category : state.seed.kbCategories)
                if (category.parentId != null && category.parentId == parent.id)
                    return true;
        }
        return false;
    }

    private CategoryV8 v8(Seed.KbCategory category) {
        CategoryV8 entry = new CategoryV8();
        entry.Id = String.valueOf(category.id);
        entry.Name = category.name;
        entry.IsParent = hasChildren(category);
        return entry;
    }

    /** The top of the project's knowledge-base tree. */
    private Reply categoriesV8(Call c, Seed.User user) {
        List<CategoryV8> list = new ArrayList<>();
        if (KB_CASE_TYPE.equals(c.param("caseType")))
            for (Seed.KbCategory category : categories(c.param("id"), user, k -> k.parentId == null))
                list.add(v8(category));
        return Reply.json(list);
    }

    /** The children of a category, looked for in the project the path names. */
    private Reply childrenV8(Call c, Seed.User user) {
        List<CategoryV8> list = new ArrayList<>();
        if (KB_CASE_TYPE.equals(c.param("caseType")))
            for (Seed.KbCategory category : categories(c.param("projectId"), user,
                    k -> k.parentId != null && String.valueOf(k.parentId).equals(c.param("id"))))
                list.add(v8(category));
        return Reply.json(list);
    }

    private ArticleV8 v8(Seed.Article article, Seed.User user, String search) {
        ArticleV8 entry = new ArticleV8();
        entry.Id = String.valueOf(article.id);
        entry.Title = article.title;
        entry.Description = article.description;
        entry.Content = article.content;
        entry.Created = "/Date(" + article.created + ")/";
        entry.RatingTotal = String.valueOf(average(article));
        entry.KeyWords = article.keywords;
        entry.IsUserFavorite = isFavorite(article, user.id);
        entry.TypeId = String.valueOf(article.typeId);
        entry.CategoryId = String.valueOf(article.categoryId);
        entry.ProjectId = String.valueOf(article.projectId);
        entry.Url = article.url == null ? "" : article.url;
        if (search != null)
            entry.MatchContent = plain(article.content);
        return entry;
    }

    /**
     * The criteria the app sends: ISAPROVED, PROJECTID (any of them), and one of FA.FAVO_USER_ID,
     * ca.FL_INT_CATEGORY_ID, TypeId or MULTIFIELD; ordered by RatingTotal or Created, paged by
     * Start..End.
     */
    private Reply listV8(Call c, Seed.User user) throws Exception {
        Request request = c.json(Request.class);
        Set<String> projects = null;
        List<Predicate<Seed.Article>> filters = new ArrayList<>();
        String search = null;
        for (Criteria criteria : request.Criteria == null ? new ArrayList<Criteria>() : request.Criteria) {
            String value = criteria.Value == null ? "" : criteria.Value;
            switch (criteria.FieldName) {
                case "ISAPROVED":
                    // Drafts are never approved, and no list shows them.
                    break;
                case "PROJECTID":
                    if (projects == null)
                        projects = new HashSet<>();
                    projects.add(value);
                    break;
                case "FA.FAVO_USER_ID":
                    filters.add(a -> isFavorite(a, Integer.parseInt(value)));
                    break;
                case "ca.FL_INT_CATEGORY_ID":
                    filters.add(a -> String.valueOf(a.categoryId).equals(value));
                    break;
                case "TypeId":
                    filters.add(a -> String.valueOf(a.typeId).equals(value));
                    break;
                case "MULTIFIELD":
                    search = value;
                    filters.add(a -> matches(a, value));
                    break;
            }
        }
        List<Seed.Article> found = new ArrayList<>();
        for (Seed.Article article : visible(user, projects))
            if (filters.stream().allMatch(f -> f.test(article)))
                found.add(article);
        boolean byRating = request.Order != null && "RatingTotal".equals(request.Order.ColumnName);
        boolean descending = request.Order == null || "2".equals(request.Order.ModeId);
        found.sort(order(byRating, descending));

        ArticleList list = new ArticleList();
        int start = request.Paging == null ? 0 : Math.max(0, request.Paging.Start);
        int end = request.Paging == null ? found.size() - 1 : request.Paging.End;
        for (int i = start; i <= end && i < found.size(); i++)
            list.Data.add(v8(found.get(i), user, search));
        list.Paging.Start = start;
        list.Paging.End = end;
        list.Paging.Size = list.Data.size();
        list.Paging.Count = found.size();
        return Reply.json(list);
    }

    // v9

    /**
     * The whole tree of the project, flat; parentId 0 at the top. isParent marks a category that
     * is part of a hierarchy (has children or a parent): the help center leaves out such entries
     * below the top, and a category screen looks for subcategories only under such an entry.
     */
    private Reply categoriesV9(Call c, Seed.User user) {
        List<CategoryV9> list = new ArrayList<>();
        if (KB_CASE_TYPE.equals(c.param("caseType")))
            for (Seed.KbCategory category : categories(c.param("id"), user, k -> true)) {
                CategoryV9 entry = new CategoryV9();
                entry.id = String.valueOf(category.id);
                entry.name = category.name;
                entry.isParent = hasChildren(category) || category.parentId != null;
                entry.parentId = category.parentId == null ? 0 : category.parentId;
                list.add(entry);
            }
        for (CategoryV9 entry : list)
            for (CategoryV9 other : list)
                if (String.valueOf(other.parentId).equals(entry.id))
                    entry.childrenCount++;
        return Reply.json(list);
    }

    private ArticleV9 v9(Seed.Article article, Seed.User user) {
        ArticleV9 entry = new ArticleV9();
        entry.id = article.id;
        entry.title = article.title;
        entry.description = article.description;
        entry.content = article.content;
        entry.created = article.created;
        entry.createdDate = article.created;
        entry.lastModified = article.created;
        entry.ratingTotal = average(article);
        entry.isFavorite = isFavorite(article, user.id);
        entry.keyword = article.keywords;
        entry.url = article.url == null ? "" : article.url;
        entry.typeId = article.typeId;
        entry.projectId = article.projectId;
        entry.categoryId = String.valueOf(article.categoryId);
        return entry;
    }

    private static Set<String> ids(List<Id> ids) {
        if (ids == null)
            return null;
        Set<String> set = new HashSet<>();
        for (Id id : ids)
            set.add(id.id);
        return set;
    }

    /** Filters by projects, categories, models (article types) and search text; pages by pageIndex and pageSize. */
    private Reply listV9(Call c, Seed.User user) throws Exception {
        ArticleRequest request = c.json(ArticleRequest.class);
        Set<String> categories = ids(request.categories);
        Set<String> models = ids(request.models);
        List<Seed.Article> found = new ArrayList<>();
        // Every article here is public once approved; drafts are neither.
        for (Seed.Article article : visible(user, ids(request.projects))) {
            if (categories != null && !categories.contains(String.valueOf(article.categoryId)))
                continue;
            if (models != null && !models.contains(String.valueOf(article.typeId)))
                continue;
            if (request.search != null && !request.search.isEmpty() && !matches(article, request.search))
                continue;
            found.add(article);
        }
        boolean descending = request.orderType == null ? !request.isAscending : !"ASC".equalsIgnoreCase(request.orderType);
        found.sort(order("RatingTotal".equals(request.orderField), descending));
        int size = request.pageSize <= 0 ? found.size() : request.pageSize;
        List<ArticleV9> content = new ArrayList<>();
        for (int i = request.pageIndex * size; i < (request.pageIndex + 1) * size && i < found.size(); i++)
            content.add(v9(found.get(i), user));
        V9.Page<ArticleV9> page = new V9.Page<>(content);
        page.totalItems = found.size();
        return Reply.json(page);
    }
}
