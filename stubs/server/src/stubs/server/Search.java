// Stand-in for the service desk server: the search of articles and cases together (both APIs).
package stubs.server;

import java.util.ArrayList;
import java.util.List;

final class Search {

    /** One result as both APIs send it; "12" is an article's item type. */
    static final class Result {
        String Id;
        String ItemTypeId;
        String TitleComposed;
        String IdByProject;
        String Subject;
        String Description;
        String KeyWords;
        String Rating;
        String ServiceName;
        String CategoryName;
        String ProjectId;
        String Created;
    }

    static final class CriteriaV8 {
        String FieldName;
        String Value;
    }

    static final class PagingV8 {
        int Start;
        int End;
    }

    static final class RequestV8 {
        /** null: articles and cases; "12": articles; any other: cases. */
        String ItemType;
        PagingV8 Paging;
        List<CriteriaV8> Criteria;
    }

    static final class RequestV9 {
        String search;
        /** "1" articles, "2" cases, "3" both. */
        String selectType;
        /** From 0, ten results a page. */
        int page;
    }

    static final class ResponseV9 {
        List<Result> content;
    }

    static final int PAGE = 10;

    private final Cases cases;
    private final Articles articles;

    Search(Cases cases, Articles articles) {
        this.cases = cases;
        this.articles = articles;
    }

    void register(StubServer server) {
        server.onUser("POST", "/api/v8.6/item/metasearch", this::v8);
        server.onUser("POST", "/service/api/v9/Item/searchArticlesItems", this::v9);
    }

    /** The user's articles, then cases, that hold the text; a v8 case's composed id stands as its title. */
    private List<Result> find(Seed.User user, String text, boolean withArticles, boolean withCases, boolean v8) {
        List<Result> results = new ArrayList<>();
        String query = text == null ? "" : text.trim();
        if (withArticles)
            for (Seed.Article article : articles.visible(user, null))
                if (Articles.matches(article, query)) {
                    Result r = new Result();
                    r.Id = String.valueOf(article.id);
                    r.ItemTypeId = "12";
                    r.TitleComposed = article.title;
                    r.IdByProject = "";
                    r.Description = article.description;
                    r.KeyWords = article.keywords;
                    r.Rating = String.valueOf(articles.average(article));
                    r.ProjectId = String.valueOf(article.projectId);
                    r.Created = "/Date(" + article.created + ")/";
                    results.add(r);
                }
        if (withCases)
            for (Cases.Kase k : cases.casesOf(user))
                if (Cases.matches(k, query)) {
                    Result r = new Result();
                    r.Id = v8 ? k.id() : String.valueOf(k.number);
                    r.ItemTypeId = String.valueOf(k.type.id);
                    r.TitleComposed = k.id();
                    r.IdByProject = k.id();
                    r.Subject = k.subject;
                    Seed.Service service = cases.service(k.serviceId);
                    Seed.Category category = cases.category(k.categoryId);
                    r.ServiceName = service == null ? "" : service.name;
                    r.CategoryName = category == null ? "" : category.name;
                    r.ProjectId = String.valueOf(k.projectId);
                    r.Created = "/Date(" + k.opened + ")/";
                    results.add(r);
                }
        return results;
    }

    private static List<Result> page(List<Result> results, int start, int end) {
        start = Math.max(0, start);
        end = Math.min(results.size(), end);
        return start >= end ? new ArrayList<>() : new ArrayList<>(results.subList(start, end));
    }

    /** Paging.Start and End are the first and last index wanted. */
    private Reply v8(Call c, Seed.User user) throws Exception {
        RequestV8 request = c.json(RequestV8.class);
        String text = "";
        if (request.Criteria != null)
            for (CriteriaV8 criteria : request.Criteria)
                if ("MULTIFIELD".equals(criteria.FieldName) && criteria.Value != null)
                    text = criteria.Value;
        boolean articlesOnly = "12".equals(request.ItemType);
        List<Result> results = find(user, text, request.ItemType == null || articlesOnly, !articlesOnly, true);
        int start = request.Paging == null ? 0 : request.Paging.Start;
        int end = request.Paging == null ? PAGE - 1 : request.Paging.End;
        return Reply.json(page(results, start, end + 1));
    }

    private Reply v9(Call c, Seed.User user) throws Exception {
        RequestV9 request = c.json(RequestV9.class);
        List<Result> results = find(user, request.search, !"2".equals(request.selectType), !"1".equals(request.selectType), false);
        ResponseV9 response = new ResponseV9();
        response.content = page(results, request.page * PAGE, (request.page + 1) * PAGE);
        return Reply.json(response);
    }
}
