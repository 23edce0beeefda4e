package com.ixnerex.checkout.v1.domain;

import java.util.List;
import java.io.Serializable;

/**
 * A warning shown under the payment methods: a title and its lines.
 */
public class MethodPaymentAdditionalWarning implements Serializable {

	private static final long serialVersionUID = 414978126791916872L;

	private String title;
	private List<String> messages;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}
}
