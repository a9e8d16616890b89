/*
 * Registers a POST to the GetSettingsByProject web service method rather than a v9 REST path,
 * using the branding configuration title as its progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class SettingsTask extends GenericTask
{
    public static final String ID = "SettingsTask";

    public SettingsTask (Activity caller)
    {
        super(ID, caller, "/WebServices/Settings.asmx/GetSettingsByProject", "POST");
        super.setProgressMessage((String) caller.getResources().getText(R.string.title_branding_config));
    }

    /**
     * Empty hooks: success and failure add no handling here.
     */
    @Override
    public void handleSuccess()
    {

    }

    @Override
    public void handleFailure()
    {

    }
}
