/*
 * Shows the call-center details of a booking: the transaction id, a tappable contact phone, and a
 * read-only view of the chosen flight routes. onCreate reads the values from the fragment
 * arguments into fields, and onViewCreated binds them to the layout and passes the route data to
 * FlightDetailHelper. Opening the detail section and tapping the phone are each reported to the
 * checkout analytics sender.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.eva.widget.ExpandableView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;

public class FlightCallCenterFragment extends AbstractFragment {

	private static final String TELEPHONE_TOKEN = "tel:";

	private String idCro;
	private String contactPhone;
	private IBaseFlightAvailability flightAvailabilityBase;
	private FlightSearchBase flightSearchBase;
	private Integer outboundChoice;
	private Integer inboundChoice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps these fields across configuration changes, so onCreate does
		// not run again and the arguments are read only once.
		setRetainInstance(true);
		this.idCro = (String) getArgument("idCro");
		this.contactPhone = (String) getArgument("contactPhone");
		this.flightAvailabilityBase = (IBaseFlightAvailability) getArgument("flightAvailability");
		this.outboundChoice = (Integer) getArgument("flightOutboundChoice");
		this.inboundChoice = (Integer) getArgument("flightInboundChoice");
		this.flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.flg_booking_call_center_fragment;
	}

	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.no_elevation_base_fragment;
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	    buildEnterStatusBarColor();

		TextView transactionId = (TextView) findView(R.id.transactionId);
		transactionId.setText(this.idCro);

		TextView phoneView = (TextView) findView(R.id.phone);
		phoneView.setText(this.contactPhone);


		phoneView.setOnClickListener(new PhoneCallOnClickListener());

		ExpandableView expandableView = (ExpandableView) findView(R.id.flightExpandableDetailSection);
		// Only expansion is tracked; collapsing the section does nothing.
		expandableView.setOnExpandListener(new ExpandableView.OnExpandListener() {
			@Override
			public void onExpandView(ExpandableView expandableView) {
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCallCenterDetailOpen(FlightsAppModule.get());
			}

			@Override
			public void onCollapseView(ExpandableView expandableView) {
			}
		});

		ViewGroup routeOptionsViewGroup = (ViewGroup) findView(R.id.flightRouteContainer);
		// The arguments go inbound then outbound, matching the order in showRouteDetail's
		// signature. flightSearchBase must be present, because its trip type decides between
		// single-pair and multi-route rendering.
		FlightDetailHelper.showRouteDetail(getContext(), this, routeOptionsViewGroup, this.flightSearchBase.getTripType(), this.flightAvailabilityBase, this.inboundChoice, this.outboundChoice);
	}

	private void buildEnterStatusBarColor()  {
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// status bar colour.
		if (!AndroidUtils.isPreLollipop()) {
			Window window = getActivity().getWindow();
			window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.chkTopBackground));
		}
	}

	private class PhoneCallOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
				// The dial is tracked before the dialer opens.
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCallCenterPhoneDial(FlightsAppModule.get());

				// ACTION_DIAL with a "tel:" URI opens the dialer with the number already filled in
				// but does not place the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(TELEPHONE_TOKEN + contactPhone));
				startActivity(intent);
		}
	}
}
