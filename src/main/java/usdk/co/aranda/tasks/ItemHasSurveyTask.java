package usdk.co.aranda.tasks;

import android.app.Activity;

/**
 * Checks whether an item has a survey.
 * 
 * @category Task
 */
public class ItemHasSurveyTask extends GenericTask {

    public static final String ID = "ItemHasSurveyTask";

    /**
     * Checks whether an item has a survey.
     *
     * @param activity
     *            The execution {@link Context}
     */
    public ItemHasSurveyTask(Activity activity) {

        // No progress message is set, so the dialog shows the default running-task text.
        super(ItemHasSurveyTask.ID, activity,
                "/api/v8.6/item/{id}/{casetypeid}/hassurvey",
                "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
