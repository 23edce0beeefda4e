/*
 * Builds a lookup table indexed by AccountType ordinal that gives three AccountType constants the
 * case numbers 1, 2 and 3; every other type stays 0. Each slot is filled inside its own try, so a
 * constant missing at run time (NoSuchFieldError) leaves only that slot at 0 instead of failing
 * class initialization.
 */
package app.support3;

import com.ixnerex.whitelabel.auth.model.AccountType;

public abstract class AccountTypeMapping {
    public static final int[] $SwitchMap$com$despegar$whitelabel$auth$model$AccountType;

    static {
        int[] mapping = new int[AccountType.values().length];
        try {
            mapping[AccountType.DESPEGAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[AccountType.GOOGLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[AccountType.FACEBOOK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$despegar$whitelabel$auth$model$AccountType = mapping;
    }

    public AccountTypeMapping() {
    }
}
