package com.ixnerex.account.debug;

public class AccountDebugContext {

    /**
     * The account module has no debug settings screen of its own, as in the other modules, so
     * this does nothing.
     */
    public static void launchActivityDebugSettingsActivity() {
    }

}
