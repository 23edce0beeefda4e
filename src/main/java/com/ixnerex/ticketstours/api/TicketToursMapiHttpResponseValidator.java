/*
 * Holds the single response validator for tickets-tours MAPI calls, built by passing every
 * TicketsToursErrorCode value to the base class as a list; the private constructor leaves get() as
 * the only way to reach it.
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.ticketstours.exception.TicketsToursErrorCode;

public class TicketToursMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final TicketToursMapiHttpResponseValidator INSTANCE = new TicketToursMapiHttpResponseValidator();

	public static TicketToursMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private TicketToursMapiHttpResponseValidator() {
		super(Lists.newArrayList(TicketsToursErrorCode.values()));
	}

}
