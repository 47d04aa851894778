/*
 * A DialogPreference that shows a seek bar under a large value label and saves the chosen bar
 * position as an int. The constructor reads max, defaultValue, text (used as a format suffix) and
 * dialogMessage from android-namespace XML attributes. It also reads an optional int array of
 * display values from the library's own styleable. The framework calls onGetDefaultValue and
 * onSetInitialValue to load currentValue, onCreateDialogView to build the views, and
 * onBindDialogView to set up the bar. showDialog then replaces the positive button's handler, so
 * onClick saves the position and closes the dialog. The label goes through getMappedValue, so the
 * stored value is the raw position while the label can show a mapped number.
 */
package com.elrinia.android.commons.droid.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.elrinia.android.commons.droid.R;

public class SeekBarPreference extends DialogPreference implements OnSeekBarChangeListener, OnClickListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private static final String DIALOG_MESSAGE_ATTR = "dialogMessage";
    private static final String TEXT_ATTR = "text";
    private static final String MAX_VALUE_ATTR = "max";
    private static final String DEFAULT_VALUE_ATTR = "defaultValue";

    private SeekBar seekBar;
    private TextView valueText;

    private String dialogMessage, suffix;

    /**
     * currentValue holds the raw bar position, never the mapped value. It is what gets persisted
     * and what getValue returns.
     */
    private int maxValue, defaultValue, currentValue = 0;

    /**
     * Indexed directly by bar position, so when present it needs at least maxValue + 1 entries to
     * cover positions 0 through maxValue.
     */
    private int[] valueMappings;

    private Context context;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        maxValue = attrs.getAttributeIntValue(ANDROID_NS, MAX_VALUE_ATTR, 100);
        defaultValue = attrs.getAttributeIntValue(ANDROID_NS, DEFAULT_VALUE_ATTR, 0);

        int suffixId = attrs.getAttributeResourceValue(ANDROID_NS, TEXT_ATTR, 0);
        // A resource reference is resolved through getString. A literal attribute value is used as
        // written. A missing attribute leaves suffix null, and the label then shows just the
        // number.
        suffix = suffixId == 0 ? attrs.getAttributeValue(ANDROID_NS, TEXT_ATTR) : context.getString(suffixId);

        int dialogMessageId = attrs.getAttributeResourceValue(ANDROID_NS, DIALOG_MESSAGE_ATTR, 0);
        dialogMessage = dialogMessageId == 0 ? attrs.getAttributeValue(ANDROID_NS, DIALOG_MESSAGE_ATTR) : context.getString(dialogMessageId);

        final TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
        int valueMappingsId = attrsArray.getResourceId(R.styleable.SeekBarPreference_valueMappings, 0);
        if (valueMappingsId != 0) {
            this.valueMappings = context.getResources().getIntArray(valueMappingsId);
        }
        // The TypedArray has to be recycled once the mapping id is read. The array itself was
        // already copied out by getIntArray.
        attrsArray.recycle();
    }

    public int getValue() {
        return this.currentValue;
    }

    @Override
    public void onClick(View v) {
        // With persistence off, the bar position is thrown away and currentValue stays as it was.
        // The dialog still closes.
        if (shouldPersist()) {
            currentValue = seekBar.getProgress();
            persistInt(currentValue);
            // The listener's boolean result is not checked, and the value is already persisted by
            // this point.
            callChangeListener(currentValue);
        }
        getDialog().dismiss();
    }

    @Override
    public void showDialog(Bundle state) {
        super.showDialog(state);
        // Installing this listener after super.showDialog overrides the dialog's default
        // click-and-dismiss handling, so onClick here handles both saving and dismissal.
        final Button positiveButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        // A suffix is treated as a format string that receives an int. For example, suffix "%d%%"
        // with mapped value 40 shows "40%".
        valueText.setText(suffix == null ? String.valueOf(getMappedValue(value))
                : String.format(suffix, getMappedValue(value)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(6, 6, 6, 6);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView splashText = new TextView(context);
        splashText.setPadding(30, 10, 30, 10);
        if (dialogMessage != null)
            splashText.setText(dialogMessage);
        layout.addView(splashText);

        valueText = new TextView(context);
        valueText.setTextSize(32);
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(valueText, params);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return layout;
    }

    @Override
    protected void onBindDialogView(@NonNull View v) {
        super.onBindDialogView(v);
        // setMax must come before setProgress because the bar clamps progress to its current max.
        // For example, with max 200 and a stored 150, reversing the order would show 100, the
        // SeekBar's default max.
        seekBar.setMax(maxValue);
        seekBar.setProgress(currentValue);
        // setProgress reports no change when the bar already stands there, e.g. at 0.
        onProgressChanged(seekBar, currentValue, false);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Hands the XML default to onSetInitialValue when nothing is persisted yet.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        if (restore) {
            // A restore reads the stored int and falls back to the XML defaultValue from the
            // constructor. When persistence is off, the value resets to 0.
            currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
        } else {
            // The cast depends on onGetDefaultValue having returned an Integer.
            currentValue = (Integer) defaultValue;
        }
    }

    private int getMappedValue(int seekBarPosition) {
        // For example, mappings {5, 10, 20} at position 2 show 20. Without mappings, position 2
        // shows 2.
        return valueMappings != null ? valueMappings[seekBarPosition] : seekBarPosition;
    }

}
