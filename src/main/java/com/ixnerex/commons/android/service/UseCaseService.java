package com.ixnerex.commons.android.service;

import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.SerializableDefaultUseCaseListener;
import com.ixnerex.commons.service.WorkerService;

/**
 * Runs use cases in the background, out of any screen: the use case (and its listener, if any)
 * travel in the intent and run on the service's worker thread.
 */
public class UseCaseService extends WorkerService {

	private static final String USE_CASE_EXTRA = "useCase";
	private static final String LISTENER_EXTRA = "useCaseListener";

	public UseCaseService() {
		super(UseCaseService.class.getSimpleName());
	}

	public static void execute(AbstractUseCase useCase) {
		execute(useCase, null);
	}

	public static void execute(AbstractUseCase useCase, SerializableDefaultUseCaseListener listener) {
		Intent intent = new Intent();
		intent.putExtra(USE_CASE_EXTRA, useCase);
		if (listener != null) {
			intent.putExtra(LISTENER_EXTRA, listener);
		}
		runIntentInService(AbstractApplication.get(), intent, UseCaseService.class, false);
	}

	@Override
	protected void doExecute(Intent intent) {
		AbstractUseCase useCase = (AbstractUseCase) intent.getSerializableExtra(USE_CASE_EXTRA);
		if (useCase != null) {
			SerializableDefaultUseCaseListener listener = (SerializableDefaultUseCaseListener) intent.getSerializableExtra(LISTENER_EXTRA);
			if (listener != null) {
				useCase.addListener(listener);
			}
			useCase.run();
		}
	}
}
