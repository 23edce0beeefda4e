package com.ixnerex.android.usecases;

import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;

/**
 * Binds a use case to a screen: register on resume (which also runs the use case as the trigger
 * says and hands over an outcome the screen missed), unregister on pause, or run it by hand.
 */
public class UseCaseHelper {

    public static void registerUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
        registerUseCase(useCase, listener, UseCaseTrigger.MANUAL);
    }

    public static void registerUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener, UseCaseTrigger useCaseTrigger) {
        if (useCase == null) {
            return;
        }
        useCase.addListener(listener);
        if (useCase.isNotInvoked() && (useCaseTrigger == UseCaseTrigger.ONCE || useCaseTrigger == UseCaseTrigger.ALWAYS)) {
            executeUseCase(useCase);
        } else if (useCase.isFinish() && !useCase.isNotified() && useCaseTrigger != UseCaseTrigger.ALWAYS) {
            useCase.notifyToListener(listener);
        } else if (useCase.isInProgress()) {
            useCase.notifyToListener(listener);
        } else if (useCaseTrigger == UseCaseTrigger.ALWAYS) {
            executeUseCase(useCase);
        }
    }

    public static void unregisterUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
        if (useCase != null) {
            useCase.removeListener(listener);
        }
    }

    public static void executeUseCase(AbstractUseCase useCase) {
        useCase.markAsInProgress();
        ExecutorUtils.execute(useCase);
    }
}
