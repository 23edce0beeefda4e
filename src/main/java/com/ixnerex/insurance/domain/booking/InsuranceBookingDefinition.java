/*
 * A serializable wrapper whose only content is the insurance form definition used for a booking.
 */
package com.ixnerex.insurance.domain.booking;

import java.io.Serializable;

public class InsuranceBookingDefinition implements Serializable {

	private static final long serialVersionUID = 1035388226190197089L;

	private InsuranceFormDefinition form;

	public InsuranceFormDefinition getForm() {
		return form;
	}

	public void setForm(InsuranceFormDefinition form) {
		this.form = form;
	}

}
