/*
 * Fallback target when the JSON "_type" matches no known offer name. It otherwise behaves as a
 * plain OfferItem.
 */
package com.ixnerex.home.domain;

import com.ixnerex.commons.java.utils.LoggerUtils;

public class UnknownOffer extends OfferItem {

	private static final long	serialVersionUID	= -966333685013917925L;

	/**
	 * Jackson passes the unrecognised "_type" here. It is logged as a handled exception that names
	 * it, then stored like any other type.
	 */
	@Override
	public void setType(String type) {
		LoggerUtils.logHandledException(LoggerUtils.getLogger(this.getClass()), new ClassNotFoundException("Unknown offer item: " + type) );
		super.setType(type);
	}
}
