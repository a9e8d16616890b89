/*
 * Builds and starts the background tasks behind every article operation: listing, detail, attached
 * files, related articles, favorites, types and rating. Each method creates a new task bound to
 * the calling activity, gives it either an "id" parameter or a content object, calls execute and
 * returns the task so the caller can follow its result. The two list methods do the real work:
 * they assemble a Request with an approval filter, a sort column, a page limit, optional extra
 * filters and one project filter per project in the current session. That project list is read
 * from the shared SessionData singleton, so it must be loaded before listing.
 */
package usdk.co.aranda.business.v8;

import android.app.Activity;

import java.util.List;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.constants.Values;
import usdk.co.aranda.entities.ArticleRate;
import usdk.co.aranda.entities.Criteria;
import usdk.co.aranda.entities.Project;
import usdk.co.aranda.entities.Request;
import usdk.co.aranda.tasks.v8.ArticleAddFavoriteTask;
import usdk.co.aranda.tasks.v8.ArticleDetailTask;
import usdk.co.aranda.tasks.v8.ArticleFileTask;
import usdk.co.aranda.tasks.v8.ArticleListTask;
import usdk.co.aranda.tasks.v8.ArticleRateTask;
import usdk.co.aranda.tasks.v8.ArticleRelateListTask;
import usdk.co.aranda.tasks.v8.ArticleRemoveFavoriteTask;
import usdk.co.aranda.tasks.v8.ArticleTypeTask;

/**
 * Holds no state; every call makes a fresh task, so results are never shared between calls.
 */
public class Article {

    /**
     * Sends no parameters or content; article types are read from the returned task.
     */
    public ArticleTypeTask ArticleType(Activity activity) {
        ArticleTypeTask articleTypeTask = new ArticleTypeTask(activity);
        articleTypeTask.execute();
        return articleTypeTask;
    }

    /**
     * The criteria string picks the sort and any extra filter: "RatingTotal" sorts by rating,
     * "FA.FAVO_USER_ID" keeps only the session user's favorites sorted by creation, and anything
     * else sorts by creation. Each case sets Paging.End to 9, and a null criteria throws
     * NullPointerException at the switch.
     */
    public ArticleListTask ArticleList(Activity activity, String criteria) {
        ArticleListTask articleListTask = new ArticleListTask(activity);
        Request request = new Request();

        request.ViewId = 1;
        request.Level = Values.VA_DETAIL_LEVEL_FULL;

        // Every list request gets ISAPROVED = "1" as its first criterion, ahead of the criteria
        // added below.
        Criteria itemIsApproved = new Criteria();
        itemIsApproved.FieldName = "ISAPROVED";
        itemIsApproved.ComparisonOperatorId = 5;
        itemIsApproved.Value = "1";
        request.Criteria.add(itemIsApproved);

        switch (criteria) {
            case "RatingTotal":
                request.Order.ColumnName = "RatingTotal";
                request.Order.ModeId = "2";
                request.Paging.End = 9;
                break;
            case "FA.FAVO_USER_ID":
                Criteria itemFavorite = new Criteria();
                itemFavorite.FieldName = "FA.FAVO_USER_ID";
                itemFavorite.ComparisonOperatorId = 5;
                itemFavorite.Value = StorageData.getSessionUserId();
                request.Criteria.add(itemFavorite);

                request.Order.ColumnName = "Created";
                request.Order.ModeId = "2";
                request.Paging.End = 9;
                break;
            default:
                request.Order.ColumnName = "Created";
                request.Order.ModeId = "2";
                request.Paging.End = 9;
                break;
        }

        // Appends one PROJECTID criterion per project in the session list. The last one gets
        // LogicOperatorId 1 and the others 2, so three projects give 2, 2, 1. A null or empty list
        // adds no project filter.
        if (SessionData.getInstance().getProjectList() != null && SessionData.getInstance().getProjectList().size() > 0) {
            int i = 0;
            List<Project> projectsList = SessionData.getInstance().getProjectList();
            for (Project item : projectsList) {
                Criteria itemProject = new Criteria();
                itemProject.FieldName = "PROJECTID";
                itemProject.ComparisonOperatorId = 5;
                i++;
                if (projectsList.size() == i) {
                    itemProject.LogicOperatorId = 1;
                } else {
                    itemProject.LogicOperatorId = 2;
                }
                itemProject.Value = item.id;
                request.Criteria.add(itemProject);
            }
        }

        // The request has to be complete before execute, because it is handed to the task as its
        // content here.
        articleListTask.setContent(request);
        articleListTask.execute();

        return articleListTask;
    }

    /**
     * Adds category and TypeId cases whose filter value comes from value. For every other case the
     * caller's text is added as a MULTIFIELD filter further down.
     */
    public ArticleListTask ArticleList(Activity activity, String criteria, String value) {
        ArticleListTask articleListTask = new ArticleListTask(activity);
        Request request = new Request();

        request.ViewId = 1;
        request.Level = Values.VA_DETAIL_LEVEL_FULL;

        Criteria itemIsApproved = new Criteria();
        itemIsApproved.FieldName = "ISAPROVED";
        itemIsApproved.ComparisonOperatorId = 5;
        itemIsApproved.Value = "1";
        request.Criteria.add(itemIsApproved);

        switch (criteria) {
            case "RatingTotal":
                request.Order.ColumnName = "RatingTotal";
                request.Order.ModeId = "2";
                request.Paging.End = 9;
                break;
            case "FA.FAVO_USER_ID":
                Criteria itemFavorite = new Criteria();
                itemFavorite.FieldName = "FA.FAVO_USER_ID";
                itemFavorite.ComparisonOperatorId = 5;
                itemFavorite.Value = StorageData.getSessionUserId();
                request.Criteria.add(itemFavorite);

                request.Order.ColumnName = "Created";
                request.Order.ModeId = "2";
                request.Paging.End = 9;
                break;
            case "ca.FL_INT_CATEGORY_ID":
                Criteria itemCategory = new Criteria();
                itemCategory.FieldName = "ca.FL_INT_CATEGORY_ID";
                itemCategory.ComparisonOperatorId = 5;
                itemCategory.Value = value;
                // Clearing value stops the MULTIFIELD block below from adding the same text again;
                // category "7" yields only the category criterion.
                value = "";
                request.Criteria.add(itemCategory);

                request.Order.ColumnName = "Created";
                request.Order.ModeId = "2";
                request.Paging.End = 9;
                break;
            case "TypeId":
                Criteria itemTypeId = new Criteria();
                itemTypeId.FieldName = "TypeId";
                itemTypeId.ComparisonOperatorId = 5;
                itemTypeId.Value = value;
                value = "";
                request.Criteria.add(itemTypeId);

                request.Order.ColumnName = "Created";
                request.Order.ModeId = "2";
                // Type listings allow up to 1000 rows, instead of the 9 used by every other case.
                request.Paging.End = 1000;
                break;
            default:
                request.Order.ColumnName = "Created";
                request.Order.ModeId = "2";
                request.Paging.End = 9;
                break;
        }

        // The caller's text is still here only for "RatingTotal", favorites and the default case.
        // An empty value adds nothing, and a null value throws NullPointerException here.
        if (!value.isEmpty()) {
            Criteria itemMultifield = new Criteria();
            itemMultifield.FieldName = "MULTIFIELD";
            itemMultifield.ComparisonOperatorId = 5;
            itemMultifield.Value = value;
            request.Criteria.add(itemMultifield);
        }

        // Same project filter as the two-argument overload, appended after any MULTIFIELD
        // criterion.
        if (SessionData.getInstance().getProjectList() != null && SessionData.getInstance().getProjectList().size() > 0) {
            int i = 0;
            List<Project> projectsList = SessionData.getInstance().getProjectList();
            for (Project item : projectsList) {
                Criteria itemProject = new Criteria();
                itemProject.FieldName = "PROJECTID";
                itemProject.ComparisonOperatorId = 5;
                i++;
                if (projectsList.size() == i) {
                    itemProject.LogicOperatorId = 1;
                } else {
                    itemProject.LogicOperatorId = 2;
                }
                itemProject.Value = item.id;
                request.Criteria.add(itemProject);
            }
        }

        articleListTask.setContent(request);
        articleListTask.execute();

        return articleListTask;
    }

    /**
     * This method and the file, related-list and favorite methods below all pass the article id as
     * the "id" parameter and differ only in the task type.
     */
    public ArticleDetailTask ArticleDetail(Activity activity, String id) {
        ArticleDetailTask articleDetailTask = new ArticleDetailTask(activity);

        articleDetailTask.addParam("id", id);
        articleDetailTask.execute();

        return articleDetailTask;
    }

    public ArticleFileTask ArticleFile(Activity activity, String id) {
        ArticleFileTask articleFileTask = new ArticleFileTask(activity);

        articleFileTask.addParam("id", id);
        articleFileTask.execute();

        return articleFileTask;
    }

    public ArticleRelateListTask ArticleRelateList(Activity activity, String id) {
        ArticleRelateListTask articleRelateListTask = new ArticleRelateListTask(activity);

        articleRelateListTask.addParam("id", id);
        articleRelateListTask.execute();

        return articleRelateListTask;
    }

    public ArticleAddFavoriteTask ArticleAddFavorite(Activity activity, String id) {
        ArticleAddFavoriteTask articleAddFavoriteTask = new ArticleAddFavoriteTask(activity);

        articleAddFavoriteTask.addParam("id", id);
        articleAddFavoriteTask.execute();

        return articleAddFavoriteTask;
    }

    public ArticleRemoveFavoriteTask ArticleRemoveFavorite(Activity activity, String id) {
        ArticleRemoveFavoriteTask articleRemoveFavoriteTask = new ArticleRemoveFavoriteTask(activity);

        articleRemoveFavoriteTask.addParam("id", id);
        articleRemoveFavoriteTask.execute();

        return articleRemoveFavoriteTask;
    }

    /**
     * The rating goes to the task as its content object rather than as an "id" parameter.
     */
    public ArticleRateTask ArticleRate(Activity activity, ArticleRate articleRate) {
        ArticleRateTask articleRateTask = new ArticleRateTask(activity);

        articleRateTask.setContent(articleRate);
        articleRateTask.execute();

        return articleRateTask;
    }

}
