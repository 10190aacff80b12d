/*
 * Holds the SDK's two shared dialogs in static fields: a progress spinner and a payment result
 * dialog. The progress methods build the spinner lazily and reuse it. showPayResult posts a
 * PayResultTask to the UI thread, which fills and shows the result dialog; CountdownTask and
 * DismissTask later close it and clear the shared field.
 */
package com.welrilio.outersdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class DialogUtils {

	private static ProgressDialog progressDialog;
	/**
	 * Shared with PayResultTask, which fills and shows it, and with DismissTask, which closes it
	 * and resets it to null.
	 */
	static Dialog resultDialog;

	public static void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				// The field is cleared before dismiss, so a later call finds no dialog even if
				// dismiss throws.
				ProgressDialog dialog = progressDialog;
				progressDialog = null;
				dialog.dismiss();
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Clears the field on every path, including exceptions, so the next show builds a
			// fresh dialog.
			progressDialog = null;
		}
	}

	static void ensureResultDialog(Context context) {
		// A new dialog is built when none exists or when the cached one belongs to a different
		// context; the dialog wraps the context it was given, so its base context is compared by
		// identity.
		if (resultDialog == null || ((ContextWrapper) resultDialog.getContext()).getBaseContext() != context) {
			resultDialog = new Dialog(context, getResourceId(context,"dialog_style" , "style"));
			View v = LayoutInflater.from(context).inflate(getResourceId(context, "zk_dialog_result", "layout"), null);
			resultDialog.setContentView(v);
			Window window = resultDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// Not cancelable, so the back key cannot close it and the countdown decides when it
			// goes away.
			resultDialog.setCancelable(false);
		}
	}

	private static void ensureProgressDialog(Context context) {
		// Unlike the result dialog, an existing spinner is reused whatever context is passed.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling by the back key or an outside touch clears the static field, so
					// the next show creates a new spinner.
					dismissProgress();
				}
			});
		}
	}

	/**
	 * Looks up a resource by name and type in the host app's package; getIdentifier returns 0 when
	 * no such resource exists.
	 */
	static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void showPayResult(final Activity context, final int statusCode, final String msg,
			final FinishCallback callback) {
		// A null activity is ignored, and the callback is not called.
		if (context == null) {
			return;
		}
		try {
			context.runOnUiThread(new PayResultTask(context, statusCode, msg, callback));
		} catch (Exception e) {
			e.printStackTrace();
			// If posting fails, the caller still gets its finish signal.
			callback.onFinished();
		}
	}



	/**
	 * 显示进度条
	 */
	public static synchronized void showProgressResource(final Context context, int resId) {
		try {
			// The context is cast to Activity; a non-Activity context throws ClassCastException,
			// which the catch below logs.
			if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {// Activity ，而不是Application对象。
				ensureProgressDialog(context);
				progressDialog.setMessage(context.getString(resId));
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showProgressText(Context context, String text) {
		// Unlike showProgressResource, this method is not synchronized, has no try block and skips
		// the isDestroyed check, so a cast failure reaches the caller.
		if (!((Activity) context).isFinishing()) {// Activity ，而不是Application对象。
			ensureProgressDialog(context);
			progressDialog.setMessage(text);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}


	/**
	 * Called when the result dialog flow ends: after the countdown dismissal, when showing is
	 * skipped, or when posting fails.
	 */
	public interface FinishCallback {
		void onFinished();
	}



}
