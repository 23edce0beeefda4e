/*
 * Car-specific screen for the checkout risk questions, built on the generic risk-questions
 * fragment. onCreate reads the booking data from the fragment arguments and prepares the use case
 * that sends the answers, tagged with the selected car id. When billing address metadata is
 * passed, it also builds an address configuration for the current country and a helper that loads
 * states. onViewCreated then either wires the address view to that metadata and helper or hides
 * it. Before sending, doExtraValidations copies a fully valid address into the use case, or shows
 * a message and records a checkout error.
 */
package com.ixnerex.cars.ui.booking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.usecase.CarSendRiskQuestionsUseCase;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.BookingAddressView;
import com.ixnerex.checkout.v1.ui.BookingStateLoaderHelper;
import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.ui.MessageDialogFragment;

import java.util.List;

public class CarBookingRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment implements BookingStateLoaderHelper.OnStatesFinishedLoadingListener {

    /**
     * These are the argument keys this fragment reads. The remaining keys are written inline in
     * onCreate.
     */
    public static final String SELECTED_ITEM_ID = "selectedItemId";
    public static final String COUNTRIES_EXTRA = "countriesExtra";
    public static final String BILLING_ADDRESS_META_DATA_EXTRA = "billingAddresMetadataExtra";

    /**
     * This tag is sent to checkout analytics when the address fails validation.
     */
    private static final String INNER_VALIDATION_RISK = "INNER_VALIDATION_RISK";
    
    private BookingAddressView addressView;

    private CarPriceInfo prepaymentPriceInfo;
    private CarPriceInfo atDestinationPriceInfo;
    private CarSearch carSearch;
    private CarProvider provider;
    private CarOffice carOffice;
    private CarRentable rentableCar;
    private CarCategoryGroup category;

    private CarSendRiskQuestionsUseCase sendRiskQuestionsUseCase;
    
    private AbstractBillingAddressDefinitionMetadata billingAddressMetaData;
    
    private BookingConfiguration bookingConfiguration;
    
    private BookingStateLoaderHelper bookingStateLoaderHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained fragment survives configuration changes, so onCreate and its setup run once
        // while onViewCreated runs again for each new view.
        setRetainInstance(true);

        this.prepaymentPriceInfo = (CarPriceInfo) getArgument("prepaymentPriceInfoExtra");
        this.atDestinationPriceInfo = (CarPriceInfo) getArgument("atDestinationPriceInfoExtra");
        this.carSearch = (CarSearch)getArgument("carSearchExtra");
        this.provider = (CarProvider)getArgument("carProvider");
        this.carOffice = (CarOffice)getArgument("office");
        this.rentableCar = (CarRentable)getArgument("rentableCar");
        this.category = (CarCategoryGroup)getArgument("categoryGroup");
        String selectedItemId = (String)getArgument(SELECTED_ITEM_ID);
        sendRiskQuestionsUseCase = new CarSendRiskQuestionsUseCase();
        // The selected id is passed to the use case as read, even when the argument is absent.
        sendRiskQuestionsUseCase.setSelectedCarId(selectedItemId);
        
        billingAddressMetaData = (AbstractBillingAddressDefinitionMetadata) getArgument(BILLING_ADDRESS_META_DATA_EXTRA);
        
        // The configuration and state loader exist only with metadata. onResume and onPause check
        // the helper for null for that reason.
        if(billingAddressMetaData != null){
        	bookingConfiguration = createBookingConfiguration();
        	
            bookingStateLoaderHelper = new BookingStateLoaderHelper(this, this);
            // States are loaded for the current configuration's country code and returned in the
            // form set by createBookingConfiguration.
            bookingStateLoaderHelper.onCreate(this.getCurrentConfiguration().getCountryType().getCountryCode(), 
            		bookingConfiguration.getStateReturnType());
        }       
    }
    
	private BookingConfiguration createBookingConfiguration() {
		CountryType countryType = getCurrentConfiguration().getCountryType();
		
		BookingConfiguration bookingConfiguration = new BookingConfiguration();
		// For example, a current country of Argentina or Bolivia shows a province label, Chile
		// shows a region label, and other countries get neither.
		if (CountryType.ARGENTINA.equals(countryType) || CountryType.BOLIVIA.equals(countryType)) {
			bookingConfiguration.setShouldShowProvinceLabelInAddressView(true);
        } 
		
		if (CountryType.CHILE.equals(countryType)) {
			bookingConfiguration.setShouldShowRegionLabelInAddressView(true);
        } 
		
		// The state return type is NAME for every country.
		bookingConfiguration.setStateReturnType(StateReturnType.NAME);

		return bookingConfiguration;
	}

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.car_risk_questions_fragment;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This is an unchecked cast of the argument list. The list is used only when metadata is
		// present.
		List<Country> countries = (List<Country>)getArgument(COUNTRIES_EXTRA);		
		addressView = (BookingAddressView) findView(R.id.addressView);
		
		if(billingAddressMetaData != null){
			addressView.setAddressDefinitionMetadata(billingAddressMetaData, countries, getCurrentConfiguration(), null, bookingConfiguration);
			// Changing the address country goes through the helper, which reports loaded states
			// back through onStatesFinishedLoading.
			addressView.setOnAddressCountryChangedListener(bookingStateLoaderHelper.getOnAddressCountryChangedListener());
		}else{
			addressView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(bookingStateLoaderHelper != null){
			bookingStateLoaderHelper.onResume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if(bookingStateLoaderHelper != null){
			bookingStateLoaderHelper.onPause();
		}
	}
    
    @Override
    protected boolean doExtraValidations() {
    	boolean isValid = false;
        
        // An empty result from validate means every address field passed. Only then is the address
        // copied into the use case and the form accepted.
        if ( addressView.validate().isEmpty() ) {
        	sendRiskQuestionsUseCase.setBillingAddressDefinition(addressView.getAddressDefinition());
            isValid = true;
        } else {
        	// An incomplete address both shows a dialog and sends the INNER_VALIDATION_RISK error
        	// to analytics.
        	DialogFragment newFragment = MessageDialogFragment.newInstance(getString(R.string.carRiskQuestionIncomplete));  
        	newFragment.show(getActivity().getSupportFragmentManager(), DialogFragment.class.toString());
        	CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(CarAppModule.get(), INNER_VALIDATION_RISK);
        }
    	
    	return isValid;
    }

    @Override
	protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
		return sendRiskQuestionsUseCase;
	}
    
    @Override
    protected ProductType getProductType() {
        return ProductType.CAR;
    }

    @Override
	protected void trackPressBuy() {
		CarAppModule.get().getCarAnalyticsSender().trackPressBuy(carSearch);		
	}

	@Override
	public void onStatesFinishedLoading(@Nullable List<State> states, String countryId) {
		addressView.setStatesForCountry(states, countryId);
	}
	
}
