/*
 * Lists the four confirmation variants that FinishFragment can show.
 */
package com.ixnerex.account.auth.ui.finish;

public enum FinishType {
    LOGIN,
    CREATE_ACCOUNT,
    RECOVER_PASSWORD,
    MAGIC_LINK
}
