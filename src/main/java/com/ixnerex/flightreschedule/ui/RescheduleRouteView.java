/*
 * Shows one reschedule route option: a header with departure time, title and changed flag, and,
 * only when the route has changed, a single row built from the same holder beneath it. The two
 * populateView overloads are the entry point; the int overload resolves a string resource and
 * delegates to the String one. RouteViewHolder carries the row's values, and the nested
 * SegmentView inflates the row layout and copies those values into its widgets inside its
 * constructor. The hasChildview flag persists across calls and keeps the row from being added
 * twice. getCheckableRouteContainer reaches the row's checkable container once that row exists.
 */
package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.utils.FlightRescheduleDateUtils;

import java.util.Date;

public class RescheduleRouteView extends LinearLayout {

	private RescheduleHeaderView headerView;
	private LinearLayout optionsListView;

	/**
	 * Set once the row has been added and never cleared. Later populateView calls with a changed
	 * route therefore refresh only the header and keep the first row.
	 */
	private boolean hasChildview = false;

	public RescheduleRouteView(Context context) {
		super(context);
		init(context);
	}

	public RescheduleRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Runs from both constructors and inflates the layout from getLayoutResId into this view. A
	 * subclass that overrides the layout must still provide views with the routeOptionsHeaderView
	 * and routeOptionsListView ids.
	 */
	protected void init(Context context) {
		View view = inflate(context, getLayoutResId(), this);

		headerView = (RescheduleHeaderView) view.findViewById(R.id.routeOptionsHeaderView);
		optionsListView = (LinearLayout) view.findViewById(R.id.routeOptionsListView);
	}

	protected int getLayoutResId() {
		return R.layout.fres_route_options_view;
	}

	public void populateView(RouteViewHolder routeViewHolder, int resRouteTitle) {

		String routeTitle = "";

		// A resource id of 0 means no title, so the header gets an empty string instead of a
		// resource lookup.
		if (resRouteTitle != 0) {
			routeTitle = getContext().getString(resRouteTitle);
		}

		populateView(routeViewHolder, routeTitle);
	}

	public void populateView(RouteViewHolder routeViewHolder, String routeTitle) {
		headerView.populateView(routeViewHolder.getDepartureTime(), routeTitle, routeViewHolder.hasChanged());

		// hasChanged is a Boolean unboxed here, so it must be set on the holder before populating;
		// a null value throws NullPointerException.
		if (routeViewHolder.hasChanged() && !hasChildview) {
			SegmentView segmentView = new SegmentView(getContext(), routeViewHolder);
			optionsListView.addView(segmentView);
			hasChildview = true;
		}
	}

	/**
	 * Returns null until populateView has added the row. Otherwise the first child is cast to the
	 * nested SegmentView, the only kind of child this class adds.
	 */
	public CheckableLinearLayout getCheckableRouteContainer() {
		return optionsListView.getChildAt(0) != null ? ((SegmentView) optionsListView.getChildAt(0)).getRouteContainer() : null;
	}

	/**
	 * Plain value holder for one route row. SegmentView reads the fields only once, in its
	 * constructor, so later setter calls do not reach an existing row.
	 */
	public static class RouteViewHolder {
		private int airlineLogoId;

		private String airlineName;

		private String departureAirportCode;

		private Date departureTime;

		private String arrivalAirportCode;

		private Date arrivalTime;

		/**
		 * Number of stops. 0 selects the no-stop text, colour and icon, and 1 to 4 each pick a
		 * matching icon.
		 */
		private int scaleCount;

		/**
		 * Only positive values are displayed, shown with a + prefix.
		 */
		private int differenceDays;

		private String totalTime;

		private Boolean hasChanged;

		public int getAirlineLogoId() {
			return airlineLogoId;
		}

		public void setAirlineLogoId(int airlineLogoId) {
			this.airlineLogoId = airlineLogoId;
		}

		public String getAirlineName() {
			return airlineName;
		}

		public void setAirlineName(String airlineName) {
			this.airlineName = airlineName;
		}

		public String getDepartureAirportCode() {
			return departureAirportCode;
		}

		public void setDepartureAirportCode(String departureAirportCode) {
			this.departureAirportCode = departureAirportCode;
		}

		public Date getDepartureTime() {
			return departureTime;
		}

		public void setDepartureTime(Date departureTime) {
			this.departureTime = departureTime;
		}

		public String getArrivalAirportCode() {
			return arrivalAirportCode;
		}

		public void setArrivalAirportCode(String arrivalAirportCode) {
			this.arrivalAirportCode = arrivalAirportCode;
		}

		public Date getArrivalTime() {
			return arrivalTime;
		}

		public void setArrivalTime(Date arrivalTime) {
			this.arrivalTime = arrivalTime;
		}

		public int getScaleCount() {
			return scaleCount;
		}

		public void setScaleCount(int scaleCount) {
			this.scaleCount = scaleCount;
		}

		public int getDifferenceDays() {
			return differenceDays;
		}

		public void setDifferenceDays(int differenceDays) {
			this.differenceDays = differenceDays;
		}

		public String getTotalTime() {
			return totalTime;
		}

		public void setTotalTime(String totalTime) {
			this.totalTime = totalTime;
		}

		public Boolean hasChanged() {
			return hasChanged;
		}

		public void setHasChanged(Boolean hasChanged) {
			this.hasChanged = hasChanged;
		}
	}

	/**
	 * Row for one route option, filled entirely in its holder-taking constructor. The
	 * attribute-set constructor inflates nothing, so getRouteContainer returns null for such an
	 * instance.
	 */
	public static class SegmentView extends LinearLayout {
		private CheckableLinearLayout checkableLinearLayout;

		private static final int LAYOUT_ID = R.layout.fres_reschedule_route_row;

		public SegmentView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public SegmentView(Context context, RescheduleRouteView.RouteViewHolder segmentViewHolder) {
			super(context);
			init(context, segmentViewHolder);
		}

		public CheckableLinearLayout getRouteContainer() {
			return checkableLinearLayout;
		}

		private void init(Context context, RouteViewHolder segmentViewHolder) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Attaches the row layout directly into this view, so the findViewById calls below
			// search that layout.
			inflater.inflate(LAYOUT_ID, this, true);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Stretches the row to the parent's width and wraps its height.
			this.setLayoutParams(params);

			checkableLinearLayout = (CheckableLinearLayout) findViewById(R.id.routeContainer);

			ImageView airlineLogoImageView = (ImageView) findViewById(R.id.flightAirlineLogo);
			TextView airlineNameTextView = (TextView) findViewById(R.id.flightAirlineName);
			TextView departureAirportCodeTextView = (TextView) findViewById(R.id.flightDepartureAirportCode);
			TextView departureTimeTextView = (TextView) findViewById(R.id.flightDepartureTime);
			TextView arrivalAirportCodeTextView = (TextView) findViewById(R.id.flightArrivalAirportCode);
			TextView arrivalTimeTextView = (TextView) findViewById(R.id.flightArrivalTime);
			ImageView scaleCountImage = (ImageView) findViewById(R.id.flightScaleCountIcon);
			TextView scaleCountTextView = (TextView) findViewById(R.id.flightScaleCount);
			TextView daysDifferenceTextView = (TextView) findViewById(R.id.flightDaysDifference);
			TextView totalTimeTextView = (TextView) findViewById(R.id.flightTotalTime);

			String scaleCountString;

			int scaleCount = segmentViewHolder.getScaleCount();

			// With no stops, the plain string is used and coloured. Otherwise the plural form is
			// chosen by the count and also receives the count as its format argument; for example,
			// 2 selects the fresScale quantity form for 2 with 2 inserted.
			if (scaleCount == 0) {
				scaleCountString = getResources().getString(R.string.fresNoScale);
				scaleCountTextView.setTextColor(ContextCompat.getColor(context, R.color.evaPaletteGreen5));
			} else {
				scaleCountString = getResources().getQuantityString(R.plurals.fresScale, segmentViewHolder.getScaleCount(), segmentViewHolder.getScaleCount());
			}

			scaleCountTextView.setText(scaleCountString);

			// Populate fields
			airlineLogoImageView.setImageResource(segmentViewHolder.getAirlineLogoId());

			airlineNameTextView.setText(segmentViewHolder.getAirlineName());

			departureAirportCodeTextView.setText(segmentViewHolder.getDepartureAirportCode());
			departureTimeTextView.setText(FlightRescheduleDateUtils.formatTimeOnly(segmentViewHolder.getDepartureTime()));

			arrivalAirportCodeTextView.setText(segmentViewHolder.getArrivalAirportCode());
			arrivalTimeTextView.setText(FlightRescheduleDateUtils.formatTimeOnly(segmentViewHolder.getArrivalTime()));

			scaleCountImage.setImageResource(getScaleCountIconId(segmentViewHolder.getScaleCount()));
			// A positive day difference is shown as a signed number, e.g. 1 becomes "+1"; zero or
			// a negative value leaves the field empty.
			daysDifferenceTextView.setText(segmentViewHolder.getDifferenceDays() > 0 ? "+" + String.valueOf(segmentViewHolder.getDifferenceDays()) : "");

			totalTimeTextView.setText(segmentViewHolder.getTotalTime());
		}

		/**
		 * Maps 0 to 4 stops to their icons; any other count, including negatives, returns 0.
		 */
		private int getScaleCountIconId(int scaleCount) {
			int iconId = 0;
			switch (scaleCount) {
				case 0:
					iconId = R.drawable.fres_icon_no_scales;
					break;
				case 1:
					iconId = R.drawable.fres_icon_one_scale;
					break;
				case 2:
					iconId = R.drawable.fres_icon_two_scale;
					break;
				case 3:
					iconId = R.drawable.fres_icon_three_scale;
					break;
				case 4:
					iconId = R.drawable.fres_icon_four_scale;
					break;
				default:
					break;
			}

			return iconId;
		}
	}
}
