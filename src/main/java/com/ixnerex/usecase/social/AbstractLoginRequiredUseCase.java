/*
 * Base for use cases that need a logged-in user: subclasses put their work in doExecuteSafe, and
 * the final doExecute wraps it.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.exception.AndroidExceptionHandler;

public abstract class AbstractLoginRequiredUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1154994459224106871L;

	@Override
	protected final void doExecute() {
		try {
			doExecuteSafe();
		} catch (ErrorCodeException e) {
			if (AndroidExceptionHandler.isAnyAuthorizationError(e)) {
				DespegarLogoutUseCase despegarLogoutUseCase = new DespegarLogoutUseCase();
				despegarLogoutUseCase.doExecute();
			}
			throw e;
		}
	}

	protected abstract void doExecuteSafe();
}
