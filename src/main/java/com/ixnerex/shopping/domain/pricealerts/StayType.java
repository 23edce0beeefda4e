/*
 * Gives the three stay kinds their JSON names; getType's JsonValue makes Jackson write each
 * constant as its string.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.fasterxml.jackson.annotation.JsonValue;

public enum StayType {
	FIXED_STAY("fixedStay"),
	RANGED_STAY("rangedStay"),
	ON_WEEKENDS("onWeekends");
	
	private String type;
	
	private StayType(String type) {
		this.type = type;
	}
	
	/**
	 * Scans the constants in order; an unknown or null string returns null.
	 */
	public static StayType fromType(String type){
		for(StayType value : StayType.values()){
			if (value.type.equals(type)){
				return value;
			}
		}
		return null;
	}
	
	@JsonValue
	public String getType(){
		return this.type;
	}
}
