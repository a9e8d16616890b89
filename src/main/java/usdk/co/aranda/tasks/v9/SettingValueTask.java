/*
 * Registers a POST to the v9 setting value path with no placeholders and no progress message; both
 * result hooks are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class SettingValueTask extends GenericTask
{
    public static final String ID = "SettingValueTask";

    public SettingValueTask (Activity caller)
    {
        super(ID, caller, "/service/api/v9/setting/value","POST");
    }

    @Override
    public void handleSuccess()
    {

    }

    @Override
    public void handleFailure()
    {

    }
}
