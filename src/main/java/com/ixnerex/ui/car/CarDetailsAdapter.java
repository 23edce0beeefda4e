/*
 * Binds each car category sub-item, one provider's offer, into a row of the car_detail_item
 * layout. createViewHolderFromConvertView caches a row's views in a CarDetailHolder, and
 * fillHolderFromItem writes one item into that holder. Both the price shown and whether a discount
 * row appears depend on the currency and configuration given to the constructor.
 */
package com.ixnerex.ui.car;

import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.Price;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class CarDetailsAdapter extends BaseHolderArrayAdapter<CarCategorySubItem, CarDetailsAdapter.CarDetailHolder> {

    /**
     * Its id is the key into each item's price map and its symbol labels both prices. It must be
     * non-null, because fillHolderFromItem dereferences it for every row.
     */
    private Currency selectedCurrency;
    /**
     * Passed to hasDiscount for each row to decide whether the struck-through gross price row is
     * shown.
     */
    private CurrentConfiguration currentConfiguration;

    /**
     * Keeps a row's child views so that rebinding a reused row does not search the view tree
     * again.
     */
    public static class CarDetailHolder {

        private TextView providerName, carName, numberOfOffices, providerScore, fullPriceCurrency, fullPrice, priceCurrency, price;
        private ImageView providerImage;
        private LinearLayout discountPriceRow;
    }

    public CarDetailsAdapter(FragmentActivity activity, List<CarCategorySubItem> carCategorySubItems, Currency selectedCurrency,
            CurrentConfiguration currentConfiguration) {
        super(activity, R.layout.car_detail_item, carCategorySubItems);
        this.selectedCurrency = selectedCurrency;
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    protected void fillHolderFromItem(CarCategorySubItem item, CarDetailHolder holder) {

        holder.providerName.setText(item.getCarProvider().getName());
        ImageLoaderUtils.displayImageWithTextViewOnFail(item.getCarProvider().getImageUrl(), holder.providerImage, holder.providerName, item
                .getCarProvider().getName(),
        		true, true);

        holder.carName.setText(item.getCar().getModel());

        int pickUpLocationsCount = item.getPickUpLocations().size();
        // The count both selects the plural form and fills the format argument: 1 office takes the
        // singular string and 3 takes the plural.
        holder.numberOfOffices.setText(getContext().getResources().getQuantityString(R.plurals.numberOfOffices, pickUpLocationsCount, Integer.valueOf(pickUpLocationsCount)));

        String scoreDescription = item.getCarProvider().getScoreDescription(getContext());
        // A blank description hides the score view with GONE, so the row collapses instead of
        // keeping an empty line.
        if (StringUtils.isNotBlank(scoreDescription)) {
            holder.providerScore.setVisibility(View.VISIBLE);
            holder.providerScore.setText(item.getCarProvider().getScoreDescription(getContext()));
        } else {
            holder.providerScore.setVisibility(View.GONE);
        }

        holder.priceCurrency.setText(selectedCurrency.getSymbol().trim());

        // Looks up the price entry for the selected currency id. If no entry exists, prices is
        // null and the price lines below throw.
        Price prices = item.getPricesByCurrency().get(selectedCurrency.getId());
        if (item.hasDiscount(currentConfiguration)) {
            holder.discountPriceRow.setVisibility(View.VISIBLE);
            holder.fullPrice.setText(Utils.formatPrice(prices.getDailyGrossPrice()));
            holder.fullPriceCurrency.setText(selectedCurrency.getSymbol().trim());
            // The strike-through flag is only ever added, never cleared. Rows without a discount
            // hide the whole row, so a reused row never shows stale struck text.
            holder.fullPrice.setPaintFlags(holder.fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.discountPriceRow.setVisibility(View.GONE);
        }
        // The daily price is set in both branches, so it always shows whether or not there is a
        // discount.
        holder.price.setText(Utils.formatPrice(prices.getDailyPrice()));
    }

    @Override
    protected CarDetailHolder createViewHolderFromConvertView(View convertView) {

        CarDetailHolder holder = new CarDetailHolder();

        holder.providerName = findView(convertView, R.id.providerName);
        holder.providerImage = findView(convertView, R.id.providerImage);
        holder.carName = findView(convertView, R.id.carName);
        // numberOfOffices is wired to the numberOfBranches id.
        holder.numberOfOffices = findView(convertView, R.id.numberOfBranches);
        holder.providerScore = findView(convertView, R.id.providerScore);
        holder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
        holder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
        holder.price = findView(convertView, R.id.price);
        holder.priceCurrency = findView(convertView, R.id.priceCurrency);
        holder.discountPriceRow = (LinearLayout) convertView.findViewById(R.id.discountPriceRow);

        return holder;
    }
}
