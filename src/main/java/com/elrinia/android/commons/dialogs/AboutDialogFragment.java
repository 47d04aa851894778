/*
 * Shows an about box whose body is an HTML string resource filled with the application name and
 * version given to the builder, plus the developer email and name from shared resources. The
 * builder stores name and version in the fragment arguments. onBindDialogView reads them back when
 * the base class inflates the about_dialog layout, which it does only because no message is set.
 */
package com.elrinia.android.commons.dialogs;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.elrinia.android.commons.lang.Preconditions;

public class AboutDialogFragment extends DialogFragment {

    private static final String APP_NAME_ARG = "AppName";

    private static final String APP_VERSION_ARG = "AppVersion";

    public static class AboutDialogFragmentBuilder extends AbstractDialogFragmentBuilder<AboutDialogFragmentBuilder> {

        private String appName;

        private String appVersion;

        /**
         * Sets the layout, title and an OK positive button as defaults; the layout is what makes
         * the base class call onBindDialogView, and the inherited setters can still change all
         * three.
         */
        private AboutDialogFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, AboutDialogFragment.class);
            setViewLayoutResId(R.layout.about_dialog);
            setTitle(R.string.about_dialog_title);
            setPositiveButtonText(android.R.string.ok);
        }

        public AboutDialogFragmentBuilder setAppName(String appName) {
            this.appName = appName;
            return self();
        }

        public AboutDialogFragmentBuilder setAppName(int appNameResId) {
            return setAppName(context.getString(appNameResId));
        }

        public AboutDialogFragmentBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return self();
        }

        @Override
        protected AboutDialogFragmentBuilder self() {
            return this;
        }

        @Override
        protected Bundle createArguments() {
            Bundle bundle = super.createArguments();
            // Stored with putSerializable but read back with getString, which works because both
            // values are Strings; an unset name or version is stored as null.
            bundle.putSerializable(APP_NAME_ARG, appName);
            bundle.putSerializable(APP_VERSION_ARG, appVersion);
            return bundle;
        }
    }

    public static AboutDialogFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        return new AboutDialogFragmentBuilder(context, fragmentManager);
    }

    @Override
    protected void onBindDialogView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.aboutText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Name and version go through checkNotNull, so both are expected to be set on the builder.
        // The format arguments are name, version, email and developer name in that order, and the
        // movement method makes links in the resulting HTML clickable.
        textView.setText(Html.fromHtml(getString(R.string.about_text,
                Preconditions.checkNotNull(getAppName()),
                Preconditions.checkNotNull(getAppVersion()),
                getCompanyEmail(),
                getCompanyName())));
    }

    private String getCompanyName() {
        return getString(com.elrinia.android.commons.resources.R.string.developer_name);
    }

    private String getCompanyEmail() {
        return getString(com.elrinia.android.commons.resources.R.string.developer_email);
    }

    private String getAppName() {
        return getArguments().getString(APP_NAME_ARG);
    }

    private String getAppVersion() {
        return getArguments().getString(APP_VERSION_ARG);
    }
}
