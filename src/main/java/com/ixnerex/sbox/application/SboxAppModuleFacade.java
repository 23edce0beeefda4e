/*
 * Describes the shopping module to the core framework. It returns constant identity values
 * (prefix, package name and module version) and the shared SboxAppModule singleton. It builds a
 * new SboxApiImpl on each createModuleApi call and sends debug launches to SboxDebugContext.
 */
package com.ixnerex.sbox.application;

import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.sbox.api.SboxApiImpl;
import com.ixnerex.sbox.debug.SboxDebugContext;

/**
 * Configuracion basica del Modulo de SBOX (Shopping)
 *
 */
public class SboxAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        // Uses the same string that SboxAppModule.getName returns.
        return "sbox";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.sbox";
    }

    @Override
    public String getModuleVersion() {
        return "2.13.0";
    }

    @Override
    public SboxAppModule getAppModule() {
        return SboxAppModule.get();
    }

    @Override
    public void startDebugActivity() {
        SboxDebugContext.launchActivityDebugSettingsActivity();
    }

    @Override
    public ModuleApi createModuleApi() {
        return new SboxApiImpl();
    }
}
