/*
 * Dialog that also serves as its own click listener, with a constructor visible only to subclasses
 * and this package.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.view.View;

public class RecordMenuDialog extends Dialog implements
		android.view.View.OnClickListener {

	protected RecordMenuDialog() {
		super(null);

	}

	@Override
	public void onClick(View v) {

		
	}

}
