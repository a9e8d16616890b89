/*
 * Describes a GET of the interface field list for an item type, state and model within a project,
 * with view mode and language also passed as query placeholders; handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class InterfaceTask  extends GenericTask {
    public static final String ID = "InterfaceTask";
    public InterfaceTask(Activity activity) {
        super(ID, activity, "/service/api/v9/item/interfacefield/list?itemType={itemType}&state={state}&isView={isView}&model={model}&project={project}&language={language}", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_project_setting_list_task));
    }
    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
