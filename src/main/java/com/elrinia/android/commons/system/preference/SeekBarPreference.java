/*
 * A dialog preference that picks an integer with a slider. The constructor reads the max, default,
 * text pattern and dialog message from android attributes, plus an optional int array of value
 * mappings from the library's styleable. onCreateDialogView builds the message, value label and
 * seek bar; onBindDialogView fills them from currentValue; each progress change refreshes the
 * label. showDialog swaps in its own OK-button listener, so onClick stores the raw slider
 * position, not the mapped value, and then closes the dialog itself.
 */
package com.elrinia.android.commons.system.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrinia.android.commons.system.R;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Namespace under which the standard android attributes are looked up in the AttributeSet.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String MAX_VALUE_ATTR = "max";
    private static final String DEFAULT_VALUE_ATTR = "defaultValue";
    private static final String DIALOG_MESSAGE_ATTR = "dialogMessage";
    private static final String TEXT_ATTR = "text";

    private SeekBar seekBar;
    private TextView valueText;
    private Context context;
    private String suffix;
    private int maxValue;
    private int currentValue = 0;
    private int defaultValue;
    private String dialogMessage;
    /**
     * When present, slider position i is shown as valueMappings[i], so the array needs at least
     * max plus one entries; with {5, 10, 20} and max 2, position 1 shows 10.
     */
    private int[] valueMappings;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Max falls back to 100 and the default to 0 when the attributes are absent.
        maxValue = attrs.getAttributeIntValue(ANDROID_NS, MAX_VALUE_ATTR, 100);
        defaultValue = attrs.getAttributeIntValue(ANDROID_NS, DEFAULT_VALUE_ATTR, 0);

        // The attribute may be a string resource id; otherwise read it as a literal string
        final int textId = attrs.getAttributeResourceValue(ANDROID_NS, TEXT_ATTR, 0);

        // Null when the attribute is absent, and then the label shows the bare number; otherwise
        // it serves as a String.format pattern, so a pattern "%d s" with mapped value 5 shows "5
        // s".
        suffix = textId == 0 ? attrs.getAttributeValue(ANDROID_NS, TEXT_ATTR) : context.getString(textId);

        final int dialogMessageId = attrs.getAttributeResourceValue(ANDROID_NS, DIALOG_MESSAGE_ATTR, 0);
        dialogMessage = dialogMessageId == 0 ? attrs.getAttributeValue(ANDROID_NS, DIALOG_MESSAGE_ATTR) : context.getString(dialogMessageId);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
        int valueMappingsId = a.getResourceId(R.styleable.SeekBarPreference_valueMappings, 0);
        if (valueMappingsId != 0) {
            valueMappings = context.getResources().getIntArray(valueMappingsId);
        }
        // The TypedArray must be recycled once the mapping id has been read.
        a.recycle();
    }

    private int getMappedValue(int idx) {
        // Without mappings the position itself is shown.
        return valueMappings != null ? valueMappings[idx] : idx;
    }

    public int getValue() {
        return currentValue;
    }

    @Override
    protected void onBindDialogView(@NonNull View v) {
        super.onBindDialogView(v);
        // Max is set before progress; the other order would clamp a stored value above the bar's
        // current max.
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
    public void onClick(View v) {
        if (shouldPersist()) {
            // Only a persistent preference updates currentValue; otherwise OK just closes the
            // dialog and the value stays. The listener's return value is ignored, so it cannot
            // veto the change.
            currentValue = seekBar.getProgress();
            persistInt(currentValue);
            callChangeListener(currentValue);
        }
        getDialog().dismiss();
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(6, 6, 6, 6);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Alert dialog message
        TextView message = new TextView(context);
        message.setPadding(30, 10, 30, 10);
        if (dialogMessage != null) {
            message.setText(dialogMessage);
        }
        layout.addView(message);

        // Current value
        valueText = new TextView(context);
        valueText.setTextSize(32);
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(valueText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Seek bar (slider)
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        String text = suffix == null ? String.valueOf(getMappedValue(value)) : String.format(suffix, getMappedValue(value));
        valueText.setText(text);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        // On restore the persisted int is read, falling back to the XML default from the
        // constructor, or 0 when not persisting; otherwise the value from onGetDefaultValue is
        // used.
        currentValue = restore ? (shouldPersist() ? getPersistedInt(this.defaultValue) : 0) : ((Integer) defaultValue).intValue();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }

    @Override
    public void showDialog(Bundle state) {
        super.showDialog(state);

        // Replacing the positive button's listener after super.showDialog keeps the dialog from
        // closing on its own; onClick dismisses it after saving.
        Button positiveButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(this);
    }
}
