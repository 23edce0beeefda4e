/*
 * Maps the raw data_type strings of risk questions to question kinds.
 */
package com.ixnerex.flights.domain.booking;

public enum KeeperRiskQuestionDataType {
	
	FREE_TEXT("text"),
	SINGLE_CHOICE("single_choice"),
	MULTIPLE_CHOICE("multiple_choice");
	
	private String dataType;
	
	private KeeperRiskQuestionDataType(String type) {
		this.dataType = type;
	}
	
	/**
	 * Exact, case-sensitive match on the wire string; returns null for a null or unknown name.
	 */
	public static KeeperRiskQuestionDataType findByName(String name) {
		for (KeeperRiskQuestionDataType dt : values()) {
			if (dt.dataType.equals(name)) {
				return dt;
			}
		}
		return null;
	}

}
