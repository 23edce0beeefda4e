/*
 * Fetches the experiment tests from the mobile API service and hands them to the application
 * object when executed.
 */
package com.ixnerex.usecase;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class ExperimentsUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -5670126476583405783L;

    @Override
    protected void doExecute() {
        AndroidApplication.get().setExperimentTests(AndroidApplication.getMobileApiService().getExperimentTests());
    }

}
