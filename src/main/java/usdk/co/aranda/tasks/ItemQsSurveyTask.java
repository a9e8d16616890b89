package usdk.co.aranda.tasks;

import android.app.Activity;

/**
 * Gets the QS survey of an item.
 * 
 * @category Task
 */
public class ItemQsSurveyTask extends GenericTask {

    public static final String ID = "ItemQsSurveyTask";

    /**
     * Gets the QS survey of an item.
     *
     * @param activity
     *            The execution {@link Context}
     */
    public ItemQsSurveyTask(Activity activity) {

        // No progress message is set here, so the default running-task text is shown.
        super(ItemQsSurveyTask.ID, activity,
                "/api/v8.6/item/{id}/qssurvey",
                "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
