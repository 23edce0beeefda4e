/*
 * Expandable list adapter where each group is a PackagesCluster, showing hotel type, stars, meal
 * plan, included services and price. Each child is one of that cluster's PackageItem entries,
 * showing departure and arrival dates, stops and price. Both view methods inflate a row only when
 * no recycled view is given, cache its subviews in a holder stored as the view tag, and rebind
 * every field on each call. The price block follows the same rule in both methods: the discount
 * percentage, the struck-through base price and the best price each appear only when the PriceMapi
 * is non-null and reports that part.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.packages.PackageItem;
import com.ixnerex.domain.packages.PackagesCluster;
import com.ixnerex.domain.packages.TypeLabel;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.Date;
import java.util.List;

public class PackagesChoiceAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the caller's list object, not a copy. Group positions index into it, and child
	 * positions index into each cluster's getPackages().
	 */
	private List<PackagesCluster> packagesClusters;

	public PackagesChoiceAdapter(Context context, List<PackagesCluster> packagesClusters) {
		super();
		this.context = context;
		this.packagesClusters = packagesClusters;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return this.packagesClusters.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.packagesClusters.get(groupPosition).getPackages().size();
	}

	@Override
	public PackagesCluster getGroup(int groupPosition) {
		return this.packagesClusters.get(groupPosition);
	}

	@Override
	public PackageItem getChild(int groupPosition, int childPosition) {
		return this.packagesClusters.get(groupPosition).getPackages().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. hasStableIds returns false, which tells the list that an id
		// does not stay tied to the same item when the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		PackagesCluster cluster = this.packagesClusters.get(groupPosition);
		PackagesClusterHolder clusterHolder;
		// The holder pattern: findViewById runs once per inflated row, and recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.packages_cluster_group_item, null);
			clusterHolder = new PackagesClusterHolder();
			clusterHolder.hotelType = (TextView) convertView.findViewById(R.id.hotelType);
			clusterHolder.rating = (StarRatingView) convertView.findViewById(R.id.rating);
			clusterHolder.mealPlan = (TextView) convertView.findViewById(R.id.mealPlan);
			clusterHolder.percentage = (TextView) convertView.findViewById(R.id.percentage);
			clusterHolder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
			clusterHolder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
			clusterHolder.includedServicesContainer = (LinearLayout) convertView
					.findViewById(R.id.includedServicesContainer);
			clusterHolder.discountPriceCurrency = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
			clusterHolder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
			convertView.setTag(clusterHolder);
		} else {
			clusterHolder = (PackagesClusterHolder) convertView.getTag();
		}

		clusterHolder.hotelType.setText(cluster.getHotelType());
		clusterHolder.rating.setStars(Integer.valueOf(cluster.getStars()));
		String mealPlanDescription = cluster.getMealPlan().getDescription(this.context);
		int visible = View.VISIBLE;
		// The meal plan is hidden with GONE, which collapses its space, when the plan is flagged
		// not to show in the list or its description is blank. For example, isShowInList true with
		// a blank description still hides it.
		if (!cluster.getMealPlan().isShowInList() || !StringUtils.isNotBlank(mealPlanDescription)) {
			visible = View.GONE;
		} else {
			clusterHolder.mealPlan.setText(mealPlanDescription);
		}

		clusterHolder.mealPlan.setVisibility(visible);

		// Clearing is required because a recycled row still holds the previous cluster's service
		// labels; without it labels would pile up on each rebind.
		clusterHolder.includedServicesContainer.removeAllViews();
		for (TypeLabel typeLabel : cluster.getIncludedServices()) {
			TextView textView = (TextView) inflater.inflate(R.layout.packages_included_services_item, null);
			textView.setText(typeLabel.getLabel());
			clusterHolder.includedServicesContainer.addView(textView);
		}

		PriceMapi clusterPrice = cluster.getPrice();

		// Price parts are hidden with INVISIBLE rather than GONE, so rows keep the same layout
		// whether or not a discount exists.
		if (clusterPrice != null && clusterPrice.hasDiscount()) {
			clusterHolder.percentage.setVisibility(View.VISIBLE);
			clusterHolder.percentage.setText(com.ixnerex.util.Utils.formatDiscountPercentage(clusterPrice
					.getDiscountPercentage()));
		} else {
			clusterHolder.percentage.setVisibility(View.INVISIBLE);
		}

		if (clusterPrice != null && clusterPrice.hasBase()) {
			clusterHolder.fullPrice.setVisibility(View.VISIBLE);
			clusterHolder.fullPriceCurrency.setVisibility(View.VISIBLE);
			// The amount goes through intValue() before formatting, so any fractional part of the
			// base price is dropped.
			clusterHolder.fullPrice.setText(Utils.formatPrice(clusterPrice.getBase().intValue()));
			clusterHolder.fullPriceCurrency.setText(clusterPrice.getCurrency().getMask());
			// The strike-through flag is ORed in and never cleared. This is harmless because
			// fullPrice is visible only on this branch, where the strike-through applies.
			clusterHolder.fullPrice.setPaintFlags(clusterHolder.fullPrice.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			clusterHolder.fullPrice.setVisibility(View.INVISIBLE);
			clusterHolder.fullPriceCurrency.setVisibility(View.INVISIBLE);
		}

		if (clusterPrice != null && clusterPrice.hasBest()) {
			clusterHolder.discountPriceCurrency.setText(clusterPrice.getCurrency().getMask());
			clusterHolder.discountPrice.setText(Utils.formatPrice(clusterPrice.getBest().intValue()));
			clusterHolder.discountPriceCurrency.setVisibility(View.VISIBLE);
			clusterHolder.discountPrice.setVisibility(View.VISIBLE);
		} else {
			clusterHolder.discountPriceCurrency.setVisibility(View.INVISIBLE);
			clusterHolder.discountPrice.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Plain view caches. Their private fields are still reachable from the adapter because these
	 * are nested classes.
	 */
	public class PackagesClusterHolder {
		private TextView percentage;
		private TextView fullPriceCurrency;
		private TextView discountPriceCurrency;
		private TextView fullPrice;
		private TextView discountPrice;
		private TextView hotelType;
		private StarRatingView rating;
		private TextView mealPlan;
		private LinearLayout includedServicesContainer;
	}

	public class PackageItemHolder {
		private TextView percentage;
		private TextView fullPriceCurrency;
		private TextView discountPriceCurrency;
		private TextView fullPrice;
		private TextView discountPrice;
		private TextView checkout;
		private TextView back;
		private TextView scales;
		private TextView taxesAndFees;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		PackageItem packageItem = this.packagesClusters.get(groupPosition).getPackages().get(childPosition);
		PackageItemHolder packageItemHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.packages_cluster_child_item, null);
			packageItemHolder = new PackageItemHolder();
			packageItemHolder.checkout = (TextView) convertView.findViewById(R.id.checkout);
			packageItemHolder.back = (TextView) convertView.findViewById(R.id.back);
			packageItemHolder.scales = (TextView) convertView.findViewById(R.id.scales);
			packageItemHolder.percentage = (TextView) convertView.findViewById(R.id.percentage);
			packageItemHolder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
			packageItemHolder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
			packageItemHolder.discountPriceCurrency = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
			packageItemHolder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
			packageItemHolder.taxesAndFees = (TextView) convertView.findViewById(R.id.taxesAndFees);
			convertView.setTag(packageItemHolder);
		} else {
			packageItemHolder = (PackageItemHolder) convertView.getTag();
		}

		// Both dates are parsed from the item's date strings and then shown with the pattern "EE d
		// MMM", which gives short day name, day number and short month name.
		Date departure = DateUtils.parsePackageItemDate(packageItem.getDepartureDate());
		Date arrival = DateUtils.parsePackageItemDate(packageItem.getArrivalDate());

		packageItemHolder.checkout.setText(com.ixnerex.commons.utils.DateUtils.format(departure, "EE d MMM", true));
		packageItemHolder.back.setText(com.ixnerex.commons.utils.DateUtils.format(arrival, "EE d MMM", true));

		// When the count is null, the stops text is cleared.
		if (packageItem.getScales() != null) {
			// Zero stops shows the noScales text in green. Any other count picks the plural form
			// from scalesCount, with the count as its format argument (for example 2 gives the "2
			// stops" form), in light blue.
			if (packageItem.getScales().intValue() == 0) {
				packageItemHolder.scales.setText(R.string.noScales);
				packageItemHolder.scales.setTextColor(this.context.getResources()
						.getColorStateList(R.drawable.green_selector));
			} else {
				packageItemHolder.scales.setText(this.context.getResources().getQuantityString(R.plurals.scalesCount,
						packageItem.getScales().intValue(), packageItem.getScales()));
				packageItemHolder.scales.setTextColor(this.context.getResources().getColorStateList(
						R.drawable.light_blue_selector));
			}
		} else {
			packageItemHolder.scales.setText("");
		}

		PriceMapi packagePrice = packageItem.getPrice();

		if (packagePrice != null && packagePrice.hasDiscount()) {
			packageItemHolder.percentage.setVisibility(View.VISIBLE);
			packageItemHolder.percentage.setText(com.ixnerex.util.Utils.formatDiscountPercentage(packagePrice
					.getDiscountPercentage()));
		} else {
			packageItemHolder.percentage.setVisibility(View.INVISIBLE);
		}

		if (packagePrice != null && packagePrice.hasBase()) {
			packageItemHolder.fullPrice.setVisibility(View.VISIBLE);
			packageItemHolder.fullPriceCurrency.setVisibility(View.VISIBLE);
			packageItemHolder.fullPrice.setText(Utils.formatPrice(packagePrice.getBase().intValue()));
			packageItemHolder.fullPriceCurrency.setText(packagePrice.getCurrency().getMask());
			packageItemHolder.fullPrice.setPaintFlags(packageItemHolder.fullPrice.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			packageItemHolder.fullPrice.setVisibility(View.INVISIBLE);
			packageItemHolder.fullPriceCurrency.setVisibility(View.INVISIBLE);
		}

		if (packagePrice != null && packagePrice.hasBest()) {
			packageItemHolder.discountPriceCurrency.setText(packagePrice.getCurrency().getMask());
			packageItemHolder.discountPrice.setText(Utils.formatPrice(packagePrice.getBest().intValue()));
			packageItemHolder.discountPriceCurrency.setVisibility(View.VISIBLE);
			packageItemHolder.discountPrice.setVisibility(View.VISIBLE);
		} else {
			packageItemHolder.discountPriceCurrency.setVisibility(View.INVISIBLE);
			packageItemHolder.discountPrice.setVisibility(View.INVISIBLE);
		}

		// The taxes-and-fees note is shown unless the price exists and is final, so a missing
		// price also shows it.
		if ((packagePrice != null) && (packagePrice.isFinalPrice())) {
			packageItemHolder.taxesAndFees.setVisibility(View.INVISIBLE);
		} else {
			packageItemHolder.taxesAndFees.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so taps on package rows reach the list's child click
		// handling.
		return true;
	}

}
