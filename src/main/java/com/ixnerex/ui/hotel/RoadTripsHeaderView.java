/*
 * Shows a road-trip hotel search header whose SeekBar picks a search radius in fixed 10 km steps
 * above a minimum. updateView stores the minimum from the RoadTripRadius, sizes the bar from the
 * maximum, and sets the bar from the current value before it renders the label. The conversions
 * between radius and bar progress all depend on minRangeOffset, so it has to be set before either
 * direction is used. Callers attach their own listener to react to drags and can read the chosen
 * radius back through getCurrentRadius.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.RoadTripRadius;
import com.gm.despegar.R;

public class RoadTripsHeaderView extends AbstractHotelSearchHeaderView {
	private static final String NIGHTS_SEPARATOR = "-";
	private static final int STEP_SIZE = 10;
	private static final String KILOMETERS = "km";

	private SeekBar radiusSeekBar;
	private TextView radiusText;
	private int minRangeOffset;

	public RoadTripsHeaderView(Context context) {
		super(context);
		init();
	}

	public RoadTripsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		radiusSeekBar = (SeekBar) findViewById(R.id.radiusSeekBar);
		radiusText = (TextView) findViewById(R.id.radiusText);
	}

	public void updateView(HotelSearch hotelSearch, Boolean isFinalPrice, RoadTripRadius radius) {
		super.updateView(hotelSearch, getPriceResId(isFinalPrice));
		// Stored first because both conversions below subtract or add it; with min 10 and max 200
		// the bar max becomes (200 - 10) / 10 = 19.
		minRangeOffset = radius.getMin();
		radiusSeekBar.setMax(normalRadiusToSteppedRadius(radius.getMax()));
		// Order matters: the label reads the bar's progress, so the bar must be positioned before
		// updateRadiusText runs.
		updateRadiusBar(radius.getCurrent());
		updateRadiusText();
	}

	private void updateRadiusBar(int radius) {
		int steppedRadius = normalRadiusToSteppedRadius(radius);
		radiusSeekBar.setProgress(steppedRadius);
	}

	/**
	 * Integer division truncates toward the lower step, so with min 10 a radius of 55 maps to
	 * progress 4 and reads back as 50.
	 */
	private int normalRadiusToSteppedRadius(int radius) {
		return ((radius - minRangeOffset) / STEP_SIZE);
	}

	/**
	 * Public so a SeekBar listener can refresh the label while the user drags.
	 */
	public void updateRadiusText() {
		Integer radius = getCurrentRadius();
		radiusText.setText(radius.toString() + " " + KILOMETERS);
	}

	/**
	 * Derives the radius from the bar rather than storing it, e.g. progress 4 with min 10 gives 4
	 * * 10 + 10 = 50.
	 */
	public int getCurrentRadius() {
		int currentSteppedRadius = radiusSeekBar.getProgress();
		return steppedRadiusToNormalRadius(currentSteppedRadius);
	}

	private int steppedRadiusToNormalRadius(int steppedRadius) {
		return steppedRadius * STEP_SIZE + minRangeOffset;
	}

	@Override
	protected void updateDates(HotelSearch hotelSearch) {
		super.updateDates(hotelSearch);
		String nights = datesTitle.getText().toString() + " " + NIGHTS_SEPARATOR;
		datesTitle.setText(nights);
	}

	public void setRadiusBarListener(SeekBar.OnSeekBarChangeListener barChangeListener) {
		radiusSeekBar.setOnSeekBarChangeListener(barChangeListener);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.road_trips_header_view;
	}

}
