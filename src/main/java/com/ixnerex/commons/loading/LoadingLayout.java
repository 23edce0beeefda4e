/*
 * Keeps the old package name usable by passing each of the three standard view constructors
 * unchanged to the layout it extends.
 */
package com.ixnerex.commons.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older name of {@link com.ixnerex.commons.android.loading.LoadingLayout}.
 */
public class LoadingLayout extends com.ixnerex.commons.android.loading.LoadingLayout {

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
