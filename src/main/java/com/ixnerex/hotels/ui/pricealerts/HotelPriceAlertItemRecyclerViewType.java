/*
 * Fills one row of the hotel price alert list from a PriceAlert. The constructor resolves an image
 * size token once, and fillAlertRow reads only the first option of the alert to set the icon, the
 * price block, the stay text, the star rating, the header and the picture. If that option has
 * hotel info, the row shows the hotel's name and main picture at the cached size. Otherwise it
 * shows the destination city description and the city picture, sized by the base class's city
 * width and height.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.ImageSize;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.ui.pricealerts.AbstractPriceAlertItemRecyclerViewType;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertViewHolder;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.math.BigDecimal;
import java.util.List;

public class HotelPriceAlertItemRecyclerViewType extends AbstractPriceAlertItemRecyclerViewType {

    /**
     * Computed once from the large list image width, then reused for every row instead of being
     * resolved per bind.
     */
    private String hotelImageSize;

    public HotelPriceAlertItemRecyclerViewType(AbstractRecyclerFragment parentFragment, List<ICurrency> currencies) {
        super(parentFragment, currencies);
        this.hotelImageSize = ImageSize.getImageSizeForWidthDimen(getContext(), R.dimen.largeItemListImageSizeWidth).toString();
    }
    
    @Override
    protected void fillAlertRow(PriceAlert priceAlert, PriceAlertViewHolder alertRowHolder) {
        // Assumes the alert has at least one option. Only the first option drives the row.
        PriceAlertDetail priceAlertDetail = priceAlert.getOptions().get(0);
        alertRowHolder.alertProductIcon.setImageResource(R.drawable.htl_hotel_medium_gray);
        // The price block is hidden when the price is null or its amount is zero. compareTo
        // ignores scale, so an amount of 0.00 also counts as zero.
        if (!(priceAlertDetail.getPrice() == null || BigDecimal.ZERO.compareTo(priceAlertDetail.getPrice().getAmount()) == 0)) {
            alertRowHolder.alertPriceView.setVisibility(View.VISIBLE);
            fillMaxPriceByDay(priceAlertDetail.getPrice(), alertRowHolder.alertPrice, alertRowHolder.alertPriceCaption, false);
        } else {
            alertRowHolder.alertPriceView.setVisibility(View.GONE);
        }
        fillStay(priceAlert.getStay(), alertRowHolder.alertMonthCaption, alertRowHolder.alertMonthInfo, alertRowHolder.alertMonth, alertRowHolder.alertDurationInfo, alertRowHolder.alertDuration, true);

        if (priceAlertDetail.isHotelRatingStarDefined()) {
            alertRowHolder.rating.setVisibility(View.VISIBLE);
            alertRowHolder.rating.setStars(priceAlertDetail.getMinStarsAsInt());
        } else {
            // The star count is reset to one before the view is hidden, so a reused row does not
            // keep the previous alert's stars. INVISIBLE still holds the view's space, so the row
            // layout does not shift.
            alertRowHolder.rating.setStars(1);
            alertRowHolder.rating.setVisibility(View.INVISIBLE);
        }

        if (priceAlertDetail.getHotelInfo() != null) {
            alertRowHolder.alertHeader.setText(priceAlertDetail.getHotelInfo().getName());
            displayAlertImage(alertRowHolder, ShoppingImageUtils.getUrlWithSize(priceAlertDetail.getHotelInfo().getMainPicture(), this.hotelImageSize));
        } else {
            // Without hotel info, the alert falls back to its route's destination city for both
            // the header and the picture.
            alertRowHolder.alertHeader.setText(priceAlert.getRoute().getDestinationCityDescription());
            displayAlertImage(alertRowHolder, ShoppingImageUtils.getUrlWithSize(priceAlert.getRoute().getDestinationCity().getPictureUrl(), getCityImageWidth(), getCityImageHeight()));
        }
    }
}
