package com.ixnerex.checkout.v1.domain.risk;

import java.io.Serializable;

/**
 * One answer to a risk question: an option of a multiple choice question (id and text) or the text
 * typed for a free text question (no id).
 */
public class Answer implements Serializable {

	private static final long serialVersionUID = 2877014406310921504L;

	private String id;
	private String text;

	public Answer() {
	}

	public Answer(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean hasNullId() {
		return id == null;
	}
}
