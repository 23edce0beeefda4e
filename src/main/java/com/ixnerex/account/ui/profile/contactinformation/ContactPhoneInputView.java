/*
 * A vertical form that inflates its phone layout and keeps a list of edit texts that its owner
 * registers. validate runs every registered field and merges their error codes into one set.
 * getValidableObject reads type, country code, area code and number straight from the layout to
 * build a Phone. The two calls are independent: getValidableObject builds a Phone even from fields
 * that failed validation.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Form for a new phone: type, country code, area code and number. The dialog adds the fields to
 * validate; the phone is built from the typed values.
 */
public class ContactPhoneInputView extends LinearLayout {

    /**
     * Only registered fields are validated; a field in the layout that is never added here is
     * never checked.
     */
    private final List<ValidatableEditText> validateViews = new ArrayList<>();

    public ContactPhoneInputView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.acc_contact_phone_input_view, this, true);
    }

    public void addValidateView(ValidatableEditText view) {
        validateViews.add(view);
    }

    /**
     * Validates every added field, so each shows its own error.
     */
    public Set<IValidationErrorCode> validate() {
        Set<IValidationErrorCode> errors = new HashSet<>();
        for (ValidatableEditText view : validateViews) {
            // Because the errors go into a set, fields that fail with the same code add it only
            // once, so the size of the result is not the number of failing fields.
            errors.addAll(view.validate());
        }
        return errors;
    }

    @SuppressWarnings("unchecked")
    public Phone getValidableObject() {
        ValidatableSpinner<AbstractOption> type = (ValidatableSpinner<AbstractOption>) findViewById(R.id.phone_type);
        ValidatableEditText countryCode = (ValidatableEditText) findViewById(R.id.input_phone_country_code);
        ValidatableEditText areaCode = (ValidatableEditText) findViewById(R.id.input_phone_city_code);
        ValidatableEditText number = (ValidatableEditText) findViewById(R.id.input_phone);
        AbstractOption selectedType = type.getSelectedItem();
        // With nothing selected in the spinner, the phone type is null rather than causing a
        // failure.
        return new Phone(selectedType != null ? selectedType.getKey() : null, countryCode.getText(), areaCode.getText(), number.getText());
    }
}
