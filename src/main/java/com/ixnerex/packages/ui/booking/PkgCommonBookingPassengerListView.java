/*
 * Lists package-booking travellers, titling each row by passenger type with a separate running
 * count per type, and adds a validator against identical documents across rows.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.validatable.IdenticalDocumentValidator;
import com.ixnerex.packages.R;

import java.util.List;

public class PkgCommonBookingPassengerListView extends AbstractBookingTravellersListView {

	public PkgCommonBookingPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public PkgCommonBookingPassengerListView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// Turns on error display in the base list view.
		setShowErrorsEnabled(true);
	}

	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas) {
		// Separate counters restart the numbering for each type; for example, adult, child, adult
		// becomes the adult label with 1, the minor label with 1, then the adult label with 2.
		int adults = 0, children = 0, infant = 0;
		String title;
		for(AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengerDefinitionMetadatas) {
			// Reset on each pass, so a passenger that is none of the three types is added with a
			// null title.
			title = null;
			if(passengerDefinitionMetadata.isAdult()) {
				adults++;
				title = getResources().getString(R.string.shpAdult) +  " " + adults;
			} else if(passengerDefinitionMetadata.isChild()) {
				children++;
				title = getResources().getString(R.string.shpMinor) +  " " + children;
			}else if(passengerDefinitionMetadata.isInfant()) {
				infant++;
				title = getResources().getString(R.string.shpInfant) +  " " + infant;
			}
			addTravellerView(passengerDefinitionMetadata, title);
		}
	}


	@Override
	protected void addExtraValidation() {
		// The validator is built from the traveller row views the superclass holds when this runs.
		addValidator(new IdenticalDocumentValidator(super.getTravellersRowViews()));
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.travellersListErrorsContainer;
	}
	
}
