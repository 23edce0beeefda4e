/*
 * Inflates a fixed room layout into itself and fills it from plain strings. setContent formats the
 * room number through a string resource. Every other value goes through setLine, which sets the
 * text and collapses the view when that text is missing or blank.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.packages.R;

/**
 * One room of the booked hotel in the checkout summary: number, name, meal plan, cancellation
 * and beds. Lines without text are hidden.
 */
public class CartBookingRoomView extends LinearLayout {

    public CartBookingRoomView(Context context) {
        super(context);
        init(context);
    }

    public CartBookingRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here, so the layout is inflated once per view and attached directly to
     * this LinearLayout.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pkg_booking_room_view, this, true);
    }

    public void setContent(int roomNumber, String roomName, String mealPlan, String cancellation, String bedOptions) {
        ((TextView) findViewById(R.id.roomNumber)).setText(getResources().getString(R.string.pkgRoomNumber, roomNumber));
        setLine(R.id.roomName, roomName);
        setLine(R.id.roomMealPlan, mealPlan);
        setLine(R.id.roomCancellation, cancellation);
        setLine(R.id.roomBedOptions, bedOptions);
    }

    private void setLine(int viewId, String text) {
        TextView textView = (TextView) findViewById(viewId);
        textView.setText(text);
        // GONE rather than INVISIBLE, so an empty line takes no space; for example, "  " trims to
        // empty and hides its line.
        textView.setVisibility(text == null || text.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
