/*
 * Singleton AppModule whose name is the fixed string "eva".
 */
package com.ixnerex.eva.application;

import com.ixnerex.commons.application.AbstractAppModule;

public class EvaAppModule extends AbstractAppModule {

    /**
     * get() always returns this one shared instance.
     */
    private static final EvaAppModule INSTANCE = new EvaAppModule();

    public static EvaAppModule get() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "eva";
    }
}
