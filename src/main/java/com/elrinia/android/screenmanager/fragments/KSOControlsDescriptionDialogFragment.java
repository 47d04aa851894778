/*
 * Declares a dialog fragment whose content is the controls-description layout. Callers get its
 * builder through the static factory, and the builder fixes that layout before any base-builder
 * settings are applied.
 */
package com.elrinia.android.screenmanager.fragments;

import android.app.FragmentManager;
import android.content.Context;

import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.screenmanager.R;

public class KSOControlsDescriptionDialogFragment extends DialogFragment {

    /**
     * Returns a new builder on every call, so settings made on one builder never leak into another
     * dialog.
     */
    public static KSOControlsDescriptionDialogFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        return new KSOControlsDescriptionDialogFragmentBuilder(context, fragmentManager);
    }

    public static class KSOControlsDescriptionDialogFragmentBuilder
            extends AbstractDialogFragmentBuilder<KSOControlsDescriptionDialogFragmentBuilder> {

        protected KSOControlsDescriptionDialogFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, KSOControlsDescriptionDialogFragment.class);
            // The layout is set in the constructor, so callers chaining base-builder setters never
            // need to choose it.
            setViewLayoutResId(R.layout.kso_controls_description_dialog);
        }

        @Override
        protected KSOControlsDescriptionDialogFragmentBuilder self() {
            return this;
        }
    }

}
