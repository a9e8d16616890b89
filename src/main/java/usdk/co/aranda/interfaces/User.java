/*
 * Base class for looking up a Client by id, given the calling Activity.
 */
package usdk.co.aranda.interfaces;

import android.app.Activity;

import usdk.co.aranda.entities.Client;

public abstract class User {

  public abstract Client getDetail(Activity activity, String id);
}
