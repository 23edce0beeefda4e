/*
 * Builds one titled traveller row per passenger definition, numbering adults, minors and infants
 * separately. It also adds a validator that looks across all rows for identical documents.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.validatable.IdenticalDocumentValidator;

import java.util.List;

public class CommonBookingPassengerListView extends AbstractBookingTravellersListView {

    public CommonBookingPassengerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonBookingPassengerListView(Context context) {
        super(context);
        init();
    }

    /**
     * Called from both constructors so error display is on however the view is created.
     */
    private void init() {
        setShowErrorsEnabled(true);
    }

    @Override
    protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas) {
        // Each category keeps its own counter. For example, adult, child, adult yields the adult
        // label with 1, the minor label with 1, then the adult label with 2. A definition matching
        // none of the three gets a null title.
        int adults = 0;
        int children = 0;
        int infant = 0;
        for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengerDefinitionMetadatas) {
            String title = null;
            if (passengerDefinitionMetadata.isAdult()) {
                adults++;
                title = getResources().getString(R.string.chkAdult) + " " + adults;
            } else if (passengerDefinitionMetadata.isChild()) {
                children++;
                title = getResources().getString(R.string.chkMinor) + " " + children;
            } else if (passengerDefinitionMetadata.isInfant()) {
                infant = ++infant;
                title = getResources().getString(R.string.chkInfant) + " " + infant;
            }
            addTravellerView(passengerDefinitionMetadata, title);
        }
    }

    @Override
    protected void addExtraValidation() {
        // Receives every row view so documents can be compared across passengers, not just within
        // one row.
        addValidator(new IdenticalDocumentValidator(getTravellersRowViews()));
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.travellersListErrorsContainer;
    }

}
