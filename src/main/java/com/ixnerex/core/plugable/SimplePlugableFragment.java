package com.ixnerex.core.plugable;

import android.app.Activity;
import android.support.annotation.UiThread;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingDialogBuilder;

/**
 * Base class for fragments that can be plugged into the app.
 */
public abstract class SimplePlugableFragment extends AbstractFragment {

	/**
	 * Callbacks are posted through executeOnUIThread by the load use case wrapper.
	 */
	public interface FragmentLoadListener {
		
		/**
		 * Called when the fragment load is completed and now is ready for displaying to user
		 */
		@UiThread
		public void onFragmentLoadComplete(SimplePlugableFragment fragment);
		
		/**
		 * Called if something went wrong while the Fragment was loading
		 * @param fragment
		 * @param error
		 */
		@UiThread
		public void onFragmentLoadFailed(SimplePlugableFragment fragment, AbstractException error);
		
		/**
		 * If false, default loading dialog for the fragment behaviour will be disabled
		 * @return
		 */
		public boolean isFragmentDefaultLoadingDialodEnabled();
		
		/**
		 * If false, default error handling for the fragment behaviour will be disabled
		 * @return
		 */
		public boolean isFragmentDefaulErrorHandlingEnabled();
	}
	
	/**
	 * Keeps the default dialog and error handling, and ignores failures, so subclasses only need
	 * onFragmentLoadComplete.
	 */
	public abstract static class DefaultFragmentLoadListener implements FragmentLoadListener {

		@Override
		public boolean isFragmentDefaultLoadingDialodEnabled() {
			return true;
		}

		@Override
		public boolean isFragmentDefaulErrorHandlingEnabled() {
			return true;
		}
		
		@Override
		public void onFragmentLoadFailed (SimplePlugableFragment fragment, AbstractException error) {
			return;
		}
	}
	
	private FragmentLoadListener fragmentLoadListener;
	/**
	 * One wrapper is reused for the load use case; its inner listener is replaced on each
	 * registration.
	 */
	private UseCaseListenerWrapper loadUseCaseListenerWrapper;

	/**
	 * Indicate the UseCase that represent the Fragment load UseCase
	 * @return
	 */
	public abstract AbstractUseCase getLoadUseCase();
	
	/**
	 * Returns if the fragment informs content or not; the idea is the get if this fragment
	 * is useful to the users, or it could be discarded and nobody would even notice.
	 * 
	 * @return
	 */
	public abstract boolean isEmpty();
	
	public void registerUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener, UseCaseTrigger useCaseTrigger) {
		// Wrapping happens only if a load listener is already set at registration time.
		// Registering before onAttach or setFragmentLoadListener leaves the listener unwrapped.
		UseCaseHelper.registerUseCase(useCase, wrapUseCaseListenerIfRequired(useCase, listener), useCaseTrigger);
	}
	
	public void unregisterUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		// The load use case must be unregistered with the wrapper it was registered with; other
		// use cases use the listener passed in.
		if (loadUseCaseListenerWrapper != null && useCase == getLoadUseCase()) {
			UseCaseHelper.unregisterUseCase(useCase, loadUseCaseListenerWrapper);
		} else {
			UseCaseHelper.unregisterUseCase(useCase, listener);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An explicitly set listener wins over the activity; the activity is used only if it
		// implements the interface.
		if (fragmentLoadListener == null && activity instanceof FragmentLoadListener) {
			fragmentLoadListener = (FragmentLoadListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears every listener, including one set explicitly, so it must be set again after
		// reattaching. The load use case is reset only when a listener was present.
		if (fragmentLoadListener != null) {
			AbstractUseCase loadUseCase = getLoadUseCase();
			if (loadUseCase != null) { 
				loadUseCase.markAsNotNotified(); 
			}
			fragmentLoadListener = null;
		}
	}

	/**
	 * Set a custom fragment load listener.
	 * If there was another listener associated to this fragment, it will be replaced.
	 * @param fragmentLoadListener the new custom fragment load listener.
	 */
	public void setFragmentLoadListener(FragmentLoadListener fragmentLoadListener) {
		this.fragmentLoadListener = fragmentLoadListener;
	}
	
	/**
	 * Shows the default loading dialog for the fragment
	 */
	@Override
	public void showLoading() {
		// Each show and dismiss override is a no-op when the listener disables the default dialog.
		// With no listener the default dialog is used.
		if (isDefaultLoadingDialodEnabled()) {
			super.showLoading();
		}
	}
	
	@Override 
	public void showLoading(LoadingDialogBuilder builder) {
		if (isDefaultLoadingDialodEnabled()) {
			super.showLoading(builder);
		}
	}
	
	@Override
	public void showLoadingOnUIThread() {
		if (isDefaultLoadingDialodEnabled()) {
			super.showLoadingOnUIThread();
		}
	}
	
	@Override 
	public void showLoadingOnUIThread(LoadingDialogBuilder builder) {
		if (isDefaultLoadingDialodEnabled()) {
			super.showLoadingOnUIThread(builder);
		}
	}

	@Override
	public void dismissLoading() {
		if (isDefaultLoadingDialodEnabled()) {
			super.dismissLoading();
		}
	}
	
	@Override
	public void dismissLoadingOnUIThread() {
		if (isDefaultLoadingDialodEnabled()) {
			super.dismissLoadingOnUIThread();
		}
	}

	/**
	 * If false, default loading dialog for the fragment behaviour will be disabled
	 * @return
	 */
	private boolean isDefaultLoadingDialodEnabled() {
		return fragmentLoadListener == null || fragmentLoadListener.isFragmentDefaultLoadingDialodEnabled();
	}
	
	private DefaultUseCaseListener wrapUseCaseListenerIfRequired(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		// Compared by identity, so getLoadUseCase must return the same instance on every call.
		if (fragmentLoadListener != null && useCase == getLoadUseCase()) {
			if (loadUseCaseListenerWrapper == null) {
				loadUseCaseListenerWrapper = new UseCaseListenerWrapper();
			}
			loadUseCaseListenerWrapper.setUseCaseListener(listener);
			listener = loadUseCaseListenerWrapper;
		}
		return listener;
	}
	
	protected class UseCaseListenerWrapper implements DefaultUseCaseListener {
		
		private DefaultUseCaseListener useCaseListener;
		
		public void setUseCaseListener(DefaultUseCaseListener useCaseListener) {
			this.useCaseListener = useCaseListener;
		}
		
		@Override
		public void onStartUseCase() {
			useCaseListener.onStartUseCase();
		}

		@Override
		public void onUpdateUseCase() {
			useCaseListener.onUpdateUseCase();
		}

		@Override
		public void onFinishFailedUseCase(final AbstractException abstractException) {
			try {
				useCaseListener.onFinishFailedUseCase(abstractException);
			} catch (RuntimeException exception) {
				// With no listener, or with default error handling on, the exception is rethrown;
				// otherwise it is only logged.
				if (fragmentLoadListener == null || fragmentLoadListener.isFragmentDefaulErrorHandlingEnabled()) {
					throw exception;
				}
				AbstractApplication.get().getExceptionHandler().logHandledException(exception);
			} finally {
				if (fragmentLoadListener != null) {
					final FragmentLoadListener loadListener = fragmentLoadListener;
					// Runs even when the wrapped listener threw, so a failure is reported to any
					// listener present at this point.
					executeOnUIThread(new Runnable() {
						
						@Override
						public void run() {
							loadListener.onFragmentLoadFailed(SimplePlugableFragment.this, abstractException);
						}
					});
				}
			}
		}
		
		@Override
		public void onFinishUseCase() {
			useCaseListener.onFinishUseCase();
			// Completion is posted only after the wrapped listener returns without throwing.
			if (fragmentLoadListener != null) {
				final FragmentLoadListener loadListener = fragmentLoadListener;
				executeOnUIThread(new Runnable() {
				
					@Override
					public void run() {
						loadListener.onFragmentLoadComplete(SimplePlugableFragment.this);
					}
				});
			}
		}
	}
}
