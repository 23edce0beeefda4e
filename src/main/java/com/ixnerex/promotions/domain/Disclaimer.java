package com.ixnerex.promotions.domain;

import java.io.Serializable;

/**
 * A notice the user must accept once for a promotion (title and message of the dialog).
 */
public class Disclaimer implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String message;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Disclaimer [title=" + title + "]";
	}
}
