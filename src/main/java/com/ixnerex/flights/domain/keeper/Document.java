package com.ixnerex.flights.domain.keeper;

import com.ixnerex.insurance.domain.IDocument;

import java.io.Serializable;

/**
 * The full conditions document of an insurance, by id and address.
 */
public class Document implements IDocument, Serializable {

	private static final long serialVersionUID = 2733011398722541618L;

	private String id;

	private String url;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
