/*
 * Declares three constants, OID, CODE and NAME, with no fields or methods.
 */
package com.ixnerex.domain.booking;

public enum StateReturnType {

	OID, CODE, NAME
}
