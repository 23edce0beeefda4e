/*
 * Edits the adult count and the list of minors, with an age selector per minor, of a FlightSearch.
 * init wires two number spinners and an age-spinner listener, and then loads a copy of the model.
 * Spinner changes update the pending count and list, and any change in the minor count rebuilds
 * every age selector. The pending values reach the model only in updateModelFromView, and validate
 * rejects more infants than adults.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.Minor;
import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class SearchPassengersFlightlView extends RelativeLayout implements ReSearchComponent {

  private FlightSearch flightSearch;
  private NumberSpinnerView adultsView;
  private NumberSpinnerView minorsView;
  private Fragment parentFragment;
  private LinearLayout minorsAgesPlaceholder;
  /**
   * Pending edits. The minors list is a deep copy of the model's list, so age and count changes
   * stay here until updateModelFromView.
   */
  private int tempAdultCount;
  private List<Minor> tempMinors;
  private List<FlightMinorAgeView>  minorsAge = new ArrayList<FlightMinorAgeView>();
  private Context context;
  private AdapterView.OnItemSelectedListener itemSelectedListener;
  private DualNumberSpinnerValidator numberSpinnerValidator;

  public SearchPassengersFlightlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.search_passengers_flight_view, this, true);
  }
  
  public SearchPassengersFlightlView(Context context) {
    this(context, null);
  }

  public void init(Fragment parentFragment, FlightSearch flightSearch) {
    this.flightSearch = flightSearch;
    this.parentFragment = parentFragment;
    this.adultsView = (NumberSpinnerView) findViewById(R.id.adults);
    this.minorsView = (NumberSpinnerView) findViewById(R.id.minors);
    this.minorsAgesPlaceholder = (LinearLayout) findViewById(R.id.minor_age_placeholder);
    
    // The two spinners are handed to a DualNumberSpinnerValidator with the value 8. It is
    // refreshed at the end of every updateView.
    this.numberSpinnerValidator = new DualNumberSpinnerValidator(adultsView, minorsView, 8);
    // Each age spinner carries its Minor as its tag, so one shared listener can store the selected
    // position as that minor's age range.
    this.itemSelectedListener = new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
       Object tag = parent.getTag();
         
       if(tag != null)
       ((Minor)tag).setAgeRange(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        
      }
    };
    
    adultsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

      @Override
      public void onValueChange(int newValue, int oldValue) {
        tempAdultCount = newValue;      
      }
    });
    
    minorsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

      @Override
      public void onValueChange(int newValue, int oldValue) {
        // Each change of the minors spinner adds a new Minor at the end or drops the last one.
        // Example: going from 2 to 1 removes the second minor and keeps the first one's age. All
        // age rows are then rebuilt.
        if(newValue > oldValue) tempMinors.add(new Minor());
        else if(newValue < oldValue) {
          if(!tempMinors.isEmpty()) tempMinors.remove(tempMinors.size() - 1);
        }

        updateView();
      }
    });
    
    updateViewFromModel();
  }

  public void updateViewFromModel() {
    this.tempAdultCount = this.flightSearch.getAdultCount();
    // Copying lets the age listener change Minor objects freely without touching the model before
    // the user confirms.
    this.tempMinors = Minor.deepCopyList(this.flightSearch.getMinors());
    updateView();
  }

  /**
   * Rebuilds every age row from the pending list on each call. Rows are numbered from 1 in list
   * order, and each spinner starts at its minor's stored age range.
   */
  private void updateView() {
    this.adultsView.setValue(this.tempAdultCount);
    this.minorsView.setValue(this.tempMinors.size());
    this.minorsAgesPlaceholder.setVisibility(this.tempMinors.isEmpty() ? View.GONE : View.VISIBLE);
    this.minorsAgesPlaceholder.removeAllViews();
    this.minorsAge.clear();
    
    for(int i = 0; i < this.tempMinors.size(); i++) {
      Minor m = this.tempMinors.get(i);
      addMinorAgeView(m);
    }
    this.numberSpinnerValidator.updateView();
  }

  private void addMinorAgeView(Minor minor) {
    FlightMinorAgeView minorAgeView = new FlightMinorAgeView(this.context, minor.getAgeRange(), minorsAge.size() + 1);
    minorAgeView.getSpinner().setOnItemSelectedListener(itemSelectedListener);
    minorAgeView.getSpinner().setTag(minor);
    minorsAge.add(minorAgeView);
    minorsAgesPlaceholder.addView(minorAgeView);
  }
  
  @Override
  public boolean validate() {
  	boolean valid = true;
  	String msg = null;
	
  	// Infant count is taken from the pending minors and compared with pending adults. Example: 1
  	// adult and 2 infants shows the message and returns false, while 2 and 2 passes.
  	if (this.tempAdultCount < Minor.getInfantCount(this.tempMinors)) {
  		msg = getResources().getString(R.string.validate_msg_infants_count);
	}

  	if (StringUtils.isNotBlank(msg)) {
      DialogFragment newFragment = MessageDialogFragment.newInstance(msg);
      newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
      valid = false;
    }
  	
    return valid;
  }
  
  @Override
  public void updateModelFromView() {
    // Gives the model the pending list itself, not a copy. A later updateViewFromModel copies it
    // again before any further edits.
    this.flightSearch.setAdultCount(this.tempAdultCount);
    this.flightSearch.setMinors(this.tempMinors);
  }
}
