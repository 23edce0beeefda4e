package com.ixnerex.commons.android.fragment;

import android.os.Bundle;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.java.utils.ReflectionUtils;

/**
 * Fragment (usually without a view) that owns one use case: it keeps it across configuration
 * changes and listens to it while resumed; the use case runs as {@link #getUseCaseTrigger()} says.
 */
public abstract class UseCaseFragment<U extends AbstractUseCase> extends AbstractFragment {

	private U useCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		if (useCase == null) {
			useCase = createUseCase();
			intializeUseCase(useCase);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		UseCaseHelper.registerUseCase(useCase, this, getUseCaseTrigger());
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(useCase, this);
	}

	protected abstract Class<U> getUseCaseClass();

	protected U createUseCase() {
		return ReflectionUtils.newInstance(getUseCaseClass());
	}

	/**
	 * Prepares the use case once it is created, before it first runs.
	 */
	protected void intializeUseCase(U useCase) {
	}

	/**
	 * @return when the use case runs: on resume once, on every resume, or only through executeUseCase()
	 */
	protected UseCaseTrigger getUseCaseTrigger() {
		return UseCaseTrigger.ONCE;
	}

	public U getUseCase() {
		return useCase;
	}

	/**
	 * Runs the use case now (in the background); this fragment hears its result while resumed.
	 */
	public void executeUseCase() {
		UseCaseHelper.executeUseCase(useCase);
	}
}
