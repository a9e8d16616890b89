package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;

/**
 * Delete permanent file.
 * 
 * @category Task
 */
public class FileDeleteTask extends GenericTask {

	public static final String ID = "FileDeleteTask";
	/**
	 * The server's boolean answer. It stays false until handleSuccess sets it.
	 */
	public boolean RequestResult;

	/**
	 * Delete file constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public FileDeleteTask(Activity activity) {

		super(FileDeleteTask.ID, activity,
				"/service/api/v8.6/file/{id}",
				"DELETE");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_file_delete_task));
	}

	/**
	 * Delete file constructor.
	 * 
	 * @param listener
	 *            The execution {@link OnTaskCompleted}
	 */
	public FileDeleteTask(OnTaskCompleted listener) {

		// With no activity, no dialog is shown. Failures skip the status-code switch and go to the
		// generic error path.
		super(FileDeleteTask.ID, listener,
				"/service/api/v8.6/file/{id}",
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
