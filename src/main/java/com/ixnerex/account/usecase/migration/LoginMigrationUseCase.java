package com.ixnerex.account.usecase.migration;

import com.ixnerex.account.usecase.user.LoadLocalUserUseCase;

/**
 * Loads the user that has just logged in, so the login screen can offer to move the anonymous
 * user's data into it.
 */
public class LoginMigrationUseCase extends LoadLocalUserUseCase {

    private static final long serialVersionUID = -739891770578207262L;
}
