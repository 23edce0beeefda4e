/*
 * The resource overloads resolve the text on the calling thread and pass it to the string
 * overload. That overload posts the toast to the main looper, so the call returns at once and the
 * toast appears on a later main-thread turn.
 */
package com.ixnerex.commons.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Shows toasts from any thread.
 */
public class ToastUtils {

	public static void showToast(int messageResId) {
		showToast(messageResId, Toast.LENGTH_SHORT);
	}

	public static void showToast(int messageResId, int duration) {
		showToast(AbstractApplication.get().getString(messageResId), duration);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 */
	public static void showToast(final String message, final int duration) {
		final AbstractApplication application = AbstractApplication.get();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(application, message, duration).show();
			}
		});
	}
}
