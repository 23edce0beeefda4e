/*
 * Turns meal plan names received as strings into enum values. Each value carries an Android string
 * resource for its label and a flag that says whether it appears in lists.
 */
package com.ixnerex.packages.domain;

import android.content.Context;

import com.ixnerex.packages.R;

public enum MealPlan {

    /**
     * UNDEFINED reuses the without-board label, so an unrecognised plan is shown the same way as
     * no board.
     */
    UNDEFINED(R.string.pkgMealPlanWithoutBoard, false),
    WITHOUT_BOARD(R.string.pkgMealPlanWithoutBoard, false), DRINKS_ONLY(R.string.pkgMealPlanDrinksOnly, false), BREAKFAST(R.string.pkgMealPlanBreakfast, true), HALF_BOARD(R.string.pkgMealPlanHalfBoard, true),
    FULL_BOARD(R.string.pkgMealPlanFullBoard, true), ALL_INCLUSIVE(R.string.pkgMealPlanAllInclusive, true);

    private boolean showInList;
    private int resDescriptionId;

    /**
     * Resolves the label through the given Context, so the text follows the app's current
     * resources and locale.
     */
    public String getDescription(Context context) {
        return context.getString(resDescriptionId);
    }

    MealPlan(int resDescriptionId, boolean showInList) {
        this.resDescriptionId = resDescriptionId;
        this.showInList = showInList;
    }

    public static MealPlan findByName(String mealPlanName) {
        for (MealPlan mealPlan : values()) {
            // The match ignores case, so "breakfast" or "BREAKFAST" both give BREAKFAST; null or
            // unmatched input falls through to UNDEFINED.
            if (mealPlan.name().equalsIgnoreCase(mealPlanName)) {
                return mealPlan;
            }
        }
        return UNDEFINED;
    }

    public boolean isShowInList() {
        return showInList;
    }
}
