/*
 * Shows a meal plan row. A short plan code is matched against a fixed table of codes to pick an
 * icon, and the row then shows that icon and the HTML-formatted description, or is hidden when the
 * code is empty or unknown. Each constructor inflates the row layout into this view and caches its
 * child views before any fill.
 */
package com.ixnerex.hotels.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.util.ShoppingStringsUtils;

public class HotelMealPlanView extends RelativeLayout {

	private ViewGroup container;
	private ImageView icon;
	private TextView description;

	public HotelMealPlanView(Context context) {
		super(context);
		init(context);
	}

	public HotelMealPlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotelMealPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public HotelMealPlanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.htl_list_mealplan, this);
		container = (ViewGroup) findViewById(R.id.container);
		icon = (ImageView) findViewById(R.id.icon);
		description = (TextView) findViewById(R.id.description);
	}

	public void fillMealPlanView(String mealplanId, String mealplanDescription) {
		Integer iconRes = getIconResByMealPlanId(mealplanId);
		// Null comes from an empty code or from no match; for example "BRL" gives the plain
		// breakfast icon, while "X" hides the container.
		if (iconRes != null) {
			container.setVisibility(View.VISIBLE);
			icon.setImageResource(iconRes);
			description.setText(ShoppingStringsUtils.getHtmlFormattedString(mealplanDescription));
		} else {
			// GONE rather than INVISIBLE, so the hidden row takes no space.
			container.setVisibility(View.GONE);
		}
	}

	private Integer getIconResByMealPlanId(String mealplanId) {
		// Empty codes are caught here, so the table lookup never sees them.
		return StringUtils.isEmpty(mealplanId) ? null : MealPlans.getPlanById(mealplanId);
	}

	private enum MealPlans {

		ALL_INCLUSIVE("A", R.drawable.htl_mealplan_all_inclusive), 
		BREAKFAST_CONTINENTAL("BRC", R.drawable.htl_mealplan_breakfast_continental), 
		BREAKFAST_AMERICAN("BRA", R.drawable.htl_mealplan_breakfast_american), 
		HALF_PENSION("M", R.drawable.htl_mealplan_half_pension),
		FULL_BOARD("F", R.drawable.htl_mealplan_full_board), 
		BREAKFAST("B", R.drawable.htl_mealplan_breakfast), 
		BREAKFAST_A_LA_CARTE("BRL", R.drawable.htl_mealplan_breakfast), 
		BREAKFAST_BUFFET("BRB", R.drawable.htl_mealplan_breakfast_buffet);

		private String id;
		private Integer resId;

		private MealPlans(String id, Integer resId) {
			this.id = id;
			this.resId = resId;
		}

		/**
		 * A linear scan that returns the first exact, case-sensitive match; "B" and "BRL" share
		 * one drawable.
		 */
		public static Integer getPlanById(String id) {
			for (MealPlans mealplan : MealPlans.values()) {
				if (mealplan.id.equals(id))
					return mealplan.resId;
			}
			return null;
		}

	}

}
