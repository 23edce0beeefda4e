/*
 * A template for worker services that need fresh configuration. It runs ConfigurationUseCase
 * synchronously, then calls the subclass's execute only if that succeeded and a
 * CurrentConfiguration is stored. Otherwise the intent is dropped without notice. doExecute is
 * final, so subclasses cannot skip this step.
 */
package com.ixnerex.android.dpns;

import android.content.Intent;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.service.WorkerService;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.usecase.ConfigurationUseCase;

public abstract class DespegarLauncherService extends WorkerService {

    @Override
    protected final void doExecute(final Intent intent) {
        ConfigurationUseCase configurationUseCase = new ConfigurationUseCase();
        configurationUseCase.run();
        if (configurationUseCase.isFinishSuccessful()) {
            CurrentConfiguration currentConfiguration = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
            if (currentConfiguration != null) {
                execute(intent, currentConfiguration);
            }
        }
    }

    protected abstract void execute(final Intent intent, final CurrentConfiguration currentConfiguration);
}
