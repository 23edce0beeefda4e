/*
 * Binds car rental promotions to the shared promotion card and opens the car list when a row is
 * tapped. fillHolderFromItem relies on the base class for the common card fields and then sets one
 * car-specific line. onItemSelected turns the promotion's own start and end into the rental dates
 * and passes them, with the destination city code, to the cars module.
 */
package com.ixnerex.promotions.ui.list.viewtypes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.cars.CarsApi;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.car.CarSalesCampaign;
import com.ixnerex.promotions.util.PromotionDateUtils;

import java.util.Date;

public class CarRecyclerViewType extends PromotionsListRecyclerViewType<CarSalesCampaign, CarRecyclerViewType.CarViewHolder> {

    public CarRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected Class<CarSalesCampaign> getItemClass() {
        return CarSalesCampaign.class;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        CarViewHolder viewHolder = new CarViewHolder(view);
        // Each holder gets the car icon once, when it is created, because the icon is the same for
        // every car row.
        viewHolder.productTypeImage.setImageResource(R.drawable.prm_car);
        return viewHolder;
    }

    @Override
    public void fillHolderFromItem(CarSalesCampaign carLandingSalesCampaign, CarViewHolder holder) {
        fillCommonFields(carLandingSalesCampaign, holder);

        // This runs after fillCommonFields, so the agency takes the subtitle's place: a non-blank
        // agency overrides the product subtitle set there, and a blank one hides it.
        String carAdditionalInfo = carLandingSalesCampaign.getProduct().getCarAgency();
        if (StringUtils.isNotBlank(carAdditionalInfo)) {
            holder.mainSubtitle.setText(carAdditionalInfo);
            holder.mainSubtitle.setVisibility(View.VISIBLE);
        } else {
            holder.mainSubtitle.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemSelected(CarSalesCampaign carLandingSalesCampaign, View view) {

        // Taps do nothing on sold-out promotions or when the cars module is not available.
        if (carLandingSalesCampaign.isSoldOut() || !CarsApi.isAvailable()) {
            return;
        }

        // The promotion period, not a product check-in or check-out, becomes the pick-up and
        // drop-off dates. It is parsed by PromotionDateUtils rather than with a fixed pattern as
        // the flight and hotel rows do.
        Date pickUpDate = PromotionDateUtils.parseMapiCreationDate(carLandingSalesCampaign.getPromotionStart());
        Date dropOffDate = PromotionDateUtils.parseMapiCreationDate(carLandingSalesCampaign.getPromotionEnd());

        CarsApi.get().startCarListActivity(getContext(),
                carLandingSalesCampaign.getProduct().getDestinationCityCode(),
                pickUpDate,
                dropOffDate);
    }

    /**
     * Adds nothing to PromotionsViewHolder; it exists to fill the HOLDER type parameter of the
     * base class.
     */
    static class CarViewHolder extends PromotionsViewHolder {

        CarViewHolder(View view) {
            super(view);
        }
    }

}
