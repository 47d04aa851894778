/*
 * Shows a list of checkable items and keeps the checked state in an array the caller can read with
 * getCheckedItems. The builder stores the item labels and the starting checks in the argument
 * Bundle. onBuildDialog sizes a fresh boolean array to the items, seeds it from the starting
 * checks, and a click listener keeps it in step with each toggle.
 */
package com.elrinia.android.commons.dialogs;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class MultiChoiceListDialogFragment extends DialogFragment {
    private static final String ITEMS_ARG          = "Items";
    private static final String CHECKED_ITEMS_ARG  = "CheckedItems";

    private boolean[] checkedItems;

    public static MultiChoiceListDialogFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        return new MultiChoiceListDialogFragmentBuilder(context, fragmentManager);
    }

    @Override
    protected void onBuildDialog(AlertDialog.Builder builder) {
        // Items must have been set, since their length sizes the array; each rebuild starts again
        // from the arguments, so earlier toggles are not carried over.
        checkedItems = new boolean[getItems().length];

        if (getInitiallyCheckedItems() != null) {
            // Copies items.length entries, so a starting array must be at least that long; for
            // three items and {true,false,true}, checking item 1 later gives {true,true,true}.
            System.arraycopy(getInitiallyCheckedItems(), 0, checkedItems, 0, checkedItems.length);
        }

        builder.setMultiChoiceItems(getItems(), getInitiallyCheckedItems(),
                new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedItems[which] = isChecked;
            }
        });
    }

    public boolean[] getCheckedItems() {
        // Returns the live array, which stays null until onBuildDialog has run.
        return checkedItems;
    }

    private CharSequence[] getItems() {
        return getArguments().getCharSequenceArray(ITEMS_ARG);
    }

    private boolean[] getInitiallyCheckedItems() {
        return getArguments().getBooleanArray(CHECKED_ITEMS_ARG);
    }

    public static class MultiChoiceListDialogFragmentBuilder
            extends DialogFragment.AbstractDialogFragmentBuilder<MultiChoiceListDialogFragmentBuilder> {
        private CharSequence[] items;
        private boolean[]      checkedItems;

        protected MultiChoiceListDialogFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, MultiChoiceListDialogFragment.class);
        }

        public MultiChoiceListDialogFragmentBuilder setItems(CharSequence[] items) {
            this.items = items;
            return self();
        }

        public MultiChoiceListDialogFragmentBuilder setCheckedItems(boolean[] checkedItems) {
            this.checkedItems = checkedItems;
            return self();
        }

        @Override
        protected Bundle createArguments() {
            Bundle args = super.createArguments();
            args.putCharSequenceArray(ITEMS_ARG, items);
            args.putBooleanArray(CHECKED_ITEMS_ARG, checkedItems);
            return args;
        }

        @Override
        protected MultiChoiceListDialogFragmentBuilder self() {
            return this;
        }
    }
}
