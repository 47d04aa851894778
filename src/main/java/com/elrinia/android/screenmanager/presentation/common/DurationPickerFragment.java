/*
 * Shows a dialog with hour, minute and second pickers and reports the chosen duration in
 * milliseconds. The builder writes optional limits and a starting duration into the fragment
 * arguments. When the dialog view is bound, those arguments seed the fields and pickers, and each
 * picker's listener writes changes back into its field. Validation and getDurationMillis then read
 * those fields, so they reflect the last picker change.
 */
package com.elrinia.android.screenmanager.presentation.common;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.lang.Preconditions;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.DateTimeUtils;

public class DurationPickerFragment extends DialogFragment {
    /**
     * Argument keys shared by the builder's createArguments and the fragment's getters; both sides
     * must use the same constants.
     */
    private static final String MAX_HOURS_ARG = "MaxHours";
    private static final String MAX_MINUTES_ARG = "MaxMinutes";
    private static final String INITIAL_DURATION_MILLIS_ARG = "InitialDurationMillis";
    /**
     * MAX_HOURS and MAX_MINUTES serve both as defaults when no limit was given and as the highest
     * limits the builder accepts; seconds are never configurable and stop at 59.
     */
    private static final int MAX_HOURS = 23, MAX_MINUTES = 59, MAX_SECONDS = 59;
    /**
     * Current selection, zero until onBindDialogView runs and afterwards kept in step by the
     * picker listeners.
     */
    private int hours, minutes, seconds;

    public static DurationPickerFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        return new DurationPickerFragmentBuilder(context, fragmentManager);
    }

    private long getInitialDurationMillis() {
        // An unset builder value is stored as a null Long, and Bundle.getLong returns the default
        // for a null entry, so the start then reads as 0.
        return getArguments().getLong(INITIAL_DURATION_MILLIS_ARG, 0);
    }

    private int getMaxHours() {
        // As with the duration, a null limit from the builder falls back to MAX_HOURS here and to
        // MAX_MINUTES below.
        return getArguments().getInt(MAX_HOURS_ARG, MAX_HOURS);
    }

    private int getMaxMinutes() {
        return getArguments().getInt(MAX_MINUTES_ARG, MAX_MINUTES);
    }

    public long getDurationMillis() {
        // Reads the fields rather than the arguments, so the value only means something after the
        // view has been bound.
        return DateTimeUtils.getDurationMillis(hours, minutes, seconds);
    }

    @Override
    protected void onBindDialogView(View dialogContentRoot) {
        // Capping keeps each starting value inside its picker's range. For example, an hours part
        // of 30 with the default limit gives min(30, 23) = 23. A lowered limit such as 5 turns the
        // same start into 5.
        hours = Math.min(DateTimeUtils.getDurationHoursPart(getInitialDurationMillis()), getMaxHours());
        minutes = Math.min(DateTimeUtils.getDurationMinutesPart(getInitialDurationMillis()), getMaxMinutes());
        seconds = DateTimeUtils.getDurationSecondsPart(getInitialDurationMillis());

        final NumberPicker hoursPicker = (NumberPicker) dialogContentRoot.findViewById(R.id.hoursPicker);
        // The range is set before the value, so setValue is checked against the final bounds
        // rather than the picker's old ones.
        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(getMaxHours());
        hoursPicker.setValue(hours);
        // Without this listener, hours would keep its initial value and getDurationMillis would
        // ignore the user's choice.
        hoursPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hours = newVal;
            }
        });

        final NumberPicker minutesPicker = (NumberPicker) dialogContentRoot.findViewById(R.id.minutesPicker);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(getMaxMinutes());
        minutesPicker.setValue(minutes);
        minutesPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minutes = newVal;
            }
        });

        final NumberPicker secondsPicker = (NumberPicker) dialogContentRoot.findViewById(R.id.secondsPicker);
        secondsPicker.setMinValue(0);
        secondsPicker.setMaxValue(MAX_SECONDS);
        secondsPicker.setValue(seconds);
        secondsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                seconds = newVal;
            }
        });
    }

    @Override
    protected ValidationError validateInput() {
        // A duration that is not positive, such as all three pickers at zero, is rejected. The
        // error is attached to the seconds title, and only otherwise is the base validation
        // consulted.
        if (getDurationMillis() <= 0) {
            return new ValidationError(R.id.secondsPickerTitle,
                    getString(R.string.kso_duration_picker_dialog_zero_duration_error));
        }
        return super.validateInput();
    }

    public static class DurationPickerFragmentBuilder extends AbstractDialogFragmentBuilder<DurationPickerFragmentBuilder> {
        /**
         * Null means not set. These nulls are still written to the arguments, and the fragment
         * then uses its defaults.
         */
        private Integer maxHours;
        private Integer maxMinutes;
        private Long initialDurationMillis;

        private DurationPickerFragmentBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, DurationPickerFragment.class);
            setViewLayoutResId(R.layout.duration_picker_dialog);
        }

        @Override
        protected Bundle createArguments() {
            final Bundle args = super.createArguments();
            // putSerializable is used because the values may be null, which a primitive put could
            // not store.
            args.putSerializable(MAX_HOURS_ARG, maxHours);
            args.putSerializable(MAX_MINUTES_ARG, maxMinutes);
            args.putSerializable(INITIAL_DURATION_MILLIS_ARG, initialDurationMillis);
            return args;
        }

        public DurationPickerFragmentBuilder setInitialDurationMillis(Long millis) {
            // Null clears the starting duration; negative durations fail the precondition.
            Preconditions.checkArgument(millis == null || millis >= 0);
            initialDurationMillis = millis;
            return self();
        }

        public DurationPickerFragmentBuilder setMaxHours(Integer maxHours) {
            // Accepted limits are 0 to 23 or null, so the hours picker's maximum never exceeds its
            // default.
            Preconditions.checkArgument(maxHours == null || (maxHours >= 0 && maxHours <= MAX_HOURS));
            this.maxHours = maxHours;
            return self();
        }

        public DurationPickerFragmentBuilder setMaxMinutes(Integer maxMinutes) {
            // Same rule for minutes: 0 to 59, or null for the default.
            Preconditions.checkArgument(maxMinutes == null || (maxMinutes >= 0 && maxMinutes <= MAX_MINUTES));
            this.maxMinutes = maxMinutes;
            return self();
        }

        @Override
        protected DurationPickerFragmentBuilder self() {
            return this;
        }
    }
}
