/*
 * Reads and writes items: detail, files, survey status, history, notes, creation and additional
 * fields. Most methods build one task with parameters or a body, start it and return it at once
 * for the caller to follow. getAdditional differs: it blocks until its task ends, parses the list
 * itself and reports failures to the activity, which must therefore implement OnTaskCompleted.
 * addNote takes the target item from the session's current item instead of a parameter.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.constants.Generic;
import usdk.co.aranda.entities.AdditionalFieldInfo;
import usdk.co.aranda.entities.ItemAdd;
import usdk.co.aranda.entities.ItemFilter;
import usdk.co.aranda.entities.NoteInfo;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.ItemAdditionalFieldsTask;
import usdk.co.aranda.tasks.v9.ItemDetailTask;
import usdk.co.aranda.tasks.v9.ItemFilesTask;
import usdk.co.aranda.tasks.v9.ItemHasSurveyTask;
import usdk.co.aranda.tasks.v9.ItemNoteListTask;
import usdk.co.aranda.tasks.v9.ItemNoteTask;
import usdk.co.aranda.tasks.v9.ItemTask;

/**
 * The class implements OnTaskCompleted so it can be passed as the listener of its
 * additional-fields task; both callbacks are empty, so that task's outcome is read after get()
 * returns instead.
 */
public class Item implements OnTaskCompleted{

    public Item() {}

    public List<AdditionalFieldInfo> getAdditional(Activity activity, ItemFilter item) {
        List<AdditionalFieldInfo> list = new ArrayList<AdditionalFieldInfo>();
        ItemAdditionalFieldsTask itemAdditionalFieldsTask = new ItemAdditionalFieldsTask(this,activity);
        itemAdditionalFieldsTask.setContent(item);
        try {
            // get() blocks until the task is done; only then are the success flag and response
            // read.
            itemAdditionalFieldsTask.execute().get();

            if(itemAdditionalFieldsTask.webRequestClient.wasSuccessful()) {
                list = itemAdditionalFieldsTask.getResponse(new TypeToken<List<AdditionalFieldInfo>>() { }.getType());
            } else {
                ((OnTaskCompleted) activity).onTaskFailure("ItemAdditionalFieldsTask",itemAdditionalFieldsTask.webRequestClient.getErrorMessage());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // further up the thread can still see the interruption.
            Thread.currentThread().interrupt();
            ((OnTaskCompleted) activity).onTaskFailure("ItemAdditionalFieldsTask", e.getMessage());
        } catch (ExecutionException e) {
            e.printStackTrace();
            ((OnTaskCompleted) activity).onTaskFailure("ItemAdditionalFieldsTask", e.getMessage());
        }

        // Interruption or an execution failure also notifies the activity and returns the empty
        // list.
        return list;
    }

    @Override
    public void onTaskSuccessful(String taskName) {

    }

    @Override
    public void onTaskFailure(String taskName, String message) {

    }

    public ItemTask addItem(Activity activity, ItemAdd itemAdd){
        ItemTask itemTask = new ItemTask(activity);
        itemTask.setContent(itemAdd);
        itemTask.execute();
        return itemTask;
    }

    public ItemFilesTask getFiles(Activity activity, String id, String itemType, Generic.UploadType uploadType){
        ItemFilesTask itemFilesTask = new ItemFilesTask(activity);
        itemFilesTask.addParam("id",id);
        itemFilesTask.addParam("itemType",itemType);
        // The enum's name() is sent here, while File.addFile sends getValue() for its upload type;
        // renaming a constant changes this request.
        itemFilesTask.addParam("uploadType", uploadType.name());
        itemFilesTask.execute();
        return itemFilesTask;
    }

    public ItemDetailTask getItem(Activity activity, String id, String languaje, Boolean isV8){
        ItemDetailTask itemDetailTask = new ItemDetailTask(activity);
        itemDetailTask.addParam("id", id);
        itemDetailTask.addParam("languaje", languaje);
        // isV8 is passed as a Boolean object, unlike the String parameters around it.
        itemDetailTask.addParam("isV8",isV8);
        itemDetailTask.execute();
        return itemDetailTask;
    }

    public ItemHasSurveyTask getHasSurvey(Activity activity, String id, String itemType){
        ItemHasSurveyTask itemHasSurveyTask = new ItemHasSurveyTask(activity);
        itemHasSurveyTask.addParam("id", id);
        itemHasSurveyTask.addParam("itemType", itemType);
        itemHasSurveyTask.execute();
        return itemHasSurveyTask;
    }

    public ItemNoteListTask getHistories(Activity activity, String id, String languaje){
        ItemNoteListTask itemNoteListTask = new ItemNoteListTask(activity);
        itemNoteListTask.addParam("id", id);
        // The same language value goes under the key "language" here but "languaje" in getItem.
        itemNoteListTask.addParam("language", languaje);
        itemNoteListTask.execute();
        return itemNoteListTask;
    }

    /**
     * Builds the same request as getFiles.
     */
    public ItemFilesTask getAttachment(Activity activity, String id, String itemType, Generic.UploadType uploadType) {
        ItemFilesTask itemFilesTask = new ItemFilesTask(activity);
        itemFilesTask.addParam("id", id);
        itemFilesTask.addParam("itemType", itemType);
        itemFilesTask.addParam("uploadType", uploadType.name());
        itemFilesTask.execute();

        return itemFilesTask;
    }

    public ItemNoteTask addNote(Activity activity, String note) {
        NoteInfo noteInfo = new NoteInfo();
        // Notes added here are always marked visible.
        noteInfo.visible = true;
        noteInfo.description = note;

        ItemNoteTask itemNoteTask = new ItemNoteTask(activity);
        // Id and item type come from the session's current item, which must be non-null when this
        // is called.
        itemNoteTask.addParam("id", SessionData.getInstance().getCurrentItemV9().id);
        itemNoteTask.addParam("itemType", SessionData.getInstance().getCurrentItemV9().itemType);
        itemNoteTask.setContent(noteInfo);

        itemNoteTask.execute();

        return itemNoteTask;
    }
}
