package com.ixnerex.core.usecase.refresh;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;

/**
 * Joins a refresh item of the app bar with the use case it runs: a tap calls {@link #onClick()} and
 * shows a progress in place of the item until the use case finishes or fails. As the use case
 * listener it hands failures to its fragment ({@link #getFragmentIf()}).
 */
public abstract class RefreshActionConnector implements DefaultUseCaseListener {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MenuItem refreshItem;
	private boolean loading;

	/**
	 * Finds the refresh item (id refreshActionItem) of the menu, adding it when the menu has none.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		refreshItem = menu.findItem(R.id.refreshActionItem);
		if (refreshItem == null) {
			refreshItem = menu.add(Menu.NONE, R.id.refreshActionItem, Menu.NONE, R.string.refreshAction);
			refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				startLoading();
				onClick();
				return true;
			}
		});
		updateItem();
	}

	/**
	 * Called when the user asks for a refresh.
	 */
	public abstract void onClick();

	/**
	 * @return the fragment that shows this use case's failures
	 */
	protected abstract FragmentIf getFragmentIf();

	public void startLoading() {
		loading = true;
		updateItem();
	}

	public void stopLoading() {
		loading = false;
		updateItem();
	}

	public void stopLoadingOnUIThread() {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				stopLoading();
			}
		});
	}

	private void updateItem() {
		if (refreshItem != null) {
			if (loading) {
				FragmentIf fragmentIf = getFragmentIf();
				if (fragmentIf instanceof android.support.v4.app.Fragment
						&& ((android.support.v4.app.Fragment)fragmentIf).getActivity() != null) {
					refreshItem.setActionView(new ProgressBar(((android.support.v4.app.Fragment)fragmentIf).getActivity()));
				}
				refreshItem.setEnabled(false);
			} else {
				refreshItem.setActionView(null);
				refreshItem.setEnabled(true);
			}
		}
	}

	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onUpdateUseCase() {
	}

	@Override
	public void onFinishUseCase() {
		stopLoadingOnUIThread();
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		onFinishFailedUseCase((com.ixnerex.commons.exception.AbstractException) abstractException);
	}

	/**
	 * The same for the exceptions of the older generation; subclasses may override either.
	 */
	public void onFinishFailedUseCase(com.ixnerex.commons.exception.AbstractException abstractException) {
		stopLoadingOnUIThread();
		getFragmentIf().onFinishFailedUseCase(abstractException);
	}

	/**
	 * @return whether the screen closes after the failure is shown (the fragment decides by default)
	 */
	public Boolean goBackOnError(AbstractException abstractException) {
		return getFragmentIf().goBackOnError(abstractException);
	}
}
