package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;

/**
 * Delete file from temp file manager.
 * 
 * @category Task
 */
public class FileDeleteTempTask extends GenericTask {

	public static final String ID = "FileDeleteTempTask";
	public boolean RequestResult;

	/**
	 * Delete file from temp file manager constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public FileDeleteTempTask(Activity activity) {

		// Reuses the file delete progress text. The path has no id placeholder.
		super(FileDeleteTempTask.ID, activity,
				"/service/api/v8.6/file/temp",
				"DELETE");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_file_delete_task));
	}

	/**
	 * Delete file from temp file manager constructor.
	 * 
	 * @param listener
	 *            The execution {@link OnTaskCompleted}.
	 */
	public FileDeleteTempTask(OnTaskCompleted listener) {

		// Listener-only variant: no progress dialog, and failures bypass the 401, 403 and 408
		// handling.
		super(FileDeleteTempTask.ID, listener,
				"/service/api/v8.6/file/temp",
				"DELETE");
	}

	@Override
	public void handleSuccess() {

		this.RequestResult = super.<Boolean> getResponse(boolean.class);
	}

	@Override
	public void handleFailure() {

	}
}
