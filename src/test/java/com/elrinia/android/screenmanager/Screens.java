package com.elrinia.android.screenmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: a user's hand on the screens.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Unchecked cast: the caller's type must match the fragment in that container, or a
     * ClassCastException is thrown where the result is used.
     */
    public static <F> F fragment(Activity activity, int containerId) {
        @SuppressWarnings("unchecked")
        F fragment = (F) activity.getFragmentManager().findFragmentById(containerId);
        return fragment;
    }

    /**
     * Taps the preference with this key in the fragment's list.
     */
    public static void clickPreference(PreferenceFragment fragment, String key) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Object item = screen.getRootAdapter().getItem(i);
            // Matched by identity against the preference object that the root adapter holds at
            // that position.
            if (item == fragment.findPreference(key)) {
                screen.onItemClick(list, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Thrown when no row of the root adapter holds the preference with this key.
        throw new IllegalArgumentException(key);
    }

    /**
     * The list that a list screen shows in its content.
     */
    public static ListView list(Activity activity) {
        return findList(activity.findViewById(com.elrinia.android.screenmanager.R.id.content));
    }

    /**
     * Searches depth first and returns the first ListView found, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A row of the list as the adapter makes it.
     */
    public static View row(ListView list, int position) {
        // With a null convertView, the adapter builds a new row rather than returning the one on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void clickDialogButton(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity the screen started, skipping others; null when there is none.
     */
    public static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !expected.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /**
     * Waits for the screen to start this activity, as background work ends; fails when it does not.
     */
    public static Intent awaitStarted(final Activity activity, final Class<?> expected) throws Exception {
        // An array, so the anonymous callable can hand back the intent it found.
        final Intent[] started = new Intent[1];
        Devices.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted(activity, expected);
                return started[0] != null;
            }
        });
        return started[0];
    }
}
