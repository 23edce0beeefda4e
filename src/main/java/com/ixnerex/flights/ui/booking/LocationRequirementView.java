/*
 * Renders a location requirement's description, parsed as HTML, as this TextView's text.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.flights.domain.booking.LocationRequirement;

/**
 * Shows the description of a destination's entry requirement.
 */
public class LocationRequirementView extends TextView {

    public LocationRequirementView(Context context) {
        super(context);
    }

    public LocationRequirementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null description clears the text, and HTML tags become styled text; locationRequirement
     * itself must not be null.
     */
    public void buildView(LocationRequirement locationRequirement) {
        String description = locationRequirement.getDescription();
        setText(description != null ? Html.fromHtml(description) : null);
    }
}
