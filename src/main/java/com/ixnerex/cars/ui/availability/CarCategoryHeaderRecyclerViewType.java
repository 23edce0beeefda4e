/*
 * Shows the header row for a car category group: its description, its image, optional counts of
 * passengers, big bags and small bags, and a cancellation note. createViewHolderFromView finds
 * every view once. fillHolderFromItem sets all of them on each bind. A count view is hidden when
 * the group has no such count, rather than left showing text from the item the holder last showed.
 */
package com.ixnerex.cars.ui.availability;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;

public class CarCategoryHeaderRecyclerViewType extends RecyclerViewType<CarCategoryGroup, CarCategoryHeaderRecyclerViewType.CarCategoryViewHolder> {

    private AbstractRecyclerFragment fragment;

    public CarCategoryHeaderRecyclerViewType(AbstractRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.car_category_view_type;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        CarCategoryViewHolder holder = new CarCategoryViewHolder(view);
        holder.image = (ImageView) view.findViewById(R.id.imgCar);
        holder.categoryName = (TextView) view.findViewById(R.id.categoryName);
        holder.passengersQuantity = (TextView) view.findViewById(R.id.passengersQuantity);
        holder.baggageQuantity = (TextView) view.findViewById(R.id.baggagesQuantity);
        holder.smallBaggageQuantity = (TextView) view.findViewById(R.id.smallBaggagesQuantity);
        holder.cancelInfo = (TextView) view.findViewById(R.id.txtCancelFree);
        return holder;
    }

    @Override
    public void fillHolderFromItem(CarCategoryGroup item, CarCategoryViewHolder holder) {
        holder.categoryName.setText(item.getDescription());
        // Loads the group image into the car view, with car_default passed as the default image.
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(item.getImage(), holder.image,R.drawable.car_default, true, true);
        // Each count has its own has-check. Example: a group with 5 passengers and no small bags
        // shows "5" in the passenger label and hides the small-bag label.
        if (item.hasNumberOfPassengers()) {
            // Converted to a String because TextView.setText(int) would treat the number as a
            // resource id.
            holder.passengersQuantity.setText(Integer.toString(item.getNumberOfPassangers()));
            holder.passengersQuantity.setVisibility(View.VISIBLE);
        } else {
            holder.passengersQuantity.setVisibility(View.GONE);
        }
        if (item.hasBigBaggages()) {
            holder.baggageQuantity.setText(Integer.toString(item.getBigBaggage()));
            holder.baggageQuantity.setVisibility(View.VISIBLE);
        } else {
            holder.baggageQuantity.setVisibility(View.GONE);
        }
        if (item.hasSmallBaggages()) {
            holder.smallBaggageQuantity.setText(Integer.toString(item.getSmallBaggage()));
            holder.smallBaggageQuantity.setVisibility(View.VISIBLE);
        } else {
            holder.smallBaggageQuantity.setVisibility(View.GONE);
        }

        // Shown only when isBlank reports false; the text is still set either way, so a hidden
        // label holds this group's note and not an old one.
        holder.cancelInfo.setVisibility(!StringUtils.isBlank(item.getCancellationInfo()) ? View.VISIBLE : View.GONE);
        holder.cancelInfo.setText(item.getCancellationInfo());
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override
    protected Class<CarCategoryGroup> getItemClass() {
        return CarCategoryGroup.class;
    }

    public static class CarCategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryName;
        private ImageView image;
        private TextView passengersQuantity;
        private TextView baggageQuantity;
        private TextView smallBaggageQuantity;
        private TextView cancelInfo;

        public CarCategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
