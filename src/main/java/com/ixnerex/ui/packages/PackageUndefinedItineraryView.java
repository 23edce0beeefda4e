/*
 * Warning row for a leg whose transport type is undefined. The constructor inflates
 * warning_message into this view and binds its text view, and `build` fills in a message naming
 * the leg's departure and arrival cities.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.domain.packages.Leg;
import com.gm.despegar.R;

public class PackageUndefinedItineraryView extends LinearLayout {

	private TextView warningMessageTextView;
	
	public PackageUndefinedItineraryView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.addView(li.inflate(R.layout.warning_message, this , false));
		// The lookup on `this` finds warningMessageText because the inflated layout was added just
		// before.
		warningMessageTextView = (TextView) this.findViewById(R.id.warningMessageText);
	}
	
	public void build(Leg leg){
		// The departure city name is the first format argument and the arrival city name is the
		// second. Both cities must be non-null.
		warningMessageTextView.setText(getResources().getString(R.string.undefinedTransportationType, leg.getDepartureCity().getName() , leg.getArrivalCity().getName() ));
	}
}
