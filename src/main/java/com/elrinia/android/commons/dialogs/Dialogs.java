/*
 * Shows simple alert dialogs from an activity or a fragment in one call, each with a title, a
 * message and an OK button, optionally with Cancel. Each static helper creates a typed builder,
 * fills it through buildAlert and shows it. The builder wraps a dialog-fragment builder made by a
 * factory, so the alert and alertEx families share every setter and differ in which fragment
 * builder is made and how the message reaches it. A request code, when given, is attached to the
 * calling fragment as its target or kept as a plain request code.
 */
package com.elrinia.android.commons.dialogs;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.StringRes;

public class Dialogs {

    //Alerts

    public static void alert(Activity activity, @StringRes int titleRes, @StringRes int messageRes,
            Integer requestCode) {
        // A null requestCode is allowed; setRequestCode then records nothing.
        buildAlert(AbstractAlertDialogBuilder.alert(activity), titleRes, messageRes, requestCode).show();
    }

    public static void alert(Fragment fragment, @StringRes int titleRes, @StringRes int messageRes,
            Integer requestCode) {
        buildAlert(AbstractAlertDialogBuilder.alert(fragment), titleRes, messageRes, requestCode).show();
    }

    public static void cancellableAlert(Activity activity, @StringRes int titleRes, @StringRes int messageRes,
            Integer requestCode) {
        // Builds the same OK alert and then adds Cancel as the negative button.
        buildCancellableAlert(AbstractAlertDialogBuilder.alert(activity), titleRes, messageRes, requestCode).show();
    }

    public static void cancellableAlert(Fragment fragment, @StringRes int titleRes, @StringRes int messageRes,
            Integer requestCode) {
        buildCancellableAlert(AbstractAlertDialogBuilder.alert(fragment), titleRes, messageRes, requestCode).show();
    }

    public static void alertEx(Activity activity, @StringRes int titleRes, @StringRes int messageRes,
            Integer requestCode) {
        // Uses the AlertDialogFragmentEx builder, whose message goes through setAlertMessage
        // instead of setMessage.
        buildAlert(AbstractAlertDialogBuilder.alertEx(activity), titleRes, messageRes, requestCode).show();
    }

    public static void alertEx(Fragment fragment, @StringRes int titleRes, @StringRes int messageRes,
            Integer requestCode) {
        buildAlert(AbstractAlertDialogBuilder.alertEx(fragment), titleRes, messageRes, requestCode).show();
    }

    /**
     * Takes the raw builder type, so each call returns the erased bound AbstractAlertDialogBuilder
     * rather than the subclass; that suffices because every step used is declared on the base
     * class. Showing is left to the caller.
     */
    protected static AbstractAlertDialogBuilder buildAlert(AbstractAlertDialogBuilder builder, @StringRes int titleResId,
            @StringRes int messageResId, Integer requestCode) {
        builder.setTitle(titleResId);
        builder.setMessage(messageResId);
        builder.setRequestCode(requestCode);
        builder.setPositiveButton(android.R.string.ok);
        return builder;
    }

    protected static AbstractAlertDialogBuilder buildCancellableAlert(AbstractAlertDialogBuilder builder,
            @StringRes int titleResId, @StringRes int messageResId, Integer requestCode) {
        // buildAlert returns the same builder instance, so Cancel is added to the dialog already
        // filled with title, message and OK.
        return buildAlert(builder, titleResId, messageResId, requestCode)
                .setNegativeButton(android.R.string.cancel);
    }

    /**
     * Wraps a dialog-fragment builder T and returns B from each setter through self(), so chained
     * calls keep the concrete type, e.g. AlertDialogBuilder.setTitle(...) returns
     * AlertDialogBuilder.
     */
    public static abstract class
            AbstractAlertDialogBuilder<T extends DialogFragment.AbstractDialogFragmentBuilder, B extends AbstractAlertDialogBuilder<T, B>> {
        /**
         * Made once in the constructor by the factory the subclass passes in, because a final
         * field cannot be set afterwards by the subclass.
         */
        protected final T builder;
        /**
         * Set only by the Fragment constructor; when present, setRequestCode binds the code to
         * this fragment as target instead of storing it alone.
         */
        private       Fragment targetFragment;

        AbstractAlertDialogBuilder(Activity activity, DialogFragmentBuilderFactory<T> factory) {
            this.builder = factory.create(activity, activity.getFragmentManager());
        }

        AbstractAlertDialogBuilder(Fragment fragment, DialogFragmentBuilderFactory<T> factory) {
            this.targetFragment = fragment;
            // Uses the fragment's activity as context and the fragment's own FragmentManager, so
            // the fragment must already be attached when this runs.
            this.builder = factory.create(fragment.getActivity(), fragment.getFragmentManager());
        }

        public static AlertDialogBuilder alert(Activity activity) {
            return new AlertDialogBuilder(activity);
        }

        public static AlertDialogBuilder alert(Fragment fragment) {
            return new AlertDialogBuilder(fragment);
        }

        public static AlertDialogExBuilder alertEx(Activity activity) {
            return new AlertDialogExBuilder(activity);
        }

        public static AlertDialogExBuilder alertEx(Fragment fragment) {
            return new AlertDialogExBuilder(fragment);
        }

        /**
         * Abstract because the wrapped fragment builders name their message setter differently.
         */
        public abstract B setMessage(@StringRes int messageResId);

        public B setTitle(@StringRes int titleResId) {
            builder.setTitle(titleResId);
            return self();
        }

        public B setRequestCode(Integer requestCode) {
            // Null leaves any request code unset; with a target fragment the code goes through
            // setTargetFragment, otherwise through setRequestCode.
            if (requestCode != null) {
                if (targetFragment != null) {
                    builder.setTargetFragment(targetFragment, requestCode);
                } else {
                    builder.setRequestCode(requestCode);
                }
            }

            return self();
        }

        public B setPositiveButton(@StringRes int buttonTextResId) {
            builder.setPositiveButtonText(buttonTextResId);
            return self();
        }

        public B setNegativeButton(@StringRes int buttonTextResId) {
            builder.setNegativeButtonText(buttonTextResId);
            return self();
        }

        public void show() {
            builder.show();
        }

        /**
         * Each subclass returns this, typed as B, for the chained setters.
         */
        abstract B self();
    }

    public static class AlertDialogBuilder
            extends AbstractAlertDialogBuilder<AlertDialogFragment.AlertDialogFragmentBuilder, AlertDialogBuilder> {
        AlertDialogBuilder(Activity activity) {
            super(activity, new AlertDialogFragmentBuilderFactory());
        }

        AlertDialogBuilder(Fragment fragment) {
            super(fragment, new AlertDialogFragmentBuilderFactory());
        }

        @Override
        public AlertDialogBuilder setMessage(@StringRes int messageResId) {
            this.builder.setMessage(messageResId);
            return self();
        }

        @Override
        AlertDialogBuilder self() {
            return this;
        }

        private static final class AlertDialogFragmentBuilderFactory
                implements DialogFragmentBuilderFactory<AlertDialogFragment.AlertDialogFragmentBuilder> {
            @Override
            public AlertDialogFragment.AlertDialogFragmentBuilder create(Context context,
                    FragmentManager fragmentManager) {
                return AlertDialogFragment.builder(context, fragmentManager);
            }
        }
    }

    public static class AlertDialogExBuilder extends
                                             AbstractAlertDialogBuilder<AlertDialogFragmentEx.AlertDialogFragmentExBuilder, AlertDialogExBuilder> {
        AlertDialogExBuilder(Activity activity) {
            super(activity, new AlertDialogFragmentExBuilderFactory());
        }

        AlertDialogExBuilder(Fragment fragment) {
            super(fragment, new AlertDialogFragmentExBuilderFactory());
        }

        @Override
        public AlertDialogExBuilder setMessage(@StringRes int messageResId) {
            this.builder.setAlertMessage(messageResId);
            return self();
        }

        @Override
        AlertDialogExBuilder self() {
            return this;
        }

        private static final class AlertDialogFragmentExBuilderFactory
                implements DialogFragmentBuilderFactory<AlertDialogFragmentEx.AlertDialogFragmentExBuilder> {
            @Override
            public AlertDialogFragmentEx.AlertDialogFragmentExBuilder create(Context context,
                    FragmentManager fragmentManager) {
                return AlertDialogFragmentEx.builder(context, fragmentManager);
            }
        }
    }

    /**
     * Lets each subclass choose which fragment builder the base constructor creates from the
     * context and FragmentManager it derives.
     */
    interface DialogFragmentBuilderFactory<T extends DialogFragment.AbstractDialogFragmentBuilder> {
        T create(Context context, FragmentManager fragmentManager);
    }
}
