/*
 * Builds and starts the item and case requests: searches, additional-field lists, case creation,
 * notes, files and surveys. Each method creates one task bound to the Activity, sets URL
 * parameters with addParam and a body with setContent, and calls execute(). Every method except
 * CaseFileDeleteTempTask returns the task it started. Many methods read the current item from the
 * SessionData singleton, so a current item must be set before calling them. Several of them split
 * its id on "-" into a type prefix and a number. No state is held between calls.
 */
package usdk.co.aranda.business;

import android.app.Activity;

import java.io.File;
import java.util.List;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.constants.Objects;
import usdk.co.aranda.constants.Values;
import usdk.co.aranda.entities.AdditionalField;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.CaseFilter;
import usdk.co.aranda.entities.Criteria;
import usdk.co.aranda.entities.Note;
import usdk.co.aranda.entities.Request;
import usdk.co.aranda.tasks.AdditionalFieldsListAdvancedCategoryTask;
import usdk.co.aranda.tasks.AdditionalFieldsListAdvancedServiceTask;
import usdk.co.aranda.tasks.AdditionalFieldsListAdvancedStateTask;
import usdk.co.aranda.tasks.AdditionalFieldsListTask;
import usdk.co.aranda.tasks.CaseAdditionalFieldTask;
import usdk.co.aranda.tasks.CaseDetailTask;
import usdk.co.aranda.tasks.CaseEnableItemTypeListTask;
import usdk.co.aranda.tasks.CaseFileListTask;
import usdk.co.aranda.tasks.CaseFileTask;
import usdk.co.aranda.tasks.CaseNoteListTask;
import usdk.co.aranda.tasks.CaseNoteTask;
import usdk.co.aranda.tasks.CaseTask;
import usdk.co.aranda.tasks.FileDeleteTask;
import usdk.co.aranda.tasks.FileDeleteTempTask;
import usdk.co.aranda.tasks.ItemHasSurveyTask;
import usdk.co.aranda.tasks.ItemMetaSearchTask;
import usdk.co.aranda.tasks.ItemQsSurveyTask;
import usdk.co.aranda.tasks.SettingValueTask;

public class Item {

    /**
     * Builds a paged search request with one free-text criterion over MULTIFIELD, one ISAPROVED
     * criterion with value "1", and one PROJECTID criterion per project in the session list.
     */
    public ItemMetaSearchTask ItemMetaSearch(Activity activity, String query, int start, int end, String type) {
        ItemMetaSearchTask itemMetaSearchTask = new ItemMetaSearchTask(activity);

        Request request = new Request();
        request.ItemType = type;
        request.ViewId = 1;
        // ViewId 1 and level VA_DETAIL_META_SEARCH are fixed for every search; start and end below
        // are copied into Paging unchanged, and no order is sent.
        request.Level = Values.VA_DETAIL_META_SEARCH;

        Criteria criteria = new Criteria();
        criteria.FieldName = "MULTIFIELD";
        criteria.ComparisonOperatorId = 13;
        criteria.Value = query;
        request.Criteria.add(criteria);

        criteria = new Criteria();
        criteria.FieldName = "ISAPROVED";
        criteria.ComparisonOperatorId = 5 ;
        criteria.Value = "1";
        request.Criteria.add(criteria);

        request.Paging.Start = start;
        request.Paging.End = end;
        request.Order = null;

        // With no project list, or an empty one, no PROJECTID criteria are added and the search is
        // not narrowed by project.
        if(SessionData.getInstance().getProjectList() != null && SessionData.getInstance().getProjectList().size() > 0) {
            List<usdk.co.aranda.entities.Project> projectList = SessionData.getInstance().getProjectList();
            int count = 0;
            for (usdk.co.aranda.entities.Project project : projectList) {
                // A fresh Criteria is made for each project; reusing one object would add the same
                // instance several times and leave every entry holding the last project's values.
                criteria = new Criteria();
                criteria.FieldName = "PROJECTID";
                criteria.ComparisonOperatorId = 5;

                // The last project criterion gets a different logic operator
                if(projectList.size() == ++count){
                    criteria.LogicOperatorId = 1;
                }else{
                    criteria.LogicOperatorId = 2;
                }

                criteria.Value = project.id;
                request.Criteria.add(criteria);
            }
        }

        itemMetaSearchTask.setContent(request);
        itemMetaSearchTask.execute();

        return itemMetaSearchTask;
    }

    public CaseEnableItemTypeListTask CaseEnableItemTypeList(Activity activity, CaseFilter caseFilter) {
        CaseEnableItemTypeListTask caseEnableItemTypeListTask = new CaseEnableItemTypeListTask(activity);
        caseEnableItemTypeListTask.setContent(caseFilter);
        caseEnableItemTypeListTask.execute();

        return caseEnableItemTypeListTask;
    }

    /**
     * AdditionalFieldsList and its three Advanced variants differ only in the task they start;
     * each sends the Objects value as the body.
     */
    public AdditionalFieldsListTask AdditionalFieldsList(Activity activity, Objects objects) {
        AdditionalFieldsListTask additionalFieldsListTask = new AdditionalFieldsListTask(activity);
        additionalFieldsListTask.setContent(objects);
        additionalFieldsListTask.execute();

        return additionalFieldsListTask;
    }

    public AdditionalFieldsListAdvancedStateTask AdditionalFieldsListAdvancedState(Activity activity, Objects objects) {
        AdditionalFieldsListAdvancedStateTask additionalFieldsListAdvancedStateTask = new AdditionalFieldsListAdvancedStateTask(activity);
        additionalFieldsListAdvancedStateTask.setContent(objects);
        additionalFieldsListAdvancedStateTask.execute();

        return additionalFieldsListAdvancedStateTask;
    }

    public AdditionalFieldsListAdvancedServiceTask AdditionalFieldsListAdvancedService(Activity activity, Objects objects) {
        AdditionalFieldsListAdvancedServiceTask additionalFieldsListAdvancedServiceTask = new AdditionalFieldsListAdvancedServiceTask(activity);
        additionalFieldsListAdvancedServiceTask.setContent(objects);
        additionalFieldsListAdvancedServiceTask.execute();

        return additionalFieldsListAdvancedServiceTask;
    }

    public AdditionalFieldsListAdvancedCategoryTask AdditionalFieldsListAdvancedCategory(Activity activity, Objects objects) {
        AdditionalFieldsListAdvancedCategoryTask additionalFieldsListAdvancedCategoryTask = new AdditionalFieldsListAdvancedCategoryTask(activity);
        additionalFieldsListAdvancedCategoryTask.setContent(objects);
        additionalFieldsListAdvancedCategoryTask.execute();

        return additionalFieldsListAdvancedCategoryTask;
    }

    public CaseTask AddCase(Activity activity, Case content) {
        CaseTask caseTask = new CaseTask(activity);
        caseTask.setContent(content);
        caseTask.execute();

        return caseTask;
    }

    /**
     * The current item's id is sent as the "id" parameter and the list of fields as the body.
     */
    public CaseAdditionalFieldTask CaseAdditionalField(Activity activity, List<AdditionalField> content) {
        CaseAdditionalFieldTask caseAdditionalFieldTask = new CaseAdditionalFieldTask(activity);
        caseAdditionalFieldTask.addParam("id", SessionData.getInstance().getCurrentItem().id);
        caseAdditionalFieldTask.setContent(content);
        caseAdditionalFieldTask.execute();

        return caseAdditionalFieldTask;
    }

    public CaseDetailTask CaseDetail(Activity activity) {
        CaseDetailTask caseDetailTask = new CaseDetailTask(activity);
        // Asks for the current item at the VA_DETAIL_LEVEL_FULL level.
        caseDetailTask.addParam("id", String.valueOf(SessionData.getInstance().getCurrentItem().id));
        caseDetailTask.addParam("level", String.valueOf(Values.VA_DETAIL_LEVEL_FULL));

        caseDetailTask.execute();

        return caseDetailTask;
    }

    public CaseNoteListTask CaseNoteList(Activity activity) {
        CaseNoteListTask caseNoteListTask = new CaseNoteListTask(activity);
        caseNoteListTask.addParam("id", SessionData.getInstance().getCurrentItem().id);
        caseNoteListTask.execute();

        return caseNoteListTask;
    }

    public CaseFileListTask CaseFileList(Activity activity) {
        CaseFileListTask caseFileListTask = new CaseFileListTask(activity);
        caseFileListTask.addParam("id", SessionData.getInstance().getCurrentItem().id);
        caseFileListTask.execute();

        return caseFileListTask;
    }

    public CaseFileTask CaseFileAdd(Activity activity, File file) {
        CaseFileTask caseFileTask = new CaseFileTask(activity);
        // For an id such as "IM-123", idData is ["IM", "123"]; an id without "-" gives a
        // one-element array, and reading idData[1] below throws ArrayIndexOutOfBoundsException.
        String[] idData = SessionData.getInstance().getCurrentItem().id.split("-");

        // Maps the item id prefix to its item type id
        int itemType = 0;
        switch (idData[0]) {
            case "IM":
                itemType = Values.VA_ITEM_TYPE_INCIDENT;
                break;
            case "PM":
                itemType = Values.VA_ITEM_TYPE_PROBLEM;
                break;
            case "CHG":
                itemType = Values.VA_ITEM_TYPE_CHANGE;
                break;
            case "RF":
                itemType = Values.VA_ITEM_TYPE_SERVICE_CALL;
                break;
            case "TICKET":
                itemType = Values.VA_ITEM_TYPE_TICKET;
                break;
        }

        // userId comes from the UserData singleton, itemId is only the number after the prefix,
        // and itemType is the mapped id; an unknown prefix leaves itemType at 0.
        caseFileTask.addParam("userId", String.valueOf(UserData.getInstance().getId()));
        caseFileTask.addParam("itemId", idData[1]);
        caseFileTask.addParam("itemType", String.valueOf(itemType));
        // The file itself travels under the "file1" parameter name.
        caseFileTask.addParam("file1", file);
        caseFileTask.execute();

        return caseFileTask;
    }

    /**
     * In this overload itemId is always 0.
     */
    public CaseFileTask CaseFileAdd(Activity activity, File file, String itemType) {
        CaseFileTask caseFileTask = new CaseFileTask(activity);

        caseFileTask.addParam("userId", String.valueOf(UserData.getInstance().getId()));
        caseFileTask.addParam("itemId", 0);
        // itemType is already a String and is sent unchanged; String.valueOf only turns a null
        // into the text "null".
        caseFileTask.addParam("itemType", String.valueOf(itemType));
        caseFileTask.addParam("file1", file);
        caseFileTask.execute();

        return caseFileTask;
    }

    public FileDeleteTask CaseFileDelete(Activity activity, String fileId) {
        FileDeleteTask fileDeleteTask = new FileDeleteTask(activity);
        // Only spaces are percent-encoded before the id is sent, so "my file.pdf" becomes
        // "my%20file.pdf". Other reserved characters pass through as they are, and a null fileId
        // throws here.
        fileId = fileId.replaceAll(" ","%20");

        fileDeleteTask.addParam("id", fileId);
        fileDeleteTask.execute();

        return fileDeleteTask;
    }

    /**
     * Starts the temporary-file delete with no parameters and returns nothing, so the caller keeps
     * no handle to this task.
     */
    public void CaseFileDeleteTempTask(Activity activity) {
        FileDeleteTempTask fileDeleteTask = new FileDeleteTempTask(activity);
        fileDeleteTask.execute();
    }

    public CaseNoteTask CaseNote(Activity activity, String data) {
        // The note body is the given text with isEnabled set to false, and it is posted against
        // the current item's id.
        Note note = new Note();
        note.content = data;
        note.isEnabled = false;

        CaseNoteTask caseNoteTask = new CaseNoteTask(activity);
        caseNoteTask.addParam("id", String.valueOf(SessionData.getInstance().getCurrentItem().id));
        caseNoteTask.setContent(note);
        caseNoteTask.execute();

        return caseNoteTask;
    }

    public SettingValueTask SettingValue(Activity activity, String data) {
        SettingValueTask settingValueTask = new SettingValueTask(activity);
        // The caller's value is the only parameter, sent as "id".
        settingValueTask.addParam("id", data);
        settingValueTask.execute();

        return settingValueTask;
    }

    public ItemHasSurveyTask ItemHasSurvey(Activity activity){
        ItemHasSurveyTask itemHasSurveyTask = new ItemHasSurveyTask(activity);
        // Uses the same prefix-to-type mapping as CaseFileAdd. For "RF-45" it sends id "45" and
        // casetypeid VA_ITEM_TYPE_SERVICE_CALL; an unknown prefix sends 0.
        String[] idData = SessionData.getInstance().getCurrentItem().id.split("-");

        // Maps the item id prefix to its case type id
        int itemType = 0;
        switch (idData[0]) {
            case "IM":
                itemType = Values.VA_ITEM_TYPE_INCIDENT;
                break;
            case "PM":
                itemType = Values.VA_ITEM_TYPE_PROBLEM;
                break;
            case "CHG":
                itemType = Values.VA_ITEM_TYPE_CHANGE;
                break;
            case "RF":
                itemType = Values.VA_ITEM_TYPE_SERVICE_CALL;
                break;
            case "TICKET":
                itemType = Values.VA_ITEM_TYPE_TICKET;
                break;
        }

        itemHasSurveyTask.addParam("id", idData[1]);
        itemHasSurveyTask.addParam("casetypeid", itemType);
        itemHasSurveyTask.execute();

        return itemHasSurveyTask;
    }

    public ItemQsSurveyTask ItemQsSurvey(Activity activity){
        ItemQsSurveyTask itemQsSurveyTask = new ItemQsSurveyTask(activity);
        // Only the number after the prefix is sent and the prefix is ignored; an id without "-"
        // throws when idData[1] is read.
        String[] idData = SessionData.getInstance().getCurrentItem().id.split("-");

        itemQsSurveyTask.addParam("id", idData[1]);
        itemQsSurveyTask.execute();

        return itemQsSurveyTask;
    }
}
