/*
 * Command wrapper that puts the current configuration into the bundle before execution and reports
 * itself executable only when that entry is present.
 */
package com.ixnerex.command;

import android.os.Bundle;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.service.DefaultServiceCommandWrapper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class DespegarLauncherWrapperCommand extends DefaultServiceCommandWrapper {

	@Override
	public boolean isExecutable(Bundle bundle) {
		// Uses the same key that onBefore writes.
		return bundle.getSerializable("currentConfiguration") != null;
	}

	@Override
	public void onBefore(Bundle bundle){
        // Without a site, or when init returns null, the bundle gets no configuration, so
        // isExecutable on that bundle returns false.
        if (CoreAndroidApplication.get().getSite()!=null) {
            CurrentConfiguration configuration = AppLibApplication.get().getConfigurationHelper().init(true);
            if (configuration !=null){
                bundle.putSerializable("currentConfiguration", configuration);
            }
        }
	}
}
