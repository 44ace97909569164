/*
 * Keeps the value in an int field, loaded once from storage or the XML default. The seek bar shows
 * that value each time the dialog opens, and the value is stored only when the user confirms.
 */
package com.meltevo.nasaapodlite;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A setting that stores an int, picked on a seek bar from 0 to android:max in a dialog.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private final int max;
	private int value;
	private SeekBar seekBar;
	private TextView valueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read straight from the XML attributes, with 100 when android:max is absent; zoom_max
		// gives 200.
		max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
		setDialogLayoutResource(R.layout.seekbar_dialog);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When a stored value exists it is read back, with the current field value as the
		// fallback. Otherwise the field takes the XML default returned by onGetDefaultValue.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		valueText = (TextView) view.findViewById(R.id.seekbar_value);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		// setMax must come before setProgress, since the bar clamps progress to its max: with the
		// default max of 100, a stored 150 would show as 100.
		seekBar.setMax(max);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(value);
		valueText.setText(String.valueOf(value));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel, or a change listener returning false, leaves both the field and storage as they
		// were.
		if (positiveResult && callChangeListener(seekBar.getProgress())) {
			value = seekBar.getProgress();
			persistInt(value);
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only the label follows the bar while it moves; nothing is stored here.
		valueText.setText(String.valueOf(progress));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
