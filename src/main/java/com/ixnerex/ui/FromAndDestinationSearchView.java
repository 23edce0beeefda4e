/*
 * Compound view with origin and destination autocomplete fields bound to a FromSearch and a
 * DestinationSearch model. One of the public init variants must run first: it finds the fields,
 * configures them, may prefill the origin from the country's main city, and shows the model
 * values. A selection in a field is only held as a pending item (tempFrom, tempDestination).
 * updateModelFromView commits pending items to the models, while updateViewFromModel reloads the
 * text and discards them. validate checks pending values, or model values where nothing is
 * pending, and shows a dialog on the first failure.
 */
package com.ixnerex.ui;

import com.ixnerex.core.ui.MessageDialogFragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.places.City;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.ui.hotel.OnAutoCompleteListener;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class FromAndDestinationSearchView extends LinearLayout implements ReSearchComponent {
  private SearchAutoCompleteView  from;
  private FromSearch              fromSearch;
  private DestinationSearch       destinationSearch;
  private SearchAutoCompleteView  destination;
  private AutocompleteItem        tempFrom;
  private AutocompleteItem        tempDestination;
  private City                    mainCity;
  private Fragment                parentFragment;
  private OnAutoCompleteListener  onFromAutoCompleteListener;
  private OnAutoCompleteListener  onDestinationAutoCompleteListener;

  public FromAndDestinationSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Children are inflated here so init can find them.
    inflater.inflate(R.layout.from_and_destination_search_view, this, true);
  }

  public FromAndDestinationSearchView(Context context) {
    this (context, null);
  }

  public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch,
      DestinationSearch destinationSearch, ProductType productType) {
    // Default mode returns all autocomplete results and uses the main city as the default origin.
    init(parentFragment, currentConfiguration, fromSearch, destinationSearch, productType, false, true);
  }

  public void initOnlyCitiesInAutoComplete(Fragment parentFragment, CurrentConfiguration currentConfiguration,
      FromSearch fromSearch, DestinationSearch destinationSearch, ProductType productType) {
    // Cities-only results, and the main city is neither offered nor prefilled.
    init(parentFragment, currentConfiguration, fromSearch, destinationSearch, productType, true, false);
  }

  private void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch,
      DestinationSearch destinationSearch, ProductType productType, boolean citiesOnlyInAutocomplete,
      boolean useDefaultCity) {
    this.fromSearch = fromSearch;
    this.destinationSearch = destinationSearch;
    this.parentFragment = parentFragment;

    from = (SearchAutoCompleteView) findViewById(R.id.from);
    from.setReturnCitiesOnly(citiesOnlyInAutocomplete);
    from.setProductType(productType);

    // Kept for validate's country rule, and read in both modes.
    mainCity = currentConfiguration.getCountryConfiguration().getMainCity();
    if (useDefaultCity) {
      // The main city is offered as a default suggestion only when it has an id.
      if (mainCity.getId() != null) {
        from.setMainDefaultAutocompleteItem(AutocompleteItem.createCityAutocomplete(mainCity));
      }

      // A null origin country id is taken to mean no origin was chosen, so the model is filled
      // from the main city.
      if (fromSearch.getFromCountryId() == null) {
        setFromCountryCity();
      }
    }

    from.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
      @Override
      public void onSelectionChange(AutocompleteItem selection) {
        // Held as pending and shown as text; the model changes only in updateModelFromView.
        FromAndDestinationSearchView.this.tempFrom = selection;
        FromAndDestinationSearchView.this.from.setText(selection.getName());
        if (onFromAutoCompleteListener != null) {
          onFromAutoCompleteListener.onAutoComplete(selection);
        }
      }
    });

    destination = (SearchAutoCompleteView) findViewById(R.id.destination);
    destination.setReturnCitiesOnly(citiesOnlyInAutocomplete);
    destination.setProductType(productType);
    destination.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
      @Override
      public void onSelectionChange(AutocompleteItem selection) {
        FromAndDestinationSearchView.this.tempDestination = selection;
        FromAndDestinationSearchView.this.destination.setText(selection.getName());
        if (onDestinationAutoCompleteListener != null) {
          onDestinationAutoCompleteListener.onAutoComplete(selection);
        }
      }
    });
    // Destination suggestions start with the latest searched cities.
    destination.setDefaultAutocompleteItems(currentConfiguration.getLatestSearchedCities(true));

    updateViewFromModel();
  }

  public void updateViewFromModel() {
    from.setText(Utils.getText(this.getContext(), fromSearch.getFromName(), R.string.from_default));
    destination.setText(Utils.getText(this.getContext(), destinationSearch.getDestinationName(),
        R.string.destination_default));
    // Pending selections not yet committed are discarded here.
    tempFrom = null;
    tempDestination = null;
  }

  public void updateModelFromView() {
    // A null pending item leaves that model untouched. Airport city fields are written only for
    // airport selections, and otherwise keep their previous values.
    if (tempFrom != null) {
      fromSearch.setFromId(tempFrom.getCode());
      fromSearch.setFromName(tempFrom.getName());
      fromSearch.setFromCountryId(tempFrom.getCountryCode());
      fromSearch.setFromIsAirport(tempFrom.isAirport());
      if (tempFrom.isAirport()) {
        fromSearch.setFromAirportCityName(tempFrom.getCityName());
        fromSearch.setFromAirportCityCode(tempFrom.getCityCode());
      }
    }
    if (tempDestination != null) {
      // The same code is written both as the first destination id and as the destination id.
      destinationSearch.setFirstDestinationId(tempDestination.getCode());
      destinationSearch.setDestinationIsAirport(tempDestination.isAirport());

      destinationSearch.setDestinationId(tempDestination.getCode());
      destinationSearch.setDestinationName(tempDestination.getName());
      destinationSearch.setDestinationCountryId(tempDestination.getCountryCode());
      if (tempDestination.isAirport()) {
        destinationSearch.setDestinationAirportCityName(tempDestination.getCityName());
        destinationSearch.setDestinationAirportCityCode(tempDestination.getCityCode());
      }
    }
  }

  public boolean validate() {
    String fromId;
    String fromCountryId;
    // Pending values take precedence, so validation matches what updateModelFromView would commit.
    if (tempFrom == null) {
      fromId = fromSearch.getFromId();
      fromCountryId = fromSearch.getFromCountryId();
    } else {
      fromId = tempFrom.getCode();
      fromCountryId = tempFrom.getCountryCode();
    }

    String destinationId;
    String destinationCountryId;
    if (tempDestination == null) {
      destinationId = destinationSearch.getDestinationId();
      destinationCountryId = destinationSearch.getDestinationCountryId();
    } else {
      destinationId = tempDestination.getCode();
      destinationCountryId = tempDestination.getCountryCode();
    }

    String message = null;

    // Checks run in order and only the first failing one produces a message. For the last rule:
    // when the main city's country is the VENEZUELA code, a route whose origin and destination
    // both have other country codes is rejected.
    if (fromId == null) {
      message = getResources().getString(R.string.validate_msg_from);
    } else if (destinationId == null) {
      message = getResources().getString(R.string.validate_msg_destination);
    } else if (fromId.equals(destinationId)) {
      message = getResources().getString(R.string.validate_msg_from_equal_back);
    } else if (CountryType.VENEZUELA.getCountryCode().equals(mainCity.getCountryId())
        && !CountryType.VENEZUELA.getCountryCode().equals(fromCountryId)
        && !CountryType.VENEZUELA.getCountryCode().equals(destinationCountryId)) {
      message = getResources().getString(R.string.validate_msg_venezuela_not_in_route);
    }

    if (StringUtils.isNotBlank(message)) {
      DialogFragment newFragment = MessageDialogFragment.newInstance(message);
      // Requires parentFragment to be attached to an activity when validation fails.
      newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
      return false;
    }
    return true;
  }

  /**
   * Sets id, name and country only; the airport flag is not touched.
   */
  private void setFromCountryCity() {
    fromSearch.setFromId(mainCity.getId());
    fromSearch.setFromName(mainCity.getName());
    fromSearch.setFromCountryId(mainCity.getCountryId());
  }

  /**
   * Both fields share one listener. Fields are assigned only in init, so this method and
   * cancelEdit need init to have run.
   */
  public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener onEditModeChangeListener) {
    from.setOnEditModeChangeListener(onEditModeChangeListener);
    destination.setOnEditModeChangeListener(onEditModeChangeListener);
  }

  public void cancelEdit() {
    from.cancelEdit();
    destination.cancelEdit();
  }

  public void setOnFromAutocompleteListener(OnAutoCompleteListener onAutocompleteListener) {
    this.onFromAutoCompleteListener = onAutocompleteListener;
  }

  public void setOnDestinationAutocompleteListener(OnAutoCompleteListener onAutocompleteListener) {
    this.onDestinationAutoCompleteListener = onAutocompleteListener;
  }
}
