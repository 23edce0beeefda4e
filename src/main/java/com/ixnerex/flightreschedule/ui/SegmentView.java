/*
 * Binds one flight segment to a layout of city, airport, date, time, carrier, duration, waiting
 * and stop-over widgets. Construction inflates the layout named by getLayoutResId, which
 * subclasses may override, and caches the widgets. fill copies a Segment into them, or hides the
 * duration and waiting parts when given null. The segment kept by fill is read later by the
 * stop-over icon's click handler, which shows a toast positioned near the icon. showDifferences
 * recolours the text views named by a list of changes.
 */
package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AirlineResourcesLocator;
import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.domain.RescheduleStopOver;
import com.ixnerex.flightreschedule.domain.Segment;
import com.ixnerex.flightreschedule.utils.FlightRescheduleDateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SegmentView extends LinearLayout {

	private TextView arrivalCity;
	private TextView arrivalAirport;
	private TextView arrivalDate;
	private TextView arrivalTime;
	private TextView departureCity;
	private TextView departureAirport;
	private TextView departureTime;
	private TextView departureDate;
	private TextView flightNumber;
	private ImageView airlineImage;
	private TextView airlineName;
	private TextView durationLabel;
	private TextView duration;
	private ImageView stopOver;
	private View waitingContainer;
	private Button waitingButton;

	private Segment segment;
	private Context context;

	public SegmentView(Context context) {
		super(context);
		this.context = context;
		this.init(context);
	}

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init(context);
	}

	/**
	 * Called from the constructors, so getLayoutResId runs before any subclass fields are set; an
	 * override must return its value without depending on them.
	 */
	private void init(Context context) {
		View view = inflate(context, getLayoutResId(), this);

		arrivalCity   = (TextView) view.findViewById(R.id.arrivalCity);
		arrivalAirport = (TextView) view.findViewById(R.id.arrivalAirport);
		arrivalDate   = (TextView) view.findViewById(R.id.arrivalDate);
		arrivalTime   = (TextView) view.findViewById(R.id.arrivalTime);

		departureCity   = (TextView) view.findViewById(R.id.departureCity);
		departureAirport = (TextView) view.findViewById(R.id.departureAirport);
		departureTime   = (TextView) view.findViewById(R.id.departureTime);
		departureDate   = (TextView) view.findViewById(R.id.departureDate);

		flightNumber = (TextView) view.findViewById(R.id.flightNumber);
		airlineImage = (ImageView) view.findViewById(R.id.airlineImage);
		airlineName = (TextView) view.findViewById(R.id.airlineName);

		durationLabel = (TextView) view.findViewById(R.id.durationLabel);
		duration = (TextView) view.findViewById(R.id.duration);
		stopOver = (ImageView) findViewById(R.id.stopOverIcon);

		waitingContainer = view.findViewById(R.id.waitingContainer);
		waitingButton = (Button) view.findViewById(R.id.waitingButton);
	}
	
	protected int getLayoutResId(){
		return R.layout.fres_segment_view;
	}

	/**
	 * Stores the segment for the stop-over tooltip, then fills the fields. The duration label,
	 * waiting button and waiting container are made visible again because hide() may have hidden
	 * them. A null segment only calls hide(), leaving earlier text in place.
	 */
	public void fill(Segment segment) {
		if (segment != null) {
			this.segment = segment;

			arrivalCity.setText(segment.getArrivalCity().getDescription());
			arrivalAirport.setText(segment.getArrivalAirport());
			arrivalDate.setText(FlightRescheduleDateUtils.formatDate(segment.getArrivalTimeZonedDateTime()));
			arrivalTime.setText(FlightRescheduleDateUtils.formatTime(segment.getArrivalTimeZonedDateTime()));

			departureCity.setText(segment.getDepartureCity().getDescription());
			departureAirport.setText(segment.getDepartureAirport());
			departureDate.setText(FlightRescheduleDateUtils.formatDate(segment.getDepartureTimeZonedDateTime()));
			departureTime.setText(FlightRescheduleDateUtils.formatTime(segment.getDepartureTimeZonedDateTime()));

			AirlineResourcesLocator resourcesLocator = new AirlineResourcesLocator();
			airlineImage.setImageResource(resourcesLocator.getAirlineIconId(segment.getMarketingCarrier().getCode()));
			airlineName.setText(segment.getMarketingCarrier().getDescription());
			// The carrier code is followed directly by the number, e.g. code AB and number 123
			// give AB123.
			flightNumber.setText(segment.getMarketingCarrier().getCode() + Integer.toString(segment.getFlightNumber()));

			duration.setText(FlightRescheduleDateUtils.formatDuration(segment.getDuration()));
			durationLabel.setVisibility(View.VISIBLE);
			
			if(segment.hasWaitingDuration()){
				waitingButton.setText(String.format(getContext().getResources().getString(R.string.fresFlightWaitTime), FlightRescheduleDateUtils.formatDuration(segment.getWaitingDuration())));
				waitingButton.setVisibility(View.VISIBLE);
				waitingContainer.setVisibility(View.VISIBLE);
			}else{
				waitingContainer.setVisibility(View.GONE);
			}

			if (segment.hasStopOver()) {
				stopOver.setVisibility(View.VISIBLE);
				// The listener reads the segment field at click time, so it uses whichever segment
				// fill stored last.
				stopOver.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showStopOverToolTip();
					}
				});
			} else {
				stopOver.setVisibility(View.GONE);
			}
		} else {
			hide();
		}
	}

    /**
     * Each change's id is a view id looked up inside this view and must name a TextView; id 0 is
     * skipped. Colours are never reset here, so a re-filled view keeps earlier highlights.
     */
    public void showDifferences(List<Segment.Change> changes) {
		for (Segment.Change change : changes) {
			if (change.getId() != 0) {
				TextView field = (TextView) findViewById(change.getId());
				field.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.evaPaletteDarkYellow5));
			}
		}
	}

	/**
	 * The toast uses CENTER gravity, so the offsets computed here are measured from the centre of
	 * the root view, whose right and bottom edges serve as the screen size.
	 */
	private void showStopOverToolTip() {
		int xOffset = 0;
		int yOffset = 0;
		Rect r = new Rect();
		View parentIcon = ((View) stopOver.getParent());
		int iconHeight = parentIcon.getHeight();
		// If the icon is not visible on screen, the offsets stay 0 and the toast appears centred.
		if (stopOver.getGlobalVisibleRect(r)) {
			View rootFrame = stopOver.getRootView();
			int screenWidth = rootFrame.getRight();
			int screenHeight = rootFrame.getBottom();
			int iconCenterX = ((r.right - r.left) / 2) + r.left;
			int iconCenterY = ((r.bottom - r.top) / 2) + r.top;
			// Vertical alignment
			if (iconCenterY <= (screenHeight / 2)) {
				// Example with root height 1000 and parent height 40: an icon centre at 300 gives
				// -(500-300)-40 = -240, and a centre at 700 gives 700-500-40 = 160. Both branches
				// lift the toast by the parent's height.
				yOffset = -((screenHeight / 2) - iconCenterY) - iconHeight;
			} else {
				yOffset = iconCenterY - (screenHeight / 2) - iconHeight;
			}

			// Horizontal alignment
			if (iconCenterX < (screenWidth / 2)) {
				// Both branches come to iconCenterX minus half the width; for example, width 1080
				// and centre 200 give -340.
				xOffset = -(screenWidth / 2) + iconCenterX;
			}
			if (iconCenterX >= (screenWidth / 2)) {
				xOffset = iconCenterX - (screenWidth / 2);
			}
		}

		String text;

		if (segment.getStopOvers().size() == 1) {
			// The stop-overs are copied into a list so the single one can be taken by index. This
			// local variable shadows the stopOver icon field inside the block.
			RescheduleStopOver stopOver = new ArrayList<RescheduleStopOver>(segment.getStopOvers()).get(0);
			text = String.format(
					context.getResources().getString(R.string.fresStopOver), Integer.toString(stopOver.getMinutes()), stopOver.getCity());
		} else {
			// Several stop-overs are joined with ", " between entries; an empty collection yields
			// an empty string.
			StringBuilder stringBuilder = new StringBuilder();
			for (Iterator<RescheduleStopOver> it = segment.getStopOvers().iterator(); it.hasNext(); ) {
				RescheduleStopOver stopOver = it.next();
				stringBuilder.append(String.format(context.getResources().getString(R.string.fresStopOver), Integer.toString(stopOver.getMinutes()),
						stopOver.getCity()));
				if (it.hasNext()) {
					stringBuilder.append(", ");
				}
			}
			text = stringBuilder.toString();
		}

		Toast t = Toast.makeText(AbstractApplication.get(), text, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, xOffset, yOffset);
		t.show();
	}

	/**
	 * Hides only the duration label and the waiting parts; the other fields keep their text and
	 * visibility.
	 */
	public void hide() {
		this.waitingContainer.setVisibility(View.GONE);
		this.waitingButton.setVisibility(View.GONE);
		this.durationLabel.setVisibility(View.GONE);
	}

}
