/*
 * Plain Dialog that only passes its context to the default Dialog constructor.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;

public class CustomProgressDialog extends Dialog{
	public CustomProgressDialog(Context context) {
		super(context);
	}
	
}
