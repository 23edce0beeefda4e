/*
 * Single shared message resolver that adds checkout-specific validation messages on top of the
 * defaults of DefaultMessageValidatorResolver. Messages are keyed by error code, optionally
 * narrowed to a field name, and point at string resources. Some take a resource-loaded parameter
 * that fills a generic template.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.content.Context;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.ui.validatable.DefaultMessageValidatorResolver;

public class BookingMessageValidatorResolver extends DefaultMessageValidatorResolver {
    
    /**
     * Created on the first call. The application Context of the one passed then is kept, and later contexts are ignored.
     */
    private static BookingMessageValidatorResolver INSTANCE;
    
    /**
     * Outside this package and its subclasses, this is the only way to obtain an instance, since
     * the constructor is protected.
     */
    public static BookingMessageValidatorResolver getInstance(Context context){
        if(INSTANCE == null){
            INSTANCE = new BookingMessageValidatorResolver(context.getApplicationContext());
        }
        return INSTANCE;
    }
    
    protected BookingMessageValidatorResolver(Context context) {
        super(context);
    }
    
    @Override
    public void initMessages() {
	    // Base messages are registered before these field-specific ones.
	    super.initMessages();
	
	    // Generales
	    this.addMessage(ValidationErrorCode.INVALID_EQUALS, "confirm_Email", R.string.chkInvalidConfirmEmail);
	    // The same phone message serves the phoneDefinitions group and both the length and field
	    // errors on its number entry.
	    this.addMessage(ValidationErrorCode.INVALID_FIELD, "phoneDefinitions", R.string.chkValidateMsgPhone);
	    //phone errors
	    this.addMessage(ValidationErrorCode.INVALID_LENGTH, "phoneDefinitions.number", R.string.chkValidateMsgPhone);
	    this.addMessage(ValidationErrorCode.INVALID_FIELD, "phoneDefinitions.number", R.string.chkValidateMsgPhone);
	
	    this.addMessage(ValidationErrorCode.INVALID_REPEAT_DOCUMENT_NUMBER, "travellersList", R.string.chkInvalidaRepeatDocuments);
	    // These three card errors are registered without a field name, unlike the entries above.
	    this.addMessage(ValidationErrorCode.INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD, R.string.chkInvalidCreditCardForPaymentMethod);
	    this.addMessage(ValidationErrorCode.EXCLUDED_CREDIT_CARD_BIND, R.string.chkExcludedCreditCardBin);
	    this.addMessage(ValidationErrorCode.CARD_NUMBER_ALGORITHM, R.string.chkCardNumberAlgorithm);
	
	    // The label is read once through getContext() and passed as the parameter of the generic
	    // invalid and required templates for address_number.
	    String addressNumber = getContext().getString(R.string.chkAddressNumber);
	    this.addMessage(ValidationErrorCode.INVALID_FIELD, "address_number", R.string.chkDefaultInvalidFieldMessageWithParameter, addressNumber);
	    this.addMessage(ValidationErrorCode.REQUIRED_EMPTY, "address_number", R.string.chkDefaultRequiredEmptyMessageWithParameter, addressNumber);
	    // Matches the INVALID_CPF_NUMBER code that the CPF and CNPJ validators emit, here for the
	    // documentNumber field.
	    this.addMessage(ValidationErrorCode.INVALID_CPF_NUMBER, "documentNumber", R.string.chkInvalidCpf);
    }
}
