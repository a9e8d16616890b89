/*
 * Describes a GET of the states of model {id} for {itemType}, with a stateId query value, shown
 * with the project status list progress text; handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ModelStatesTask extends GenericTask {
    public static final String ID = "ModelStatesTask";
    public ModelStatesTask(Activity activity) {
        super(ID, activity, "/service/api/v9/model/{id}/{itemType}/states?stateId={stateId}", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_project_status_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
