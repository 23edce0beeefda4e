/*
 * Builds an address form whose rows are shown, hidden and validated according to an address
 * metadata object, and converts between the widgets and an AddressDefinition.
 * setAddressDefinitionMetadata must be called first, since it stores the metadata, the configured
 * country and the booking configuration before buildView wires each row. Picking a country starts
 * a state loader use case. Its listener replaces the state input with a spinner or a free-text
 * field. getAddressDefinition reads the widgets back into a sanitized AddressDefinition, and
 * fillData does the reverse, matching the state by oid, code or name as getStateReturnType
 * decides.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.validatable.ValidatableCitiesSearchAutoComplete;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.domain.booking.AddressDefinition;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.StateReturnType;
import com.ixnerex.checkout.v1.domain.StreetAddressDefinition;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.checkout.v1.domain.places.State;
import com.gm.despegar.R;

import java.util.List;

public class BookingAddressView extends BaseBookingView<AddressDefinition> {

    /**
     * Decides which rows exist. It is null until setAddressDefinitionMetadata runs, and buildView,
     * setStateView and getStateReturnType dereference it.
     */
    private AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata;
    private ValidatableEditText street;
    private ValidatableEditText postalCode;
    private ValidatableEditText city;
    private ValidatableEditText editTextState;
    /**
     * Non-null only while the state list is shown as a spinner; setEditTextState nulls it. Reading
     * and filling the state branch on it.
     */
    private Spinner statesSpinner;
    /**
     * When true, the country is a read-only label and countrySpinner stays null, so
     * getSelectedCountryCode falls back to the configured country.
     */
    private boolean shouldDisplayCurrentCountryOnly;
    private ValidatableSpinner<Country> countrySpinner;
    private boolean shouldHideTitle;
    private Country country;
    private ValidatableCitiesSearchAutoComplete citiesAutocomplete;
    private BookingStreetAddressView streetView;
    /**
     * Compared with State.getOid() through equals both when picking the initial spinner item and
     * when deciding whether to fill defaultCity.
     */
    private Integer defaultStateToSelectId;
    private AndroidUseCaseListener stateLoaderListener;
    /**
     * Replaced on every country selection; the listener reads the states from whichever instance
     * last finished.
     */
    private BookingStateLoaderUseCase stateLoaderUseCase;
    private BookingConfiguration configuration;
    private boolean shouldShowProvinceLabel = false;
    private boolean shouldShowRegionLabel;
    /**
     * One-shot flag. buildView sets it so the spinner's first onItemSelected is swallowed and
     * reset here instead of reloading states.
     */
    private boolean stateRecover;
    protected CityMapi defaultCity;
    /**
     * Read only in buildView, so setTitleForStreet must precede setAddressDefinitionMetadata to
     * take effect.
     */
    private String specialTitleForStreet;

    public BookingAddressView(Context context) {
        super(context);
        // Only the loader listener is built here; every widget field stays null until buildView
        // runs.
        init();
    }

    public BookingAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Every callback casts getContext() to AbstractFragmentActivity, so this view must live in
        // such an activity, and posts its view work through executeOnUIThread.
        this.stateLoaderListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
                ((AbstractFragmentActivity) getContext()).executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // The spinner is disabled for the duration of a load and is enabled again
                        // in setSpinnerStates when a non-empty list arrives.
                        if (statesSpinner != null) {
                            statesSpinner.setEnabled(false);
                        }
                    }
                });
                super.onStartUseCase();
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                ((AbstractFragmentActivity) getContext()).executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // When states are reported by name, free text is an acceptable answer, so
                        // a failed load falls back to the text field. Any other return type hands
                        // the error to the activity.
                        switch (getStateReturnType()) {
                            case NAME:
                                if (editTextState != null) {
                                    removeValidateView(editTextState);
                                }
                                setEditTextState();
                                ((AbstractFragmentActivity) getContext()).dismissLoading();
                                break;
                            default:
                                ((AbstractFragmentActivity) getContext()).onFinishFailedUseCase(abstractException);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFinishUseCase() {
                ((AbstractFragmentActivity) getContext()).executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // setStateView turns an empty or null list into the text field only when
                        // the metadata has a plain state.
                        List<State> states = stateLoaderUseCase.getStates();
                        setStateView(states);
                        ((AbstractFragmentActivity) getContext()).dismissLoading();
                    }
                });
            }

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) getContext();
            }
        };
    }

    /**
     * The order of the steps matters. The state row is built before the city autocomplete because
     * its filters read getSelectedStateId, and setDefaultStateIfAvailable runs last so the spinner
     * and autocomplete both exist when its selection reaches the state listener.
     */
    private void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states) {
        if (shouldHideTitle) {
            setViewVisibility(R.id.billing_address_definition_title, false);
            setViewVisibility(R.id.billing_address_definition_underline_title, false);
        }
        if (addressDefinitionMetadata.hasCountry()) {
            if (shouldDisplayCurrentCountryOnly) {
                setViewVisibility(R.id.country, false);
                TextView countryLabel = (TextView) findView(R.id.country_label);
                countryLabel.setVisibility(View.VISIBLE);
                countryLabel.setText(country.getName());
            } else {
                countrySpinner = (ValidatableSpinner<Country>) findView(R.id.country);
                // With nationality filtering on, the metadata's country definition is passed along
                // to restrict the listed countries.
                if (configuration.isFilterNationalitiesInAddress()) {
                    initSpinnerWIthFilterCountries(countrySpinner, addressDefinitionMetadata.getCountry(), countries,
                                                   currentConfiguration);
                } else {
                    initSpinner(countrySpinner, countries, currentConfiguration);
                }

                countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Skipped once after buildView so the states passed in by the caller
                        // survive the spinner's initial selection.
                        if (!stateRecover) {
                            // The selected country's id is the loader's input; each selection
                            // creates a new use case with the shared listener.
                            stateLoaderUseCase = new BookingStateLoaderUseCase(countrySpinner.getSelectedItem().getId());
                            stateLoaderUseCase.addListener(stateLoaderListener);
                            ((AbstractFragmentActivity) getContext()).executeUseCase(stateLoaderUseCase);
                        } else {
                            stateRecover = false;
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } else {
            setViewVisibility(R.id.country_row, false);
        }

        // The row appears for either a plain state or a state oid. With only an oid and no states
        // passed, setStateView sets up neither a spinner nor a text field.
        if (addressDefinitionMetadata.hasState() || addressDefinitionMetadata.hasStateOid()) {
            if (shouldShowProvinceLabel) {
                ((TextView) findView(R.id.stateLabel)).setText(R.string.province);
            } else if (shouldShowRegionLabel) {
                ((TextView) findView(R.id.stateLabel)).setText(R.string.region);
            }
            // The initial country selection must not reload the states passed in
            stateRecover = true;
            setStateView(states);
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
            // getSelectedStateId yields null when no spinner exists, so the autocomplete is then
            // filtered by country only.
            changeParametersForCitiesAutocomplete(getSelectedCountryCode(), getSelectedStateId());
        } else {
            setViewVisibility(R.id.cityOidRow, false);
        }

        if (addressDefinitionMetadata.hasPostalCode()) {
            postalCode = (ValidatableEditText) findView(R.id.postal_code);
            initEditText(postalCode, addressDefinitionMetadata.getPostalCode());
        } else {
            setViewVisibility(R.id.postal_code_row, false);
        }

        if (addressDefinitionMetadata.hasStreet()) {
            street = (ValidatableEditText) findView(R.id.street);
            if (StringUtils.isNotBlank(specialTitleForStreet)) {
                ((TextView) findView(R.id.streetLabel)).setText(specialTitleForStreet);
            }
            initEditText(street, addressDefinitionMetadata.getStreet());
        } else {
            setViewVisibility(R.id.street_row, false);
        }
        // The street sub-view is bound and validated regardless of the metadata's street flag.
        streetView = (BookingStreetAddressView) findView(R.id.streetView);
        streetView.setAddressMetadata(addressDefinitionMetadata);
        addValidateView(streetView);
        setDefaultStateIfAvailable();
    }

    /**
     * Fills the city only when the selected state is the default one. For example, with default id
     * 5, choosing oid 5 fills and validates defaultCity, while choosing 7 leaves the autocomplete
     * as it is.
     */
    private void selectDefaultCity() {
        if (this.statesSpinner != null && citiesAutocomplete != null && defaultCity != null && defaultStateToSelectId != null) {
            State currentState = (State) this.statesSpinner.getSelectedItem();
            if (currentState.getOid().equals(defaultStateToSelectId)) {
                citiesAutocomplete.fillData(defaultCity);
                citiesAutocomplete.validate();
            }
        }
    }

    /**
     * Linear search for the first item whose oid equals the default id. Selecting it lets the
     * spinner listener update the city filters and run selectDefaultCity. With no match, the
     * selection stays unchanged.
     */
    private void setDefaultStateIfAvailable() {
        if (this.statesSpinner != null && defaultStateToSelectId != null) {
            for (int i = 0; i < this.statesSpinner.getCount(); i++) {
                State item = (State) this.statesSpinner.getItemAtPosition(i);
                if (item.getOid().equals(defaultStateToSelectId)) {
                    this.statesSpinner.setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * Expects the spinner to hold a selected item; setSpinnerStates only ever fills it from a
     * non-empty list.
     */
    private String getSelectedStateId() {
        return this.statesSpinner != null ? ((State) this.statesSpinner.getSelectedItem()).getOid().toString() : null;
    }

    public void setAddressDefinitionMetadata(AbstractBillingAddressDefinitionMetadata billingAddressDefinitionMetadata,
                                             List<Country> countries, CurrentConfiguration currentConfiguration,
                                             List<State> states, BookingConfiguration configuration) {
        // Clears previously registered validatables so a rebuild does not keep validating views
        // from the last build.
        clearAllValidatablesViews();
        this.addressDefinitionMetadata = billingAddressDefinitionMetadata;
        this.country = currentConfiguration.getCountryConfiguration().getCountry();
        this.configuration = configuration;
        buildView(countries, currentConfiguration, states);
    }

    /**
     * Nulling the spinner makes getAddressDefinition, fillData and getSelectedStateId switch to
     * the text field; it is validated with the metadata's state rules.
     */
    private void setEditTextState() {
        statesSpinner = null;
        setViewVisibility(R.id.state, false);

        editTextState = (ValidatableEditText) findView(R.id.state_edit_text);
        editTextState.setVisibility(View.VISIBLE);

        initEditText(editTextState, addressDefinitionMetadata.getState());
        ((AbstractFragmentActivity) getContext()).dismissLoading();
    }

    /**
     * The reverse of setEditTextState: the text field's validator is dropped and the field nulled
     * before the spinner is shown.
     */
    private void setSpinnerStates(List<State> states) {
        if (editTextState != null) {
            removeValidateView(editTextState);
        }
        editTextState = null;
        setViewVisibility(R.id.state_edit_text, false);

        statesSpinner = (Spinner) findView(R.id.state);
        statesSpinner.setVisibility(View.VISIBLE);

        // The adapter renders each State through its toString(), and getSelectedItem returns the
        // State objects themselves.
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item,
                                                                states.toArray());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statesSpinner.setAdapter(adapter);
        statesSpinner.setEnabled(true);

        statesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each state pick narrows the city autocomplete to the selected country and state
                // oid before trying the default city.
                changeParametersForCitiesAutocomplete(getSelectedCountryCode(),
                                                      ((State) statesSpinner.getItemAtPosition(position)).getOid()
                                                              .toString());
                selectDefaultCity();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * A non-empty list always wins. An empty list becomes a text field only for a plain-state
     * metadata; otherwise the current state widgets are left as they are.
     */
    private void setStateView(List<State> states) {
        if (states != null && !states.isEmpty()) {
            setSpinnerStates(states);
        } else if (addressDefinitionMetadata.hasState()) {
            if (editTextState != null) {
                removeValidateView(editTextState);
            }
            setEditTextState();
        }
    }

    private void changeParametersForCitiesAutocomplete(String countryCode, String stateId) {
        if (citiesAutocomplete != null) {
            this.citiesAutocomplete.setExtraFilters(countryCode, stateId);
        }
    }

    @Override
    public AddressDefinition getValidableObject() {
        return getAddressDefinition();
    }

    /**
     * Text values are passed through Sanitizer before being stored. Missing widgets simply leave
     * their fields unset, except the country, which getSelectedCountryCode always supplies.
     */
    public AddressDefinition getAddressDefinition() {
        AddressDefinition billingAddressDefinition = new AddressDefinition();
        billingAddressDefinition.setCountry(getSelectedCountryCode());

        if (this.statesSpinner != null) {
            State state = (State) statesSpinner.getSelectedItem();
            // Oid metadata is checked first, so the switch's OID case is reached only when the
            // configuration itself asks for oids.
            if (addressDefinitionMetadata.hasStateOid()) {
                billingAddressDefinition.setStateOid(Sanitizer.plainStringWithoutExtraSpaces(state.getOid().toString()));
            } else {
                switch (getStateReturnType()) {
                    case CODE:
                        // CODE falls back to the name when a state has a blank code. A state with
                        // code "BA" sends "BA", while one with a blank code sends its name.
                        if (StringUtils.isNotBlank(state.getCode())) {
                            billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getCode()));
                        } else {
                            billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getName()));
                        }
                        break;
                    case OID:
                        billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getOid().toString()));
                        break;
                    default:
                        billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getName()));
                        break;
                }
            }
        } else if (editTextState != null) {
            billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(editTextState.getText().toString()));
        }
        if (city != null) {
            billingAddressDefinition.setCityName(Sanitizer.plainStringWithoutExtraSpaces(city.getValidableObject()));
        }
        // The city object is set only when the autocomplete currently holds a selection.
        if (citiesAutocomplete != null && citiesAutocomplete.getValidableObject() != null) {
            billingAddressDefinition.setCity(citiesAutocomplete.getValidableObject());
        }
        if (postalCode != null) {
            billingAddressDefinition.setPostalCode(Sanitizer.plainStringWithoutExtraSpaces(postalCode.getValidableObject()));
        }
        if (street != null) {
            billingAddressDefinition.setStreet(Sanitizer.plainStringWithoutExtraSpaces(street.getValidableObject()));
        }
        // streetView is always assigned by buildView, so after a build the number, floor and
        // department are always copied.
        if (streetView != null) {
            StreetAddressDefinition streetAddress = streetView.getValidableObject();
            billingAddressDefinition.setNumber(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getAddressNumber()));
            billingAddressDefinition.setFloor(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getFloor()));
            billingAddressDefinition.setDepartment(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getDepartment()));
        }

        return billingAddressDefinition;
    }

    private StateReturnType getStateReturnType() {
        // Oid metadata forces OID whatever the configuration says. Otherwise the configured return
        // type decides how states are written and matched.
        return addressDefinitionMetadata.hasStateOid() ? StateReturnType.OID : configuration.getStateReturnType();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_address_view;
    }

    public void setShouldOnlyDisplayCurrentCountry(boolean shouldDisplayCurrentCountryOnly) {
        this.shouldDisplayCurrentCountryOnly = shouldDisplayCurrentCountryOnly;
    }

    public void setShouldHideTitle(boolean shouldHideTitle) {
        this.shouldHideTitle = shouldHideTitle;
    }

    /**
     * The configured country is used whenever there is no country spinner, either in display-only
     * mode or when the metadata has no country.
     */
    private String getSelectedCountryCode() {
        String countryCode;
        if (countrySpinner != null) {
            countryCode = countrySpinner.getValidableObject().getId();
        } else {
            countryCode = country.getId();
        }
        return countryCode;
    }

    @Override
    public void fillData(AddressDefinition billingAddressDefinition) {
        fillCountrySpinner(countrySpinner, billingAddressDefinition.getCountry());
        if (StringUtils.isNotBlank(billingAddressDefinition.getStateOid()) && this.statesSpinner != null) {
            setStateSpinnerSelectionByOid(billingAddressDefinition.getStateOid());
        } else if (StringUtils.isNotBlank(billingAddressDefinition.getState())) {
            if (this.statesSpinner != null) {
                switch (getStateReturnType()) {
                    case CODE:
                        // Compares each item's sanitized code, or its name when the code is blank,
                        // ignoring case, and selects the first match. A stored "ba" selects the
                        // item with code "BA". The incoming value itself is not sanitized.
                        for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
                            String code = ((State) statesSpinner.getAdapter().getItem(i)).getCode();
                            if (StringUtils.isNotBlank(code)) {
                                if (Sanitizer.plainStringWithoutExtraSpaces(code)
                                        .equalsIgnoreCase(billingAddressDefinition.getState())) {
                                    statesSpinner.setSelection(i);
                                    break;
                                }
                            } else if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter()
                                    .getItem(i)).getName()).equalsIgnoreCase(billingAddressDefinition.getState())) {
                                statesSpinner.setSelection(i);
                                break;
                            }
                        }
                        break;
                    case OID:
                        // Under OID the state string holds an oid, so it is matched like a
                        // stateOid.
                        setStateSpinnerSelectionByOid(billingAddressDefinition.getState());
                        break;
                    default:
                        for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
                            if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter().getItem(i))
                                    .getName())
                                    .equalsIgnoreCase(billingAddressDefinition.getState())) {
                                statesSpinner.setSelection(i);
                                break;
                            }
                        }
                        break;
                }
                // Refreshes the city filters straight from the new selection instead of waiting on
                // the spinner listener.
                changeParametersForCitiesAutocomplete(getSelectedCountryCode(), getSelectedStateId());
            } else if (editTextState != null) {
                fillView(editTextState, billingAddressDefinition.getState());
            }
        }
        fillView(city, billingAddressDefinition.getCityName());
        fillView(postalCode, billingAddressDefinition.getPostalCode());
        fillView(street, billingAddressDefinition.getStreet());
        if (citiesAutocomplete != null) {
            citiesAutocomplete.fillData(billingAddressDefinition.getCity());
        }
        // The street parts are repacked into the type the street sub-view fills from.
        StreetAddressDefinition streetAddress = new StreetAddressDefinition();
        streetAddress.setAddressNumber(billingAddressDefinition.getNumber());
        streetAddress.setFloor(billingAddressDefinition.getFloor());
        streetAddress.setDepartment(billingAddressDefinition.getDepartment());
        fillView(streetView, streetAddress);
    }

    /**
     * Requires a non-null statesSpinner, which every caller checks. The sanitized oid text is
     * compared ignoring case. With no match, the selection is left unchanged.
     */
    private void setStateSpinnerSelectionByOid(String stateOid) {
        for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
            if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter().getItem(i)).getOid()
                    .toString()).equalsIgnoreCase(stateOid)) {
                statesSpinner.setSelection(i);
                break;
            }
        }
    }

    public void setShouldShowProvinceLabel(boolean shouldShowProvinceLabel) {
        this.shouldShowProvinceLabel = shouldShowProvinceLabel;
    }

    public void setShouldShowRegionLabel(boolean shouldShowRegionLabel) {
        this.shouldShowRegionLabel = shouldShowRegionLabel;
    }

    /**
     * Must be set before setAddressDefinitionMetadata for the initial selection. Both values are
     * also read on every later state selection.
     */
    public void setDefaultStateToSelectIdAndDefaultCity(Integer defaultStateToSelectId, CityMapi defaultCity) {
        this.defaultStateToSelectId = defaultStateToSelectId;
        this.defaultCity = defaultCity;
    }

    public void setPostalCodeRequired(boolean required) {
        // Passes the field as it currently is, which is null before buildView or when the metadata
        // hides the row.
        setRequired(postalCode, required);
    }

    public void setCityOidRequired(boolean required) {
        setRequired(citiesAutocomplete, required);
    }

    public void setStreetRequired(boolean required) {
        setRequired(street, required);
    }

    public void setAddressNumberRequired(boolean required) {
        // Does nothing until buildView has assigned the street sub-view.
        if (streetView != null) {
            streetView.setAddressNumberRequired(required);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Both spinners are toggled here explicitly on top of the base behaviour.
        super.setEnabled(enabled);
        if (statesSpinner != null) {
            statesSpinner.setEnabled(enabled);
        }
        if (countrySpinner != null) {
            countrySpinner.setEnabled(enabled);
        }
    }

    /**
     * Toggles validation and visibility together for the country, city, postal code, street and
     * street sub-view, and only for widgets buildView created. The state and city-oid rows are
     * left untouched in both directions.
     */
    public void enableStateWithCityVersion(boolean isEnabled) {
        if (isEnabled) {
            if (countrySpinner != null) {
                addValidateView(countrySpinner);
                setViewVisibility(R.id.country_row, true);
            }
            if (city != null) {
                addValidateView(city);
                setViewVisibility(R.id.city_row, true);
            }
            if (postalCode != null) {
                addValidateView(postalCode);
                setViewVisibility(R.id.postal_code_row, true);
            }
            if (street != null) {
                addValidateView(street);
                setViewVisibility(R.id.street_row, true);
            }
            if (streetView != null) {
                addValidateView(streetView);
                streetView.setVisibility(View.VISIBLE);
            }
        } else {
            if (countrySpinner != null) {
                removeValidateView(countrySpinner);
                setViewVisibility(R.id.country_row, false);
            }
            if (city != null) {
                removeValidateView(city);
                setViewVisibility(R.id.city_row, false);
            }
            if (postalCode != null) {
                removeValidateView(postalCode);
                setViewVisibility(R.id.postal_code_row, false);
            }
            if (street != null) {
                removeValidateView(street);
                setViewVisibility(R.id.street_row, false);
            }
            if (streetView != null) {
                removeValidateView(streetView);
                streetView.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleForStreet(String specialTitleForStreet) {
        this.specialTitleForStreet = specialTitleForStreet;
    }
}
