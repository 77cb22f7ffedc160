// Replacement for the iphoneDialog library's dialog builder: Android's AlertDialog.Builder does the same work
// (title, message, positive and negative buttons, a custom view).
package cn.fiker.lib.iphoneDialog;

import android.app.AlertDialog;
import android.content.Context;

public class iphoneDialogBuilder extends AlertDialog.Builder
{
	public iphoneDialogBuilder(Context context)
	{
		super(context);
	}
}
