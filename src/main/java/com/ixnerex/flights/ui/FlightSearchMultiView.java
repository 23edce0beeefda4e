/*
 * Builds the multi-destination form: adult and minor spinners, one age row per minor, one row per
 * route and a trailing blank row for the next route. Spinner listeners and the route callbacks
 * write straight into the FlightSearchMulti model, and updateView then rebuilds every minor and
 * route row from it. init must run before anything else because it inflates the layout and sets up
 * all the fields. The host supplies the route click listener, and it reports picker results back
 * through addRoute and removeRoute, which match routes by id. validate checks the model and shows
 * the first failing message in a dialog.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchMulti.MultiRoute;
import com.ixnerex.flights.domain.Minor;

import java.util.ArrayList;
import java.util.List;

public class FlightSearchMultiView extends LinearLayout {

	private LayoutInflater mInflater;

	private NumberSpinnerView mAdultsView;
	private NumberSpinnerView mMinorsView;
	private LinearLayout mMinorsAgesPlaceholder;
	private LinearLayout mRoutePlaceholder;
	/**
	 * The trailing blank row is added only while the model has fewer routes than this. For
	 * example, 5 routes give 6 rows, while 6 routes give no blank row.
	 */
	private int mLimitNumberRoutes = 6;
	/**
	 * Rebuilt on each updateView; its size gives the 1-based number of the next minor row.
	 */
	private List<FlightMinorAgeView> mMinorsAge = new ArrayList<FlightMinorAgeView>();
	private FlightSearchMulti mModel;
	private AdapterView.OnItemSelectedListener mItemSelectedListener;
	private DualNumberSpinnerValidator numberSpinnerValidator;
	private OnRouteClickListener onRouteClickListener;
	private CurrentConfiguration currentConfiguration;
	private Activity mActivity;

	public FlightSearchMultiView(Context context) {
		super(context);
		// The context must be an Activity, since it is cast here and later used to inflate views
		// and build the age rows.
		mActivity = (Activity) context;
	}

	public FlightSearchMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (Activity) context;
	}

	public void init(CurrentConfiguration currentConfiguration, FlightSearchMulti flightSearchMulti) {
		this.currentConfiguration = currentConfiguration;
		mModel = flightSearchMulti;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.flg_flight_search_multi, this, true);

		mAdultsView = (NumberSpinnerView) findViewById(R.id.adults);
		mMinorsView = (NumberSpinnerView) findViewById(R.id.minors);
		mMinorsAgesPlaceholder = (LinearLayout) findViewById(R.id.minor_age_placeholder);
		mRoutePlaceholder = (LinearLayout) findViewById(R.id.routes_placeholder);
		mAdultsView.setValue(mModel.getAdultCount());
		mMinorsView.setValue(mModel.getMinorCount());

		// Ties the adult and minor spinners together; it is refreshed at the end of every
		// updateView.
		numberSpinnerValidator = new DualNumberSpinnerValidator(mAdultsView, mMinorsView, 8);

		mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the Minor bound in addMinorAgeView, and the selected position is
				// stored as its age range.
				if (parent.getTag() != null) {
					((Minor) parent.getTag()).setAgeRange(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}

		};
		mAdultsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value, int oldValue) {
				mModel.setAdultCount(value);
			}
		});

		mMinorsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value, int oldValue) {
				// Each step adds or drops one Minor at the end of the list. For example, going
				// from 2 to 3 appends one, and going from 3 to 2 removes the last one. The count
				// check keeps an empty list from being indexed.
				if (value > oldValue) {
					mModel.getMinors().add(new Minor());
				} else if (value < oldValue) {
					if (mModel.getMinorCount() > 0) {
						mModel.getMinors().remove(mModel.getMinorCount() - 1);
					}
				}

				updateView();
			}
		});

		updateView();
	}

	public void updateView() {
		// With no model, only the spinner validator is refreshed.
		if (mModel != null) {
			mAdultsView.setValue(mModel.getAdultCount());
			mMinorsView.setValue(mModel.getMinorCount());

			mMinorsAgesPlaceholder.setVisibility(mModel.getMinorCount() > 0 ? View.VISIBLE : View.GONE);
			// Old rows and the tracking list are cleared first, so the rebuild does not stack
			// duplicates.
			mMinorsAgesPlaceholder.removeAllViews();
			mMinorsAge.clear();
			for (int i = 0; i < mModel.getMinorCount(); i++) {
				Minor minor = mModel.getMinors().get(i);
				addMinorAgeView(minor);
			}

			mRoutePlaceholder.removeAllViews();
			for (int i = 0; i < mModel.getRoutes().size(); i++) {
				MultiRoute route = mModel.getRoutes().get(i);
				addRoute(route, i);
			}

			// The blank row is not in the model. It starts from the last route's destination on
			// the same date; for example, after A to B it reads from B. If there is no route yet,
			// it uses the minimum departure date.
			if (mModel.getRoutes().size() < mLimitNumberRoutes) {
				MultiRoute lastRoute = mModel.getLastRoute();
				MultiRoute route = new FlightSearchMulti.MultiRoute();
				route.updateDepartureDateToMinimun(currentConfiguration);
				if(lastRoute != null){
					route.setFromName(lastRoute.getDestinationName());
					route.setFromId(lastRoute.getDestinationId());
					route.setDepartureDate(lastRoute.getDepartureDate());
					route.setFromCountryId(lastRoute.getDestinationCountryId());
					route.setDestinationIsAirport(lastRoute.isDestinationAirport());
				}
				addRoute(route, mModel.getRoutes().size());
			}
		}
		numberSpinnerValidator.updateView();
	}

	public boolean validate(Fragment parent) {
		// Field validations
		String message = null;
		// For example, 1 adult with 2 infants fails here.
		if (this.mModel.getAdultCount() < this.mModel.getInfantCount()) {
			message = getResources().getString(R.string.flgValidateMsgInfantsCount);
		} else if (this.mModel.getRoutes().size() < 2) {
			message = getResources().getString(R.string.flgValidateMsgMinimumRoutes);
		} else if (mModel.getRoutes().get(0).getDepartureDate().before(mModel.getMinDepartureDate())) {
			message = getResources().getString(R.string.flgValidateMsgDepartureDatePast, CoreDateUtils.formatFormLabel(mModel.getMinDepartureDate()));
		} else {

			List<MultiRoute> routes = this.mModel.getRoutes();

			for (int i = 0; i < routes.size(); i++) {
				MultiRoute routeA = routes.get(i);

				// Checking days out of range
				if (routeA.getDepartureDate().after(mModel.getMaxDepartureDate())) {
					message = getResources().getString(R.string.flgValidateMsgRoutesDatesTooFar, (i+1), CoreDateUtils.formatFormLabel(mModel.getMaxDepartureDate()));
					break;
				}
				
				if (i < routes.size() - 1) {
					MultiRoute routeB = routes.get(i + 1);
									
					// Checking day before previous
					if (routeB.getDepartureDate().compareTo(routeA.getDepartureDate()) < 0) {
						message = getResources().getString(R.string.flgValidateMsgRoutesDates, (i+2), (i+1));
						break;
					}
					
					// Checking same route
					for (int j = i + 1; j < routes.size(); j++) {
						if (routeA.isSameRoute(routes.get(j))) {
							message = getResources().getString(R.string.flgValidateMsgRoutesDates, (j+1), (i+1));
							break;
						}
					}
				}
			}

			// Checking venezuela country
			if (CountryType.VENEZUELA.equals(currentConfiguration.getCountryType())) {
				String originCountry = routes.get(0).getFromCountryId();
				String destinationCountry = this.mModel.getLastRoute().getDestinationCountryId();
				
				if (!CountryType.VENEZUELA.getCountryCode().equals(originCountry)) {
					message = getResources().getString(R.string.flgValidateMsgVenezuelaNotOrigin);
				} else if (!CountryType.VENEZUELA.getCountryCode().equals(destinationCountry)) {
					message = getResources().getString(R.string.flgValidateMsgVenezuelaNotDestination);
				}
			}
		}

		// The dialog is shown through the parent fragment's manager; the method returns true only
		// when no check produced a message.
		if (message != null) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			newFragment.show(parent.getFragmentManager(), "message");
		}

		return (message == null);
	}

	public void setOnRouteClickListener(OnRouteClickListener onRouteClickListener) {
		this.onRouteClickListener = onRouteClickListener;
	}

	private void addMinorAgeView(Minor minor) {
		FlightMinorAgeView minorAgeView = new FlightMinorAgeView(mActivity, minor.getAgeRange(), mMinorsAge.size() + 1);
		minorAgeView.getSpinner().setOnItemSelectedListener(mItemSelectedListener);
		minorAgeView.getSpinner().setTag(minor);

		mMinorsAge.add(minorAgeView);
		mMinorsAgesPlaceholder.addView(minorAgeView);
	}

	private void addRoute(final MultiRoute route, final int index) {
		// Inflated without a parent, then appended to the routes placeholder below.
		View view = mInflater.inflate(R.layout.flg_flight_search_multi_route, null);
		TextView routeLabelView = (TextView) view.findViewById(R.id.route_label);
		TextView routeView = (TextView) view.findViewById(R.id.route);

		routeLabelView.setText(getResources().getString(R.string.flgRouteIndexUpperCase, index + 1));

		// Rows whose route is not yet populated keep the layout's default text.
		if (route != null && route.isPopulated()) {
			routeView.setText(route.toString());
		}

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener must be set before any row is tapped, and it receives the exact
				// object bound to this row.
				onRouteClickListener.onClick(route);
			}
		});
		mRoutePlaceholder.addView(view);
	}

	/**
	 * Finds the model route with the same id and copies the listed fields into it, or appends the
	 * route if no id matches, which is how a picked blank row joins the model.
	 */
	public void addRoute(MultiRoute route) {
		MultiRoute routeToEdit = null;
		for (MultiRoute each : mModel.getRoutes()) {
			if (each.getId().equals(route.getId())) {
				routeToEdit = each;
				break ;
			}
		}
		if(routeToEdit != null){
			routeToEdit.setDepartureDate(route.getDepartureDate());
			routeToEdit.setDestinationCountryId(route.getDestinationCountryId());
			routeToEdit.setDestinationId(route.getDestinationId());
			routeToEdit.setDestinationName(route.getDestinationName());
			routeToEdit.setFromCountryId(route.getFromCountryId());
			routeToEdit.setFromId(route.getFromId());
			routeToEdit.setFromName(route.getFromName());
		}else{
			mModel.getRoutes().add(route);
		}
		updateView();
	}


	/**
	 * If no route has a matching id, nothing changes and the view is not redrawn.
	 */
	public void removeRoute(MultiRoute route) {
		MultiRoute routeToDelete = null;
		for (MultiRoute each : mModel.getRoutes()) {
			if (each.getId().equals(route.getId())) {
				routeToDelete = each;
				break ;
			}
		}
		if(routeToDelete != null){
			mModel.getRoutes().remove(routeToDelete);
			updateView();
		}
	}

	public interface OnRouteClickListener {

		void onClick(MultiRoute route);
	}
}
