package com.ixnerex.account.auth.api;

/**
 * Thrown when the user retrieves the {@link AuthApi} instance but it has not been initialized.
 */
public class NotInitializedException extends RuntimeException {

  /**
   * Unchecked, so callers of AuthApi.get() are not forced to catch it.
   */
  public NotInitializedException(String detailMessage) {
    super(detailMessage);
  }

}
