/*
 * Requests the states available for an item, sending its id and item type and returning the
 * started task without waiting for the response.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.v9.ModelStatesTask;

public class Model {
    public ModelStatesTask getStates(Activity activity, String id, String itemType){
        ModelStatesTask modelStatesTask = new ModelStatesTask(activity);
        modelStatesTask.addParam("id", id);
        modelStatesTask.addParam("itemType",itemType);
        modelStatesTask.execute();
        return modelStatesTask;
    }
}
