/*
 * Builds one phone entry from metadata and moves data between its widgets and a PhoneDefinition.
 * updateView must run first: it binds each widget the metadata asks for and hides the rest,
 * leaving the matching field null. Stored phones, whether picked from the number's suggestions or
 * passed in as the primary phone, go through fillFromPhone into fillData, the same path used to
 * restore a saved PhoneDefinition. getValidableObject reads the bound widgets back out and skips
 * the null ones.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact phone of the booking form: type, country code, area code and number, each shown
 * only when the phone metadata asks for it. The number suggests the user's stored phones; picking
 * one fills the other fields.
 */
public class BookingContactPhoneView extends BaseBookingView<PhoneDefinition> {

	/**
	 * Null until updateView binds it, and stays null when the metadata omits that part.
	 */
	private ValidatableSpinner<AbstractOption> typeSpinner;
	private ValidatableEditText countryCode;
	private ValidatableEditText areaCode;
	private ValidatableFastCheckoutAutocomplete number;
	/**
	 * Created only when the number field is shown; updateFastCheckout does nothing while it is
	 * null.
	 */
	private PhoneAdapter phoneAdapter;

	public BookingContactPhoneView(Context context) {
		super(context);
	}

	public BookingContactPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingContactPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unchecked")
	public void updateView(AbstractPhoneDefinitionMetadata phoneDefinitionMetadata, List<? extends IPhone> phones, IPhone primaryPhone) {
		if (phoneDefinitionMetadata.hasType()) {
			typeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.phone_type);
			initSpinner(typeSpinner, phoneDefinitionMetadata.getType());
			typeSpinner.setRequired(phoneDefinitionMetadata.getType().isRequired());
			// Only the type spinner is registered for validation here, with its required flag
			// taken from the metadata.
			addValidateView(typeSpinner);
		} else {
			setViewVisibility(R.id.phone_type, false);
		}
		if (phoneDefinitionMetadata.hasCountryCode()) {
			countryCode = (ValidatableEditText) findView(R.id.phone_country_code);
			initEditText(countryCode, phoneDefinitionMetadata.getCountryCode(), BookingFieldNames.PHONE_COUNTRY_CODE);
		} else {
			setViewVisibility(R.id.phone_country_code, false);
		}
		if (phoneDefinitionMetadata.hasAreaCode()) {
			areaCode = (ValidatableEditText) findView(R.id.phone_area_code);
			initEditText(areaCode, phoneDefinitionMetadata.getAreaCode(), BookingFieldNames.PHONE_AREA_CODE);
		} else {
			setViewVisibility(R.id.phone_area_code, false);
		}
		if (phoneDefinitionMetadata.hasNumber()) {
			number = (ValidatableFastCheckoutAutocomplete) findView(R.id.phone_number);
			initEditText(number, phoneDefinitionMetadata.getNumber(), BookingFieldNames.PHONE_NUMBER);
			// A null phone list becomes an empty one, so the adapter always gets a list;
			// suggestions then stay empty until updateFastCheckout adds some.
			phoneAdapter = new PhoneAdapter(getContext(), phones != null ? phones : new ArrayList<IPhone>());
			number.setAdapter(phoneAdapter);
			number.setOnItemClickListener(new SafeOnItemClickListener() {
				@Override
				public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked suggestion's stored phone fills the shown fields through the
					// same path as the primary phone.
					fillFromPhone(phoneAdapter.getItem(position));
				}
			});
		} else {
			setViewVisibility(R.id.phone_number, false);
		}
		// Runs after every widget is bound, so fillData can reach them; the primary phone prefills
		// the form.
		if (primaryPhone != null) {
			fillFromPhone(primaryPhone);
		}
	}

	/**
	 * Swaps the suggested phones for a new list (after the user's data was refreshed).
	 */
	public void updateFastCheckout(List<? extends IPhone> phones) {
		// Clears before adding, so the suggestions are replaced rather than appended; a null list
		// leaves none.
		if (phoneAdapter != null) {
			phoneAdapter.clear();
			if (phones != null) {
				phoneAdapter.addAll(phones);
			}
		}
	}

	/**
	 * Copies the four parts into a PhoneDefinition so stored phones reuse fillData; the phone must
	 * not be null.
	 */
	private void fillFromPhone(IPhone phone) {
		PhoneDefinition phoneDefinition = new PhoneDefinition();
		phoneDefinition.setType(phone.getType());
		phoneDefinition.setCountryCode(phone.getCountryCode());
		phoneDefinition.setAreaCode(phone.getAreaCode());
		phoneDefinition.setNumber(phone.getNumber());
		fillData(phoneDefinition);
	}

	@Override
	public PhoneDefinition getValidableObject() {
		PhoneDefinition phoneDefinition = new PhoneDefinition();
		// Hidden parts stay null in the result; the type is the selected option's key, not its
		// label.
		if (typeSpinner != null && typeSpinner.getSelectedItem() != null) {
			phoneDefinition.setType(typeSpinner.getSelectedItem().getKey());
		}
		if (countryCode != null) {
			// Each typed value is passed through Sanitizer.plainStringWithoutExtraSpaces before it
			// is stored.
			phoneDefinition.setCountryCode(Sanitizer.plainStringWithoutExtraSpaces(countryCode.getValidableObject()));
		}
		if (areaCode != null) {
			phoneDefinition.setAreaCode(Sanitizer.plainStringWithoutExtraSpaces(areaCode.getValidableObject()));
		}
		if (number != null) {
			phoneDefinition.setNumber(Sanitizer.plainStringWithoutExtraSpaces(number.getValidableObject()));
		}
		return phoneDefinition;
	}

	@Override
	public void fillData(PhoneDefinition phoneDefinition) {
		// A null definition changes nothing. Type and number are set only when the definition has
		// them, so a null type or number leaves the shown value as it was.
		if (phoneDefinition != null) {
			if (typeSpinner != null && phoneDefinition.getType() != null) {
				fillOptionSpinner(typeSpinner, phoneDefinition.getType());
			}
			fillView(countryCode, phoneDefinition.getCountryCode());
			fillView(areaCode, phoneDefinition.getAreaCode());
			if (number != null && phoneDefinition.getNumber() != null) {
				number.setNewText(phoneDefinition.getNumber());
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_contact_phone_view;
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsPhoneContainer;
	}

	/**
	 * Stored phones whose number starts with the typed digits.
	 */
	private static class PhoneAdapter extends AutocompleteBaseAdapter<IPhone> {

		PhoneAdapter(Context context, List<? extends IPhone> phones) {
			super(context, phones, R.layout.simple_dropdown_item);
		}

		@Override
		protected boolean matches(IPhone item, String constraint) {
			// Case-sensitive prefix match on the stored number: typing 15 suggests 1555-0100 but
			// not 4155, and phones without a number never match.
			return item.getNumber() != null && item.getNumber().startsWith(constraint);
		}

		@Override
		protected void fillHolderFromItem(IPhone item, AutocompleteHolder holder) {
			// Each suggestion row shows only the number.
			holder.label.setText(item.getNumber());
		}
	}
}
