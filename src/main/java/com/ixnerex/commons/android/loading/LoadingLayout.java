package com.ixnerex.commons.android.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixnerex.commons.android.fragment.FragmentIf;

/**
 * Layout that shows a loading view (a centered progress bar) over its content (the children
 * declared in the layout) while it is loading.
 */
public class LoadingLayout extends FrameLayout {

	private View loadingView;
	private boolean loading = false;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ensureLoadingView();
		refresh();
	}

	private void ensureLoadingView() {
		if (loadingView == null) {
			ProgressBar progressBar = new ProgressBar(getContext());
			addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			loadingView = progressBar;
		}
	}

	/**
	 * Shows or hides the loading view.
	 */
	public void setLoading(Boolean loading) {
		this.loading = Boolean.TRUE.equals(loading);
		ensureLoadingView();
		refresh();
	}

	public Boolean isLoading() {
		return loading;
	}

	private void refresh() {
		loadingView.setVisibility(loading ? VISIBLE : GONE);
		if (loading) {
			loadingView.bringToFront();
		}
	}

	public void showLoading(FragmentIf fragmentIf) {
		setLoading(true);
	}

	public void dismissLoading(FragmentIf fragmentIf) {
		setLoading(false);
	}
}
