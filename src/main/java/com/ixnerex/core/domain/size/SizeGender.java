/*
 * Male and female genders, each tied to a drawable icon id, with a filter that picks the
 * categories belonging to one gender.
 */
package com.ixnerex.core.domain.size;

import com.ixnerex.android.core.R;

import java.util.ArrayList;
import java.util.List;

public enum SizeGender {

	MALE(R.drawable.icon_male), FEMALE(R.drawable.icon_female);

	private int iconResId;

	private SizeGender(int iconResId) {
		this.iconResId = iconResId;
	}

	public int getIconResId() {
		return this.iconResId;
	}
	
	public List<SizeCategory> getCategories(List<SizeCategory> categories) {
		List<SizeCategory> filterCategories = new ArrayList<SizeCategory>();
		for (SizeCategory cat : categories) {
			// Input order is kept; categories whose gender is null never match.
			if(this.equals(cat.getGender())) {
				filterCategories.add(cat);
			}
		}
		return filterCategories;
	}

}
