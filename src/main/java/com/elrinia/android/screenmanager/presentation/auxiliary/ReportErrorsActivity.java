/*
 * Builds a plain-text error report from the errors map carried by the launching intent and starts
 * a mail composer addressed to the developer, then closes at once. For each entry, the key selects
 * a line of the error_descriptions string array and the value contributes its full stack trace.
 */
package com.elrinia.android.screenmanager.presentation.auxiliary;

import android.os.Bundle;

import com.elrinia.android.commons.lang.exception.ExceptionUtils;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerErrorsReportingActivityComponent;
import com.elrinia.android.screenmanager.di.component.ErrorsReportingActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.BaseActivity;

import java.util.Map;

/**
 * Runs from the errors notification's "report" action: composes an e-mail to the developer with the errors.
 * It shows nothing itself.
 */
public class ReportErrorsActivity extends BaseActivity<ErrorsReportingActivityComponent> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, so a key that is not an Integer or a value that is not an
        // Exception fails only when it is read in the loop.
        @SuppressWarnings("unchecked")
        Map<Integer, Exception> errors = (Map<Integer, Exception>) getIntent()
                .getSerializableExtra(Intents.EXTRA_ERRORS);
        String[] descriptions = getResources().getStringArray(R.array.error_descriptions);
        StringBuilder text = new StringBuilder();
        // A missing extra leaves the text empty, but the mail is still composed and started.
        if (errors != null) {
            for (Map.Entry<Integer, Exception> error : errors.entrySet()) {
                // Each key must be a valid index into the descriptions array. For example, the
                // entry with key 2 yields the third description, a newline, that exception's stack
                // trace and another newline.
                text.append(descriptions[error.getKey()]).append('\n');
                text.append(ExceptionUtils.getStackTrace(error.getValue())).append('\n');
            }
        }
        startActivity(Intents.sendMail(new Intents.MailData()
                .sendTo(getString(R.string.developer_email))
                .withSubject(getString(R.string.error_report_subject, getString(R.string.app_name)))
                .withText(text.toString())));
        finish();
    }

    @Override
    protected ErrorsReportingActivityComponent onCreateComponent() {
        return DaggerErrorsReportingActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(ErrorsReportingActivityComponent component) {
        component.inject(this);
    }
}
