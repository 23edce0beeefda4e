/*
 * Renders an address form whose rows (country, state, city, city lookup, postal code, street,
 * neighbourhood, street details) are shown, hidden or switched between spinner and free text
 * according to address metadata. It also turns the entered values into an AddressDefinition and
 * can fill the form from one. setAddressDefinitionMetadata must come first: it clears the
 * registered validatable views, stores the metadata, configuration and current country, and calls
 * buildView, which looks up and initialises the child views and wires their selection listeners.
 * Country changes go out through OnAddressCountryChangedListener, and setStatesForCountry later
 * swaps the state input for the new state list. State changes update the city autocomplete filters
 * and go out through OnStateChangedListener.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.StreetAddressDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableCitiesSearchAutoComplete;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.Country;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

/**
 * Form view validated as an AddressDefinition. An input field stays null when its row is not
 * configured, so nearly every reader checks for null before use.
 */
public class BookingAddressView extends BaseBookingView<AddressDefinition> {

    /**
     * Country from the current configuration. The country label shows its name, and
     * getSelectedCountryCode falls back to its id when no country spinner exists.
     */
    private Country                                                 country;
    /**
     * Uses the checkout places Country type, which differs from the configuration Country in the
     * field above. It stays null when only the current country is displayed.
     */
    private ValidatableSpinner<com.ixnerex.checkout.domain.places.Country>
                                                                    countrySpinner;
    /**
     * Country picker built from discrete options; the option key is used as the country code.
     */
    private ValidatableSpinner<AbstractOption>                      countryDiscreteSpinner;
    /**
     * Discrete state options. Its key is compared with defaultStateToSelectId as a decimal string
     * and is written to the address as the state oid.
     */
    private ValidatableSpinner<AbstractOption>                      statesDiscreteSpinner;
    /**
     * Plain spinner holding State objects. At most one of this field, statesDiscreteSpinner and
     * editTextState is normally active; setEditTextState and setSpinnerStates null out the others.
     */
    private Spinner                                                 statesSpinner;
    private ValidatableEditText                                     editTextState;
    /**
     * Read only inside buildView, so it must be set before setAddressDefinitionMetadata to have
     * any effect.
     */
    private boolean                                                 shouldDisplayCurrentCountryOnly;
    private boolean                                                 shouldHideTitle;
    private OnAddressCountryChangedListener                         onAddressCountryChangedListener;
    private AbstractBillingAddressDefinitionMetadata                addressDefinitionMetadata;
    private ValidatableEditText                                     city;
    private ValidatableCitiesSearchAutoComplete                     citiesAutocomplete;
    private ValidatableEditText                                     postalCode;
    private ValidatableEditText                                     street;
    private ValidatableEditText                                     neighbourhood;
    private BookingStreetAddressView                                streetView;
    private BookingConfiguration                                    configuration;
    /**
     * Oid of the state to preselect. It is set by setDefaultStateToSelectIdAndDefaultCity or by
     * fillData, and matched against State oids and against discrete keys via toString.
     */
    private Integer                                                 defaultStateToSelectId;
    protected CityMapi                                              defaultCity;
    /**
     * One-shot flag: while true, the next notifyCountryChagned call is swallowed and the flag
     * cleared. buildView sets it after the country section, so the first country selection
     * callback that follows does not trigger a reload of states.
     */
    private boolean                                                 stateRecover;
    private String                                                  specialTitleForStreet;
    /**
     * When true, getStateReturnType yields OID regardless of the configuration.
     */
    private boolean                                                 returnStateTypeOID    = false;
    private OnStateChangedListener                                  onStateChangedListener;
    
    public BookingAddressView (Context context) {
        super(context);
    }
    
    public BookingAddressView (Context context,AttributeSet attrs) {
        super(context,attrs);
    }
    
    public BookingAddressView (Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }

    /**
     * Runs in a fixed order: country, then state, then city and the other fields, then the default
     * state. The state and city filters read getSelectedCountryCode, so the country views must
     * already be set up.
     */
    private void buildView (List<com.ixnerex.checkout.domain.places.Country> countries,String countryCode,List<State> states) {
        if (shouldHideTitle) {
            setViewVisibility(R.id.billing_address_definition_title, false);
            setViewVisibility(R.id.billing_address_definition_underline_title, false);
        }
        // Exactly one country mode applies: a fixed label for the current country, a spinner of
        // full Country objects, discrete options, or no country row at all.
        if (addressDefinitionMetadata.hasCountry()) {
            // countrySpinner stays null in this mode, so getSelectedCountryCode reports the
            // configured country's id.
            if (shouldDisplayCurrentCountryOnly) {
                setViewVisibility(R.id.country, false);
                TextView countryLabel = (TextView) findView(R.id.country_label);
                countryLabel.setVisibility(VISIBLE);
                countryLabel.setText(country.getName());
            } else {
                countrySpinner = (ValidatableSpinner<com.ixnerex.checkout.domain.places.Country>) findView(R.id.country);
                if (configuration.isFilterNationalitiesInAddress()) {
                    initSpinnerWIthFilterCountries(countrySpinner, addressDefinitionMetadata.getCountry(),countries,countryCode);
                } else {
                    initSpinnerWithCountries(countrySpinner, countries, countryCode);
                }
                countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected (AdapterView<?> parent,View view,int pos,long id) {
                        // Forwards the selected country's id; this is subject to the stateRecover
                        // suppression.
                        notifyCountryChagned(countrySpinner.getSelectedItem().getId());
                    }
                    
                    @Override
                    public void onNothingSelected (AdapterView<?> parent) {}
                });
            }
        } else if (addressDefinitionMetadata.hasCountryDiscrete()) {
            countryDiscreteSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.country);
            // getSelectedCountryCode is evaluated before initSpinner; if the discrete spinner has
            // no value yet, it falls back to the configured country id.
            initSpinner(countryDiscreteSpinner, addressDefinitionMetadata.getCountryDiscrete(),getSelectedCountryCode());
            // Notifies the listener about the initial country straight away. This runs before
            // stateRecover is set below, so the call is not suppressed by this build.
            loadStateSpinnerForSelectedCountry();
            countryDiscreteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected (AdapterView<?> parent,View view,int pos,long id) {
                    loadStateSpinnerForSelectedCountry();
                }
                
                @Override
                public void onNothingSelected (AdapterView<?> parent) {}
            });
        } else {
            setViewVisibility(R.id.country_row, false);
        }

        // A State list is used when the metadata has a plain state, or a state oid together with
        // the state service. Otherwise the discrete options are used, and with neither the state
        // row is hidden.
        if (addressDefinitionMetadata.hasState() || (addressDefinitionMetadata.hasStateOid() && configuration.isShouldUseStateService())) {
            setViewVisibility(R.id.stateDiscrete, false);
            setStateRowTitle();
            stateRecover = true;
            setStateView(states);
        } else if (addressDefinitionMetadata.hasStateDiscrete()) {
            setViewVisibility(R.id.state, false);
            setStateRowTitle();
            stateRecover = true;
            setStateDiscreteView();
        } else {
            setViewVisibility(R.id.state_row, false);
        }

        if (addressDefinitionMetadata.hasCity()) {
            city = (ValidatableEditText) findView(R.id.city);
            initEditText(city, addressDefinitionMetadata.getCity());
        } else {
            setViewVisibility(R.id.city_row, false);
        }
        
        if (addressDefinitionMetadata.hasCityOid()) {
            citiesAutocomplete = (ValidatableCitiesSearchAutoComplete) findView(R.id.cityOid);
            initValidatableAutocomplete(citiesAutocomplete, addressDefinitionMetadata.getCityOid());
            // Filters city lookups by country and state. The state id is null when no state
            // spinner exists.
            changeParametersForCitiesAutocomplete(getSelectedCountryCode(), getSelectedStateId());
        } else {
            setViewVisibility(R.id.cityOidRow, false);
        }
        
        if (addressDefinitionMetadata.hasPostalCode()) {
            postalCode = (ValidatableEditText) findView(R.id.postal_code);
            initEditText(postalCode, addressDefinitionMetadata.getPostalCode(), "postal_code");
        } else {
            setViewVisibility(R.id.postal_code_row, false);
        }
        
        if (addressDefinitionMetadata.hasStreet()) {
            street = (ValidatableEditText) findView(R.id.street);
            if (StringUtils.isNotBlank(specialTitleForStreet)) {
                TextView streetLabel = (TextView) findView(R.id.streetLabel);
                streetLabel.setText(specialTitleForStreet);
            }
            initEditText(street, addressDefinitionMetadata.getStreet());
        } else {
            setViewVisibility(R.id.street_row, false);
        }

        if (addressDefinitionMetadata.hasNeighbourhood()) {
            neighbourhood = (ValidatableEditText) findView(R.id.neighborhood);
            initEditText(neighbourhood, addressDefinitionMetadata.getNeighbourhood());
        } else {
            setViewVisibility(R.id.neighbourhood_row, false);
        }
        // The street-details subview is looked up and registered for validation whatever the
        // metadata says; the metadata is passed so it can decide its own fields.
        streetView = (BookingStreetAddressView) findView(R.id.streetView);
        streetView.setAddressMetadata(addressDefinitionMetadata);
        addValidateView(streetView);

        // Called again here because setStateView only applies the default to the State list. The
        // discrete spinner gets its default only through this call.
        setDefaultStateIfAvailable();
    }

    /**
     * Null or empty states switch the row to free text. The old text field is unregistered from
     * validation first, before setEditTextState initialises it again.
     */
    public void setStatesForCountry (@Nullable List<State> states,String countryId) {
        if (Lists.isNullOrEmpty(states)) {
            if (editTextState != null) {
                removeValidateView(editTextState);
            }
            setEditTextState();
        } else {
            // A list is applied only when countryId matches the selected country, ignoring case,
            // so a list for a country no longer selected is dropped.
            if (StringUtils.equalsIgnoreCase(getSelectedCountryCode(), countryId)) {
                setStateView(states);
            }
        }
    }
    
    public void setOnAddressCountryChangedListener (OnAddressCountryChangedListener onAddressCountryChangedListener) {
        this.onAddressCountryChangedListener = onAddressCountryChangedListener;
    }
    
    private void loadStateSpinnerForSelectedCountry() {
        String country = countryDiscreteSpinner.getSelectedItem().getKey();
        loadStateSpinnerForCountry(country);
    }

    private void loadStateSpinnerForCountry(String country) {
        notifyCountryChagned(country);
    }

    /**
     * With no listener registered nothing happens, and stateRecover is left unchanged.
     */
    private void notifyCountryChagned (String country) {
        if (onAddressCountryChangedListener != null) {
            if (!stateRecover) {
                onAddressCountryChangedListener.onAddressCountryChanged(country, getStateReturnType());
            } else {
                stateRecover = false;
            }
        }
    }
    
    /**
     * If both labels are enabled, the province label wins. With neither, the layout's own label
     * stays.
     */
    private void setStateRowTitle(){
        if (configuration.shouldShowProvinceLabelInAddressView()) {
            TextView stateLabel = (TextView) findView(R.id.stateLabel);
            stateLabel.setText(R.string.chkProvince);
        } else if (configuration.shouldShowRegionLabelInAddressView()) {
            TextView stateLabel = (TextView) findView(R.id.stateLabel);
            stateLabel.setText(R.string.chkRegion);
        }  
    }
    
    /**
     * Fills the city only when the selected state is the default one. For example, with
     * defaultStateToSelectId 12, a State with oid 12 or a discrete option keyed "12" triggers
     * fillData and validate.
     */
    private void selectDefaultCity(){
        if(citiesAutocomplete != null && defaultCity != null && defaultStateToSelectId != null){
            // The cast assumes a selected item exists; getSelectedItem on an empty spinner would
            // make this a null dereference.
            if(statesSpinner != null && ((State) statesSpinner.getSelectedItem()).getOid().equals(defaultStateToSelectId)){
                citiesAutocomplete.fillData(defaultCity);
                citiesAutocomplete.validate();
            }
            if (statesDiscreteSpinner != null && statesDiscreteSpinner.getSelectedItem().getKey().equals(defaultStateToSelectId.toString())) {
                citiesAutocomplete.fillData(defaultCity);
                citiesAutocomplete.validate();
            }
         }
    }
    
    /**
     * Linear scan that selects the first match. With no match, the current selection is kept.
     */
    private void setDefaultStateIfAvailable(){
        if(defaultStateToSelectId != null){
            if(statesSpinner != null){
                for(int i=0; i<statesSpinner.getCount(); i++){
                    if(((State) statesSpinner.getItemAtPosition(i)).getOid().equals(defaultStateToSelectId)){
                        statesSpinner.setSelection(i);
                        break;
                    }
                }
            }
            if(statesDiscreteSpinner != null){
                for(int i=0; i<statesDiscreteSpinner.getAdapter().getCount(); i++){
                    if(((AbstractOption) statesDiscreteSpinner.getAdapter().getItem(i)).getKey().equals(defaultStateToSelectId.toString())){
                        statesDiscreteSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Prefers the State list over discrete options and returns null for the free-text state.
     */
    private String getSelectedStateId(){
        String stateId = null;
        if(statesSpinner != null){
            stateId = ((State) statesSpinner.getSelectedItem()).getOid().toString();
        }
        else if(statesDiscreteSpinner != null){
            stateId = statesDiscreteSpinner.getSelectedItem().getKey();
        }
        return stateId;
    }
    
    /**
     * Clearing the validatable views first means that calling this again rebuilds the form without
     * keeping validators from the previous build.
     */
    public void setAddressDefinitionMetadata (AbstractBillingAddressDefinitionMetadata billingAddressDefinitionMetadata, List<com.ixnerex.checkout.domain.places.Country> countries,
            CurrentConfiguration currentConfiguration, List<State> states,BookingConfiguration configuration) {
        this.clearAllValidatablesViews();
        addressDefinitionMetadata = billingAddressDefinitionMetadata;
        country = currentConfiguration.getCountry();
        this.configuration = configuration;
        this.buildView(countries,currentConfiguration.getCountryType().getCountryCode(),states);
    }
    
    /**
     * Nulls both spinners so that getAddressDefinition, getSelectedStateId and fillData fall
     * through to the text branch. The text field takes its validation rules from the state
     * metadata, or from the discrete state metadata if that is absent.
     */
    private void setEditTextState () {
        statesSpinner = null;
        statesDiscreteSpinner = null;
        setViewVisibility(R.id.state, false);
        setViewVisibility(R.id.stateDiscrete, false);
        editTextState = (ValidatableEditText) findView(R.id.state_edit_text);
        editTextState.setVisibility(VISIBLE);
        if(addressDefinitionMetadata.getState() != null){
            initEditText(editTextState, addressDefinitionMetadata.getState());
        }else if(addressDefinitionMetadata.getStateDiscrete() != null){
            initEditText(editTextState, addressDefinitionMetadata.getStateDiscrete());
        }
    }

    /**
     * Mirror image of setEditTextState: the text field is unregistered and hidden before the State
     * list is shown.
     */
    private void setSpinnerStates (List<State> states) {
        if (editTextState != null) {
            removeValidateView(editTextState);
        }
        editTextState = null;
        setViewVisibility(R.id.state_edit_text, false);
        statesSpinner = (Spinner) findView(R.id.state);
        statesSpinner.setVisibility(VISIBLE);
        // ArrayAdapter shows each State through its toString, so that method decides the text in
        // the list.
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(),android.R.layout.simple_spinner_item,states.toArray());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statesSpinner.setAdapter(adapter);
        // Re-enabled explicitly; the spinner may already have been populated by an earlier call.
        statesSpinner.setEnabled(true);
        statesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent,View view,int position,long id) {
                // On each pick, the city filter is updated first, then the default city may be
                // filled for the new state, then the state listener is notified with the oid as a
                // string.
                String selectedStateOid = ((State) statesSpinner.getItemAtPosition(position)).getOid().toString();
                changeParametersForCitiesAutocomplete(getSelectedCountryCode(), selectedStateOid);
                selectDefaultCity();
                notifyOnStateChangedListenerIfNeeded(selectedStateOid);
            }
            
            @Override
            public void onNothingSelected (AdapterView<?> parent) {}
        });
    }
    
    /**
     * Unlike the State list, this path neither removes the text field nor notifies
     * OnStateChangedListener; it only updates the city filter and default city.
     */
    private void setSpinnerDiscreteStates () {
        statesDiscreteSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.stateDiscrete);
        initSpinner(statesDiscreteSpinner, addressDefinitionMetadata.getStateDiscrete());
        statesDiscreteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent,View view,int position,long id) {
                changeParametersForCitiesAutocomplete(getSelectedCountryCode(), ((AbstractOption) statesDiscreteSpinner.getAdapter().getItem(position)).getKey().toString());
                selectDefaultCity();
            }
            
            @Override
            public void onNothingSelected (AdapterView<?> parent) {
            }
        });
    }
    
    private void setStateView(List<State> states){
        // An empty list becomes free text only when the metadata has a plain state. With only a
        // state oid, the state views are left as they are.
        if (states == null || states.isEmpty()) {
            if(addressDefinitionMetadata.hasState()){
                setEditTextState();
            }
        }else{
            setSpinnerStates(states);
            // Applies the default state as soon as the list is loaded, which covers lists arriving
            // later through setStatesForCountry.
            setDefaultStateIfAvailable();
        }
    }
    
    private void setStateDiscreteView(){
        // Missing discrete metadata or an empty option list falls back to free text.
        if(addressDefinitionMetadata.getStateDiscrete() == null || addressDefinitionMetadata.getStateDiscrete().getOptions() == null || addressDefinitionMetadata.getStateDiscrete().getOptions().isEmpty()){
            if(addressDefinitionMetadata.hasStateDiscrete()){
                setEditTextState();
            }
        }else{
            setSpinnerDiscreteStates();
        }
    }
    
    /**
     * Does nothing when no city autocomplete row is configured.
     */
    private void changeParametersForCitiesAutocomplete(String countryOid, String stateOid) {
        if (citiesAutocomplete != null) {
            citiesAutocomplete.setExtraFilters(countryOid, stateOid);
        }
    }
    
    @Override
    public AddressDefinition getValidableObject () {
        return getAddressDefinition();
    }
    
    /**
     * Reads only the State list; it returns null for discrete options, free text, or a selected
     * State without an oid.
     */
    public String getSelectedStateOid(){
        if(statesSpinner != null){
            State state = (State) statesSpinner.getSelectedItem();
            if(state != null && state.getOid() != null){
                return String.valueOf(state.getOid());
            }
        }
        return null;
    }
    
    /**
     * Builds a new object on every call. The country is always set, and the state comes from the
     * first active source among the State list, discrete options and free text.
     */
    public AddressDefinition getAddressDefinition () {
        AddressDefinition billingAddressDefinition = new AddressDefinition();
        billingAddressDefinition.setCountry(getSelectedCountryCode());
        if (statesSpinner != null) {
            State state = (State) statesSpinner.getSelectedItem();
            // Metadata with a state oid writes to the stateOid field; every other case writes to
            // the state field.
            if(addressDefinitionMetadata.hasStateOid()){
                billingAddressDefinition.setStateOid(Sanitizer.plainStringWithoutExtraSpaces(state.getOid().toString()));
            }else{
                switch (getStateReturnType()) {
                    case CODE:
                        // Falls back to the name when the code is blank, so a state without a code
                        // is still sent by its name.
                        if (StringUtils.isNotBlank(state.getCode())) {
                            billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getCode()));
                        }else{
                            billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getName()));
                        }
                        break;
                    case OID:
                        billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getOid().toString()));
                        break;
                    case NAME:
                    default :
                        billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getName()));
                        break;
                    }
            }

        } else if (statesDiscreteSpinner != null && addressDefinitionMetadata.getStateDiscrete().getOptions()!=null) {
            AbstractOption abstractOption = statesDiscreteSpinner.getSelectedItem();
            // A discrete state option always goes into stateOid as its key, whatever
            // getStateReturnType says.
            billingAddressDefinition.setStateOid(Sanitizer.plainStringWithoutExtraSpaces(abstractOption.getKey().toString()));
       } else if (editTextState != null) {
            // Free text goes into state after Sanitizer cleans up extra spaces.
            billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(editTextState.getText().toString()));
        }
        if (city != null) {
            billingAddressDefinition.setCityName(Sanitizer.plainStringWithoutExtraSpaces(city.getValidableObject()));
        }
        // The city name text and the city chosen from the autocomplete are separate fields, and
        // both can be set.
        if(citiesAutocomplete != null && citiesAutocomplete.getValidableObject() != null){
            billingAddressDefinition.setCity(citiesAutocomplete.getValidableObject());
        }
        if(postalCode != null){
            billingAddressDefinition.setPostalCode(Sanitizer.plainStringWithoutExtraSpaces(postalCode.getValidableObject()));
        }
        if(street != null){
            billingAddressDefinition.setStreet(Sanitizer.plainStringWithoutExtraSpaces(street.getValidableObject()));        
        }
        if(neighbourhood != null){
            billingAddressDefinition.setNeighbourhood(Sanitizer.plainStringWithoutExtraSpaces(neighbourhood.getValidableObject()));   
        }
        if(streetView != null){
            StreetAddressDefinition streetAddress = streetView.getValidableObject();
            billingAddressDefinition.setNumber(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getAddressNumber()));
            billingAddressDefinition.setFloor(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getFloor()));
            billingAddressDefinition.setDepartment(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getDepartment()));
        }
        return billingAddressDefinition;
    }
    
    /**
     * OID when the metadata has a state oid or setStateReturnTypeOID(true) was called; otherwise
     * the configuration decides.
     */
    private StateReturnType getStateReturnType() {
        return addressDefinitionMetadata.hasStateOid() || returnStateTypeOID ? StateReturnType.OID :configuration.getStateReturnType();
    }
    
    @Override
    protected int getLayoutResId () {
        return R.layout.chk_booking_address_view;
    }
    
    public void setShouldOnlyDisplayCurrentCountry (boolean shouldDisplayCurrentCountryOnly) {
        this.shouldDisplayCurrentCountryOnly = shouldDisplayCurrentCountryOnly;
    }
    
    public void setShouldHideTitle (boolean shouldHideTitle) {
        this.shouldHideTitle = shouldHideTitle;
    }
    
    /**
     * Country spinner first, then a discrete option with a value, then the configured country's
     * id.
     */
    private String getSelectedCountryCode() {
        String countryCode;
        if (countrySpinner != null) {
            countryCode = countrySpinner.getValidableObject().getId();
        } else if ((countryDiscreteSpinner != null) && (countryDiscreteSpinner.getValidableObject() != null)) {
            countryCode = countryDiscreteSpinner.getValidableObject().getKey();
        } else {
            countryCode = country.getId();
        }
        return countryCode;
    }

    @Override
    public void fillData (AddressDefinition billingAddressDefinition) {
        // When the incoming country differs, its stateOid is remembered as the default so
        // setDefaultStateIfAvailable can pick it once the new list arrives. parseInt throws
        // NumberFormatException for a non-numeric oid.
        if ((getSelectedCountryCode() != null) && (!getSelectedCountryCode().equals(billingAddressDefinition.getCountry()))) {
            if (StringUtils.isNotBlank(billingAddressDefinition.getStateOid())) {
                defaultStateToSelectId = Integer.parseInt(billingAddressDefinition.getStateOid());
            }
            // Asks the listener for the new country's states; this is still subject to the
            // stateRecover one-shot suppression.
            loadStateSpinnerForCountry(billingAddressDefinition.getCountry());
        }
        
        fillCountrySpinner(countrySpinner, billingAddressDefinition.getCountry());
        setAbstractOptionDiscreteSpinnerSelectionByOid(countryDiscreteSpinner, billingAddressDefinition.getCountry());

        // A non-blank stateOid takes precedence over the state text.
        if (StringUtils.isNotBlank(billingAddressDefinition.getStateOid())) {
            boolean refreshSelectedStateId = true;
            if(statesSpinner != null){
                setStateSpinnerSelectionByOid(billingAddressDefinition.getStateOid());
            }
            else if(statesDiscreteSpinner != null){
                setAbstractOptionDiscreteSpinnerSelectionByOid(statesDiscreteSpinner,billingAddressDefinition.getStateOid());
            }
            else if (editTextState != null) {
                fillView(editTextState, billingAddressDefinition.getState());
                // Free text has no state id, so the city filter is not refreshed.
                refreshSelectedStateId = false;
            }
            if (refreshSelectedStateId) {
                changeParametersForCitiesAutocomplete(getSelectedCountryCode(), getSelectedStateId());
            }
        } else if (StringUtils.isNotBlank(billingAddressDefinition.getState())) {
            if (statesSpinner != null) {
                // Matching follows the same return type that getAddressDefinition uses to write
                // the state, so a saved value maps back to the same entry.
                switch (getStateReturnType()) {
                case CODE:
                    for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
                        String code = ((State) statesSpinner.getAdapter().getItem(i)).getCode();
                        if (StringUtils.isNotBlank(code)) {
                            // Compares the sanitized code with the incoming state, ignoring case;
                            // the first hit wins.
                            if (Sanitizer.plainStringWithoutExtraSpaces(code).equalsIgnoreCase(billingAddressDefinition.getState())) {
                                statesSpinner.setSelection(i);
                                break;
                            }
                        }else{
                          // the state has no code, so match by name instead
                            if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter().getItem(i)).getName()).equalsIgnoreCase(billingAddressDefinition.getState())) {
                                statesSpinner.setSelection(i);
                                break;
                            }
                        }
                    }
                    break;
                case OID:
                    // With OID the state field holds the oid as text, so it is matched against
                    // oids.
                    setStateSpinnerSelectionByOid(billingAddressDefinition.getState());
                    break;
                case NAME:
                default:
                    for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
                        if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter().getItem(i)).getName()).equalsIgnoreCase(billingAddressDefinition.getState())) {
                            statesSpinner.setSelection(i);
                            break;
                        }
                    }
                    break;
                }

                // Refreshed after the selection so the city filter uses the state just selected.
                changeParametersForCitiesAutocomplete(getSelectedCountryCode(), getSelectedStateId());
            } else if (editTextState != null) {
                fillView(editTextState, billingAddressDefinition.getState());
            }
        }
        fillView(city, billingAddressDefinition.getCityName());
        fillView(postalCode, billingAddressDefinition.getPostalCode());
        fillView(street, billingAddressDefinition.getStreet());
        if (citiesAutocomplete != null) {
            // The city object is applied directly; the autocomplete is not cleared when the
            // definition has no city.
            citiesAutocomplete.fillData(billingAddressDefinition.getCity());
        }
        fillView(neighbourhood, billingAddressDefinition.getNeighbourhood());
        StreetAddressDefinition streetAddress = new StreetAddressDefinition();
        streetAddress.setAddressNumber(billingAddressDefinition.getNumber());
        streetAddress.setFloor(billingAddressDefinition.getFloor());
        streetAddress.setDepartment(billingAddressDefinition.getDepartment());
        fillView(streetView, streetAddress);
    }

    /**
     * Requires statesSpinner to be non-null; every caller checks this. With no match, the
     * selection is unchanged.
     */
    private void setStateSpinnerSelectionByOid(String stateOid) {
        for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
            if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter().getItem(i)).getOid().toString()).equalsIgnoreCase(stateOid)) {
                statesSpinner.setSelection(i);
                break;
            }
        }
    }
    
    /**
     * Null spinner or blank oid is a no-op. Keys are sanitized and compared ignoring case.
     */
    private void setAbstractOptionDiscreteSpinnerSelectionByOid(ValidatableSpinner<AbstractOption> spinner, String oid) {
        if ((spinner != null) && (StringUtils.isNotBlank(oid))) {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (Sanitizer.plainStringWithoutExtraSpaces(((AbstractOption) spinner.getAdapter().getItem(i)).getKey().toString()).equalsIgnoreCase(oid)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Both values are read by buildView, the state spinners and selectDefaultCity, so call this
     * before setAddressDefinitionMetadata for the initial selection.
     */
    public void setDefaultStateToSelectIdAndDefaultCity(Integer defaultStateToSelectId,CityMapi defaultCity){
        this.defaultStateToSelectId = defaultStateToSelectId;
        this.defaultCity = defaultCity;
    }
    
    /**
     * These fields are set in buildView, so the required setters must be called after
     * setAddressDefinitionMetadata to reach the real views.
     */
    public void setPostalCodeRequired(boolean postalCodeRequired){
        setRequired(postalCode, postalCodeRequired);
    }

    public void setCityOidRequired(boolean cityRequired) {
        setRequired(citiesAutocomplete, cityRequired);
    }
    
    public void setStreetRequired(boolean streetRequired){
        setRequired(street, streetRequired);
    }
    
    public void setAddressNumberRequired(boolean addressNumberRequired){
        if(streetView != null){
            streetView.setAddressNumberRequired(addressNumberRequired);
        }
    }

    /**
     * Besides the base class, only the State list and the country spinner are toggled here.
     */
    @Override
    public void setEnabled (boolean enabled) {
        super.setEnabled(enabled);
        if (statesSpinner != null) {
            statesSpinner.setEnabled(enabled);
        }
        if(countrySpinner != null){
            countrySpinner.setEnabled(enabled);
        }
    }
    
    /**
     * true registers each existing input for validation and shows its row; false unregisters and
     * hides country, city, postal code, street and street details. The state, discrete country and
     * city-lookup rows are not touched.
     */
    public void enableStateWithCityVersion(boolean isEnabled){
        if(isEnabled){
            if (countrySpinner != null) {
                addValidateView(countrySpinner);
                setViewVisibility(R.id.country_row,true);
            }  
            if (city != null) {
                addValidateView(city);
                setViewVisibility(R.id.city_row,true);
            }
            if (postalCode != null) {
                addValidateView(postalCode);
                setViewVisibility(R.id.postal_code_row,true);
            }
            if (street != null) {
                addValidateView(street);
                setViewVisibility(R.id.street_row,true);
            }
            if(streetView != null){
                addValidateView(streetView);
                streetView.setVisibility(VISIBLE);
            }
            if (neighbourhood != null) {
                addValidateView(neighbourhood);
                setViewVisibility(R.id.neighbourhood_row,true);
            }
        } else {
            if (countrySpinner != null) {
                removeValidateView(countrySpinner);
                setViewVisibility(R.id.country_row,false);
            }
            if (city != null) {
                removeValidateView(city);
                setViewVisibility(R.id.city_row,false);
            }
            if (postalCode != null) {
                removeValidateView(postalCode);
                setViewVisibility(R.id.postal_code_row,false);
            }
            if (street != null) {
                removeValidateView(street);
                setViewVisibility(R.id.street_row,false);
            }
            if(streetView != null){
                removeValidateView(streetView);
                streetView.setVisibility(GONE);
            }            
            if (neighbourhood != null) {
                addValidateView(neighbourhood);
                setViewVisibility(R.id.neighbourhood_row,true);
            }
        }
    }
    
    public void setTitleForStreet(String specialTitleForStreet){
        this.specialTitleForStreet = specialTitleForStreet;
    }
    
    /**
     * Must be set before getAddressDefinition or fillData to change how the state is written or
     * matched.
     */
    public void setStateReturnTypeOID (boolean setOID) {
        returnStateTypeOID = setOID;
    }
    
    public void setOnStateChangedListener (OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }
    
    /**
     * Called only from the State list spinner's selection callback.
     */
    private void notifyOnStateChangedListenerIfNeeded (String newStateOid) {
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newStateOid);
        }
    }
    
    /**
     * Receives the new country code together with the return type from getStateReturnType.
     */
    public interface OnAddressCountryChangedListener {
        void onAddressCountryChanged(String newCountryCode,StateReturnType stateReturnType);
    }
    
    /**
     * Receives the selected State's oid as a string.
     */
    public interface OnStateChangedListener {
        void onStateChanged (String newStateOid);
    }
    
}
