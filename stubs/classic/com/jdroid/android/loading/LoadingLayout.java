// Stand-in for jdroid-android's LoadingLayout, not the real library: jdroid-android is not served.
// It is the app's own loading layout.
package com.jdroid.android.loading;

import android.content.Context;
import android.util.AttributeSet;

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
