/*
 * Sets up the insurance module during application startup. onCreate initialises the repository
 * manager. onAfterCreate then registers the module's home-screen facade with HomeApi under the
 * module singleton.
 */
package com.ixnerex.insurance.application;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.home.HomeApi;
import com.ixnerex.insurance.home.InsuranceHomeApiModuleFacade;
import com.ixnerex.insurance.repository.InsuranceRepositoryManager;

public class InsuranceAppLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
	public void onCreate(Context context) {
	    InsuranceRepositoryManager.init();
	}

	@Override
	public void onAfterCreate(Context context) {
		// The facade is keyed by the InsuranceAppModule singleton, so it has to be registered
		// against that shared instance.
		HomeApi.registerApiModuleFacade(InsuranceAppModule.get(), new InsuranceHomeApiModuleFacade());
	}
}
