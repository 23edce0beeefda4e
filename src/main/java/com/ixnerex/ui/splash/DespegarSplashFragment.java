/*
 * Runs the splash configuration use case while the screen is resumed, then passes control to the
 * startup redirect helper, keeping the splash up for at least one second. The use case is
 * registered on resume and unregistered on pause. The pause also removes any pending delayed
 * hand-off and marks the use case as not notified before the next resume registers it again.
 */
package com.ixnerex.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.ActivityRedirectHelper;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.usecase.SplashConfigurationUseCase;

public class DespegarSplashFragment extends AbstractFragment {

    /**
     * Minimum splash time in milliseconds; for example, a use case that took 300 ms leaves 700 ms
     * of delay.
     */
    private static final long SPLASH_DELAY = 1000L;
    private SplashConfigurationUseCase splashConfigurationUseCase;
    private Handler handler = new Handler();
    private ActivityRedirectHelper activityRedirectHelper;
    /**
     * Posted on the handler when the use case finishes early, and removed in onPause, so the
     * hand-off cannot fire while the fragment is paused.
     */
    private Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {
            startOriginalStartupIntent();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRedirectHelper = new ActivityRedirectHelper(getActivity());
        splashConfigurationUseCase = new SplashConfigurationUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not apply the root's layout
        // parameters from XML.
        return inflater.inflate(R.layout.splash_fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here rather than in onCreate so that it pairs with the unregister in onPause.
        UseCaseHelper.registerUseCase(splashConfigurationUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();

        UseCaseHelper.unregisterUseCase(splashConfigurationUseCase, this);
        handler.removeCallbacks(delayRunnable);
        splashConfigurationUseCase.markAsNotNotified();
    }

    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();

        executeOnUIThread(new Runnable() {

            public void run() {
                // The remote configuration is checked on each finish, before the hand-off timing
                // is decided.
                AppStatusService.verifyRemoteConfiguration();

                // At 1000 ms or more, the hand-off happens at once; otherwise only the remainder
                // is waited. For example, 400 ms of execution leaves a 600 ms delay.
                if (splashConfigurationUseCase.getExecutionTime() >= SPLASH_DELAY) {
                    startOriginalStartupIntent();
                } else {
                    handler.postDelayed(delayRunnable, SPLASH_DELAY - splashConfigurationUseCase.getExecutionTime());
                }

            }
        });
    }

    private void startOriginalStartupIntent() {
        // The use case decides whether the helper forwards to login.
        activityRedirectHelper.startOriginalStartupIntent(splashConfigurationUseCase.shouldForwardToLogin());
    }

}
