/*
 * Static entry points for item operations that always delegate to a fresh v9 business Item and
 * never check the session's API version. Most of them return the task object, so the caller has to
 * wait on it and read its response. getAdditional is the exception and returns the parsed list
 * directly. Because each call creates its own business object, no state is shared between calls.
 */
package usdk.co.aranda.factory;

import android.app.Activity;

import java.util.List;

import usdk.co.aranda.constants.Generic;
import usdk.co.aranda.entities.AdditionalFieldInfo;
import usdk.co.aranda.entities.ItemAdd;
import usdk.co.aranda.entities.ItemFilter;
import usdk.co.aranda.tasks.v9.ItemDetailTask;
import usdk.co.aranda.tasks.v9.ItemFilesTask;
import usdk.co.aranda.tasks.v9.ItemHasSurveyTask;
import usdk.co.aranda.tasks.v9.ItemNoteListTask;
import usdk.co.aranda.tasks.v9.ItemNoteTask;
import usdk.co.aranda.tasks.v9.ItemTask;

public class Item {
    public static List<AdditionalFieldInfo> getAdditional(Activity activity, ItemFilter filter) {
        return new usdk.co.aranda.business.v9.Item().getAdditional(activity, filter);
    }

    public static ItemTask addItem(Activity activity, ItemAdd filter) {
        return new usdk.co.aranda.business.v9.Item().addItem(activity, filter);
    }

    /**
     * itemPrint is a boxed Boolean and is passed on as given, null included.
     */
    public static ItemDetailTask getItem(Activity activity, String userName, String code, Boolean itemPrint) {
        return new usdk.co.aranda.business.v9.Item().getItem(activity, userName, code, itemPrint);
    }

    public static ItemHasSurveyTask getHasSurvey(Activity activity, String userName, String code){
        return new usdk.co.aranda.business.v9.Item().getHasSurvey(activity,userName,code);
    }

    public static ItemNoteListTask getHistories(Activity activity, String id, String id_item_type) {
        return new usdk.co.aranda.business.v9.Item().getHistories(activity,id,id_item_type);
    }

    /**
     * value, paramType and uploadType go unchanged to the v9 attachment query, and the caller
     * reads the files from the returned task.
     */
    public static ItemFilesTask getAttachment(Activity activity, String value,String paramType, Generic.UploadType uploadType) {
        return new usdk.co.aranda.business.v9.Item().getAttachment(activity,value,paramType,uploadType);
    }

    public static ItemNoteTask addNote(Activity activity, String note) {
        return new usdk.co.aranda.business.v9.Item().addNote(activity,note);
    }



}
