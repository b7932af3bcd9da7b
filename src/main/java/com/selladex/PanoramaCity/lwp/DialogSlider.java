/*
 * Keeps an int preference chosen on a seek bar, where every value shown or saved is minValue plus
 * the bar's progress, since a SeekBar always starts at 0. The range is read once from XML
 * attributes in the constructor. onSetInitialValue loads the stored or default value. Each time
 * the dialog opens, onBindDialogView fills the labels and places the bar. onDialogClosed writes
 * the result back only after a positive close that the change listener accepts.
 */
package com.selladex.PanoramaCity.lwp;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

// An int setting chosen on a seek bar between the minValue and maxValue given in prefs.xml
public class DialogSlider extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private final int minValue;
    private final int maxValue;
    private int value;
    private SeekBar seekBar;
    private TextView currentValue;

    public DialogSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes follow this array's order, so index 0 is minValue and 1 is maxValue;
        // when an attribute is missing the range falls back to 0 and 100, and the array is
        // recycled once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.minValue, R.attr.maxValue});
        minValue = a.getInt(0, 0);
        maxValue = a.getInt(1, 100);
        a.recycle();
        // A placeholder until onSetInitialValue replaces it; it is also the fallback there when
        // nothing is stored yet.
        value = minValue;
        setDialogLayoutResource(R.layout.dialogslider);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // An XML default that can't be read as an int becomes minValue.
        return a.getInt(index, minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The non-restore branch unboxes the default, so it needs a non-null Integer from
        // onGetDefaultValue.
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        ((TextView) view.findViewById(R.id.min_value)).setText(String.valueOf(minValue));
        ((TextView) view.findViewById(R.id.max_value)).setText(String.valueOf(maxValue));
        currentValue = view.findViewById(R.id.current_value);
        seekBar = view.findViewById(R.id.seek_bar);
        // Shifts the range to start at 0; with min 1, max 100 and value 20 the bar gets max 99 and
        // progress 19.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(value - minValue);
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is attached after setProgress, so no callback fired for the starting
        // position; this call fills the current-value label by hand.
        onProgressChanged(seekBar, seekBar.getProgress(), false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentValue.setText(String.valueOf(minValue + progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Read from the bar that is still bound, even on cancel, but stored only below; a
        // cancelled dialog leaves value unchanged, so the next opening shows the old number.
        int chosen = minValue + seekBar.getProgress();
        if (positiveResult && callChangeListener(chosen)) {
            value = chosen;
            persistInt(value);
        }
    }
}
