/*
 * Shows CarBanner items as a RecyclerView row type with a title and subtitle, and passes row
 * clicks to an optional CarBannerInterface. createViewHolderFromView finds the two labels once.
 * fillHolderFromItem writes the banner text and tags the row view with its own banner. onClick
 * runs the base class handling first and then, if a listener was given, passes on the tagged
 * banner. The one-argument constructor leaves the listener null, so clicks then reach only the
 * base class.
 */
package com.ixnerex.cars.ui.availability;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarBanner;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public class CarBannerViewType extends RecyclerViewType<CarBanner, CarBannerViewType.CarBannerViewHolder> {

    private AbstractRecyclerFragment abstractRecyclerFragment;
    private CarBanner carBanner;
    /**
     * Null when the one-argument constructor is used; onClick checks for this before calling it.
     */
    private CarBannerInterface carBannerInterface;

    public CarBannerViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        this.abstractRecyclerFragment = abstractRecyclerFragment;
    }

    public CarBannerViewType(AbstractRecyclerFragment abstractRecyclerFragment, CarBannerInterface carBannerInterface) {
        this.abstractRecyclerFragment = abstractRecyclerFragment;
        this.carBannerInterface = carBannerInterface;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.car_banner_view_type;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        CarBannerViewHolder shpBannerViewHolder = new CarBannerViewHolder(view);
        shpBannerViewHolder.title = (TextView) view.findViewById(R.id.shpBannerTitle);
        shpBannerViewHolder.subtitle = (TextView) view.findViewById(R.id.shpBannerSubtitle);
        return shpBannerViewHolder;
    }

    @Override
    public void fillHolderFromItem(CarBanner carBanner, CarBannerViewHolder shpBannerViewHolder) {
        // Keeps the banner bound last; each row's view also carries its own banner for onClick.
        this.carBanner = carBanner;
        // The tag key must be a resource id, so the title view's id is reused as a unique key for
        // storing the banner.
        shpBannerViewHolder.itemView.setTag(R.id.shpBannerTitle, carBanner);
        shpBannerViewHolder.title.setText(carBanner.getTitle());
        shpBannerViewHolder.subtitle.setText(carBanner.getDescription());
    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return abstractRecyclerFragment;
    }


    @Override
    public void onClick(View view) {
        // The base handling runs before the banner callback, whether or not a listener is set.
        super.onClick(view);

        if (carBannerInterface != null) {
            Object tagged = view.getTag(R.id.shpBannerTitle);
            // The row's own tagged banner is preferred; the last bound banner is used only when
            // the tag is missing or is not a CarBanner.
            carBannerInterface.onBannerClick(tagged instanceof CarBanner ? (CarBanner) tagged : carBanner);
        }
    }

    @Override
    protected Class<CarBanner> getItemClass() {
        return CarBanner.class;
    }

    public static class CarBannerViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;

        public CarBannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback that receives the banner of the clicked row.
     */
    public interface CarBannerInterface {
        public void onBannerClick(CarBanner carBanner);
    }
}
