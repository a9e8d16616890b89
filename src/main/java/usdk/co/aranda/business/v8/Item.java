/*
 * Builds and starts server tasks for case items: meta search, additional fields, case creation,
 * detail, notes, files, settings and surveys. Each method creates a task bound to the caller,
 * fills its content or named params, calls execute() and returns the task so the caller can read
 * its result later. SettingValueExecute is the only method here that waits for the result. Many
 * methods read the current item from SessionData and the user id from UserData, so a current item
 * must be set before they are called. Item ids are split at the dash, as PREFIX-NUMBER.
 */
package usdk.co.aranda.business.v8;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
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
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedCategoryTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedServiceTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedStateTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListTask;
import usdk.co.aranda.tasks.v8.CaseAdditionalFieldTask;
import usdk.co.aranda.tasks.v8.CaseDetailTask;
import usdk.co.aranda.tasks.v8.CaseEnableItemTypeListTask;
import usdk.co.aranda.tasks.v8.CaseFileListTask;
import usdk.co.aranda.tasks.v8.CaseFileTask;
import usdk.co.aranda.tasks.v8.CaseNoteListTask;
import usdk.co.aranda.tasks.v8.CaseNoteTask;
import usdk.co.aranda.tasks.v8.CaseTask;
import usdk.co.aranda.tasks.v8.FileDeleteTask;
import usdk.co.aranda.tasks.v8.FileDeleteTempTask;
import usdk.co.aranda.tasks.v8.ItemHasSurveyTask;
import usdk.co.aranda.tasks.v8.ItemMetaSearchTask;
import usdk.co.aranda.tasks.v8.ItemQsSurveyTask;
import usdk.co.aranda.tasks.v8.SettingValueTask;

public class Item
{
    /**
     * Builds one Request whose criteria list holds a MULTIFIELD match on value, an ISAPROVED match
     * on "1", a CustomerId match on the current user and then one PROJECTID criterion per session
     * project. Paging is set to start..end and itemType is passed through unchanged. The
     * comparison and logic operator ids are sent as plain numbers.
     */
    public ItemMetaSearchTask ItemMetaSearch(Activity activity, String value, int start, int end, String itemType)
    {
        ItemMetaSearchTask use = new ItemMetaSearchTask(activity);

        Request data = new Request();
        data.ItemType = itemType;
        data.ViewId = 1;
        data.Level = Values.VA_DETAIL_META_SEARCH;

        Criteria crt = new Criteria();
        crt.FieldName = "MULTIFIELD";
        crt.ComparisonOperatorId = 13;
        crt.Value = value;

        data.Criteria.add(crt);

        crt = new Criteria();
        crt.FieldName = "ISAPROVED";
        crt.ComparisonOperatorId = 5;
        crt.Value = "1";

        data.Criteria.add(crt);


        crt = new Criteria();
        crt.FieldName = "CustomerId";
        crt.ComparisonOperatorId = 5;
        crt.Value = UserData.getInstance().getId();

        data.Criteria.add(crt);

        data.Paging.Start = start;
        data.Paging.End = end;
        data.Order = null;

        // With a null or empty project list no PROJECTID criteria are added, so the search is not
        // narrowed by project.
        if (SessionData.getInstance().getProjectList() != null && SessionData.getInstance().getProjectList().size() > 0)
        {
            int i = 0;

            List<usdk.co.aranda.entities.Project> lstProyects = SessionData.getInstance().getProjectList();

            for (usdk.co.aranda.entities.Project prj : lstProyects)
            {
                crt = new Criteria();
                crt.FieldName = "PROJECTID";
                crt.ComparisonOperatorId = 5;
                i=i+1;
                // i counts the projects already seen, so only the last PROJECTID criterion gets
                // logic operator 1 and every earlier one gets 2. For three projects the operators
                // are 2, 2, 1.
                if (lstProyects.size() == i)
                    crt.LogicOperatorId = 1;
                else
                    crt.LogicOperatorId = 2;
                crt.Value = prj.id;

                data.Criteria.add(crt);
            }
        }

        // The content must be set before execute() so that the task sends the full request.
        use.setContent(data);
        use.execute();

        return use;
    }

    public CaseEnableItemTypeListTask CaseEnableItemTypeList(Activity activity, CaseFilter caseFilter)
    {
        CaseEnableItemTypeListTask caseEnableItemTypeListTask = new CaseEnableItemTypeListTask(activity);
        caseEnableItemTypeListTask.setContent(caseFilter);
        caseEnableItemTypeListTask.execute();

        return caseEnableItemTypeListTask;
    }

    /**
     * The four additional-field list methods differ only in the task class that receives the
     * Objects content. None of them adds params.
     */
    public AdditionalFieldsListTask AdditionalFieldsList(Activity activity, Objects objects)
    {
        AdditionalFieldsListTask additionalfieldslist = new AdditionalFieldsListTask(activity);
        additionalfieldslist.setContent(objects);
        additionalfieldslist.execute();

        return additionalfieldslist;
    }

    public AdditionalFieldsListAdvancedStateTask AdditionalFieldsListAdvancedState(Activity activity, Objects objects)
    {
        AdditionalFieldsListAdvancedStateTask additionalfieldslistadvancedstate = new AdditionalFieldsListAdvancedStateTask(activity);
        additionalfieldslistadvancedstate.setContent(objects);
        additionalfieldslistadvancedstate.execute();

        return additionalfieldslistadvancedstate;
    }

    public AdditionalFieldsListAdvancedServiceTask AdditionalFieldsListAdvancedService(Activity activity, Objects objects)
    {
        AdditionalFieldsListAdvancedServiceTask additionalfieldslistadvancedservice = new AdditionalFieldsListAdvancedServiceTask(activity);
        additionalfieldslistadvancedservice.setContent(objects);
        additionalfieldslistadvancedservice.execute();

        return additionalfieldslistadvancedservice;
    }

    public AdditionalFieldsListAdvancedCategoryTask AdditionalFieldsListAdvancedCategory(Activity activity, Objects objects)
    {
        AdditionalFieldsListAdvancedCategoryTask additionalfieldslistadvancedcategory = new AdditionalFieldsListAdvancedCategoryTask(activity);
        additionalfieldslistadvancedcategory.setContent(objects);
        additionalfieldslistadvancedcategory.execute();

        return additionalfieldslistadvancedcategory;
    }

    public CaseTask AddCase(Activity activity, Case caseData)
    {
        CaseTask item = new CaseTask(activity);
        item.setContent(caseData);
        item.execute();

        return item;
    }

    /**
     * The current item's id goes in the "id" param and the field list goes in the body.
     * getCurrentItem() must return an item, or the id lookup fails.
     */
    public CaseAdditionalFieldTask CaseAdditionalField(Activity activity, List<AdditionalField> additionalField)
    {
        CaseAdditionalFieldTask additionalfields = new CaseAdditionalFieldTask(activity);
        additionalfields.addParam("id", SessionData.getInstance().getCurrentItem().id);
        additionalfields.setContent(additionalField);
        additionalfields.execute();

        return additionalfields;
    }

    public CaseDetailTask CaseDetail(Activity activity)
    {
        CaseDetailTask detail = new CaseDetailTask(activity);
        // The id is converted with String.valueOf. level asks for the full detail constant.
        detail.addParam("id", String.valueOf(SessionData.getInstance().getCurrentItem().id));
        detail.addParam("level", String.valueOf(Values.VA_DETAIL_LEVEL_FULL));
        detail.execute();

        return detail;
    }

    public CaseNoteListTask CaseNoteList(Activity activity)
    {
        CaseNoteListTask notes = new CaseNoteListTask(activity);
        notes.addParam("id", SessionData.getInstance().getCurrentItem().id);
        notes.execute();

        return notes;
    }

    public CaseFileListTask CaseFileList(Activity activity)
    {
        CaseFileListTask files = new CaseFileListTask(activity);
        files.addParam("id", SessionData.getInstance().getCurrentItem().id);
        files.execute();

        return files;
    }

    /**
     * Uploads a file for the current item and derives the item type from the item's id prefix.
     */
    public CaseFileTask CaseFileAdd(Activity activity, File file)
    {
        CaseFileTask use = new CaseFileTask(activity);
        // For "IM-42" the split gives ["IM", "42"]. The prefix selects the type and "42" is sent
        // as itemId. An id with no dash makes stringId[1] throw ArrayIndexOutOfBoundsException.
        String[] stringId = SessionData.getInstance().getCurrentItem().id.split("-");
        int itemType = 0;

        // Any prefix other than the five listed leaves itemType at 0, and 0 is what gets sent.
        switch (stringId[0])
        {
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

        use.addParam("userId", String.valueOf(UserData.getInstance().getId()));
        use.addParam("itemId", stringId[1]);
        use.addParam("itemType", String.valueOf(itemType));
        // The file itself is sent under the param name "file1".
        use.addParam("file1", file);
        use.execute();

        return use;
    }

    /**
     * Here the itemId parameter is always sent as 0.
     */
    public CaseFileTask CaseFileAdd(Activity activity, File file, String itemType)
    {
        // Unlike the other overload, this one reads nothing from SessionData, so it works without
        // a current item. The caller supplies itemType as a string.
        CaseFileTask use = new CaseFileTask(activity);

        use.addParam("userId", String.valueOf(UserData.getInstance().getId()));
        use.addParam("itemId", 0);
        use.addParam("itemType", String.valueOf(itemType));
        use.addParam("file1", file);
        use.execute();

        return use;
    }

    public FileDeleteTask CaseFileDelete(Activity activity, String fileId)
    {
        FileDeleteTask ftask = new FileDeleteTask(activity);
        // Spaces in the file id are replaced with %20. Other characters are passed through
        // unchanged.
        ftask.addParam("id", fileId.replaceAll(" ", "%20"));
        ftask.execute();
        return ftask;
    }

    /**
     * Returns nothing, so the caller cannot observe when the temporary-file delete finishes or
     * whether it fails.
     */
    public void CaseFileDeleteTempTask(Activity activity)
    {
        FileDeleteTempTask ftask = new FileDeleteTempTask(activity);
        ftask.execute();
    }

    public CaseNoteTask CaseNote(Activity activity, String text)
    {
        // The note is sent with isEnabled set to false and the text as its content. It is attached
        // to the current item's id.
        Note nota = new Note();
        nota.content = text;
        nota.isEnabled = false;
        CaseNoteTask nt = new CaseNoteTask(activity);
        nt.addParam("id", String.valueOf(SessionData.getInstance().getCurrentItem().id));
        nt.setContent(nota);
        nt.execute();
        return nt;
    }

    public SettingValueTask SettingValue(Activity activity, String clave)
    {
        SettingValueTask use = new SettingValueTask(activity);
        use.addParam("id", clave);
        use.execute();

        return use;
    }

    /**
     * Blocks the calling thread on get() until the setting task finishes, then returns the value
     * as a String. It returns "" when the request is not successful or when any exception is
     * thrown, so an empty result cannot be told apart from a failure.
     */
    public String SettingValueExecute(Activity activity, String clave)
    {
        try
        {
            String use;

            SettingValueTask task = new SettingValueTask(activity);
            task.addParam("id", clave);
            task.execute().get();

            if(task.webRequestClient.wasSuccessful())
            {
                // The anonymous TypeToken subclass captures String as the type that getResponse
                // deserializes into.
                Type type = new TypeToken<String>()
                {
                }.getType();
                use = task.getResponse(type);
            }
            else
                use = "";

            return use;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Uses the same prefix-to-type mapping and dash requirement as CaseFileAdd. Here the type is
     * sent as an int param named casetypeid, with the number after the dash as id.
     */
    public ItemHasSurveyTask ItemHasSurvey(Activity activity)
    {
        ItemHasSurveyTask use = new ItemHasSurveyTask(activity);
        String[] stringId = SessionData.getInstance().getCurrentItem().id.split("-");
        int itemType = 0;

        switch (stringId[0])
        {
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

        use.addParam("id", stringId[1]);
        use.addParam("casetypeid", itemType);
        use.execute();

        return use;
    }

    public ItemQsSurveyTask ItemQsSurvey(Activity activity)
    {
        ItemQsSurveyTask use = new ItemQsSurveyTask(activity);

        // Sends only the part after the first dash, so an id without a dash throws before the task
        // starts.
        use.addParam("id", SessionData.getInstance().getCurrentItem().id.split("-")[1]);
        use.execute();

        return use;
    }
}
