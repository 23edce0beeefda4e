/*
 * Builds the composite flight search form and routes every model sync, validation and edit call to
 * its three child sections: cities, dates and passengers. init inflates the layout, finds each
 * section, hands each the same FlightSearch and parent fragment, and then fills them from the
 * model. Each section keeps its own pending edits until updateModelFromView writes them back, so
 * callers are expected to call validate before that write. Every other public method assumes init
 * has already run, because the child fields stay null until then.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.ui.FromAndDestinationSearchView;
import com.ixnerex.ui.SearchAutoCompleteView;
import com.gm.despegar.R;

import java.util.Date;

public class FlightSearchView extends LinearLayout {

  private Context                        mContext;
  private LayoutInflater                 mInflater;
  private Fragment                       parentFragment;
  private SearchDatesFlightView          searchDatesFlightView;
  private SearchPassengersFlightlView    searchPassengersFlightlView;
  private FromAndDestinationSearchView searchCitiesFlightView;

  public FlightSearchView(Context context) {
    super(context);

    mContext = context;
  }

  public FlightSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.mContext = context;
  }

  /**
   * Must run once before any other public method. The layout has to be inflated into this view
   * before findViewById can find the three containers, and each child needs its own init before
   * the final refresh reads the model.
   */
  public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FlightSearch flightSearch) {
    this.parentFragment = parentFragment;

    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mInflater.inflate(R.layout.flight_search_mode_1, this, true);

    searchCitiesFlightView = (FromAndDestinationSearchView) findViewById(R.id.citiesContainer);
    // The same FlightSearch is passed in both of the two search-model slots, along with the FLIGHT
    // product type.
    searchCitiesFlightView.init(this.parentFragment, currentConfiguration, flightSearch, flightSearch,
        ProductType.FLIGHT);

    searchDatesFlightView = (SearchDatesFlightView) findViewById(R.id.datesContainer);
    searchDatesFlightView.init(this.parentFragment, flightSearch);

    searchPassengersFlightlView = (SearchPassengersFlightlView) findViewById(R.id.passengersContainer);
    searchPassengersFlightlView.init(this.parentFragment, flightSearch);
    // Child init calls run first so that the refresh below finds every child wired to the model.
    updateViewFromModel();
  }

  /**
   * Public entry point for callers that changed the FlightSearch outside this view and need the
   * form redrawn.
   */
  public void updateView() {
    updateViewFromModel();
  }

  private void updateViewFromModel() {
    searchCitiesFlightView.updateViewFromModel();
    searchDatesFlightView.updateViewFromModel();
    searchPassengersFlightlView.updateViewFromModel();
  }

  public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener onEditModeChangeListener) {
    searchCitiesFlightView.setOnEditModeChangeListener(onEditModeChangeListener);
  }

  public void cancelEdit() {
    searchCitiesFlightView.cancelEdit();
  }

  /**
   * The && chain stops at the first failing section, so only that section's check runs and can
   * show its message. Later sections are not checked until the earlier ones pass.
   */
  public boolean validate() {
    return searchCitiesFlightView.validate() && searchDatesFlightView.validate() && searchPassengersFlightlView.validate();
  }

  /**
   * Copies each section's pending edits into the shared FlightSearch. Nothing checks validity
   * here.
   */
  public void updateModelFromView() {
    searchCitiesFlightView.updateModelFromView();
    searchDatesFlightView.updateModelFromView();
    searchPassengersFlightlView.updateModelFromView();
  }

  /**
   * Only the date section is touched, and only its displayed and pending dates change. The model
   * keeps its old dates until updateModelFromView.
   */
  public void updateDates(Date departureDate, Date returningDate) {
    searchDatesFlightView.updateDatesView(departureDate, returningDate);

  }

}
