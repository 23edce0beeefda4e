/*
 * Declares three constants, MANUAL, ONCE and ALWAYS, with no fields or behavior.
 */
package com.ixnerex.android.usecases;

public enum UseCaseTrigger {

    MANUAL,
    ONCE,
    ALWAYS;
}
