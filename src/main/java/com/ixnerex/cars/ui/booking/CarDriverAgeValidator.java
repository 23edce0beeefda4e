/*
 * Validates a traveller as a car driver: it returns the INVALID_DRIVER_AGE error when the
 * CarAgePolicy rejects the traveller's birth date.
 */
package com.ixnerex.cars.ui.booking;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.Date;
import java.util.List;

public class CarDriverAgeValidator  extends AbstractValidator<ITraveller>{
	
	private CarAgePolicy carAgePolicy;
	
	public CarDriverAgeValidator(CarAgePolicy carAgePolicy){
		this.carAgePolicy = carAgePolicy;
	}
	
	@Override
	public List<IValidationErrorCode> validate(ITraveller validableObject) {
		// This returns null, not an empty list, when there is no error. A null traveller or a
		// missing birth date counts as passing.
		List<IValidationErrorCode> errors = null;
		if(validableObject !=null && validableObject.getBirthDate() !=null) {
			Date birth = validableObject.getBirthDate();
			if (!carAgePolicy.isValidAgeToRent(birth)){
				errors = Lists.newArrayList((IValidationErrorCode)ValidationErrorCode.INVALID_DRIVER_AGE);
			}
		}
		return errors;
		
	}
	
	
}
