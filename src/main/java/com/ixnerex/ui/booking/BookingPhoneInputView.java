/*
 * Wraps the country code, area code and number of a phone, which are validated together as a
 * PhoneInputDefinition. init finds the three fields, turns off their own error display and turns
 * errors on for the whole view, so messages appear in the container from getErrorContainerResId.
 * updateView then hides the fields the definition leaves out and attaches an autocomplete of saved
 * phones to the number field. Picking a suggestion calls the given listener, and
 * updateFastCheckout can later replace that list of phones.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.domain.booking.AbstractPhoneDefinitionMetadata;
import com.ixnerex.domain.booking.PhoneInputDefinition;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.ui.fastcheckout.FastCheckoutPhoneAdapter;
import com.gm.despegar.R;

import java.util.List;

public class BookingPhoneInputView extends BaseBookingView<PhoneInputDefinition> {
	
	private ValidatableEditText countryCode;
	private ValidatableEditText areaCode;
	private ValidatableFastCheckoutAutocomplete number;
	private FastCheckoutPhoneAdapter adapter; 

	/**
	 * Called with the saved Phone picked from the number field's suggestions; the click handler
	 * only forwards it.
	 */
	public interface PhoneSelectedClickListener {
		void onPhoneSelected(Phone phone);
	}
	
	public BookingPhoneInputView(Context context) {
		super(context);
		init();
	}

	public BookingPhoneInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingPhoneInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Runs in every constructor after the superclass constructor, giving each input a name under
	 * phoneDefinitions.
	 */
	private void init(){
		this.countryCode = (ValidatableEditText) findView(R.id.input_phone_country_code);
		this.areaCode = (ValidatableEditText) findView(R.id.input_phone_city_code);
		this.number = (ValidatableFastCheckoutAutocomplete) findView(R.id.input_phone);
		this.countryCode.setShowErrorsEnabled(false);
		this.areaCode.setShowErrorsEnabled(false);
		this.number.setShowErrorsEnabled(false);
		this.countryCode.setFieldName("phoneDefinitions.countryCode");
		this.areaCode.setFieldName("phoneDefinitions.areaCode");
		this.number.setFieldName("phoneDefinitions.number");
		setShowErrorsEnabled(true);
	}
	

	@Override
	protected int getLayoutResId() {
		return R.layout.booking_phone_input_view;
	}
	
	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsPhoneInputContainerContainer;
	}
	
	/**
	 * Fields that are not needed are only set to GONE, not cleared, so getValidableObject and the
	 * getters still read them. The phones list feeds the adapter only when the number field is
	 * shown.
	 */
	public void updateView(AbstractPhoneDefinitionMetadata phoneDefinitionMetadata, List<Phone> phones, final PhoneSelectedClickListener phoneSelectedClickListener){
		if(phoneDefinitionMetadata.hasCountryCode()){
			initEditText(this.countryCode, phoneDefinitionMetadata.getCountryCode());	
		}else{
			countryCode.setVisibility(View.GONE);
		}
		if(phoneDefinitionMetadata.hasAreaCode()){
			initEditText(this.areaCode, phoneDefinitionMetadata.getAreaCode());
		}else{
			areaCode.setVisibility(View.GONE);
		}
		if (phoneDefinitionMetadata.hasNumber()) {
			initEditText(this.number, phoneDefinitionMetadata.getNumber());
			// Without a number field no adapter is created, and updateFastCheckout then does
			// nothing.
			adapter = new FastCheckoutPhoneAdapter(getContext(), phones);
			number.setAdapter(adapter);
			number.setOnItemClickListener(new SafeOnItemClickListener() {
				@Override
				public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes the adapter's current list, which updateFastCheckout
					// may have replaced; a null listener ignores the pick.
					Phone phoneSelected = adapter.getItem(position);
					if (phoneSelectedClickListener != null) {
						phoneSelectedClickListener.onPhoneSelected(phoneSelected);
					}
				}
			});
		} else {
			number.setVisibility(View.GONE);
		}
	}
	
	public void updateFastCheckout(List<Phone> phones){
		if (this.adapter != null){
			this.adapter.replaceAll(phones);
		}
	}
	
	/**
	 * phone must not be null; each part is written into its field whether or not that field is
	 * shown.
	 */
	public void setPhone(Phone phone) {
		if (countryCode != null) {
			countryCode.setText(phone.getCountryCode());
		}
		if (this.areaCode != null) {
			this.areaCode.setText(phone.getAreaCode());
		}
		if (this.number != null) {
			this.number.setText(phone.getNumber());
		}
	}
	
	public String getCountryCode() {
		return countryCode != null ? countryCode.getText() : null;
	}
	
	public String getAreaCode() {
		return areaCode != null ? areaCode.getText() : null;
	}
	
	public String getNumber() {
		return number != null ? number.getText() : null;
	}

	/**
	 * Builds a new definition from the raw validable values of the three fields.
	 */
	@Override
	public PhoneInputDefinition getValidableObject() {
		PhoneInputDefinition phoneInput = new PhoneInputDefinition();
		if(this.number != null){
			phoneInput.setNumber(this.number.getValidableObject());
		}
		if(this.areaCode != null){
			phoneInput.setAreaCode(this.areaCode.getValidableObject());
		}
		if(this.countryCode != null){
			phoneInput.setCountryCode(this.countryCode.getValidableObject());
		}
		return phoneInput;
	}

	@Override
	public void fillData(PhoneInputDefinition phoneInput) {
		// phoneInput must not be null.
		fillView(this.number, phoneInput.getNumber());
		fillView(this.areaCode, phoneInput.getAreaCode());
		fillView(this.countryCode, phoneInput.getCountryCode());
	}

}
