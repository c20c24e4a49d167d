/*
 * Presents the wrapped view's checked state as this wrapper's own by casting the inherited wrapped
 * field on every call, so that view must implement Checkable.
 */
package com.elsavia.tjapp.customui.listcomponent;

import android.content.Context;
import android.widget.Checkable;

class CheckableWrapper extends WrapperView implements Checkable {
	public CheckableWrapper(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		return ((Checkable) wrapped).isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		((Checkable) wrapped).setChecked(checked);
	}

	@Override
	public void toggle() {
		// Flipping goes through setChecked, so the wrapped view's state changes.
		setChecked(!isChecked());
	}
}
