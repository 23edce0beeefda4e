/*
 * Booking field metadata that adds nothing beyond AbstractBookingFieldsMetaData.
 */
package com.ixnerex.checkout.v1.domain;

public class DefaultFieldMetaData extends AbstractBookingFieldsMetaData {

	private static final long serialVersionUID = 6295365544327610163L;

}
