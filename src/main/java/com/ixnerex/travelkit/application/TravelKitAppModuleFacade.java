/*
 * Describes the travel kit module to the core framework: its prefix, package name and module
 * version, the app module singleton, the module API implementation, and the migration steps and
 * debug screen it contributes.
 */
package com.ixnerex.travelkit.application;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.migration.MigrationStep;
import com.ixnerex.travelkit.api.TravelKitApiImpl;
import com.ixnerex.travelkit.debug.TravelKitDebugContext;
import com.ixnerex.travelkit.migration.CountryCodeMigrationStep;

import java.util.List;

public class TravelKitAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "kit";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.travelkit";
    }

    @Override
    public String getModuleVersion() {
        return "1.9.0";
    }

    @Override
    public AppModule getAppModule() {
        return TravelKitAppModule.get();
    }

    @Override
    public List<MigrationStep> createMigrationSteps() {
        List<MigrationStep> result = Lists.newArrayList();
        result.add(new CountryCodeMigrationStep());
        return result;
    }

    @Override
    public ModuleApi createModuleApi() {
        return new TravelKitApiImpl();
    }

    @Override
    public void startDebugActivity() {
        TravelKitDebugContext.launchActivityDebugSettingsActivity();
    }

}
