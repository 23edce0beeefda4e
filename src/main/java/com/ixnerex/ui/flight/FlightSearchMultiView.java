/*
 * Renders and edits a FlightSearchMulti: adult and minor counters, one age spinner per minor, and
 * a list of route rows. init must run first, because it inflates the layout, finds the child views
 * and attaches listeners that write into the model. updateView redraws minor rows and routes from
 * the model on every call. It also adds one unsaved, prefilled slot for the next leg until the
 * route limit is reached. Route edits come back from the picker through addRoute(MultiRoute) and
 * removeRoute, which match routes by id and then redraw. validate checks the model and shows the
 * first problem found in a dialog.
 */
package com.ixnerex.ui.flight;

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

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearchMulti;
import com.ixnerex.domain.flight.FlightSearchMulti.MultiRoute;
import com.ixnerex.domain.flight.Minor;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class FlightSearchMultiView extends LinearLayout {

	private CurrentConfiguration			currentConfiguration;

	/* VIEW */
	private LayoutInflater					mInflater;
	private NumberSpinnerView				mAdultsView, mMinorsView;
	private LinearLayout					mMinorsAgesPlaceholder, mRoutePlaceholder;
	private DualNumberSpinnerValidator		numberSpinnerValidator;
	private OnRouteClickListener			onRouteClickListener;
	private AdapterView.OnItemSelectedListener	mItemSelectedListener;

	private FlightSearchMulti				mModel;
	/**
	 * Number of route rows at which no extra empty slot is shown; with fewer routes one slot is
	 * appended.
	 */
	private int								mLimitNumberRoutes	= 6;
	private List<FlightMinorAgeView>		mMinorsAge			= new ArrayList<FlightMinorAgeView>();
	private Activity						mActivity;

	public FlightSearchMultiView(Context context) {
		super(context);
		// The context is cast to Activity, so constructing this view with a non-Activity context
		// throws ClassCastException.
		this.mActivity = (Activity) context;
	}

	public FlightSearchMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mActivity = (Activity) context;
	}

	public void init(CurrentConfiguration currentConfiguration, FlightSearchMulti flightSearchMulti) {

		/* INIT PARAMS */
		this.currentConfiguration = currentConfiguration;
		mModel = flightSearchMulti;
		mInflater = (LayoutInflater) this.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/* INFLATE LAYOUT */
		this.mInflater.inflate(R.layout.flight_search_multi, this, true);

		mAdultsView = (NumberSpinnerView) findViewById(R.id.adults);
		mMinorsView = (NumberSpinnerView) findViewById(R.id.minors);
		mMinorsAgesPlaceholder = (LinearLayout) findViewById(R.id.minor_age_placeholder);
		mRoutePlaceholder = (LinearLayout) findViewById(R.id.routes_placeholder);

		/* INIT DATA */
		mAdultsView.setValue(mModel.getAdultCount());
		mMinorsView.setValue(mModel.getMinorCount());

		numberSpinnerValidator = new DualNumberSpinnerValidator(mAdultsView, mMinorsView, 8);

		mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the Minor set in addMinorAgeView; the selected spinner position is
				// stored as that minor's age range.
				if (parent.getTag() != null) {
					((Minor) parent.getTag()).setAgeRange(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}

		};

		mAdultsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			public void onValueChange(int value, int oldValue) {
				mModel.setAdultCount(value);
			}
		});

		mMinorsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
			public void onValueChange(int value, int oldValue) {
				// Exactly one Minor is added or removed per callback, whatever the gap between
				// value and oldValue. Removal takes the last minor and is skipped on an empty
				// list.
				if (value > oldValue) {
					// AGREGAR ELEMENTOS
					mModel.getMinors().add(new Minor());
				} else if (value < oldValue && mModel.getMinorCount() > 0) {
					// REMOVER ELEMENTOS
					mModel.getMinors().remove(mModel.getMinorCount() - 1);
				}
				updateView();
			}
		});

		updateView();
	}

	/**
	 * Rebuilds all child rows from scratch, so calling it repeatedly is how any model change gets
	 * displayed.
	 */
	public void updateView() {
		if (mModel != null) {
			mAdultsView.setValue(mModel.getAdultCount());
			mMinorsView.setValue(mModel.getMinorCount());
			mMinorsAgesPlaceholder.setVisibility(mModel.getMinorCount() > 0 ? View.VISIBLE : View.GONE);

			// update minors age
			mMinorsAgesPlaceholder.removeAllViews();
			mMinorsAge.clear();

			for (int i = 0; i < mModel.getMinorCount(); i++) {
				Minor minor = mModel.getMinors().get(i);
				addMinorAgeView(minor);
			}

			// update routes

			mRoutePlaceholder.removeAllViews();

			for (int i = 0; i < mModel.getRoutes().size(); i++) {
				MultiRoute route = mModel.getRoutes().get(i);
				addRoute(route, i);
			}

			// Example: with two routes, rows "1" and "2" are drawn, then slot "3" takes route 2's
			// destination as its origin and its date. That slot is not in the model; it only joins
			// it if the picker returns it and addRoute(MultiRoute) appends it.
			if (mModel.getRoutes().size() < mLimitNumberRoutes) {

				MultiRoute lastRoute = mModel.getLastRoute();

				MultiRoute route = new FlightSearchMulti.MultiRoute();

				// if there is a last route, fill the new one with the values of last route

				if (lastRoute != null) {
					route.setFromName(lastRoute.getDestinationName());
					route.setFromId(lastRoute.getDestinationId());
					route.setDepartureDate(lastRoute.getDepartureDate());
					route.setFromCountry(lastRoute.getDestinationCountry());
					route.setDestinationIsAirport(lastRoute.isDestinationIsAirport());
				}

				addRoute(route, mModel.getRoutes().size());
			}
		}

		// Runs even when no model is set, refreshing the passenger validator's display.
		numberSpinnerValidator.updateView();
	}

	/**
	 * Checks run in this order: adult count must not be below infants, there must be at least two
	 * routes, and the first departure must not be before the minimum date. Then each leg must not
	 * be after the maximum date and must not depart earlier than the previous leg. Example: legs
	 * dated the 10th then the 8th stop at i=0 with a message naming legs 2 and 1.
	 */
	public boolean validate(Fragment parent) {
		String message = null;
		if (mModel.getAdultCount() < mModel.getInfantCount()) {
			message = getResources().getString(R.string.validate_msg_infants_count);
		} else if (mModel.getRoutes().size() < 2) {
			message = getResources().getString(R.string.validate_msg_minimum_routes);
		} else {
			if (!mModel.getRoutes().get(0).getDepartureDate().before(mModel.getMinDepartureDate())) {

				/* aca noes fijamos que las fechas de cada tramo sean correlativas */
				List<MultiRoute> routes = mModel.getRoutes();
				for (int i = 0; i < routes.size(); i++) {
					MultiRoute routeA = routes.get(i);
					if (routeA.getDepartureDate().after(mModel.getMaxDepartureDate())) {
						message = getResources().getString(R.string.validate_msg_routes_dates_too_far, i + 1,
								DateUtils.formatFormLabel(mModel.getMaxDepartureDate()));
						break;
					}
					if (i < routes.size() - 1) {
						MultiRoute routeB = routes.get(i + 1);
						// Equal dates pass because only a strictly earlier next leg fails.
						if (routeB.getDepartureDate().compareTo(routeA.getDepartureDate()) < 0) {
							message = getResources().getString(R.string.validate_msg_routes_dates, i + 2, i + 1);
							break;
						}
					}

				}
				// Origin comes from the first leg and destination from the last. When set, this
				// message replaces any date message from the loop above.
				if (CountryType.VENEZUELA.equals(currentConfiguration.getCountryConfiguration().getCountryType())) {
					String originCountry = routes.get(0).getFromCountry();
					String destinationCountry = mModel.getLastRoute().getDestinationCountry();
					if (!CountryType.VENEZUELA.getCountryCode().equals(originCountry)) {
						message = getResources().getString(R.string.validate_msg_venezuela_not_origin);
					} else if (!CountryType.VENEZUELA.getCountryCode().equals(destinationCountry)) {
						message = getResources().getString(R.string.validate_msg_venezuela_not_destination);
					}
				}
			} else {
				message = getResources().getString(R.string.validate_msg_departure_date_past,
						DateUtils.formatFormLabel(mModel.getMinDepartureDate()));
			}

		}

		// Returns true only when no check produced a message; otherwise the message is shown
		// through the parent's fragment manager.
		if (message != null) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			newFragment.show(parent.getFragmentManager(), "message");
		}
		return message == null;
	}

	public void setOnRouteClickListener(OnRouteClickListener onRouteClickListener) {
		this.onRouteClickListener = onRouteClickListener;
	}

	private void addMinorAgeView(Minor minor) {

		// The displayed number is the minor's position plus one, counted from mMinorsAge.
		FlightMinorAgeView minorAgeView = new FlightMinorAgeView(mActivity, minor.getAgeRange(), mMinorsAge.size() + 1);
		minorAgeView.getSpinner().setOnItemSelectedListener(mItemSelectedListener);
		minorAgeView.getSpinner().setTag(minor);

		mMinorsAge.add(minorAgeView);
		mMinorsAgesPlaceholder.addView(minorAgeView);
	}

	private void addRoute(final MultiRoute route, int index) {

		final View view = mInflater.inflate(R.layout.flight_search_multi_route, null);
		TextView routeLabelView = (TextView) view.findViewById(R.id.route_label);
		TextView routeView = (TextView) view.findViewById(R.id.route);

		routeLabelView.setText(getResources().getString(R.string.routeIndexUpperCase, index + 1));

		// si se termino de cargar la ruta mostrarla sino no hacerlo
		if (route != null && route.isPopulated()) {
			routeView.setText(route.toString());
		}

		view.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Hands over the same route object, including the unsaved slot route, so the
				// picker can edit it.
				onRouteClickListener.onClick(route);
			}
		});

		mRoutePlaceholder.addView(view);
	}

	// methods for manage the routes added by the user in Picker

	public void addRoute(MultiRoute route) {

		// Matched by id, so every route needs a non-null id. A known id is updated in place with
		// the fields listed, and the others are kept. An unknown id
		// is appended.
		MultiRoute routeToEdit = null;
		for (MultiRoute each : mModel.getRoutes()) {
			if (each.getId().equals(route.getId())) {
				routeToEdit = each;
				break;
			}
		}

		if (routeToEdit != null) {
			routeToEdit.setDepartureDate(route.getDepartureDate());
			routeToEdit.setDestinationCountry(route.getDestinationCountry());
			routeToEdit.setDestinationId(route.getDestinationId());
			routeToEdit.setDestinationName(route.getDestinationName());
			routeToEdit.setDestinationIsAirport(route.isDestinationIsAirport());
			routeToEdit.setFromCountry(route.getFromCountry());
			routeToEdit.setFromId(route.getFromId());
			routeToEdit.setFromName(route.getFromName());
		} else {
			mModel.getRoutes().add(route);
		}

		// Redraws so the edited or added route appears and the trailing slot moves on.
		updateView();
	}

	/**
	 * Matches by id like addRoute; an unknown id changes nothing and skips the redraw.
	 */
	public void removeRoute(MultiRoute route) {
		MultiRoute routeToDelete = null;
		for (MultiRoute each : mModel.getRoutes()) {
			if (each.getId().equals(route.getId())) {
				routeToDelete = each;
				break;
			}
		}
		if (routeToDelete != null) {
			mModel.getRoutes().remove(routeToDelete);
			updateView();
		}
	}

	/* INNER TYPES */
	public interface OnRouteClickListener {
		void onClick(MultiRoute route);
	}

}
