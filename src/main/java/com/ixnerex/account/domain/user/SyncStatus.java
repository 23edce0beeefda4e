/*
 * Declares the two sync states of the user domain package.
 */
package com.ixnerex.account.domain.user;

public enum SyncStatus {
	SYNCHRONIZED,
	PENDING
}
