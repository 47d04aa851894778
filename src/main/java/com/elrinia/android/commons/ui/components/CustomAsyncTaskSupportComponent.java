package com.elrinia.android.commons.ui.components;

import android.app.Application;
import android.os.Bundle;

import com.elrinia.android.commons.system.app.CustomApplication;

/**
 * Priority -5 places this component away from the default of 0 in the sort order.
 */
@Component(priority = -5)
public class CustomAsyncTaskSupportComponent extends ActivityComponent
{
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        final Application application = getActivity().getApplication();
        // Has no effect unless the application is a CustomApplication.
        if (application instanceof CustomApplication)
        {
            ((CustomApplication) application).attach(getActivity());
        }
    }

    @Override
    public void onResume()
    {
        // An activity that comes back without being recreated gets no restore call, so it is
        // attached again here.
        final Application application = getActivity().getApplication();
        if (application instanceof CustomApplication)
        {
            ((CustomApplication) application).attach(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState)
    {
        // The activity is detached when its state is saved and attached again on restore or
        // resume.
        final Application application = getActivity().getApplication();
        if (application instanceof CustomApplication)
        {
            ((CustomApplication) application).detach(getActivity());
        }
    }

}
