/*
 * Dialog fragment for adding or editing a contact phone. showNewPhone and showEditPhone store the
 * configuration, the phone to edit (null when adding) and the countries as parameters, and
 * onCreate reads them back. createContentView builds a BookingContactPhoneView, makes its fields
 * required and, in edit mode, fills them from the stored phone. On Apply, phoneInputView validates
 * the inputs: errors show an alert and keep the dialog open, while valid input goes to the target
 * fragment as a MultipleContactPhonesListener and closes the dialog.
 */
package com.ixnerex.ui.mydespegar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.validatable.CountryCodeValidator;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.PhoneType;
import com.ixnerex.ui.booking.BookingContactPhoneView;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.ui.booking.BookingPhoneInputView;
import com.ixnerex.ui.mydespegar.profile.MultipleContactPhonesListener;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ContactPhoneAlertDialogFragment extends AlertDialogFragment {

	private static final String COUNTRIES = "countries";
	private static final String SELECTED_PHONE = "selectedPhone";
	private Phone selectedPhone;
	/**
	 * Set in createContentView from whether selectedPhone is null, not from the flag passed to
	 * show, which only picks the title.
	 */
	private boolean isNewPhone;
	private CurrentConfiguration currentConfiguration;
	private BookingContactPhoneView contactPhoneView;
	private ValidatableFastCheckoutAutocomplete number;
	private ValidatableEditText countryCode;
	private ValidatableSpinner<AbstractOption> phoneSpinner;
	private ValidatableEditText areaCode;
	private BookingPhoneInputView phoneInputView;
	private List<Country> countries;

	public static void showNewPhone(Fragment targetFragment, CurrentConfiguration currentConfiguration,
	    List<Country> countries) {
		show(targetFragment, currentConfiguration, true, null, countries);
	}

	public static void showEditPhone(Fragment targetFragment, CurrentConfiguration currentConfiguration,
	    Phone selectedPhone, List<Country> countries) {
		show(targetFragment, currentConfiguration, false, selectedPhone, countries);
	}

	/**
	 * Shows nothing while the manager holds a fragment tagged with this class's simple name, so a
	 * second call while one is open is ignored. The countries list must be Serializable, such as
	 * an ArrayList, or the cast throws ClassCastException. isNewPhone only chooses between the
	 * addPhone and modifyPhone titles.
	 */
	private static void show(Fragment targetFragment, CurrentConfiguration currentConfiguration, Boolean isNewPhone,
	    Phone selectedPhone, List<Country> countries) {
		FragmentManager fm = targetFragment.getFragmentManager();
		if (fm.findFragmentByTag(ContactPhoneAlertDialogFragment.class.getSimpleName()) == null) {
			ContactPhoneAlertDialogFragment contactPhoneAlertDialogFragment = new ContactPhoneAlertDialogFragment();
			contactPhoneAlertDialogFragment.setTargetFragment(targetFragment, 0);
			contactPhoneAlertDialogFragment.addParameter("currentConfiguration", currentConfiguration);
			contactPhoneAlertDialogFragment.addParameter("selectedPhone", selectedPhone);
			contactPhoneAlertDialogFragment.addParameter("countries", (Serializable) countries);
			show(targetFragment.getActivity(), contactPhoneAlertDialogFragment,
			    isNewPhone ? R.string.addPhone : R.string.modifyPhone, 0, R.string.apply, R.string.cancel, false, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the values stored by show; selectedPhone is null in add mode.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		selectedPhone = (Phone) getArgument("selectedPhone");
		countries = (List<Country>) getArgument(COUNTRIES);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only on 10-inch landscape screens is the width fixed to a dimension resource;
		// getDialog() and its window are available once onStart runs.
		if (ScreenUtils.is10InchesLand()) {
			getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.myDespegarSmallDialogWidth),
			    LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	protected final View createContentView() {
		isNewPhone = selectedPhone == null;
		contactPhoneView = new BookingContactPhoneView(getActivity());
		contactPhoneView.setPadding(getResources().getDimensionPixelSize(R.dimen.myDespegarDialogSidesPadding), 0,
		    getResources().getDimensionPixelSize(R.dimen.myDespegarDialogSidesPadding), getResources()
		        .getDimensionPixelSize(R.dimen.myDespegarDialogBottomPadding));
		phoneInputView = (BookingPhoneInputView) contactPhoneView.findViewById(R.id.phone);
		phoneSpinner = (ValidatableSpinner<AbstractOption>) contactPhoneView.findViewById(R.id.phone_type);
		countryCode = (ValidatableEditText) contactPhoneView.findViewById(R.id.input_phone_country_code);
		areaCode = (ValidatableEditText) contactPhoneView.findViewById(R.id.input_phone_city_code);
		number = (ValidatableFastCheckoutAutocomplete) contactPhoneView.findViewById(R.id.input_phone);
		// The current country's phone code is prefilled; in edit mode loadPhone then runs with the
		// stored phone.
		countryCode.setText(currentConfiguration.getCountryConfiguration().getCountry().getPhoneCode());
		initPhoneSpinner(phoneSpinner);
		// Validators must be registered here, before onPositiveClick calls validate().
		initValidatables();
		if (!isNewPhone) {
			loadPhone(selectedPhone);
		}
		return contactPhoneView;
	}

	@Override
	protected final void onPositiveClick() {
		// On failure nothing is dismissed, so the dialog stays open beneath the error alert shown
		// by validate.
		if (validate()) {
			Phone phone = contactPhoneView.getPhone();
			// The target fragment set in show must implement MultipleContactPhonesListener or this
			// cast throws ClassCastException; edits pass the original phone's id together with the
			// new values.
			MultipleContactPhonesListener listener = (MultipleContactPhonesListener) getTargetFragment();
			if (isNewPhone) {
				listener.onAddedNewPhone(phone);
			} else {
				listener.onEditPhone(selectedPhone.getId(), phone);
			}
			dismiss();
		}
	}

	/**
	 * Returning false keeps the base class from closing the dialog on the positive button, leaving
	 * dismissal to onPositiveClick after valid input.
	 */
	@Override
	protected boolean dismissOnPositivoButtonClick() {
		return false;
	}

	/**
	 * One option per PhoneType constant in declaration order, keyed by getKey and labelled with
	 * the localized description.
	 */
	private void initPhoneSpinner(ValidatableSpinner<AbstractOption> phoneSpinner) {
		List<AbstractOption> options = new ArrayList<AbstractOption>();
		for (PhoneType phoneTypes : PhoneType.values()) {
			options.add(AbstractOption.createOption(phoneTypes.getKey(), getActivity().getString(
			    phoneTypes.getDescription())));
		}
		phoneSpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), options));
	}

	/**
	 * Area code, country code and number are required, and the country code must also pass
	 * CountryCodeValidator against the countries list; adding them to phoneInputView makes its
	 * validate() check all three.
	 */
	private void initValidatables() {
		areaCode.setRequired(true);
		countryCode.setRequired(true);
		countryCode.addValidator(new CountryCodeValidator(countries));
		number.setRequired(true);
		phoneInputView.addValidateView(areaCode);
		phoneInputView.addValidateView(countryCode);
		phoneInputView.addValidateView(number);
	}

	/**
	 * Selects the spinner entry matching the phone's type, then fills the inputs from the phone.
	 */
	private void loadPhone(Phone phone) {
		phoneInputView.fillOptionSpinner(phoneSpinner, phone.getType());
		phoneInputView.setPhone(phone);
	}

	/**
	 * Shows the invalidSections alert when any error is found and returns true only for an empty
	 * error set.
	 */
	private boolean validate() {
		Set<ValidationErrorCode> errors = phoneInputView.validate();
		if (!errors.isEmpty()) {
			AlertDialogFragment.show(this, null, getString(R.string.invalidSections), getString(R.string.accept), null,
			    true, true);
		}
		return errors.isEmpty();
	}

}
