package com.elrinia.android.screenmanager.presentation.scnlocking;

import android.app.Fragment;

import com.elrinia.android.screenmanager.fragments.TurningScreenOffPreferencesFragment;

/**
 * Activity hosting the turning screen off preferences
 */
public class TurningScreenOffPreferencesActivity extends ScreenManagerPreferencesActivity {

    @Override
    protected Fragment createFragment() {
        // Supplies the fragment only when none was restored into the content container.
        return TurningScreenOffPreferencesFragment.newInstance();
    }
}
