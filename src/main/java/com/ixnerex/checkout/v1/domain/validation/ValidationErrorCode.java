/*
 * Enumerates checkout validation failures, each carrying the string code that identifies it. A
 * static check tells whether the only failure in a set is the required-empty error. A static
 * lookup maps a string code back to a code object, searching the default codes before these ones.
 */
package com.ixnerex.checkout.v1.domain.validation;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public enum ValidationErrorCode implements IValidationErrorCode {

    INVALID_FULL_NAME_LENGHT("INVALID_FULL_NAME_LENGHT"), 
    INVALID_REPEAT_DOCUMENT_NUMBER("INVALID_REPEAT_DOCUMENT_NUMBER"), 
    /**
     * The string code need not match the constant name, as here, so lookups must go through
     * getErrorCode rather than the enum name.
     */
    INVALID_CUIT_CUIL("CUITCUIL_VALIDATION"), 
    INVALID_NAME("INVALID_NAME"), 
    INVALID_DRIVER_AGE("INVALID_DRIVER_AGE"), 
    INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD("INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD"),
    INVALID_POSTAL_CODE("INVALID_POSTAL_CODE"), 
    INVALID_CPF_NUMBER("INVALID_CPF_NUMBER"), 
    EXCLUDED_CREDIT_CARD_BIND("EXCLUDED_CREDIT_CARD_BIND"), 
    CARD_NUMBER_ALGORITHM("CARD_NUMBER_ALGORITHM");

    private String errorCode;
    /**
     * Shared cache for findByErrorCode, filled on first use; volatile so a list assigned by one
     * thread is seen by others, and a second thread that races the first simply builds an equal
     * list.
     */
    private static volatile List<IValidationErrorCode> validationsErrorCodes;

    ValidationErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    
    @Override
    public String getErrorCode() {
        return errorCode;
    }
    
    public static boolean isRequiredEmpty(Set<IValidationErrorCode> validationErrors) {
        // True only when the set holds exactly one element and that element is REQUIRED_EMPTY; a
        // set with that error plus any other gives false.
        return validationErrors.contains(REQUIRED_EMPTY) && validationErrors.size()==1;
    }
    
    
    public static IValidationErrorCode findByErrorCode(String errorCode) {
    	// Lazily builds the lookup list with the default codes followed by these ones
    	List<IValidationErrorCode> codes = validationsErrorCodes;
    	if(codes == null){
    		
    		codes = Lists.newArrayList();
    		codes.addAll(Arrays.asList(DefaultValidationErrorCode.values()));
    		codes.addAll(Arrays.asList(ValidationErrorCode.values()));
    		validationsErrorCodes = codes;
    	}
    	
    	// Linear search in which the first match wins, so a default code sharing a string with one
    	// of these constants is returned instead of it.
    	for (IValidationErrorCode validationErrorCode : codes) {
			if(validationErrorCode.getErrorCode().equals(errorCode)){
				return validationErrorCode;
			}
		}
    	
    	// Any string that matches no code yields null rather than an exception.
    	return null;
    }
}
