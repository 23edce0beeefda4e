/*
 * Checks a driver against an age policy. The result is a one-element INVALID_DRIVER_AGE list when
 * the policy reports the known age as under its minimum, and null otherwise.
 */
package com.ixnerex.ui.car.booking;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.ui.validatable.AbstractValidator;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.car.AgePolicy;
import com.ixnerex.domain.mydespegar.user.Traveller;

import java.util.List;

public class DriverAgeValidator extends AbstractValidator<Traveller> {
	private AgePolicy agePolicy;
	
	public DriverAgeValidator(AgePolicy agePolicy) {
		this.agePolicy = agePolicy;
	}
	
	@Override
	public List<ValidationErrorCode> validate(Traveller driver) {
		// A null driver or an unknown age passes the check, since only a present age is compared
		// against the policy.
		if(driver != null && driver.getAge() != null) {
			Integer driverAge = driver.getAge();
			if(agePolicy.isUnderMinimumAge(driverAge)) {
				return Lists.newArrayList(ValidationErrorCode.INVALID_DRIVER_AGE);
			}
		}
		return null;
	}
}
