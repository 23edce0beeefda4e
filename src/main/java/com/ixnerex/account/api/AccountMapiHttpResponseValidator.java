/*
 * Gives the account module a single response validator that passes every AccountErrorCode value to
 * the shared module validator base, which does the checking.
 */
package com.ixnerex.account.api;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

public class AccountMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final AccountMapiHttpResponseValidator INSTANCE = new AccountMapiHttpResponseValidator();

    public static AccountMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    /**
     * The constructor is private, so INSTANCE is the only validator.
     */
    private AccountMapiHttpResponseValidator() {
        super(Lists.newArrayList(AccountErrorCode.values()));
    }

}
