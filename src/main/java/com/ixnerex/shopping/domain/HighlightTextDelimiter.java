package com.ixnerex.shopping.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A range of a text to highlight: from the start index (included) to the end index (excluded).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HighlightTextDelimiter implements Serializable {

	private static final long serialVersionUID = 4591658263040125516L;

	@JsonProperty("start")
	private int startIndex;

	@JsonProperty("end")
	private int endIndex;

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
}
