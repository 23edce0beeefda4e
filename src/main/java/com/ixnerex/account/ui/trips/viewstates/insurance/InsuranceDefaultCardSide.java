/*
 * Fills the front face of an insurance trip card: a fixed title, a subtitle built from the service
 * name and modality description, coverage start and end dates with times, and an owner block of
 * customer name and distribution description. findLayoutViews must run before populateBody,
 * because populateBody writes only to the view fields that findLayoutViews assigns. Each optional
 * block in populateBody sets visibility on both branches: VISIBLE when its data is present, GONE
 * otherwise. So the result does not depend on what the views showed for an earlier reservation. No
 * button listeners are attached here.
 */
package com.ixnerex.account.ui.trips.viewstates.insurance;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Pax;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.destinationservices.Distribution;
import com.ixnerex.account.domain.trips.destinationservices.InsuranceReservation;
import com.ixnerex.account.domain.trips.destinationservices.Modality;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.utils.AccountDateUtils;

import java.util.Date;

public class InsuranceDefaultCardSide extends AbstractDefaultCardSide {

	private TextView titleCard;
	private TextView subtitleCard;
	private TextView titleFrom;
	private TextView firstFrom;
	private TextView secondFrom;
	private TextView thirdFrom;
	private TextView titleTo;
	private TextView firstTo;
	private TextView secondTo;
	private TextView thirdTo;
	private TextView titleSecondDetail;
	private TextView firstDetail;
	private TextView secondDetail;

	public InsuranceDefaultCardSide(DefaultCardOptionsListener defaultCardOptionsListener) {
		super(defaultCardOptionsListener);
	}

	@Override
	public void populateBody(ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide) {

		// The item is cast directly to InsuranceReservation, so any other ReservationItem subtype
		// fails here before the null check runs.
		final InsuranceReservation reservation = (InsuranceReservation) reservationItem;
		if (reservation != null) {
			titleCard.setText(R.string.accMyInsurance);

			String serviceName = reservation.getServiceName();
			Modality modality = reservation.getModality();
			// Empty strings count as absent, the same as null, for both the service name and the
			// modality description.
			boolean hasServiceName = serviceName != null && !serviceName.isEmpty();
			boolean hasModality = modality != null && modality.getDescription() != null && !modality.getDescription().isEmpty();
			// Four subtitle cases. With service name "A" and modality "B", the accSeparator format
			// string receives both. With only "A" or only "B", that single value is shown as is.
			// With neither, the subtitle is GONE and its old text stays hidden.
			if (hasServiceName) {
				subtitleCard.setVisibility(View.VISIBLE);
				if (hasModality) {
					subtitleCard.setText(context.getString(R.string.accSeparator, serviceName, modality.getDescription()));
				} else {
					subtitleCard.setText(serviceName);
				}
			} else {
				if (hasModality) {
					subtitleCard.setVisibility(View.VISIBLE);
					subtitleCard.setText(modality.getDescription());
				} else {
					subtitleCard.setVisibility(View.GONE);
				}
			}

			// The coverage start drives three views together: label, date and time. All three
			// appear only when the date is non-null. thirdFrom is not part of this block; it stays
			// hidden from findLayoutViews.
			Date fromDate = reservation.getStartCoverage();
			if (fromDate != null) {
				titleFrom.setVisibility(View.VISIBLE);
				firstFrom.setVisibility(View.VISIBLE);
				secondFrom.setVisibility(View.VISIBLE);
				titleFrom.setText(R.string.accInsuranceValidFrom);
				firstFrom.setText(AccountDateUtils.formatDashboardDate(fromDate));
				secondFrom.setText(AccountDateUtils.formatTripTime(fromDate));
			} else {
				titleFrom.setVisibility(View.GONE);
				firstFrom.setVisibility(View.GONE);
				secondFrom.setVisibility(View.GONE);
			}

			// The coverage end uses the same rule as the start block, with the same two formatters
			// and the accInsuranceValidTo label.
			Date destinyDate = reservation.getEndCoverage();
			if (destinyDate != null) {
				titleTo.setVisibility(View.VISIBLE);
				firstTo.setVisibility(View.VISIBLE);
				secondTo.setVisibility(View.VISIBLE);
				titleTo.setText(R.string.accInsuranceValidTo);
				firstTo.setText(AccountDateUtils.formatDashboardDate(destinyDate));
				secondTo.setText(AccountDateUtils.formatTripTime(destinyDate));
			} else {
				titleTo.setVisibility(View.GONE);
				firstTo.setVisibility(View.GONE);
				secondTo.setVisibility(View.GONE);
			}

			Pax customer = reservation.getCustomer();
			// The customer name must be non-null and non-empty to show. The full name is fetched
			// again in setText rather than kept in a local.
			boolean hasCustomerFullName = customer != null && customer.getFullName() != null && !customer.getFullName().isEmpty();
			if (hasCustomerFullName) {
				firstDetail.setVisibility(View.VISIBLE);
				firstDetail.setText(customer.getFullName());
			} else {
				firstDetail.setVisibility(View.GONE);
			}

			Distribution distribution = reservation.getDistribution();
			boolean hasDistributionDescription = distribution != null && distribution.getDescription() != null && !distribution.getDescription().isEmpty();
			if (hasDistributionDescription) {
				secondDetail.setVisibility(View.VISIBLE);
				secondDetail.setText(distribution.getDescription());
			} else {
				secondDetail.setVisibility(View.GONE);
			}

			// The accOwner label is shown if at least one of the two detail lines is visible. It
			// is GONE only when the name and the distribution description are both absent, so no
			// label is ever left without a value under it.
			if (hasCustomerFullName || hasDistributionDescription) {
				titleSecondDetail.setVisibility(View.VISIBLE);
				titleSecondDetail.setText(R.string.accOwner);
			} else {
				titleSecondDetail.setVisibility(View.GONE);
			}

		}
	}


	/**
	 * Every insurance reservation gets the same icon; the argument is not consulted.
	 */
	@Override
	protected int getIconResourceId(AbstractReservation reservation) {
		return R.drawable.acc_ic_insurance_empty;
	}

	@Override
	public void findLayoutViews(View rootView) {
		super.findLayoutViews(rootView);
		titleCard = (TextView) rootView.findViewById(R.id.titleCard);
		subtitleCard = (TextView) rootView.findViewById(R.id.subtitleCard);
		titleFrom = (TextView) rootView.findViewById(R.id.titleFrom);
		firstFrom = (TextView) rootView.findViewById(R.id.firstFrom);
		secondFrom = (TextView) rootView.findViewById(R.id.secondFrom);
		thirdFrom = (TextView) rootView.findViewById(R.id.thirdFrom);
		// thirdFrom and thirdTo are hidden once, at binding time. populateBody never changes their
		// visibility, so they stay hidden for every reservation bound to this view.
		thirdFrom.setVisibility(View.GONE);
		titleTo = (TextView) rootView.findViewById(R.id.titleTo);
		firstTo = (TextView) rootView.findViewById(R.id.firstTo);
		secondTo = (TextView) rootView.findViewById(R.id.secondTo);
		thirdTo = (TextView) rootView.findViewById(R.id.thirdTo);
		thirdTo.setVisibility(View.GONE);
		titleSecondDetail = (TextView) rootView.findViewById(R.id.titleSecondDetail);
		firstDetail = (TextView) rootView.findViewById(R.id.firstDetail);
		secondDetail = (TextView) rootView.findViewById(R.id.secondDetail);

		// Both footer buttons use INVISIBLE, which keeps their layout space. No click listeners
		// are set on them anywhere in this class, so this card cannot flip to a detail or map
		// side.
		detailButton.setVisibility(View.INVISIBLE);
		visaMapButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Every id looked up in findLayoutViews must exist in this layout. findViewById returns null
	 * otherwise, and the setVisibility calls on thirdFrom and thirdTo would then throw.
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.acc_trip_other_products_default_layout;
	}
}
