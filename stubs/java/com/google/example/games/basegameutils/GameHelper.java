// Stand-in for the Play Games sign-in helper, which no registry serves: only its dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GameHelper {
	private final Activity mActivity;

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}
}
