/*
 * Robolectric tests for RestrictedExecutor inside a DialogHostActivity. The executor helper fixes
 * whether restricted mode is on, and the action helper fixes whether the action may run in that
 * mode and records its name when it runs. The tests check that execute either returns true and
 * runs the action, or returns false and shows an upgrade dialog whose button reports
 * UPGRADE_REQUEST_CODE.
 */
package com.elrinia.android.commons.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.elrinia.android.commons.dialogs.DialogHostActivity;

import com.parse.ParseTestSupport;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestrictedExecutorTest {

    @After
    public void resetParse() {
        // Clears Parse state through ParseTestSupport after each test, so one test's setup does
        // not carry into the next.
        ParseTestSupport.reset();
    }

    private DialogHostActivity activity;
    /**
     * Both actions append their names here when run, so the size shows how many actions ran.
     */
    private final List<String> runs = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    @Test
    public void runsTheActionOutsideRestrictedModeOrWhenItIsAllowedThere() {
        assertTrue(executor(false).execute(action("restricted", false)));
        assertTrue(executor(true).execute(action("allowed", true)));

        assertEquals(2, runs.size());
        // Runs the pending main-looper work, so any posted dialog would be showing before the
        // check that none appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forbiddenActionProposesTheUpgradeWithItsRequestCode() {
        assertFalse(executor(true).execute(action("restricted", false)));
        // DialogFragment shows through a fragment transaction, so the looper is drained before
        // looking for the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(runs.isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.upgrade_proposition_dialog__title),
                shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // DialogHostActivity records each click as requestCode/which, so this checks both the
        // request code and the button.
        assertEquals(RestrictedExecutor.UPGRADE_REQUEST_CODE + "/" + AlertDialog.BUTTON_POSITIVE, activity.clicks.get(0));
    }

    private RestrictedExecutor executor(final boolean restricted) {
        return new RestrictedExecutor(activity) {
            @Override
            protected boolean isInRestrictedMode() {
                return restricted;
            }

            @Override
            protected void buildUpgradePropositionDialog(
                    com.elrinia.android.commons.billing.fragments.UpgradePropositionDialogFragment.UpgradePropositionDialogFragmentBuilder builder) {
                // Gives the dialog a positive button with the platform OK text, which the second
                // test clicks.
                builder.setPositiveButtonText(android.R.string.ok);
            }
        };
    }

    private RestrictedAction action(final String name, final boolean allowed) {
        return new DefaultRestrictedAction() {
            @Override
            public boolean allowedInRestrictedMode(final Context context) {
                return allowed;
            }

            @Override
            public void run(final Context context) {
                // Checks that the executor runs the action with an Activity as its context.
                assertTrue(context instanceof Activity);
                runs.add(name);
            }
        };
    }
}
