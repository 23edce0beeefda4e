package com.ixnerex.flightreschedule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.analytics.juaniyo.FlightRescheduleEventTracker;
import com.ixnerex.flightreschedule.api.BifrostApi;
import com.ixnerex.flightreschedule.application.FlightRescheduleAppModule;
import com.ixnerex.flightreschedule.domain.RescheduleInteraction;

import rx.Subscriber;
import rx.Subscription;

/**
 * Entry screen of a flight change: loads the rescheduling named by the link (flight id and
 * rescheduling id arguments) and, while it waits for the client's answer, offers to see the
 * alternatives, which opens RescheduleListFragment in its place. An answered or closed
 * rescheduling shows its description; a failed load can be retried.
 */
public class RescheduleHomeFragment extends AbstractFragment {

	private String flightId;
	private String rescheduleId;
	private RescheduleInteraction rescheduleInteraction;
	private Subscription subscription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flightId = getArgument(RescheduleHomeActivity.FLIGHT_ID);
		rescheduleId = getArgument(RescheduleHomeActivity.RESCHEDULE_ID);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.fres_reschedule_home_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findView(R.id.rescheduleHomeRetry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlightRescheduleAppModule.get().getAnalyticsSender().trackRetryInConnectionScreen();
				loadRescheduleInteraction();
			}
		});
		findView(R.id.rescheduleHomeSeeAlternatives).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlightRescheduleAppModule.get().getAnalyticsSender().trackSeeAlternativesInHomeScreen();
				FlightRescheduleEventTracker.trackSeeAlternativesInHomeScreen();
				showAlternatives();
			}
		});
		loadRescheduleInteraction();
	}

	@Override
	public void onDestroyView() {
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroyView();
	}

	private void loadRescheduleInteraction() {
		showState(true, null, false, false);
		// Without both ids (a link missing its path segments) there is nothing to load.
		if (flightId == null || rescheduleId == null) {
			showError();
			return;
		}
		subscription = BifrostApi.getInstance().getRescheduleAlternatives(flightId, rescheduleId, new Subscriber<RescheduleInteraction>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				FlightRescheduleEventTracker.trackHomeError();
				showError();
			}

			@Override
			public void onNext(RescheduleInteraction interaction) {
				onRescheduleInteractionLoaded(interaction);
			}
		});
	}

	private void onRescheduleInteractionLoaded(RescheduleInteraction interaction) {
		rescheduleInteraction = interaction;
		FlightRescheduleEventTracker.trackShowHomeInHomeScreen();
		if (interaction.isWaitingAnswer() && interaction.getPriorityAlternative() != null) {
			showState(false, interaction.getDescription(), false, true);
		} else {
			showState(false, interaction.getDescription(), false, false);
		}
	}

	private void showError() {
		showState(false, getString(R.string.fresRescheduleError), true, false);
	}

	private void showState(boolean loading, String message, boolean showRetry, boolean showAlternativesButton) {
		findView(R.id.rescheduleHomeLoading).setVisibility(loading ? View.VISIBLE : View.GONE);
		TextView messageView = findView(R.id.rescheduleHomeMessage);
		messageView.setText(message);
		messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
		findView(R.id.rescheduleHomeRetry).setVisibility(showRetry ? View.VISIBLE : View.GONE);
		findView(R.id.rescheduleHomeSeeAlternatives).setVisibility(showAlternativesButton ? View.VISIBLE : View.GONE);
	}

	private void showAlternatives() {
		getFragmentManager().beginTransaction()
				.replace(R.id.rescheduleHomeFragmentContainer, RescheduleListFragment.newInstance(flightId, rescheduleId, rescheduleInteraction))
				.addToBackStack(null)
				.commit();
	}
}
