/*
 * Robolectric tests for dialog fragments shown in a DialogHostActivity. An AlertDialogFragment
 * button must report its request code and close the dialog. RequiredTextDialog fails validation on
 * empty input; a failed check must keep the dialog open with an error and report nothing, while
 * valid input reports and closes.
 */
package com.elrinia.android.commons.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseTestSupport;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentTest {

    @After
    public void resetParse() {
        // Clears Parse state after each test, so the tests stay independent.
        ParseTestSupport.reset();
    }

    private DialogHostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    @Test
    public void buttonsTellTheActivityTheirRequestCodeAndClose() {
        AlertDialogFragment.builder(activity, activity.getFragmentManager())
                .setTitle("Title")
                .setMessage("Message")
                .setPositiveButtonText(android.R.string.ok)
                .setNegativeButtonText(android.R.string.cancel)
                .setRequestCode(7)
                .show();
        AlertDialog dialog = latestDialog();
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the pending main-looper work, so the click's effects are complete before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("7/" + AlertDialog.BUTTON_NEGATIVE), activity.clicks);
        assertFalse(dialog.isShowing());
        // isNegativeButton is a static helper on the which value, checked here on its own.
        assertTrue(DialogFragment.isNegativeButton(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void invalidInputKeepsTheDialogOpenWithTheErrorOnTheField() {
        new RequiredTextDialog.Builder(activity, activity.getFragmentManager())
                .setPositiveButtonText(android.R.string.ok)
                .setRequestCode(3)
                .show();
        AlertDialog dialog = latestDialog();
        EditText editText = (EditText) dialog.findViewById(R.id.editText);

        // The field is still empty, so validateInput returns the required error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        // ValidationError names the field by id, and its message lands on that EditText.
        assertEquals("required", String.valueOf(editText.getError()));
        assertTrue(activity.clicks.isEmpty());

        // With text present validateInput returns null, so the same click now reports and
        // dismisses.
        editText.setText("value");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("3/" + AlertDialog.BUTTON_POSITIVE), activity.clicks);
    }

    private static AlertDialog latestDialog() {
        // Showing goes through a fragment transaction, so pending main-looper work has to run
        // before the latest dialog can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * An edit-text dialog whose input must not be empty.
     */
    public static class RequiredTextDialog extends EditTextDialogFragment {

        @Override
        protected ValidationError validateInput() {
            // Only an empty string fails; input made only of spaces passes.
            return getInput().isEmpty() ? new ValidationError(R.id.editText, "required") : null;
        }

        static class Builder extends AbstractDialogFragmentBuilder<Builder> {
            Builder(Context context, FragmentManager fragmentManager) {
                super(context, fragmentManager, RequiredTextDialog.class);
                // Sets the edit-text layout whose R.id.editText field the test looks up and
                // validateInput names.
                setViewLayoutResId(R.layout.edit_text_dialog);
            }

            @Override
            protected Builder self() {
                // Returns the concrete type, so inherited setters keep chaining as Builder.
                return this;
            }
        }
    }
}
