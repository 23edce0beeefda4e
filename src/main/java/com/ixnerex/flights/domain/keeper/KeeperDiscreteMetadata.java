package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.DefaultBookingDiscreteFieldMetaData;

/**
 * A field of the flight form definition whose value is one of its options.
 */
public class KeeperDiscreteMetadata extends DefaultBookingDiscreteFieldMetaData {

	private static final long serialVersionUID = -2634213838180569331L;

}
