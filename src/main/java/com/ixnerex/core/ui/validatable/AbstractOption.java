/*
 * Serializable option with a key and a description, where toString returns the description so
 * widgets that print options show it.
 */
package com.ixnerex.core.ui.validatable;

import java.io.Serializable;

@Deprecated
public abstract class AbstractOption implements Serializable {

	private static final long	serialVersionUID	= 3822609914914786772L;

	public abstract String getDescription();

	public abstract String getKey();

	@Override
	public String toString() {
		return this.getDescription();
	}
}
