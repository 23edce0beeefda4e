/*
 * Shows the footer row under a car category, with a toggle between more and fewer options.
 * fillHolderFromItem shows the toggle only when the footer has a group code. Its click listener
 * flips the footer's expanded flag, updates the label, and calls expandCategory or
 * collapseCategory with the holder's current adapter position, the group code and the category
 * name. The expanded state is kept on the CarCategoryFooter item, not on the holder, so a rebind
 * after scrolling restores the right label from isExpanded.
 */
package com.ixnerex.cars.ui.availability;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryFooter;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public class CarCategoryFooterRecyclerViewType extends RecyclerViewType<CarCategoryFooter, CarCategoryFooterRecyclerViewType.CarCategoryFooterViewHolder> {

    /**
     * Called without a null check, so it must be set whenever a footer with a group code can be
     * clicked.
     */
    private CarCategoryFooterInterface carCategoryFooterInterface;
    private AbstractRecyclerFragment fragment;

    public CarCategoryFooterRecyclerViewType(AbstractRecyclerFragment fragment, CarCategoryFooterInterface carCategoryFooterInterface) {
        this.fragment = fragment;
        this.carCategoryFooterInterface = carCategoryFooterInterface;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.car_category_footer_view_type;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        final CarCategoryFooterViewHolder holder = new CarCategoryFooterViewHolder(view);
        holder.container = view.findViewById(R.id.container);
        holder.moreOptions = (TextView) view.findViewById(R.id.moreOptions);
        return holder;
    }

    @Override
    public void fillHolderFromItem(final CarCategoryFooter carCategoryFooter, final CarCategoryFooterViewHolder holder) {

        // With no group code there is nothing to expand, so the toggle is hidden and any listener
        // left from an earlier bind is cleared in this branch.
        if (carCategoryFooter.getCarCategoryGroupCode() != null) {
            holder.moreOptions.setVisibility(View.VISIBLE);
            // A new listener is made on each bind and holds that bind's footer and holder,
            // replacing the one from the holder's previous item.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Example: a collapsed footer is clicked, so the label becomes fewer options,
                    // the flag turns true and expandCategory runs; a second click reverses all
                    // three and calls collapseCategory.
                    if (!carCategoryFooter.isExpanded()) {
                        holder.moreOptions.setText(R.string.carFewerOptions);
                        carCategoryFooter.setExpanded(true);
                        // The position is read when the click happens, not at bind, so it reflects
                        // rows inserted or removed since then; it is RecyclerView.NO_POSITION (-1)
                        // while the row has no adapter position.
                        carCategoryFooterInterface.expandCategory(holder.getAdapterPosition(), carCategoryFooter.getCarCategoryGroupCode(),
                                carCategoryFooter.getCarCategoryName());

                    } else {
                        holder.moreOptions.setText(R.string.carMoreOptions);
                        carCategoryFooter.setExpanded(false);
                        carCategoryFooterInterface.collapseCategory(holder.getAdapterPosition(), carCategoryFooter.getCarCategoryGroupCode(),
                                carCategoryFooter.getCarCategoryName());
                    }

                }
            });

            // The label is set from the stored flag on every bind, so a reused holder shows the
            // state of its current footer, not its last one.
            holder.moreOptions.setText(carCategoryFooter.isExpanded() ? getContext().getString(R.string.carFewerOptions) : getContext().getString(
                  R.string.carMoreOptions));
        } else {
            holder.moreOptions.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        }

    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override
    protected Class<CarCategoryFooter> getItemClass() {
        return CarCategoryFooter.class;
    }

    public static class CarCategoryFooterViewHolder extends RecyclerView.ViewHolder {
        private TextView moreOptions;
        private View container;

        public CarCategoryFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks that receive the footer's adapter position, group code and name when the footer
     * expands or collapses.
     */
    public interface CarCategoryFooterInterface {
        public void expandCategory(int position, String categoryGroupCode, String categoryName);
        public void collapseCategory(int position, String categoryGroupCode, String categoryName);
    }
}
