package com.ixnerex.flightreschedule.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.analytics.juaniyo.FlightRescheduleEventTracker;
import com.ixnerex.flightreschedule.api.BifrostApi;
import com.ixnerex.flightreschedule.application.FlightRescheduleAppModule;
import com.ixnerex.flightreschedule.domain.RescheduleAcceptResponse;
import com.ixnerex.flightreschedule.domain.RescheduleInteraction;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * The alternatives of a flight change: the suggested one first, then the others. The client
 * checks one and accepts it, compares one against the original flight, or rejects them all. The
 * answer's outcome is then shown in the same list.
 */
public class RescheduleListFragment extends AbstractFragment {

	private static final String FLIGHT_ID = "flightId";
	private static final String RESCHEDULE_ID = "rescheduleId";
	private static final String INTERACTION = "rescheduleInteraction";

	/**
	 * Told when a cluster's compare button is tapped: the cluster is checked first, then the
	 * comparison is asked for.
	 */
	public interface CompareAlternativeListener {

		public void onCheckCluster(String alternativeId, RescheduleCluster cluster);

		public void compareAlternative(String alternativeId, RescheduleCluster cluster);
	}

	private String flightId;
	private String rescheduleId;
	private RescheduleInteraction rescheduleInteraction;
	private RecyclerView recyclerView;
	private RescheduleListAdapter listAdapter;
	private Button acceptButton;
	private Button rejectButton;
	private String comparedAlternativeId;
	private Subscription subscription;

	public static RescheduleListFragment newInstance(String flightId, String rescheduleId, RescheduleInteraction interaction) {
		RescheduleListFragment fragment = new RescheduleListFragment();
		Bundle arguments = new Bundle();
		arguments.putString(FLIGHT_ID, flightId);
		arguments.putString(RESCHEDULE_ID, rescheduleId);
		arguments.putSerializable(INTERACTION, interaction);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flightId = getArgument(FLIGHT_ID);
		rescheduleId = getArgument(RESCHEDULE_ID);
		rescheduleInteraction = getArgument(INTERACTION);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.fres_reschedule_list_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = findView(R.id.rescheduleList);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		acceptButton = findView(R.id.rescheduleAcceptButton);
		rejectButton = findView(R.id.rescheduleRejectButton);
		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String alternativeId = comparedAlternativeId != null ? comparedAlternativeId : listAdapter.getCheckedClusterAlternativeId();
				if (alternativeId != null) {
					acceptAlternative(alternativeId);
				}
			}
		});
		rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (comparedAlternativeId != null) {
					FlightRescheduleEventTracker.trackBackCompareScreen();
					showList();
				} else {
					FlightRescheduleAppModule.get().getAnalyticsSender().trackRejectAlternativeUsingPillInAlternativesScreen();
					FlightRescheduleEventTracker.trackRejectAlternativeInAlternativesScreen();
					rejectAlternatives();
				}
			}
		});
		showList();
		FlightRescheduleEventTracker.trackShowAlternativesListInAlternativesScreen();
	}

	@Override
	public void onDestroyView() {
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroyView();
	}

	private void showList() {
		comparedAlternativeId = null;
		List<RescheduleItinerary> additional = rescheduleInteraction.hasAditionalAlternatives()
				? new ArrayList<RescheduleItinerary>(rescheduleInteraction.getAlternatives().getItems()) : new ArrayList<RescheduleItinerary>();
		listAdapter = new RescheduleListAdapter(rescheduleInteraction.getPriorityAlternative(), additional);
		listAdapter.setCompareAlternativeListener(new CompareAlternativeListener() {

			@Override
			public void onCheckCluster(String alternativeId, RescheduleCluster cluster) {
				listAdapter.checkCluster(cluster, alternativeId);
			}

			@Override
			public void compareAlternative(String alternativeId, RescheduleCluster cluster) {
				RescheduleItinerary itinerary = rescheduleInteraction.getRescheduleItinerary(alternativeId);
				FlightRescheduleAppModule.get().getAnalyticsSender().trackCompareAlternativeInAlternativesScreen(itinerary.getRescheduleType(),
						itinerary.getFlowType());
				FlightRescheduleEventTracker.trackCompareInAlternativesScreen();
				showComparison(alternativeId, itinerary);
			}
		});
		recyclerView.setAdapter(listAdapter);
		rejectButton.setText(R.string.fresRejectAlternatives);
		setActionsVisible(true);
	}

	private void showComparison(String alternativeId, RescheduleItinerary itinerary) {
		comparedAlternativeId = alternativeId;
		recyclerView.setAdapter(new RescheduleItineraryCompareAdapter(getActivity(), itinerary));
		rejectButton.setText(R.string.fresBackToList);
	}

	private void acceptAlternative(String alternativeId) {
		final RescheduleItinerary accepted = rescheduleInteraction.getRescheduleItinerary(alternativeId);
		FlightRescheduleAppModule.get().getAnalyticsSender().trackAcceptAlternativesInComparisonScreen();
		FlightRescheduleEventTracker.trackAcceptAlternativeInCompareScreen();
		setActionsEnabled(false);
		subscription = BifrostApi.getInstance().acceptRescheduleInteraction(flightId, rescheduleId, alternativeId,
				rescheduleInteraction.getAllAlternatives(), new AnswerSubscriber() {

					@Override
					public void onNext(RescheduleAcceptResponse response) {
						recyclerView.setAdapter(new RescheduleAcceptedRouteAdapter(getActivity(), accepted, response));
						setActionsVisible(false);
					}
				});
	}

	private void rejectAlternatives() {
		FlightRescheduleAppModule.get().getAnalyticsSender().trackSendFormInRejectScreen();
		FlightRescheduleEventTracker.trackRejectFormSend();
		setActionsEnabled(false);
		subscription = BifrostApi.getInstance().rejectRescheduleInteraction(flightId, rescheduleId, Collections.<String> emptySet(), null,
				rescheduleInteraction.getAllAlternatives(), new AnswerSubscriber() {

					@Override
					public void onNext(RescheduleAcceptResponse response) {
						FlightRescheduleEventTracker.trackFeedbackShowAlternativesRejectedInRejectScreen();
						setActionsVisible(false);
						getActivity().finish();
					}
				});
	}

	private void setActionsVisible(boolean visible) {
		findView(R.id.rescheduleActions).setVisibility(visible ? View.VISIBLE : View.GONE);
		setActionsEnabled(true);
	}

	private void setActionsEnabled(boolean enabled) {
		acceptButton.setEnabled(enabled);
		rejectButton.setEnabled(enabled);
	}

	/**
	 * A failed answer lets the client try again.
	 */
	private abstract class AnswerSubscriber extends Subscriber<RescheduleAcceptResponse> {

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			FlightRescheduleEventTracker.trackHomeError();
			setActionsEnabled(true);
		}
	}
}
