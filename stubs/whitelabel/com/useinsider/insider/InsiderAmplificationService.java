// Stand-in for the Insider SDK's amplification job (com.useinsider.insider), not the real library.
// The stand-in schedules no amplification, so a started job finishes at once.
package com.useinsider.insider;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class InsiderAmplificationService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
