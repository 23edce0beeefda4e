/*
 * Compound view that edits a search's origin and destination through two SearchAutoCompleteView
 * fields bound to FromSearch and DestinationSearch models. Picks made in either field are held as
 * pending items and reach the models only when updateModelFromView runs; updateViewFromModel
 * redraws the text from the models and drops any pending picks. validate checks the pending picks,
 * or the model values where there is no pick, and shows a message dialog on the first rule broken.
 * One of the public init methods must run before any other method, because it looks up both fields
 * and stores the models.
 */
package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;
import com.ixnerex.shopping.usecase.autocomplete.AutocompleteUseCase;

import java.util.List;

public class FromAndDestinationSearchView extends LinearLayout implements ReSearchComponent {

	
    private Fragment				parentFragment;
    private DestinationSearch		destinationSearch;
    private FromSearch				fromSearch;
    private SearchAutoCompleteView	from;
    private SearchAutoCompleteView	destination;

    /**
     * Pending picks not yet written to the models; null means nothing was picked since the last
     * updateViewFromModel.
     */
    private AutocompleteItem	   	tempDestination;
    private AutocompleteItem		tempFrom;
    /**
     * Default city for the product type, used to seed the origin and in the Venezuela route rule
     * of validate.
     */
    private ICity					mainCity;
    private OnAutoCompleteListener	onFromAutoCompleteListener;
    private OnAutoCompleteListener	onDestinationAutoCompleteListener;

    
    public FromAndDestinationSearchView(Context context) {
        this(context, null);
    }

    /**
     * The layout comes from getLayoutResId, which a subclass may override; the inflated layout
     * must contain views with ids from and destination, since init looks them up.
     */
    public FromAndDestinationSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutResId(), this, true);
    }

    protected int getLayoutResId() {
        return R.layout.shp_from_and_destination_search_view;
    }

    /**
     * Seeds the origin from the default city and uses a new AutocompleteUseCase.
     */
    public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch, DestinationSearch destinationSearch, ProductType productType) {
        init(parentFragment, currentConfiguration, fromSearch, destinationSearch, productType, new AutocompleteUseCase(), true,false);
    }
    
    /**
     * Same as the shorter variant, with airportRequired passed through to the private init.
     */
    public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch, DestinationSearch destinationSearch, ProductType productType, boolean airportRequired) {
        init(parentFragment, currentConfiguration, fromSearch, destinationSearch, productType, new AutocompleteUseCase(), true,airportRequired);
    }

    /**
     * Uses the caller's AutocompleteUseCase and does not seed the origin from the default city.
     */
    public void initOnlyCitiesInAutoComplete(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch, DestinationSearch destinationSearch, ProductType productType, AutocompleteUseCase autocompleteUseCase) {
        init(parentFragment, currentConfiguration, fromSearch, destinationSearch, productType, autocompleteUseCase, false,false);
    }
    
    /**
     * Shared setup: stores the models and parent fragment, configures and wires both fields, and
     * finally copies model values into the text.
     */
    private void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch, DestinationSearch destinationSearch,
    		ProductType productType, AutocompleteUseCase autocompleteUseCase, boolean setDefaultCity,boolean airportRequired) {
    	
        this.fromSearch = fromSearch;
        this.destinationSearch = destinationSearch;
        this.parentFragment = parentFragment;

        from = (SearchAutoCompleteView) this.findViewById(R.id.from);
        from.setProductType(productType, autocompleteUseCase);
        // Read even when no seeding is requested, because validate needs it.
        mainCity = currentConfiguration.getDefaultCity(productType);
        
        // Seeding only touches the model while its origin country is null, so an origin already
        // chosen is kept. For a fresh model and a default city with a code, the origin gets that
        // city's oid, then its id, name and country through setFromCountryCity.
        if(setDefaultCity){
            if (mainCity.getCode() != null) {
                from.setMainDefaultAutocompleteItem(AutocompleteItem.createCityAutocomplete(mainCity));
                if (fromSearch.getFromCountryId() == null) {
                    this.fromSearch.setFromOid(mainCity.getInternalId());
                }
            }
            if (fromSearch.getFromCountryId() == null) {
                setFromCountryCity();
            }
        }
        

        // A pick is only remembered and shown here; the model is left alone until
        // updateModelFromView. The external listener is optional.
        from.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
            public void onSelectionChange(AutocompleteItem itemSelected) {
                tempFrom = itemSelected;
                from.setText(itemSelected.getName());
                if (onFromAutoCompleteListener != null) {
                    onFromAutoCompleteListener.onAutoComplete(itemSelected);
                }
            }
        });

        // Initialize Destination
        destination = (SearchAutoCompleteView) this.findViewById(R.id.destination);
        destination.setProductType(productType, autocompleteUseCase);

        destination.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
            public void onSelectionChange(AutocompleteItem itemSelected) {
                tempDestination = itemSelected;
                destination.setText(itemSelected.getName());
                if (onDestinationAutoCompleteListener != null) {
                    onDestinationAutoCompleteListener.onAutoComplete(itemSelected);
                }
            }
        });
        
        updateViewFromModel();

    }

    /**
     * Recent searches are offered as defaults only in the destination field.
     */
    public void setLatestSearchedCities(List<AutocompleteItem> latestSearchedCities) {
        destination.setDefaultAutocompleteItems(latestSearchedCities);
    }

    /**
     * Text is built by Utils.getText from the model name and a default string resource. Clearing
     * the pending picks discards unsaved choices, so validate and updateModelFromView then use the
     * model values.
     */
    public void updateViewFromModel() {
        from.setText(Utils.getText(getContext(), fromSearch.getFromName(), R.string.shpFromDefault));
        destination.setText(Utils.getText(getContext(), destinationSearch.getDestinationName(), R.string.shpDestinationDefault));
        tempFrom = null;
        tempDestination = null;
    }

    /**
     * A side with no pending pick is left untouched.
     */
    @Override
	public void updateModelFromView() {
        if (tempFrom != null) {
            fromSearch.setFromId(tempFrom.getCode());
            fromSearch.setFromOid(String.valueOf(tempFrom.getId()));
            fromSearch.setFromGid(tempFrom.getGid());
            fromSearch.setFromName(tempFrom.getName());
            fromSearch.setFromCountryId(tempFrom.getCountryCode());
			fromSearch.setFromIsAirport(tempFrom.isAirport());
            // For an airport the city name and code are stored too, and the gid set just above is
            // replaced by the gid of the airport's city.
            if (tempFrom.isAirport()) {
                fromSearch.setFromAirportCityName(tempFrom.getCityName());
                fromSearch.setFromAirportCityCode(tempFrom.getCityCode());
                fromSearch.setFromGid(tempFrom.getCity().getGid());
            }
        }
        if (tempDestination != null) {
        	
        	// First destination id and destination id both get the same code.
        	destinationSearch.setFirstDestinationId(tempDestination.getCode());
        	destinationSearch.setDestinationIsAirport(tempDestination.isAirport());
        	destinationSearch.setDestinationId(tempDestination.getCode());
        	destinationSearch.setDestinationOid(String.valueOf(tempDestination.getId()));
        	destinationSearch.setDestinationGid(tempDestination.getGid());
        	destinationSearch.setDestinationName(tempDestination.getName());
        	destinationSearch.setDestinationCountryId(tempDestination.getCountryCode());
            if (tempDestination.isAirport()) {
            	destinationSearch.setDestinationAirportCityName(tempDestination.getCityName());
            	destinationSearch.setDestinationAirportCityCode(tempDestination.getCityCode());
            	destinationSearch.setDestinationGid(tempDestination.getCity().getGid());
            }
        }
    }

    /**
     * Rules are checked in order and only the first failure is reported: missing origin, missing
     * destination, same origin and destination id, then the Venezuela route rule. It needs no
     * prior updateModelFromView because pending picks take precedence over the models.
     */
    public boolean validate() {
        String originId, originCountryId;
        String destinationId, destinationCountryId;
        String messageID = null;
        if (tempFrom == null) {
            originId = fromSearch.getFromId();
            originCountryId = fromSearch.getFromCountryId();
        } else {
            originId = tempFrom.getCode();
            originCountryId = tempFrom.getCountryCode();
        }
        if (tempDestination == null) {
            destinationId = destinationSearch.getDestinationId();
            destinationCountryId = destinationSearch.getDestinationCountryId();
        } else {
            destinationId = tempDestination.getCode();
            destinationCountryId = tempDestination.getCountryCode();
        }
        if (originId == null) {
            messageID = this.getResources().getString(R.string.shpValidateMsgFrom);
        } else if (destinationId == null) {
            messageID = this.getResources().getString(R.string.shpValidateMsgDestination);
        } else if (originId.equals(destinationId)) {
            messageID = this.getResources().getString(R.string.shpValidateMsgFromEqualBack);
        } else if (CountryType.VENEZUELA.getCountryCode().equals(mainCity.getCountryId())) {
            if (!CountryType.VENEZUELA.getCountryCode().equals(originCountryId) && !CountryType.VENEZUELA.getCountryCode().equals(destinationCountryId)) {
                messageID = this.getResources().getString(R.string.shpValidateMsgVenezuelaNotInRoute);
            }
        }
        // On failure the dialog is shown through the parent fragment's activity, so the fragment
        // must be attached at this point.
        if (StringUtils.isNotBlank(messageID)) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(messageID);
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
            return false;
        } else
            return true;
    }

    /**
     * Writes the default city's code, name and country into the origin model; gid and oid are not
     * set here.
     */
    private void setFromCountryCity() {

        fromSearch.setFromId(mainCity.getCode());
        fromSearch.setFromName(mainCity.getName());
        fromSearch.setFromCountryId(mainCity.getCountryId());
    }

    /**
     * The same listener instance is given to both fields.
     */
    public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener onEditModeChangeListener) {
        from.setOnEditModeChangeListener(onEditModeChangeListener);
        destination.setOnEditModeChangeListener(onEditModeChangeListener);
	}
    
    public void cancelEdit(){
    	from.cancelEdit();
    	destination.cancelEdit();
    }

	public void setOnFromAutocompleteListener(OnAutoCompleteListener onFromAutoCompleteListener) {
		this.onFromAutoCompleteListener = onFromAutoCompleteListener;
	}

	public void setOnDestinationAutocompleteListener( OnAutoCompleteListener onDestinationAutoCompleteListener) {
		this.onDestinationAutoCompleteListener = onDestinationAutoCompleteListener;
	}
	
	/**
	 * Exposed to subclasses, which may change the layout through getLayoutResId.
	 */
	protected SearchAutoCompleteView getFrom() {
		return from;
	}

	protected SearchAutoCompleteView getDestination() {
		return destination;
	}
}
