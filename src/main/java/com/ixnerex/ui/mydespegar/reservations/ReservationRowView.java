/*
 * A row that shows an origin city, an arrow image and a destination city, inflated into this
 * layout. Before its own measure pass it measures the three children and caps both city widths so
 * they fit beside the arrow. Rows for non-flight reservations hide the arrow and the destination.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class ReservationRowView extends LinearLayout {
	
	private TextView fromView;
	private TextView toView;
	private ImageView separatorView;
	
	public ReservationRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReservationRowView(Context context) {
		super(context);
		init(context);
	}
	
	@SuppressLint("NewApi")
	public ReservationRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
	}

	public void setCityFrom(String fromCity) {
		fromView.setText(fromCity);
	}
	
	public void setCityTo(String toCity) {
		toView.setText(toCity);
	}
	
	public void setArrowImageSource(int resourceId) {
		separatorView.setImageResource(resourceId);
	}
	
	/**
	 * Every constructor calls this; the layout is attached to this view, so the children can be
	 * found right after inflating.
	 */
	public void init(Context context) {
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.mydespegar_flight_row_cities, this, true);
		fromView = (TextView) findViewById(R.id.fromCityName);
		toView = (TextView) findViewById(R.id.toCityName);
		separatorView = (ImageView) findViewById(R.id.rowImage);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// First allow views to measure themselves accounting for padding & margins. (This will set their measuredWidth)
		measureChildWithMargins(fromView, widthMeasureSpec, 0, heightMeasureSpec, 0);
		measureChildWithMargins(toView, widthMeasureSpec, 0, heightMeasureSpec, 0);
		measureChildWithMargins(separatorView, widthMeasureSpec, 0, heightMeasureSpec, 0);
		
		// Compute max width for departure/arrival city views
		int[] maxSizes = Utils.getFlightRowWidths(widthMeasureSpec, fromView.getMeasuredWidth(), toView.getMeasuredWidth(), separatorView.getMeasuredWidth());
		fromView.setMaxWidth(maxSizes[0]);
		toView.setMaxWidth(maxSizes[1]);
		
		// Runs after the caps are set, so the real layout pass uses the limited widths.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void hideFlightSpecificViews() {
		// INVISIBLE keeps the arrow's space, while the destination is emptied and GONE;
		// showFlightSpecificViews does not restore its text.
		separatorView.setVisibility(View.INVISIBLE);
		toView.setText("");
		toView.setVisibility(View.GONE);
	}
	
	public void showFlightSpecificViews() {
		separatorView.setVisibility(View.VISIBLE);
		toView.setVisibility(View.VISIBLE);
	}
}
