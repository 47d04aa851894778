package com.elrinia.android.commons.billing.fragments;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import com.elrinia.android.commons.billing.R;
import com.elrinia.android.commons.dialogs.DialogFragment;

/**
 * Dialog for proposition to upgrade application to the paid version.
 */
public class UpgradePropositionDialogFragment extends DialogFragment {

    /**
     * Static builder factory method.
     *
     * @param context
     *         the context for the builder.
     * @param fragmentManager
     *         fragment manager to work with.
     * @return builder.
     */
    public static UpgradePropositionDialogFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        // Returns a fresh builder on each call; nothing is shown until show() is called on it.
        return new UpgradePropositionDialogFragmentBuilder(context, fragmentManager);
    }

    /**
     * Builder class.
     */
    public static class UpgradePropositionDialogFragmentBuilder extends AbstractDialogFragmentBuilder<UpgradePropositionDialogFragmentBuilder> {
        protected UpgradePropositionDialogFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, UpgradePropositionDialogFragment.class);
        }

        @Override
        protected UpgradePropositionDialogFragmentBuilder self() {
            return this;
        }

        /**
         * Fills in the upgrade icon, title and message only where the caller left them unset, so
         * values set on the builder are kept. The defaults must be applied before
         * super.createArguments() copies the fields into the bundle.
         */
        protected Bundle createArguments() {
            if (iconId == null)
                setIcon(R.drawable.purchase_icon);
            if (title == null)
                setTitle(R.string.upgrade_proposition_dialog__title);
            if (message == null)
                setMessage(R.string.upgrade_proposition_dialog__default_msg);
            return super.createArguments();
        }
    }
}
