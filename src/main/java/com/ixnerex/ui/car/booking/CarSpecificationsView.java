/*
 * Lists a car's specifications as icon-and-text rows inside a one-or-two-column layout. Each call
 * to setCarSpecifications clears the current rows, then inflates one car_specifications row per
 * feature and adds it through addChildView. The rows come in a fixed order: passengers, large
 * baggage, distance, small baggage, transmission, doors, air conditioning. The baggage rows appear
 * only for positive counts, and the air conditioning row only when the car has it.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.domain.car.CarSpecifications;
import com.gm.despegar.R;

public class CarSpecificationsView extends OneOrTwoColumnsLinearLayout {
	
	public CarSpecificationsView(Context context) {
		super(context);
	}

	public CarSpecificationsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public void setCarSpecifications(CarSpecifications carSpecifications) {
    	// Clearing first keeps repeated calls from stacking a second set of rows onto the first.
    	resetView();
    	LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are inflated without a parent and attached later by addChildView. For each counted
        // row, the count both selects the plural form and fills the format string.
        View carTotalPassengers = layoutInflater.inflate(R.layout.car_specifications, (ViewGroup) null, false);
        ((TextView) carTotalPassengers.findViewById(R.id.specificationTextView)).setText(getResources().getQuantityString(R.plurals.numberOfPeople, carSpecifications.getTotalPassengers(), carSpecifications.getTotalPassengers()));
        ((ImageView) carTotalPassengers.findViewById(R.id.specificationImage)).setImageResource(R.drawable.family_grey_small_icon);
        addChildView(carTotalPassengers);

        // This variable is reused for the small baggage count further down.
        int carBaggageNumber = carSpecifications.getBigBaggage();
        // A count of zero or less drops the row; for example, 2 large bags gives a row built from
        // the numberOfBigBaggage plural for 2, while 0 gives no row.
        if(carBaggageNumber > 0) {
            View carLargeBagaggeNumber = layoutInflater.inflate(R.layout.car_specifications, (ViewGroup) null, false);
            ((TextView) carLargeBagaggeNumber.findViewById(R.id.specificationTextView)).setText(getResources().getQuantityString(R.plurals.numberOfBigBaggage, carBaggageNumber, carBaggageNumber));
            ((ImageView) carLargeBagaggeNumber.findViewById(R.id.specificationImage)).setImageResource(R.drawable.icon_baggage_normal);
            addChildView(carLargeBagaggeNumber);
        }

        // getDistance() must be non-null; the row text is its context-dependent description.
        View carDistance = layoutInflater.inflate(R.layout.car_specifications, (ViewGroup) null, false);
        ((TextView) carDistance.findViewById(R.id.specificationTextView)).setText(carSpecifications.getDistance().getDescription(getContext()));
        ((ImageView) carDistance.findViewById(R.id.specificationImage)).setImageResource(R.drawable.icon_km);
        addChildView(carDistance);
        
        carBaggageNumber = carSpecifications.getSmallBaggage();
        if(carBaggageNumber > 0) {
            View carSmallBaggageNumber = layoutInflater.inflate(R.layout.car_specifications, (ViewGroup) null, false);
            ((TextView) carSmallBaggageNumber.findViewById(R.id.specificationTextView)).setText(getResources().getQuantityString(R.plurals.numberOfSmallBaggage, carBaggageNumber, carBaggageNumber));
            ((ImageView) carSmallBaggageNumber.findViewById(R.id.specificationImage)).setImageResource(R.drawable.icon_baggage_small_normal);
            addChildView(carSmallBaggageNumber);
        }
        
        // Like distance, the transmission row always appears, and getTransmission() must be
        // non-null.
        View carTransmission = layoutInflater.inflate(R.layout.car_specifications, (ViewGroup) null, false);
        ((TextView) carTransmission.findViewById(R.id.specificationTextView)).setText(carSpecifications.getTransmission().getDescription(getContext()));
        ((ImageView) carTransmission.findViewById(R.id.specificationImage)).setImageResource(R.drawable.icon_gear);
        addChildView(carTransmission);

        // The door count row is always added, even when the count is zero.
        View carNumberOfDoors = layoutInflater.inflate(R.layout.car_specifications, (ViewGroup) null, false);
        ((TextView) carNumberOfDoors.findViewById(R.id.specificationTextView)).setText(getResources().getQuantityString(R.plurals.numberOfDoors, carSpecifications.getNumberOfDoors(), carSpecifications.getNumberOfDoors()));
        ((ImageView) carNumberOfDoors.findViewById(R.id.specificationImage)).setImageResource(R.drawable.icon_door);
        addChildView(carNumberOfDoors);

        // This row uses a fixed string with no count, and appears only when hasAirConditioned() is
        // true.
        if (carSpecifications.hasAirConditioned()) {
            View carHasAirConditioned = layoutInflater.inflate(R.layout.car_specifications, (ViewGroup) null, false);
            ((TextView) carHasAirConditioned.findViewById(R.id.specificationTextView)).setText(R.string.airCondicioned);
            ((ImageView) carHasAirConditioned.findViewById(R.id.specificationImage)).setImageResource(R.drawable.icon_aa);
            addChildView(carHasAirConditioned);
        }
    }

}
