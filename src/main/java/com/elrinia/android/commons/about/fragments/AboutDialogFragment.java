/*
 * Shows an about dialog whose text is an HTML string resource filled in with the app name, the app
 * version and fixed developer details. The nested builder collects the name and version and puts
 * them into the fragment's argument bundle through createArguments. It also presets the layout,
 * title and OK button. onBindDialogView later reads the same keys back to format the text, so both
 * values must be set on the builder before the dialog is shown, or checkNotNull rejects them at
 * binding.
 */
package com.elrinia.android.commons.about.fragments;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.elrinia.android.commons.about.R;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.lang.Preconditions;

/**
 * Just shows some info about application and developer
 * 
 */
@SuppressWarnings("ConstantConditions")
public class AboutDialogFragment extends DialogFragment {
    /**
     * Bundle keys shared by the builder's createArguments, which writes them, and the two getters,
     * which read them.
     */
    private static final String APP_NAME_ARG = "AppName";
    private static final String APP_VERSION_ARG = "AppVersion";

    private static final String COMPANY_NAME = "Example Developer";
    private static final String COMPANY_EMAIL = "developer@mail.example";

    public static AboutDialogFragmentBuilder builder(final Context context, final FragmentManager fragmentManager) {
        return new AboutDialogFragmentBuilder(context, fragmentManager);
    }

    private String getAppName() {
        return getArguments().getString(APP_NAME_ARG);
    }

    private String getAppVersion() {
        return getArguments().getString(APP_VERSION_ARG);
    }

    @Override
    protected void onBindDialogView(final View view) {
        TextView info = (TextView) view.findViewById(R.id.aboutText);
        // Needed so that links in the HTML text respond to taps.
        info.setMovementMethod(LinkMovementMethod.getInstance());

        // The format arguments are passed as name, version, email, company, and the resource's
        // placeholders must follow that same order.
        info.setText(Html.fromHtml(getString(R.string.about_text, Preconditions.checkNotNull(getAppName()), Preconditions.checkNotNull(getAppVersion()), COMPANY_EMAIL, COMPANY_NAME)));
    }

    public static class AboutDialogFragmentBuilder extends com.elrinia.android.commons.dialogs.DialogFragment.AbstractDialogFragmentBuilder<AboutDialogFragmentBuilder> {
        private String appName;
        private String appVersion;

        /**
         * Private; instances come only from the static builder method, with layout, title and OK
         * button already fixed so callers set just name and version.
         */
        private AboutDialogFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, AboutDialogFragment.class);

            setViewLayoutResId(R.layout.about_dialog);
            setTitle(R.string.about_dialog_title);
            setPositiveButtonText(android.R.string.ok);
        }

        @Override
        protected AboutDialogFragmentBuilder self() {
            return this;
        }

        public AboutDialogFragmentBuilder setAppName(final int appNameResource) {
            // The id is resolved right away through the builder's context, so the string is
            // stored, not the id.
            return setAppName(context.getString(appNameResource));
        }

        public AboutDialogFragmentBuilder setAppName(final String appName) {
            this.appName = appName;
            return self();
        }

        public AboutDialogFragmentBuilder setAppVersion(final String appVersion) {
            this.appVersion = appVersion;
            return self();
        }

        @Override
        protected Bundle createArguments() {
            Bundle args = super.createArguments();
            // Written with putSerializable but read with getString; a String value is returned as
            // is. A null left unset is stored and only rejected at binding.
            args.putSerializable(APP_NAME_ARG, appName);
            args.putSerializable(APP_VERSION_ARG, appVersion);
            return args;
        }
    }
}
