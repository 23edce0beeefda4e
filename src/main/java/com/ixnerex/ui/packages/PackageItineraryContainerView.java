/*
 * Vertical list of itinerary rows. `build` walks the outbound route's legs and then the inbound
 * route's legs. AIR legs get a flight row, and TRANSFER or TRANSFER_BETWEEN_CITIES legs get a bus
 * row, each followed by a grey underline. An outbound UNDEFINED leg is remembered and shown as a
 * warning after all the other rows. Rows are created through overridable factory methods, and each
 * row adds itself to this container when constructed.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.domain.packages.Leg;
import com.ixnerex.domain.packages.LegTransportationType;
import com.ixnerex.domain.packages.PackageItinerary;
import com.ixnerex.domain.packages.PackageRoute;
import com.gm.despegar.R;

public class PackageItineraryContainerView extends LinearLayout {

    /**
     * This field is set while the routes are walked and read only once both routes are done.
     */
    private Leg undefinedTransportationLeg;

    public PackageItineraryContainerView(Context context) {
        super(context);
    }

    public PackageItineraryContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackageItineraryContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void build(PackageItinerary packageItinerary) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Outbound legs come first so that rows follow travel order. The undefined-transport
        // warning goes last, after every inbound row.
        populateRoute(inflater, packageItinerary.getOutboundRoute(), true);
        populateRoute(inflater, packageItinerary.getInboundRoute(), false);
        populateUndefinedItinerary(inflater, undefinedTransportationLeg);
    }

    private void populateRoute(LayoutInflater inflater, PackageRoute packageRoute, boolean isOutbound) {
        // Legs of any other type, and UNDEFINED legs on the inbound route, produce no row.
        for (Leg leg : packageRoute.getLegs()) {

            if (LegTransportationType.AIR.equals(leg.getTransportationType())) {
                // Constructing the row has already added it here, so the underline lands below it.
                // For example, outbound legs [AIR, TRANSFER] yield a flight row, a line, a bus row
                // and a line.
                PackageFlightItineraryView airView = getPackageFlightItineraryView();
                airView.build(leg, isOutbound);
                addView(inflater.inflate(R.layout.underline_grey11, this, false));
            } else if (LegTransportationType.TRANSFER.equals(leg.getTransportationType()) || LegTransportationType.TRANSFER_BETWEEN_CITIES.equals(leg.getTransportationType())) {
               PackageBusItineraryView busView = getPackageBusItineraryView();
               busView.build(leg, isOutbound);
               addView(inflater.inflate(R.layout.underline_grey11, this, false));
            } else if (LegTransportationType.UNDEFINED.equals(leg.getTransportationType()) && isOutbound) {
               // If several outbound legs are UNDEFINED, only the last one is kept, so at most one
               // warning appears.
               undefinedTransportationLeg = leg;
            }

        }

    }

    private void populateUndefinedItinerary(LayoutInflater inflater, Leg undefinedLeg) {
        // A null leg means no outbound UNDEFINED leg was found, and nothing is added.
        if (undefinedLeg != null) {
            PackageUndefinedItineraryView undefinedView = new PackageUndefinedItineraryView(getContext());
            undefinedView.build(undefinedTransportationLeg);
            addView(undefinedView);
            addView(inflater.inflate(R.layout.underline_grey11, this, false));
        }
    }

    /**
     * PackageItineraryShortContainerView overrides these factories to get compact rows. Each call
     * creates a row that is already attached to this container.
     */
    protected PackageFlightItineraryView getPackageFlightItineraryView() {
        return new PackageFlightItineraryView(getContext(), this);
    }

    protected PackageBusItineraryView getPackageBusItineraryView() {
        return new PackageBusItineraryView(getContext(), this);
    }
}
