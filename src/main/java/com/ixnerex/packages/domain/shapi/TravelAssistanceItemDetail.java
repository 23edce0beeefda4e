package com.ixnerex.packages.domain.shapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TravelAssistanceItemDetail extends ResponseItemDetail implements Serializable {

	private static final long serialVersionUID = 2710003328776235498L;

	/**
	 * The JSON key "offer" fills id.
	 */
	@JsonProperty("offer")
	private String id;
	private InsuranceSummary summary;
	
	public TravelAssistanceItemDetail() {
		super();
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the summary
	 */
	public InsuranceSummary getSummary() {
		return summary;
	}

	/**
	 * @param summary the summary to set
	 */
	public void setSummary(InsuranceSummary summary) {
		this.summary = summary;
	}
	
	/**
	 * Throws if summary or its disclaimer is null.
	 */
	public String getTitle() {
		return summary.getDisclaimer().getTitle();
	} 
	
	/**
	 * Same null requirements as getTitle.
	 */
	public String getAssistanceDescription() {
	    return summary.getDisclaimer().getDescription();
	}

}
