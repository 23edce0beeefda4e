/*
 * Callbacks for a use case's start, updates, successful finish and failed finish with its
 * exception.
 */
package com.ixnerex.commons.android.usecase.listener;

import com.ixnerex.commons.java.exception.AbstractException;

public interface DefaultUseCaseListener {

    void onStartUseCase();

    void onUpdateUseCase();

    void onFinishUseCase();

    void onFinishFailedUseCase(AbstractException exception);

}
