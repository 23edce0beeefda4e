package com.ixnerex.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.ExtendedModuleApi;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Entry point for the home module. Callers reach the registered instance through get(), after
 * checking isAvailable() when the module may be absent.
 */
public abstract class HomeApi extends ExtendedModuleApi<HomeApiModuleFacade> {
    
    public static HomeApi get () {
        // The cast assumes whatever is registered under MODULE_NAME is a HomeApi; any other type
        // throws ClassCastException here.
        return (HomeApi) ModuleApi.get(BuildConfig.MODULE_NAME);
    }
    
    public static Boolean isAvailable () {
        return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
    }
    
    public static void registerApiModuleFacade(AppModule registrantAppModule, HomeApiModuleFacade apiModuleFacade) {
        // When the home module is absent, the facade is dropped without error, so registrants need
        // no check of their own.
        if (isAvailable()) {
            get().addApiModuleFacade(registrantAppModule, apiModuleFacade);
        }
    }
    
    public HomeApi (@NonNull ExtendedAppModule<HomeApiModuleFacade> appModule) {
        super(appModule);
    }
    
    /**
     * Realiza el redireccionamiento a la pantalla principal de la aplicación.
     *  
     * @param startingActivity activity con la cual se está iniciando la App
     * @param currentConfiguration configuración utilizada por la aplicación
     * @param isColdStart indica si la aplicación si se llama desde un arranque en frío
     */
    @Deprecated
    public abstract void startHomeActivityInNewTask (Context startingActivity, CurrentConfiguration currentConfiguration, boolean isColdStart);
    
    /**
     * Realiza el redireccionamiento a la pantalla principal de la aplicación.
     *  
     * @param startingActivity activity con la cual se está iniciando la App
     * @param isColdStart indica si la aplicación si se llama desde un arranque en frío
     */
    public abstract void startHomeActivityInNewTask (Context startingActivity, boolean isColdStart);
    
    public abstract View getNavigationView (ViewGroup emptyParent, int dashboardColor);
    
}
