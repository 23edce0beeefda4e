package com.ixnerex.commons.repository.sqlite;

import com.ixnerex.commons.repository.Entity;

/**
 * One value kept as a row of its own, optionally as a child of the item with id parentId.
 */
public class GenericValueEntity<T> extends Entity {

	private static final long serialVersionUID = 1L;

	private String parentId;
	private T value;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
