/*
 * Decides where the app goes after the splash screen. onCreate reads the launching intent to
 * detect notification launches and tags view intents as coming from a web URL or a deep link. It
 * sets a silent mode for notification launches into a task where this activity is not the root.
 * The configuration use case runs between onResume and onPause. When it finishes,
 * startNextActivity runs at once or after the rest of a one-second minimum, choosing the welcome
 * screen, a URI target, the notification's PendingIntent or the home screen, and then finishes the
 * activity.
 */
package com.ixnerex.ui.splash;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppLibApplication;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.applib.R;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.ui.welcome.WelcomeActivity;
import com.ixnerex.usecase.SplashConfigurationUseCase;

import org.slf4j.Logger;

@Deprecated
public class SplashFragment extends AbstractFragment {

	private static final Logger LOGGER = LoggerUtils.getLogger(SplashFragment.class);
	/**
	 * Minimum visible splash time in milliseconds; silent starts ignore it.
	 */
	private static final long SPLASH_DELAY = 1000L;

	private SplashConfigurationUseCase splashConfigurationUseCase;

	private Handler handler = new Handler();

	private boolean startedFromNotification;

	private boolean silentSplashStart;

	private Runnable delayRunnable = new Runnable() {

		@Override
		public void run() {
			startNextActivity();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Matches the action set by getStartIntentForNotification.
		startedFromNotification = SplashActivity.ACTION_VIEW_FROM_NOTIFICATION.equals(getActivity().getIntent().getAction());

		// Silent only when launched from a notification while this activity is not the task root,
		// so another activity sits below it.
		silentSplashStart = startedFromNotification && !getActivity().isTaskRoot();

		// A retained instance keeps these flags and the use case across configuration changes
		// instead of recreating them.
		setRetainInstance(true);

		splashConfigurationUseCase = new SplashConfigurationUseCase();

		Intent intent = getActivity().getIntent();
		Uri uri = intent.getData();

		if (uri != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
			// Schemes that start with "http", which includes "https", count as URL launches; any
			// other scheme counts as a deep link.
			AppLoadingSource appLoadingSource = uri.getScheme().startsWith("http") ?
					AppLoadingSource.URL :
					AppLoadingSource.DEEPLINK;
			appLoadingSource.flagIntent(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// In silent mode no view is created, so the fragment shows nothing.
		return !silentSplashStart ? inflater.inflate(R.layout.splash_fragment, null) : null;
	}

	@Override
	public void onResume() {
		super.onResume();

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
		// Only silent mode lets the base class handle the start; the visible splash ignores it.
		if (silentSplashStart) {
			super.onStartUseCase();
		}
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				AppStatusService.verifyRemoteConfiguration();

				// Silent starts never wait and go straight to the next activity. A visible splash
				// that finished in, for example, 250 ms waits the remaining 750 ms.
				if ((splashConfigurationUseCase.getExecutionTime() < SPLASH_DELAY) && !silentSplashStart) {
					handler.postDelayed(delayRunnable, SPLASH_DELAY - splashConfigurationUseCase.getExecutionTime());
				} else {
					startNextActivity();
				}
			}
		});
	}

	private void startNextActivity() {
		Intent intent = getActivity().getIntent();
		Uri uri = intent.getData();

		// With no current configuration, the welcome screen is started instead, and the original
		// URI and action are passed on to it.
		if (splashConfigurationUseCase.getCurrentConfiguration() == null) {
			// Sin configuración guardada, se va a la pantalla de bienvenida
			LOGGER.debug("No default country code in shared preferences.");

			WelcomeActivity.start(getActivity(), uri, intent.getAction());
		} else {
			boolean nextActivityStarted = false;

			// A view intent with data takes precedence over a notification launch.
			if (uri != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
				// Abrir por URI
				CoreAndroidApplication
						.get()
						.getUriMapper()
						.startActivityFromUri(getActivity(), splashConfigurationUseCase.getCurrentConfiguration(), uri);

				nextActivityStarted = true;
			} else if (startedFromNotification) {
				// Abrir PendingIntent informado
				try {
					PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra(SplashActivity.PENDING_INTENT_EXTRA);
					// send throws PendingIntent.CanceledException for a cancelled intent, and a
					// missing extra leaves pendingIntent null. Either failure is caught, logged,
					// and leaves nextActivityStarted false, so the home screen opens instead.
					pendingIntent.send();
					nextActivityStarted = true;
				} catch (Exception e) {
					CoreAndroidApplication
							.get()
							.getExceptionHandler()
							.logHandledException("Exception sending PendingItent from notification.", e);
				}
			}

			// Fallback for plain launches and for a PendingIntent that failed to send.
			if (!nextActivityStarted) {
				// Finalmente, si nunca se ha iniciado una nueva Activity, abrir la Home con el Login si fuera
				AppLibApplication
						.get()
						.startHomeActivityWithLoginIfNeeded(
								getActivity(),
								splashConfigurationUseCase.shouldForwardToLogin());
			}
		}

		// Runs on every branch, including the welcome path, so the splash never stays on the
		// stack.
		getActivity().finish();
	}

}
