/*
 * Lists and deletes attachments, choosing on each call between the v8 and v9 business layers by
 * the session's API version. Every branch gets a task object, blocks on get() until it finishes,
 * and reads the outcome only when its web request succeeded. Any exception gives a null list or a
 * false result.
 */
package usdk.co.aranda.factory;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.constants.Generic;
import usdk.co.aranda.entities.FileList;
import usdk.co.aranda.entities.FilterFile;
import usdk.co.aranda.tasks.v8.CaseFileListTask;
import usdk.co.aranda.tasks.v8.FileDeleteTask;
import usdk.co.aranda.tasks.v9.ItemFilesTask;

public class File {
    public static FileList getFiles(Activity activity, String userName, String key, Generic.UploadType uploadType) {
        CaseFileListTask caseFileListTask;
        ItemFilesTask itemFilesTask;
        List<usdk.co.aranda.entities.File> filesList;
        FileList fileList = new FileList();
        try {
            if (!SessionData.getInstance().isAPIV9()) {
                // The v8 path builds its task from the activity alone, so userName, key and
                // uploadType have no effect here.
                caseFileListTask = new usdk.co.aranda.business.v8.Item().CaseFileList(activity);
                caseFileListTask.get();
                if (caseFileListTask.webRequestClient.wasSuccessful()) {
                    // If the request fails, fileList stays the new FileList created above and is
                    // returned instead of null.
                    fileList = caseFileListTask.getResponse(new TypeToken<FileList>() {
                    }.getType());
                }
            } else {
                itemFilesTask = new usdk.co.aranda.business.v9.Item().getFiles(activity, userName, key, uploadType);
                itemFilesTask.get();
                if (itemFilesTask.webRequestClient.wasSuccessful()) {
                    // v9 answers with a bare list, so it is wrapped: count takes the list size and
                    // the items are appended to data; for example, 3 files give count 3 and three
                    // entries.
                    filesList = itemFilesTask.getResponse(new TypeToken<List<usdk.co.aranda.entities.File>>() {
                    }.getType());
                    if (filesList != null) {
                        fileList.count = filesList.size();
                        fileList.data.addAll(filesList);
                    }
                }
            }
            return fileList;
        } catch (Exception e) {
            // Null lets a caller tell an exception, including an interrupted get(), apart from a
            // failed request, which returns the FileList created above.
            fileList = null;
        }
        return fileList;
    }

    public static boolean deleteFile(Activity activity, FilterFile filterFile) {
        FileDeleteTask fileDeleteTask;
        usdk.co.aranda.tasks.v9.FileDeleteTask v9FileDeleteTask;
        boolean bReturn = false;
        try {
            if (!SessionData.getInstance().isAPIV9()) {
                // v8 deletes by file name only, while v9 receives the whole FilterFile.
                fileDeleteTask = new usdk.co.aranda.business.v8.Item().CaseFileDelete(activity, filterFile.fileName);
                fileDeleteTask.get();
                if (fileDeleteTask.webRequestClient.wasSuccessful()) {
                    bReturn = true;
                }
            } else {
                v9FileDeleteTask = new usdk.co.aranda.business.v9.File().deleteFile(activity, filterFile);
                v9FileDeleteTask.get();
                if (v9FileDeleteTask.webRequestClient.wasSuccessful()) {
                    bReturn = true;
                }
            }
        } catch (Exception e) {
            bReturn = false;
        }
        return bReturn;
    }
}
