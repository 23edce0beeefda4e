package com.ixnerex.commons.android.listener;

import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Item click listener whose failures do not crash the app: an exception thrown by
 * {@link #doOnItemClick} goes to the application's exception handler (which shows or logs it).
 */
public abstract class SafeOnItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			doOnItemClick(parent, view, position, id);
		} catch (RuntimeException e) {
			AbstractApplication.get().getExceptionHandler().handleThrowable(e);
		}
	}

	public abstract void doOnItemClick(AdapterView<?> parent, View view, int position, long id);
}
