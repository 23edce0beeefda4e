/*
 * Lists three ways to identify a state: OID, CODE, NAME.
 */
package com.ixnerex.checkout.v1.domain;

public enum StateReturnType {

	OID, CODE, NAME
}
