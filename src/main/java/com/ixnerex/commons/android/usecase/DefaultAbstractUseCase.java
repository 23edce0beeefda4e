package com.ixnerex.commons.android.usecase;

import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;

/**
 * The use case that the screens drive through FragmentHelper.onResumeUseCase / onPauseUseCase or
 * UseCaseHelper.
 */
public abstract class DefaultAbstractUseCase extends AbstractUseCase implements DefaultUseCase<DefaultUseCaseListener> {

    private static final long serialVersionUID = 1L;
}
