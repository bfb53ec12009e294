/*
 * Static helpers for short toasts and single-button alert dialogs. The handler field is shared
 * static state set by setHandler. It is read only when the button of a SystemDialogWarnNew dialog
 * is pressed, which sends it empty message 0, so setHandler must be called before then.
 */
package ixvavio.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class IxvavioSystemWarn {
	private static AlertDialog.Builder alert;
	
	private static Handler handler;
	
	public static void setHandler(Handler handler) {
		IxvavioSystemWarn.handler = handler;
	}
	
	/**
	 * 系统提示，短时间
	 * @param context
	 * @param message
	 */
	public static void SystemToastWarn(Context context, String message, View convertView) {
		// convertView is used only as a flag: when it is non-null the toast is centred, and
		// otherwise the default position is kept.
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		if (convertView != null) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	

	/**
	 * 系统提示，对话框
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void SystemDialogWarn(Context context, String title, String message, View contentView) {
		if (context != null) {
			String btnStr = "确定"; 
			// The title parameter is not read; every dialog from this method carries the fixed
			// title string.
			alert = new AlertDialog.Builder(context).setTitle("酷推提示");
			alert.setCancelable(true);
			// A custom view replaces the message text, and the button then reads "取消" instead of
			// "确定".
			if (contentView != null) {
				alert.setView(contentView);
				btnStr = "取消";
			}
			else {
				alert.setMessage(message);
			}
			// A null listener means the button only closes the dialog.
			alert.setPositiveButton(btnStr, null);
			alert.create().show();
		}
	}
	public static void SystemDialogWarnNew(Context context, String title, String message, View contentView) {
		if (context != null) {
			String btnStr = "确定"; 
			alert = new AlertDialog.Builder(context).setTitle(title);
			alert.setCancelable(true);
			if (contentView != null) {
				alert.setView(contentView);
				btnStr = "取消";
			}
			else {
				alert.setMessage(message);
			}
			alert.setPositiveButton(btnStr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.sendEmptyMessage(0);
				}
			});
			alert.create().show();
		}
	}
}
