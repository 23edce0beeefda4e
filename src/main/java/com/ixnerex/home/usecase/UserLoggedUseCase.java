/*
 * Reads the current login state from the account module on each execution and keeps it for callers
 * to read.
 */
package com.ixnerex.home.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.usecase.AbstractUseCase;

public class UserLoggedUseCase extends AbstractUseCase {

  private boolean isUserLogged;

  @Override
  protected void doExecute() {
    isUserLogged = AccountApi.get().getDespegarUserManager().isUserLogged();
  }

  public boolean isUserLogged() {
    return this.isUserLogged;
  }
}
