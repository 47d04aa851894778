/*
 * Shows a dialog holding one text field, optionally with a caption above it and a chosen input
 * type. The builder keeps the input type and caption and writes them into the fragment's argument
 * Bundle in createArguments; onBindDialogView reads them back to set up the views of the
 * edit_text_dialog layout, and getInput then returns what was typed.
 */
package com.elrinia.android.commons.dialogs;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextDialogFragment extends DialogFragment {
    private static final String INPUT_TYPE_ARG       = "InputType";
    private static final String EDIT_TEXT_TITLE_ARG  = "EditTextTitle";

    /**
     * Assigned only in onBindDialogView, so getInput works only after the dialog view has been
     * bound.
     */
    private EditText editText;

    public static EditTextDialogFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        return new EditTextDialogFragmentBuilder(context, fragmentManager);
    }

    public String getInput() {
        return editText.getText().toString();
    }

    @Override
    protected void onBindDialogView(View view) {
        editText = (EditText) view.findViewById(R.id.editText);

        // Stored as a Serializable Integer so that an unset type reads back as null and the
        // layout's own input type stays, which a primitive default of 0 could not tell apart.
        Integer inputType = getInputType();
        if (inputType != null) {
            editText.setInputType(inputType);
        }
        String editTextTitleArg = getEditTextTitle();
        // With no caption the editTextTitle view is left as the layout defines it.
        if (editTextTitleArg != null) {
            TextView editTextTitle = (TextView) view.findViewById(R.id.editTextTitle);
            editTextTitle.setText(editTextTitleArg);
        }
    }

    private Integer getInputType() {
        return (Integer) getArguments().getSerializable(INPUT_TYPE_ARG);
    }

    private String getEditTextTitle() {
        return getArguments().getString(EDIT_TEXT_TITLE_ARG);
    }

    public static class EditTextDialogFragmentBuilder
            extends DialogFragment.AbstractDialogFragmentBuilder<EditTextDialogFragmentBuilder> {
        private Integer inputType;
        private String  editTextTitle;

        protected EditTextDialogFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, EditTextDialogFragment.class);
            // Every dialog of this kind uses this layout, which must contain the editText id and,
            // when a caption is set, the editTextTitle id looked up on binding.
            setViewLayoutResId(R.layout.edit_text_dialog);
        }

        public EditTextDialogFragmentBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return self();
        }

        public EditTextDialogFragmentBuilder setEditTextTitle(String editTextTitle) {
            this.editTextTitle = editTextTitle;
            return self();
        }

        public EditTextDialogFragmentBuilder setEditTextTitle(@StringRes int editTextTitleResId) {
            // Resolves the resource to text right away, so the Bundle carries a String; a later
            // call to either overload replaces it.
            this.editTextTitle = context.getString(editTextTitleResId);
            return self();
        }

        @Override
        protected Bundle createArguments() {
            Bundle args = super.createArguments();
            args.putSerializable(INPUT_TYPE_ARG, inputType);
            args.putString(EDIT_TEXT_TITLE_ARG, editTextTitle);
            return args;
        }

        @Override
        protected EditTextDialogFragmentBuilder self() {
            return this;
        }
    }
}
