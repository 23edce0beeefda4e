/*
 * Risk analysis providers keyed by a lowercase description. findByDescription needs an exact,
 * case-sensitive match and returns null when nothing matches, null input included, so callers must
 * check the result.
 */
package com.ixnerex.flights.domain.booking;

public enum KeeperRiskAnalysisProvider {
	THREAT_METRIX("threat_metrix"),
	VOLARIS("volaris");

	private String description;

	private KeeperRiskAnalysisProvider(String description) {
		this.description = description;
	}
	
	public static KeeperRiskAnalysisProvider findByDescription (String description){
		for (KeeperRiskAnalysisProvider element : values()) {
			if (element.description.equals(description)) {
				return element;
			}
		}
		return null;
	}

	public String getDescription() {
		return this.description;
	}
}
