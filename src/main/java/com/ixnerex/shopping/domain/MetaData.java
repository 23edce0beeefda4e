package com.ixnerex.shopping.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The "meta" block of a list response: how many items there are in total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaData implements Serializable {

	private static final long serialVersionUID = -3017591064331813449L;

	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
