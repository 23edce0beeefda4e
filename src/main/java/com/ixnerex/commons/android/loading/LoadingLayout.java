package com.ixnerex.commons.android.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.fragment.FragmentIf;

/**
 * Layout that shows a loading view (a centered progress bar unless a subclass gives another
 * layout) over its content (the children declared in the layout) while it is loading.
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
			loadingView = LayoutInflater.from(getContext()).inflate(getLoadingLayoutResId(), this, false);
			addView(loadingView);
		}
	}

	/**
	 * @return the layout of the loading view (by default, a centered progress bar)
	 */
	protected int getLoadingLayoutResId() {
		return R.layout.loading_layout_progress;
	}

	/**
	 * Called when the loading view appears.
	 */
	protected void onShow() {
	}

	/**
	 * Called when the loading view goes away.
	 */
	protected void onHide() {
	}

	/**
	 * Shows or hides the loading view.
	 */
	public void setLoading(Boolean loading) {
		boolean changed = this.loading != Boolean.TRUE.equals(loading);
		this.loading = Boolean.TRUE.equals(loading);
		ensureLoadingView();
		refresh();
		if (changed) {
			if (this.loading) {
				onShow();
			} else {
				onHide();
			}
		}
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

	public void startLoading() {
		setLoading(true);
	}

	public void stopLoading() {
		setLoading(false);
	}

	public Boolean isLoadingVisible() {
		return loading;
	}

	/**
	 * Shows the loading view from any thread (on the screen's UI thread).
	 */
	public void startLoadingOnUIThread(FragmentIf fragmentIf) {
		fragmentIf.executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				startLoading();
			}
		});
	}

	/**
	 * Hides the loading view from any thread (on the screen's UI thread).
	 */
	public void stopLoadingOnUIThread(FragmentIf fragmentIf) {
		fragmentIf.executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				stopLoading();
			}
		});
	}

	/**
	 * Shows the loading view from any thread, as startLoadingOnUIThread (use cases call it from their thread).
	 */
	public void showLoading(FragmentIf fragmentIf) {
		startLoadingOnUIThread(fragmentIf);
	}

	public void dismissLoading(FragmentIf fragmentIf) {
		stopLoadingOnUIThread(fragmentIf);
	}
}
