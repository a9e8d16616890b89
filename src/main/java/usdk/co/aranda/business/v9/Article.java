/*
 * Sends the knowledge-base article requests. Each method creates one task for the given activity,
 * sets either query parameters (an article id under "id") or a request body, starts it and returns
 * it without waiting for the result. No state is kept between calls; the only shared input is the
 * project list read from SessionData when searching articles.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import java.util.ArrayList;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.ArticleRate;
import usdk.co.aranda.entities.ArticleRequest;
import usdk.co.aranda.tasks.v9.ArticleAddFavoriteTask;
import usdk.co.aranda.tasks.v9.ArticleDetailTask;
import usdk.co.aranda.tasks.v9.ArticleFileListTask;
import usdk.co.aranda.tasks.v9.ArticleListTask;
import usdk.co.aranda.tasks.v9.ArticleRateTask;
import usdk.co.aranda.tasks.v9.ArticleRelatedTask;
import usdk.co.aranda.tasks.v9.ArticleRemoveFavoriteTask;
import usdk.co.aranda.tasks.v9.ArticleTypesTask;

public class Article {
    /**
     * Obtiene la lista de tipos de artículos
     * @param activity
     * @return
     */
    public ArticleTypesTask getTypes (Activity activity){
        ArticleTypesTask articleTypesTask = new ArticleTypesTask(activity);
        articleTypesTask.execute();
        return articleTypesTask;
    }

    public ArticleListTask getArticles(Activity activity, ArticleRequest request){
        ArticleListTask articleListTask = new ArticleListTask(activity);
        // When the session holds at least one project, request.projects is replaced by a fresh
        // copy of that list, discarding whatever the caller put there; with a null or empty
        // session list the caller's value is kept unchanged.
        if (SessionData.getInstance().getProjectList() != null && SessionData.getInstance().getProjectList().size() > 0){
            request.projects = new ArrayList<>();
            for (usdk.co.aranda.entities.Project project:SessionData.getInstance().getProjectList()){
                request.projects.add(project);
            }
        }

        // Every search is sent as public whatever the caller set, and since request is the
        // caller's object, both changes remain visible to it after the call.
        request.isPublic = true;

        articleListTask.setContent(request);
        articleListTask.execute();
        return articleListTask;
    }

    public ArticleDetailTask getArticle(Activity activity, String articleId){
        ArticleDetailTask articleDetailTask = new ArticleDetailTask(activity);
        articleDetailTask.addParam("id", articleId);
        articleDetailTask.execute();

        return articleDetailTask;
    }

    public ArticleRelatedTask getRelations(Activity activity, String articleId){
        ArticleRelatedTask articleRelatedTask = new ArticleRelatedTask(activity);
        articleRelatedTask.addParam("id", articleId);
        articleRelatedTask.execute();
        return articleRelatedTask;
    }

    public ArticleFileListTask getFiles(Activity activity, String articleId){
        ArticleFileListTask articleFileListTask = new ArticleFileListTask(activity);
        articleFileListTask.addParam("id",articleId);
        articleFileListTask.execute();
        return articleFileListTask;
    }

    /**
     * Adding and removing a favourite differ only in the task type; both send the article id
     * alone.
     */
    public ArticleAddFavoriteTask addFavorite(Activity activity, String articleId){
        ArticleAddFavoriteTask articleAddFavoriteTask = new ArticleAddFavoriteTask(activity);
        articleAddFavoriteTask.addParam("id", articleId);
        articleAddFavoriteTask.execute();
        return articleAddFavoriteTask;
    }

    public ArticleRemoveFavoriteTask removeFavorite(Activity activity, String articleId){
        ArticleRemoveFavoriteTask articleRemoveFavoriteTask = new ArticleRemoveFavoriteTask(activity);
        articleRemoveFavoriteTask.addParam("id", articleId);
        articleRemoveFavoriteTask.execute();
        return articleRemoveFavoriteTask;
    }

    public ArticleRateTask addRate(Activity activity, ArticleRate rate){
        ArticleRateTask articleRateTask = new ArticleRateTask(activity);
        // The whole ArticleRate object becomes the request body, unlike the other calls here,
        // which send only an id parameter.
        articleRateTask.setContent(rate);
        articleRateTask.execute();
        return articleRateTask;
    }
}
