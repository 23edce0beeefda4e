/*
 * Route heading for the reschedule options screen. It inflates its layout into itself;
 * populateView then writes the route title, an optional without-changes suffix and the flight
 * date, and shows an image for routes without changes.
 */
package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.utils.FlightRescheduleDateUtils;

import java.util.Date;

public class RescheduleHeaderView extends FrameLayout {
	private TextView iconLabel;
	private TextView flightDate;
	private ImageView withoutChangesImage;

	public RescheduleHeaderView(final Context context) {
        super(context);
        initView(context);
    }

    public RescheduleHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    protected View initView(final Context context) {
        // Because this view is passed as the root, inflate returns this view, so the lookups below
        // search the children just added.
        View view = inflate(context, getLayoutResId(), this);
        
        iconLabel = (TextView) view.findViewById(R.id.flightRouteHeaderIconLabel);
        flightDate = (TextView) view.findViewById(R.id.flightRouteHeaderDate);

        withoutChangesImage = (ImageView) view.findViewById(R.id.fresWithoutChangesImage);
        
        return view;
    }

    private int getLayoutResId() {
		return R.layout.fres_reschedule_route_options_header;
	}

	public void populateView(final Date flightDate, final String routeTitle, final boolean hasChanged) {
        // Only the case without changes touches the image; a route with changes leaves the image's
        // visibility as it already is.
        if (!hasChanged) {
            withoutChangesImage.setVisibility(View.VISIBLE);
        }
        // The suffix is either a leading space plus the without-changes string or empty, so it can
        // be joined straight onto the title.
        populateView(flightDate, routeTitle,  !hasChanged ? " " + getResources().getString(R.string.fresWithoutChanges) : "");
    }

	private void populateView(final Date flightDateTime, final String routeTitle, final String withoutChanges) {
		iconLabel.setText(routeTitle + withoutChanges);
		iconLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.evaPaletteBlack8));
        // A null date leaves the date label with whatever text it already had.
        if(flightDateTime != null) {
    		flightDate.setText(FlightRescheduleDateUtils.formatFlightDate(flightDateTime));
        }
	}
	
	public enum FlightRouteType {
		OUTBOUND_ROUTE,
		INBOUND_ROUTE;
	}

}
