/*
 * Date field definition that stores its value as a formatted string, with the format chosen by the
 * data type.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.flights.domain.IDateFieldWritableMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

public class KeeperWritableDateFieldMetadata extends KeeperDateFieldMetadata implements IDateFieldWritableMetadata {
	
	public KeeperWritableDateFieldMetadata() {
	}
	
	public KeeperWritableDateFieldMetadata(Date date){
		this(date, KeeperDataType.DATE);
	}
	
	/**
	 * Sets the data type first because setDate reads it to pick the format; in the reverse order
	 * the date would be formatted for the type held before.
	 */
	public KeeperWritableDateFieldMetadata(Date date, KeeperDataType dataType){
		this.setDataType(dataType.name());
		this.setDate(date);
	}

	@Override
	@JsonIgnore
	public Date getDateFrom() {
		return super.getDateFrom();
	}

	@Override
	@JsonIgnore
	public Date getDateTo() {
		return super.getDateTo();
	}

	@Override
	@JsonIgnore
	public int getYearFrom() {
		return super.getYearFrom();
	}

	@Override
	@JsonIgnore
	public int getYearTo() {
		return super.getYearTo();
	}

	/**
	 * YEAR_MONTH drops the day, so a date in July keeps only the year and 07; any other type,
	 * including an unset one, keeps the full day.
	 */
	@Override
	public void setDate(Date date) {
		if (KeeperDataType.YEAR_MONTH.name().equals(this.getDataType())) {
			this.value = DateUtils.format(date, "yyyy-MM");
		} else {
			this.value = DateUtils.format(date, "yyyy-MM-dd");
		}
		
	}

}
