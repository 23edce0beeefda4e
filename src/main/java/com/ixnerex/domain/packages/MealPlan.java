/*
 * Meal plans a package hotel may offer, each with a string resource for its label and a flag
 * saying whether it appears in lists.
 */
package com.ixnerex.domain.packages;

import android.content.Context;

import com.gm.despegar.R;

public enum MealPlan {

	/**
	 * Shares the WITHOUT_BOARD label and, like it, is kept out of lists.
	 */
	UNDEFINED(R.string.mealPlanWithoutBoard, false),
	WITHOUT_BOARD(R.string.mealPlanWithoutBoard, false),
	DRINKS_ONLY(R.string.mealPlanDrinksOnly, false),
	BREAKFAST(R.string.mealPlanBreakfast, true),
	HALF_BOARD(R.string.mealPlanHalfBoard, true),
	FULL_BOARD(R.string.mealPlanFullBoard, true),
	ALL_INCLUSIVE(R.string.mealPlanAllInclusive, true);

	private int resDescriptionId;

	private boolean showInList;

	/**
	 * Matches the constant name case-insensitively; a null or unknown name falls back to
	 * UNDEFINED.
	 */
	public static MealPlan findByName(String mealPlanName) {
		for (MealPlan mealPlan : MealPlan.values()) {
			if ( mealPlan.name().equalsIgnoreCase(mealPlanName) ) {
				return mealPlan;
			}
		}
		return UNDEFINED;
	}
	
	private MealPlan(int resDescriptionId, boolean showInList) {
		this.resDescriptionId = resDescriptionId;
		this.showInList = showInList;
	}

	/**
	 * Resolves the label through the given Context, so the text comes from the app's current
	 * resources.
	 */
	public String getDescription(Context context) {
		return context.getString(resDescriptionId);
	}

	public boolean isShowInList() {
		return showInList;
	}

}
