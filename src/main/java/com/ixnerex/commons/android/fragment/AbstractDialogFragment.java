/*
 * A support-library DialogFragment that calls super in each lifecycle callback and then forwards
 * the callback to a FragmentHelper, which the application creates in onCreate. Most FragmentIf and
 * use-case listener calls go to the hosting activity cast to FragmentIf: inflating, loading
 * indicators, executing use cases, start, update and finish notices, error policy and screen
 * names. Failed use cases, arguments, and use-case resume and pause go to the helper instead.
 * Helper-based methods need onCreate to have run, and host-based methods need the fragment
 * attached to an activity that implements FragmentIf. The class also offers removal of fragments
 * by tag and a width rule for dialog windows.
 */
package com.ixnerex.commons.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.DefaultUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.ErrorCode;
import com.ixnerex.commons.loading.LoadingDialogBuilder;

import java.util.List;
import java.util.Map;

public abstract class AbstractDialogFragment extends DialogFragment implements FragmentIf, DefaultUseCaseListener {

	/**
	 * Null until onCreate runs; any lifecycle or argument method reached before then throws
	 * NullPointerException.
	 */
	private FragmentHelper baseFragment;

	/**
	 * Throws ClassCastException if the host activity does not implement FragmentIf, and returns
	 * null while the fragment is detached, so the delegating methods below fail at that point.
	 */
	protected FragmentIf getFragmentIf() {
		return (FragmentIf) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is built before any other callback can use it, and it receives this fragment
		// so it can call back into it.
		baseFragment = AbstractApplication.get().createFragmentHelper(this);
		baseFragment.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		baseFragment.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		baseFragment.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		baseFragment.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		baseFragment.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		baseFragment.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		baseFragment.onStop();

	}

	@Override
	public void onDestroyView() {
		// DialogFragment listens for its own dialog's dismissal. For a retained instance, clearing
		// that listener keeps the teardown of the dialog here from dismissing the fragment, so the
		// fragment survives the view being rebuilt.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setOnDismissListener(null);
		}
		super.onDestroyView();
		baseFragment.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		baseFragment.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <V extends View> V findView(int id) {
		// getView() is null before the view is created and after it is destroyed. The cast is
		// unchecked, so asking for the wrong view type fails at the caller's assignment.
		return (V) getView().findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View view, int id) {
		return (V) view.findViewById(id);
	}

	@Override
	public View inflate(int resource) {
		return getFragmentIf().inflate(resource);
	}

	@Override
	public void onStartUseCase() {
		getFragmentIf().onStartUseCase();
	}

	@Override
	public void onUpdateUseCase() {
		getFragmentIf().onUpdateUseCase();
	}

	@Override
	public void onFinishFailedUseCase(com.ixnerex.commons.java.exception.AbstractException exception) {
		// Routes to the overload below by casting; an exception that is not a
		// com.ixnerex.commons.exception.AbstractException raises ClassCastException.
		onFinishFailedUseCase((AbstractException) exception);
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		baseFragment.onFinishFailedUseCase(exception);
	}

	@Override
	public Boolean goBackOnError(AbstractException exception) {
		return getFragmentIf().goBackOnError(exception);
	}

	@Override
	public List<ErrorCode> getNotGoBackErrorCodes() {
		return getFragmentIf().getNotGoBackErrorCodes();
	}

	@Override
	public Boolean shouldTrackOnFragmentStart() {
		return getFragmentIf().shouldTrackOnFragmentStart();
	}

	/**
	 * A dialog tracks its screen view without parameters.
	 */
	@Override
	public Map<String, String> getTrackingParameters() {
		return null;
	}

	@Override
	public Integer getMenuResourceId() {
		return null;
	}

	@Override
	public String getScreenViewName() {
		return getFragmentIf().getScreenViewName();
	}

	@Override
	public void onFinishUseCase() {
		getFragmentIf().onFinishUseCase();
	}

	@Override
	public void executeOnUIThread(Runnable runnable) {
		// This is the only host delegation that checks for a missing activity, so a call after
		// detaching is dropped instead of throwing. The runnable goes to the host wrapped together
		// with this fragment.
		FragmentIf fragmentIf = getFragmentIf();
		if (fragmentIf != null) {
			fragmentIf.executeOnUIThread(new SafeExecuteWrapperRunnable(this, runnable));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E getExtra(String key) {
		return (E) getFragmentIf().getExtra(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E getArgument(String key) {
		return (E) baseFragment.getArgument(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E getArgument(String key, E defaultValue) {
		// No cast is needed here because the helper's method already returns the type of the
		// default value.
		return this.baseFragment.getArgument(key, defaultValue);
	}

	@Override
	public void executeUseCase(DefaultUseCase<?> useCase) {
		getFragmentIf().executeUseCase(useCase);
	}

	/**
	 * Resuming and pausing use cases are left to the helper, which receives the listener that
	 * should get their notices.
	 */
	public void onResumeUseCase(DefaultAbstractUseCase useCase, DefaultUseCaseListener listener) {
		baseFragment.onResumeUseCase(useCase, listener);
	}

	public void onResumeUseCase(DefaultAbstractUseCase useCase, DefaultUseCaseListener listener,
			FragmentHelper.UseCaseTrigger useCaseTrigger) {
		baseFragment.onResumeUseCase(useCase, listener, useCaseTrigger);
	}

	public void onPauseUseCase(DefaultAbstractUseCase useCase, DefaultUseCaseListener listener) {
		baseFragment.onPauseUseCase(useCase, listener);
	}

	@Override
	public void showLoading() {
		getFragmentIf().showLoading();
	}

	@Override
	public void showLoading(LoadingDialogBuilder dialogBuilder) {
		getFragmentIf().showLoading(dialogBuilder);
	}

	@Override
	public void showLoadingOnUIThread() {
		getFragmentIf().showLoadingOnUIThread();
	}

	@Override
	public void showLoadingOnUIThread(LoadingDialogBuilder dialogBuilder) {
		getFragmentIf().showLoadingOnUIThread(dialogBuilder);
	}

	@Override
	public void dismissLoading() {
		getFragmentIf().dismissLoading();
	}

	@Override
	public void dismissLoadingOnUIThread() {
		getFragmentIf().dismissLoadingOnUIThread();
	}

	/**
	 * Only fragments added with the class's simple name as their tag are found. The transaction is
	 * committed asynchronously, so true means the removal was scheduled, not that it has finished.
	 */
	public boolean removeFragment(Class<? extends Fragment> fragmentClass) {
		Fragment fragment = getFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
		if (fragment != null) {
			FragmentTransaction transition = getFragmentManager().beginTransaction();
			transition.remove(fragment);
			transition.commit();
			return true;
		}

		return false;

	}

	/**
	 * Fija el ancho del dialogo en base al tamaño sugerido, siempre que el
	 * ancho de la pantalla lo supere en mas del 10%. En caso contrario, el
	 * dialogo ocupa todo el ancho de la pantalla [match_parent].
	 */
	protected void adjustDialogWidth(Dialog dialog, int dimenResourceId) {
		// Throws if the resource id does not name a dimension; the size arrives already converted
		// to pixels.
		int suggestedDialogWidth = dialog.getContext().getResources().getDimensionPixelSize(dimenResourceId);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// Example with a suggested width of 600 px: a 700 px screen exceeds 660, so the dialog is
		// 600 px wide, while a 640 px screen gives full width. A suggested width of 0 also gives
		// full width. Height wraps content in both branches.
		if (suggestedDialogWidth > 0 && displaymetrics.widthPixels > suggestedDialogWidth * 1.1) {
			dialog.getWindow().setLayout(suggestedDialogWidth, LayoutParams.WRAP_CONTENT);
		} else {
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public Long getLocationFrequency() {
		// Delegated to the host like the other FragmentIf queries, so it needs the fragment
		// attached.
		return getFragmentIf().getLocationFrequency();
	}

}
