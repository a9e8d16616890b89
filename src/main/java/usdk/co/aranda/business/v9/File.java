/*
 * Uploads and deletes attachments through file tasks that are started and returned at once.
 * addFile sends the file with its owner id, item type, and the getValue() forms of upload type and
 * concept, always marking it public; deleteFile sends the file id with a fixed upload type of
 * "case".
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import usdk.co.aranda.constants.Generic;
import usdk.co.aranda.entities.FilterFile;
import usdk.co.aranda.tasks.v9.FileAttachTask;
import usdk.co.aranda.tasks.v9.FileDeleteTask;

public class File {
    public FileAttachTask addFile(Activity activity, String itemType, java.io.File uploadedFile,
                                  String id, Generic.UploadType uploadType,  String additionalFieldId,
                                  Generic.RelatedType concept){

        FileAttachTask fileAttachTask = new FileAttachTask(activity);
        fileAttachTask.addParam("Data0", uploadedFile);
        fileAttachTask.addParam("FileItemId", id);
        fileAttachTask.addParam("FileItemType", itemType);
        fileAttachTask.addParam("UploadType",uploadType.getValue());
        fileAttachTask.addParam("AdditionalFieldId",additionalFieldId);
        fileAttachTask.addParam("Concept",concept.getValue());
        fileAttachTask.addParam("IsPublic","true");

        fileAttachTask.execute();
        return  fileAttachTask;
    }

    public FileDeleteTask deleteFile(Activity activity, FilterFile fileInfo){
        FileDeleteTask fileDeleteTask = new FileDeleteTask(activity);
        fileDeleteTask.addParam("id", fileInfo.id);
        fileDeleteTask.addParam("uploadType","case");
        // Clears the caller's uploadType before the object becomes the body, so the body carries
        // none beside the "case" parameter; the caller's FilterFile stays changed after return.
        fileInfo.uploadType = null;
        fileDeleteTask.setContent(fileInfo);

        fileDeleteTask.execute();
        return fileDeleteTask;
    }
}
