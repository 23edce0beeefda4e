/*
 * Flattens amenity categories into one RecyclerView list in which each category header is followed
 * by its amenities. For example, categories A with two amenities and B with one become A, a1, a2,
 * B, b1, which is five rows with B at position 3. Each row's view type is its layout resource id,
 * so onCreateViewHolder inflates that id directly and picks the matching holder, and
 * onBindViewHolder casts the row's model by the same id. The Context taken from the parent in
 * onCreateViewHolder is later used to build amenity icons.
 */
package com.ixnerex.shopping.ui.amenities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.amenities.IAmenity;
import com.ixnerex.shopping.domain.amenities.IAmenityCategory;
import com.ixnerex.shopping.ui.ShoppingUIUtils;

import java.util.List;

public class AmenitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int CATEGORY_RES_ID = R.layout.shp_amenities_category_row;
	private static final int AMENITY_RES_ID = R.layout.shp_details_amenities_row;
	private List<AdapterItem> items;
	private Context context;

	public AmenitiesAdapter(List<? extends IAmenityCategory> categories) {
		this.initItemsList(categories);
	}

	/**
	 * The list is built only once here, so later changes to the categories don't show up.
	 * categories must not be null, and an empty list gives zero rows.
	 */
	private void initItemsList(List<? extends IAmenityCategory> categories) {
		this.items = Lists.newArrayList();

		for (IAmenityCategory category : categories) {
			this.items.add(new AdapterItem(CATEGORY_RES_ID, category));
			for (IAmenity amenity : category.getItems()) {
				this.items.add(new AdapterItem(AMENITY_RES_ID, amenity));
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int resId) {

		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View createdView = layoutInflater.inflate(resId, parent, false);
		// Stored for fillAmenityHolderFromItem, which needs a Context to build the icon view.
		// Binding follows holder creation, so it is set by then.
		this.context = parent.getContext();

		// Any view type other than the category layout gets an amenity holder.
		return CATEGORY_RES_ID == resId ? createCategoryHolderFromView(createdView)
				: createAmenityViewHolderFromView(createdView);
	}

	private CategoryViewHolder createCategoryHolderFromView(View createdView) {
		CategoryViewHolder categoryViewHolder = new CategoryViewHolder(createdView);
		categoryViewHolder.name = (TextView) createdView.findViewById(R.id.categoryName);
		return categoryViewHolder;
	}

	private AmenityViewHolder createAmenityViewHolderFromView(View createdView) {
		AmenityViewHolder amenityViewHolder = new AmenityViewHolder(createdView);
		amenityViewHolder.description = (TextView) createdView.findViewById(R.id.label);
		amenityViewHolder.icon = (FrameLayout) createdView.findViewById(R.id.amenityIcon);
		return amenityViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The row's resId decides the cast, and it matches the holder type because getItemViewType
		// returns the same value.
		if (CATEGORY_RES_ID == this.items.get(position).resId) {
			this.fillCategoryHolderFromItem((IAmenityCategory) this.items.get(position).modelItem,
					(CategoryViewHolder) holder, position);
		}
		else {
			this.fillAmenityHolderFromItem((IAmenity) this.items.get(position).modelItem, (AmenityViewHolder) holder);
		}
	}

	private void fillCategoryHolderFromItem(IAmenityCategory category, CategoryViewHolder holder, int position) {
		holder.name.setText(category.getCategoryName());
	}

	private void fillAmenityHolderFromItem(IAmenity amenity, AmenityViewHolder holder) {
		holder.description.setText(amenity.getDescription());
		// Recycled holders may still contain the icon of a previous amenity
		holder.icon.removeAllViews();
		// Without the hotels API, or when no drawable exists for the lower-cased amenity id, the
		// icon frame stays empty.
		if (HotelsApi.isAvailable()) {
			Drawable icon = HotelsApi.get().getAmenityDrawable(amenity.getId().toLowerCase());
			if (icon != null) {
				holder.icon.addView(ShoppingUIUtils.createAmenityIcon(icon, true, false, context));
			}
		}
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return this.items.get(position).resId;
	}

	private static final class AmenityViewHolder extends RecyclerView.ViewHolder {

		private TextView description;
		private FrameLayout icon;

		public AmenityViewHolder(View itemView) {
			super(itemView);
		}
	}

	private static final class CategoryViewHolder extends RecyclerView.ViewHolder {

		private TextView name;

		public CategoryViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Pairs a row's layout id with its model, an IAmenityCategory for category rows and an
	 * IAmenity otherwise.
	 */
	private static final class AdapterItem {

		private int resId;
		private Object modelItem;

		AdapterItem(int resId, Object modelItem) {
			this.resId = resId;
			this.modelItem = modelItem;
		}


	}
}
