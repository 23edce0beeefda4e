package com.ixnerex.travelkit.domain.myluggage;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;

/**
 * One thing to pack. Items of the built-in list carry a key name ("liCamera") whose text is the
 * string resource "kit" + name; items the user typed carry their own text as name. Items are the
 * same when their names are (the name is the key the luggage synchronization looks items up by).
 */
public class LuggageItem extends Entity {

	private static final long serialVersionUID = 1L;

	private String name;
	private Boolean addedByUser = false;
	private Boolean checked = false;
	private Boolean active = false;

	public LuggageItem(String name) {
		this(name, false);
	}

	public LuggageItem(String name, Boolean addedByUser) {
		this.name = name;
		this.addedByUser = addedByUser != null && addedByUser;
	}

	public String getName() {
		return name;
	}

	/**
	 * The text shown for the item: the user's own text, or the string resource of a built-in item
	 * (its key name when no such resource exists).
	 */
	public String getDisplayName(TravelKitResouceLocator resourcesLocator) {
		if (!addedByUser) {
			int resId = resourcesLocator.getMyLuggageStringResourceId(name);
			if (resId != 0) {
				return AbstractApplication.get().getString(resId);
			}
		}
		return name;
	}

	public Boolean isAddedByUser() {
		return addedByUser;
	}

	public Boolean isChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked != null && checked;
	}

	public Boolean isActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active != null && active;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		LuggageItem other = (LuggageItem) obj;
		return name != null ? name.equals(other.name) : other.name == null;
	}

	@Override
	public int hashCode() {
		return name != null ? name.hashCode() : 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
