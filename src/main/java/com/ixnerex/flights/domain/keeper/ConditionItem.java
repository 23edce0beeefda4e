/*
 * Serializable coverage line that the insurance module reads through the getTitle, getCode and
 * getContent methods of IConditionItem. The setters that fill it are not part of that interface.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.insurance.domain.IConditionItem;

import java.io.Serializable;

/**
 * One coverage line of an insurance's conditions.
 */
public class ConditionItem implements IConditionItem, Serializable {

	private static final long serialVersionUID = -4264155140913713337L;

	private String title;

	private String code;

	private String content;

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
