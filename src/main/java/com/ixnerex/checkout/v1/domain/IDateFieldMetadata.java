/*
 * Field metadata bounded by both a date range and a year range.
 */
package com.ixnerex.checkout.v1.domain;

import java.util.Date;

public interface IDateFieldMetadata extends IFieldMetadata {
	Date getDateFrom();
	Date getDateTo();
	int getYearFrom();
	int getYearTo();
}
