/*
 * Callback for a finished task: either a result string, or a failure id with a message.
 */
package usdk.co.aranda.interfaces;

public interface OnTaskCompleted {
  void onTaskSuccessful(String result);

  void onTaskFailure(String failureID, String message);
}
