package com.ixnerex.communications.gcm.domain.old;

import java.io.Serializable;

/**
 * A push in the format older servers still send; the name is the notification key it is shown
 * under.
 */
public abstract class OldPushNotification implements Serializable {

	private static final long serialVersionUID = -5539018066318513617L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
