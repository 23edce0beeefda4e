package com.ixnerex.account.api.usecase.authentication;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * A use case that runs another one under a condition (a logged-in user, a registered device) and
 * hands the inner one back for its results.
 */
public abstract class AbstractWrapperUseCase<T> extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -2964331808263591327L;

    public abstract T unwrapUseCase();
}
