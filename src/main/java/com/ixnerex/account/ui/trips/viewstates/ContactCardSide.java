/*
 * Renders the contact face of a trip card. It shows a local phone row and an international phone
 * row from the reservation state's phones, and hides any row whose number is null. Tapping a
 * number records tracking events and opens the dialer through an app chooser. The shared footer is
 * reduced to the detail button, which flips back to the holder's default side. Partial
 * reservations are skipped without any binding.
 */
package com.ixnerex.account.ui.trips.viewstates;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.analytics.DashboardClusterActions;
import com.ixnerex.account.analytics.juaniyo.EventTrackerHelper;
import com.ixnerex.account.analytics.juaniyo.EventTrackerReceiver;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Phone;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.State;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.SideType;
import com.ixnerex.core.CoreAndroidApplication;

public class ContactCardSide extends CardSide{

	private LinearLayout localPhoneContainer;
	private TextView phoneLocal;

	private LinearLayout internationalPhoneContainer;
	private TextView phoneLocalExterior;
	private TextView phoneLocalCountry;

	private Button contactButton;
	private Button detailButton;
	private Button mapButton;


	@Override
	public void findLayoutViews(View containerView) {
		this.localPhoneContainer = (LinearLayout) containerView.findViewById(R.id.localPhoneContainer);
		this.phoneLocal = (TextView) containerView.findViewById(R.id.contactPhoneLocal);

		this.internationalPhoneContainer = (LinearLayout) containerView.findViewById(R.id.internationalPhoneContainer);
		this.phoneLocalExterior = (TextView) containerView.findViewById(R.id.contactPhoneExterior);
		this.phoneLocalCountry = (TextView) containerView.findViewById(R.id.contactPhoneLocalCountry);

		this.contactButton = (Button) containerView.findViewById(R.id.contactButton);
		// As on the other secondary sides, only the detail button stays visible, relabelled as the
		// return control.
		this.contactButton.setVisibility(View.GONE);
		this.detailButton = (Button) containerView.findViewById(R.id.detailButton);
		this.detailButton.setText(R.string.accTripFooterReady);
		this.mapButton = (Button) containerView.findViewById(R.id.visaMapButton);
		this.mapButton.setVisibility(View.GONE);
	}

    @Override
    public SideType getSideType() {
        return SideType.CONTACT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_contact_layout;
    }
	
	@Override
	public void populateView(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide, Integer minHeight){
		// Returns before anything is bound, so the rows and listeners stay as an earlier bind left
		// them.
		if(reservationItem.getReservation().isPartial()){
			return;
		}
		if(minHeight != null){
			this.containerView.setMinimumHeight(minHeight);
		}
		// The current configuration's country name is inserted into the local phone description.
		String country = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration().getCountry().getName();
		
		
		State state = reservationItem.getReservation().getState();

		// The phone rows are toggled from the state's phones. Without a state both rows are
		// hidden.
		if(state != null){
			Phone phones = state.getPhones();
			if(phones != null){
				final String localPhone = phones.getLocal();
				// Only null hides the row; an empty string still shows it with an empty number.
				if(localPhone != null){
					localPhoneContainer.setVisibility(View.VISIBLE);
					phoneLocalCountry.setText(context.getString(R.string.accTripContactLocalPhoneDescription, country));
					phoneLocal.setText(localPhone);
					// The listener captures this bind's number and reservation and is set again on
					// each populate.
					phoneLocal.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							call(localPhone, reservationItem);
						}
					});
				}
				else{
					localPhoneContainer.setVisibility(View.GONE);
				}

				final String exteriorPhone = phones.getLocalExterior();
				// Handled independently of the local phone, so either row can appear alone.
				if(exteriorPhone != null){
					internationalPhoneContainer.setVisibility(View.VISIBLE);

					phoneLocalExterior.setText(exteriorPhone);

					phoneLocalExterior.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							call(exteriorPhone, reservationItem);
						}
					});
				}else{
					internationalPhoneContainer.setVisibility(View.GONE);
				}
			}else{
				localPhoneContainer.setVisibility(View.GONE);
				internationalPhoneContainer.setVisibility(View.GONE);
			}
		}else{
			localPhoneContainer.setVisibility(View.GONE);
			internationalPhoneContainer.setVisibility(View.GONE);
		}

		// Set even when no phone rows are shown. It flips back to the default side without
		// collapsing.
		detailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickCardListener.onCardClicked(ContactCardSide.this, abstractViewHolderSide.defaultSide, false,abstractViewHolderSide.itemView);
			}
		});
		
	}
	
	/**
	 * Sends the call tracking event as a local broadcast, records the call with the analytics
	 * sender, and then opens the dialer through a chooser. dialPhone's result is not used, so if
	 * no dial activity exists only the tracking happens.
	 */
	private void call(String phone, ReservationItem reservationItem){
		AbstractReservation abstractReservation = reservationItem.getReservation();
		sendLocalBroadcast(EventTrackerReceiver.TRACK_EVENT, EventTrackerHelper.getContactCallEventIntent(abstractReservation.getReservation().getReservationType().name(), abstractReservation.getTransactionId()));
		AccountAppModule.get().getAnalyticsSender().trackProductContactCall(reservationItem.getReservation().getReservationType().name());
		ContactHelper.dialPhone(context, phone, true);
	}

	@Override
	public DashboardClusterActions getActionType() {
		return DashboardClusterActions.CONTACT;
	}

}
