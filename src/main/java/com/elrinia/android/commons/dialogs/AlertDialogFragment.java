/*
 * Plain alert dialog configured only through the inherited builder setters; its builder passes
 * DialogFragment.class, so show() instantiates the base DialogFragment, and title, message and
 * buttons come entirely from the base arguments.
 */
package com.elrinia.android.commons.dialogs;

import android.app.FragmentManager;
import android.content.Context;

public class AlertDialogFragment extends DialogFragment {

    public static class AlertDialogFragmentBuilder extends AbstractDialogFragmentBuilder<AlertDialogFragmentBuilder> {

        private AlertDialogFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, DialogFragment.class);
        }

        @Override
        protected AlertDialogFragmentBuilder self() {
            return this;
        }
    }

    public static AlertDialogFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        return new AlertDialogFragmentBuilder(context, fragmentManager);
    }
}
