/*
 * Shows a list where one item can be picked, and reports the pick at once through the dialog
 * listener before closing. The builder stores the labels and the starting selection in the
 * argument Bundle, and onBuildDialog reads them back to fill the AlertDialog.Builder.
 */
package com.elrinia.android.commons.dialogs;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class SingleChoiceListDialogFragment extends DialogFragment {
    private static final String ITEMS_ARG          = "Items";
    private static final String CHECKED_ITEM_ARG   = "CheckedItem";

    public static SingleChoiceListDialogFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        return new SingleChoiceListDialogFragmentBuilder(context, fragmentManager);
    }

    @Override
    protected void onBuildDialog(AlertDialog.Builder builder) {
        builder.setSingleChoiceItems(getItems(), getInitialCheckedItem(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked index is passed as the button value, together with the fragment's
                // request code, so a listener tells the item by it; with no listener the click
                // only dismisses.
                DialogFragment.DialogFragmentListener listener = getDialogListener();
                if (listener != null) {
                    listener.onButtonClicked(SingleChoiceListDialogFragment.this, requestCode, which);
                }
                dialog.dismiss();
            }
        });
    }

    private CharSequence[] getItems() {
        return getArguments().getCharSequenceArray(ITEMS_ARG);
    }

    private int getInitialCheckedItem() {
        // A null checkedItem is written as a null entry and getInt returns the default for it, so
        // item 0 starts checked; -1 leaves none checked, as AlertDialog.Builder defines.
        return getArguments().getInt(CHECKED_ITEM_ARG, 0);
    }

    public static class SingleChoiceListDialogFragmentBuilder
            extends DialogFragment.AbstractDialogFragmentBuilder<SingleChoiceListDialogFragmentBuilder> {
        private CharSequence[] items;
        private Integer        checkedItem;

        /**
         * Private, so builder() is the only way to get one.
         */
        private SingleChoiceListDialogFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, SingleChoiceListDialogFragment.class);
        }

        public SingleChoiceListDialogFragmentBuilder setItems(CharSequence[] items) {
            this.items = items;
            return self();
        }

        public SingleChoiceListDialogFragmentBuilder setCheckedItem(Integer checkedItem) {
            this.checkedItem = checkedItem;
            return self();
        }

        @Override
        protected Bundle createArguments() {
            Bundle args = super.createArguments();
            args.putCharSequenceArray(ITEMS_ARG, items);
            args.putSerializable(CHECKED_ITEM_ARG, checkedItem);
            return args;
        }

        @Override
        protected SingleChoiceListDialogFragmentBuilder self() {
            return this;
        }
    }
}
