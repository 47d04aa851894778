/*
 * Keeps its own appearance flag beside the platform enabled flag. setAppearanceEnabled stores it
 * and calls notifyChanged so the row is bound again, and onBindView dims the bound view to 0.4
 * alpha while it is off. onClick reads the same flag to choose between the normal toggle and the
 * separate listener.
 */
package com.elrinia.android.screenmanager.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box that can look disabled while it stays clickable: a click then goes to the
 * when-appearance-is-disabled listener and the value does not change.
 */
public class DisabledAppearanceCheckboxPreference extends CheckBoxPreference {

    public interface OnAppearanceEnabledChangeListener {
        void onChanged(boolean enabled);
    }

    private static final float DISABLED_ALPHA = 0.4f;

    private boolean appearanceEnabled = true;
    private OnPreferenceClickListener whenAppearanceIsDisabledClickListener;
    private OnAppearanceEnabledChangeListener onAppearanceEnabledChangeListener;

    public DisabledAppearanceCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAppearanceEnabled() {
        return appearanceEnabled;
    }

    public void setAppearanceEnabled(boolean appearanceEnabled) {
        // Only a real change rebinds and notifies, so repeating the current value never reaches
        // the change listener.
        if (this.appearanceEnabled != appearanceEnabled) {
            this.appearanceEnabled = appearanceEnabled;
            notifyChanged();
            if (onAppearanceEnabledChangeListener != null) {
                onAppearanceEnabledChangeListener.onChanged(appearanceEnabled);
            }
        }
    }

    public void setWhenAppearanceIsDisabledClickListener(OnPreferenceClickListener listener) {
        whenAppearanceIsDisabledClickListener = listener;
    }

    public void setOnAppearanceEnabledChangeListener(OnAppearanceEnabledChangeListener listener) {
        onAppearanceEnabledChangeListener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Full opacity is set explicitly too, so a row bound again after the flag turns back on
        // loses its dimming.
        view.setAlpha(appearanceEnabled ? 1f : DISABLED_ALPHA);
    }

    @Override
    protected void onClick() {
        if (appearanceEnabled) {
            super.onClick();
        } else if (whenAppearanceIsDisabledClickListener != null) {
            whenAppearanceIsDisabledClickListener.onPreferenceClick(this);
        }
    }
}
