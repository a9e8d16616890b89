package usdk.co.aranda.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.apache.http.cookie.Cookie;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.ConfigUrl;
import usdk.co.aranda.activities.ScanQr;
import usdk.co.aranda.activities.Splash;
import usdk.co.aranda.activities.v8.Login;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.constants.FailureCause;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.web.RequestClient;

/**
 * The generic task.
 * 
 * @category Task
 */
public abstract class GenericTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Told of success or failure in onPostExecute. The Activity constructors cast the activity to
	 * it, so that activity must implement OnTaskCompleted.
	 */
	private OnTaskCompleted listener;
	private ProgressDialog progressDialog = null;
	private Context context;
	private String taskIdentifier;
	/**
	 * Starts true. Only the Activity constructors clear it, so listener-only tasks never show a
	 * dialog.
	 */
	private boolean isBackGroundTask = true;
	public RequestClient webRequestClient;
	/**
	 * When false, onPostExecute skips the 401, 403 and 408 handling and treats every failure the
	 * same way.
	 */
	private boolean handleFailureCause = true;
	private String progressMessage;

	private int attemptCounter;
	private int taskAttempts;
	private String attemptsMessage;
	/**
	 * When false, successes are not reported to the listener, but failures are still processed.
	 */
	private Boolean reportSuccess = true;

	private Activity activity;
	private Gson gson = new Gson();



	/**
	 * The generic task constructor.
	 * 
	 * @param taskIdentifier
	 *            Task identifier.
	 * @param activity
	 *            The execution {@link Context}.
	 * @param endpoint
	 *            The end point.
	 * @param requestMethod
	 *            The for the request to be used.
	 */
	public GenericTask(String taskIdentifier, Activity activity, String endpoint, String requestMethod) {
		super();

		this.listener = (OnTaskCompleted) activity;
		this.context = activity.getApplicationContext();
		this.activity = activity;
		this.taskIdentifier = taskIdentifier;
		this.webRequestClient = new RequestClient(endpoint, requestMethod);

		this.isBackGroundTask = false;
		// A ProgressDialog needs the Activity itself, not the application context kept above.
		progressDialog = new ProgressDialog(activity);
		// Default text. Subclasses replace it with setProgressMessage after calling super.
		this.progressMessage = (String) activity.getResources().getText(R.string.progress_message_running_task);
		this.progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		this.attemptCounter = 0;
		this.taskAttempts = 3;
		this.attemptsMessage = (String) activity.getResources().getText(R.string.attempt);
		// Builds a suffix from the localized string. For example, "Attempt" becomes ". Attempt: ".
		this.attemptsMessage = ". " + attemptsMessage + ": ";

	}

	/**
	 * The generic task constructor.
	 * 
	 * @param taskIdentifier
	 *            Task identifier.
	 * @param activity
	 *            The execution {@link Context}.
	 * @param endpoint
	 *            The end point.
	 * @param requestMethod
	 *            The for the request to be used.
	 * @param registerListener
	 *            Listening yes or no.
	 */
	public GenericTask(String taskIdentifier, Activity activity, String endpoint, String requestMethod,
			boolean registerListener) {
		super();

		// With registerListener false, the listener stays null and successful results are not
		// reported.
		if (registerListener) {

			this.listener = (OnTaskCompleted) activity;
		}

		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.taskIdentifier = taskIdentifier;
		this.webRequestClient = new RequestClient(endpoint, requestMethod);

		this.isBackGroundTask = false;
		progressDialog = new ProgressDialog(activity);
		this.progressMessage = (String) activity.getResources().getText(R.string.progress_message_running_task);
		this.progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		this.attemptCounter = 0;
		this.taskAttempts = 3;
		this.attemptsMessage = (String) activity.getResources().getText(R.string.attempt);
		this.attemptsMessage = ". " + attemptsMessage + ": ";

		this.reportSuccess = registerListener;
	}

	/**
	 * The generic task constructor.
	 * 
	 * @param taskIdentifier
	 *            Task identifier.
	 * @param listener
	 *            The execution {@link OnTaskCompleted}.
	 * @param endpoint
	 *            The end point.
	 * @param requestMethod
	 *            The for the request to be used.
	 */
	public GenericTask(String taskIdentifier, OnTaskCompleted listener, String endpoint, String requestMethod) {
		super();

		// No activity here, so activity and progressDialog stay null and failure causes are not
		// inspected.
		this.context = null;
		this.listener = listener;
		this.taskIdentifier = taskIdentifier;
		this.webRequestClient = new RequestClient(endpoint, requestMethod);

		this.setHandleFailureCause(false);
	}

	/**
	 * Configure handling error.
	 * 
	 * @param handleFailureCause
	 *            True or false.
	 */
	public void setHandleFailureCause(boolean handleFailureCause) {
		this.handleFailureCause = handleFailureCause;
	}

	/**
	 * Add parameter object.
	 * 
	 * @param stringName
	 *            Parameter name
	 * @param value
	 *            Parameter value
	 */
	public void addParam(String stringName, Object value) {

		// Only the multipart method sends form fields. Every other method, including POST, PUT and
		// DELETE, puts value.toString() in the URI, so value must not be null.
		switch (this.webRequestClient.getMethod()) {
		case "MULTIPART_FORM_POST":

			this.webRequestClient.addFormParam(stringName, value);
			break;
		case "GET":
		default:
			this.webRequestClient.addUriParam(stringName, value.toString());
		}
	}

	public void setContent(Object object) {

		this.webRequestClient.setContent(gson.toJson(object));
	}

	/**
	 * Pass a TypeToken type for generic targets. The result is null when the body is null.
	 */
	public <T> T getResponse(Type type) {
		return gson.fromJson(this.webRequestClient.getResponse(), type);
	}

	public String getResponseHeader(String name) {
		return this.webRequestClient.getResponseHeader(name);
	}

	public Cookie getResponseCookie(String name) {
		return this.webRequestClient.getResponseCookie(name);
	}

	public void setProgressMessage(String message) {
		this.progressMessage = message;
	}

	@Override
	protected void onPreExecute() {

		if (!isBackGroundTask) {
			progressDialog.setMessage(progressMessage);
			// show() can throw once the activity window is gone. The error is ignored so the
			// request still runs.
			try {
				progressDialog.show();
			} catch (Exception e) {
				// ignored
			}
		}

		// SI EXISTE SESION ACTIVA SE CARGA AL REQUEST
		if (SessionData.getInstance().getSessionToken() != null) {
			this.webRequestClient.addHeader("Authorization", SessionData.getInstance().getSessionToken());
		}

		if (SessionData.getInstance().getSessionCookie() != null) {
			this.webRequestClient.addCookie(SessionData.getInstance().getSessionCookie());
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Runs on the background thread, so nothing here touches the UI.
		this.webRequestClient.execute();

		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {

	}

	@Override
	protected void onPostExecute(Void result) {

		if (!isBackGroundTask) {

			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					// ignored
				}
			}
		}

		// Failures are always processed. Successes reach the listener only when reportSuccess is
		// true.
		if (this.reportSuccess || !this.webRequestClient.wasSuccessful()) {

			if ((this.webRequestClient.wasSuccessful())) {

				listener.onTaskSuccessful(this.taskIdentifier);

			} else {

				// invokes handle failure... open for overriding
				this.handleFailure();

				if (this.handleFailureCause) {

					switch (this.webRequestClient.getFailureCause()) {

					case FailureCause.FC_UNAUTHORIZED:

						try {

							// Listeners among these screens receive the 401 as an ordinary
							// failure. Any other listener gets a dialog that leads back to login.
							if (listener.getClass().getName() == Splash.class.getName()
									|| listener.getClass().getName() == Login.class.getName()
									|| listener.getClass().getName() == usdk.co.aranda.activities.v9.Login.class.getName()
									|| listener.getClass().getName() == ConfigUrl.class.getName()
									|| listener.getClass().getName() == ScanQr.class.getName()) {

								listener.onTaskFailure(this.taskIdentifier, this.webRequestClient.getErrorMessage());

							} else {

								// The cast requires the listener to be an Activity. Any exception
								// here is ignored.
								AlertDialog.Builder alertDialog = new AlertDialog.Builder((Activity) this.listener);
								alertDialog.setMessage(R.string.login_redirect_message).setTitle(R.string.authorization_error)
										.setCancelable(false)
										.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												setLogin();
											}
										});

								AlertDialog notificationDialog = alertDialog.create();
								notificationDialog.show();
							}

						} catch (Exception e) {
							// ignored
						}

						break;
					case FailureCause.FC_FORBIDDEN:

						// A 403 without "TheUserHasNoProjects" closes the activity and shows the
						// error. A listener, if any, is told in both cases.
						if (!this.webRequestClient.getErrorMessage().contains("TheUserHasNoProjects")) {
							this.activity.finish();
							ExceptionLibrary.ExceptionLibrary(this.activity, this.webRequestClient.getErrorMessage());
						}
						if (listener != null)
							listener.onTaskFailure(this.taskIdentifier, this.webRequestClient.getErrorMessage());
						break;
					case FailureCause.FC_TIME_OUT:

						// On a Splash or Login that is still running, a timeout also opens the
						// login screen. In every case the listener is not told of a 408.
						if ((activity.getClass().getName() == Splash.class.getName() && !activity.isFinishing())
								|| ((activity.getClass().getName() == Login.class.getName() && !activity.isFinishing()))) {

							setLogin();

							ExceptionLibrary.ExceptionLibrary(this.activity, this.webRequestClient.getErrorMessage());

						} else {
                            ExceptionLibrary.ExceptionLibrary(this.activity, this.webRequestClient.getErrorMessage());
                        }

						break;
					default:

						if (listener != null)
							listener.onTaskFailure(this.taskIdentifier, this.webRequestClient.getErrorMessage());
					}

				} else {

					// Without cause handling, every failure shows the error and then reaches the
					// listener.
					ExceptionLibrary.ExceptionLibrary(this.activity, this.webRequestClient.getErrorMessage());
					listener.onTaskFailure(this.taskIdentifier, this.webRequestClient.getErrorMessage());
				}
			}
		}
	}

	/**
	 * Redirects to the QR scan or login screen matching the API version.
	 * */

	private void setLogin() {
		Intent intent;

		// A version of zero or less sends the user to QR scanning. Each branch finishes the
		// current activity so Back does not return to it.
		if (SessionData.getInstance().getVersion() <= 0) {

			intent = new Intent(this.activity, ScanQr.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		} else {

			if (!SessionData.getInstance().isAPIV9()) {
				intent = new Intent(this.activity, Login.class);
				this.activity.startActivity(intent);
				this.activity.finish();
			} else {
				intent = new Intent(this.activity, usdk.co.aranda.activities.v9.Login.class);
				this.activity.startActivity(intent);
				this.activity.finish();
			}
		}
	}

	/**
	 * The method will be called if error by the service.
	 */
	public abstract void handleFailure();

	/**
	 * Handles a successful service response.
	 */
	public abstract void handleSuccess();
}
