/*
 * Renders each car category as a list row showing its image, category name, the model of its
 * default sub-item, the daily price in the search's currency, and passenger and baggage counts
 * when they are known. The search currency drives the row: it selects the default sub-item and
 * then the Price entry keyed by that currency's id. When the current configuration grants a
 * discount, the gross daily price is also shown with a strike-through next to the daily price. Row
 * views are looked up once in createViewHolderFromConvertView and refilled by fillHolderFromItem
 * as rows scroll.
 */
package com.ixnerex.ui.car;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Price;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class CarAvailabilityAdapter extends BaseHolderArrayAdapter<CarCategoryItem, CarAvailabilityAdapter.CarCategoryItemHolder> {

    private CurrentConfiguration currentConfiguration;
    private CarSearch carSearch;

    public CarAvailabilityAdapter(Activity activity, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
        super(activity, R.layout.car_list_row);
        this.carSearch = carSearch;
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    protected void fillHolderFromItem(CarCategoryItem item, CarCategoryItemHolder holder) {

        Currency currency = carSearch.getCurrency();
        CategoryGroup categoryGroup = item.getCategoryGroup();
        // The default sub-item is chosen for this currency, and its price map is then read with
        // the same currency's id, so both lookups must agree on one currency.
        CarCategorySubItem defaultSubitem = item.getDefaultCarCategorySubItem(currency);

        holder.categoryName.setText(categoryGroup.getDescription());

        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(categoryGroup.getImage(), holder.image, R.drawable.car_default, true, true);

        holder.defaultBrand.setText(defaultSubitem.getCar().getModel());

        Price prices = defaultSubitem.getPricesByCurrency().get(currency.getId());
        // For example, with a discount, a gross daily price of 50 and a daily price of 40, the row
        // shows 50 crossed out and 40 as the price. Without a discount, only 40 is shown.
        if (defaultSubitem.hasDiscount(currentConfiguration)) {
            holder.discountPriceRow.setVisibility(View.VISIBLE);
            holder.fullPrice.setText(Utils.formatPrice(prices.getDailyGrossPrice()));
            holder.fullPriceCurrency.setText(currency.getSymbol().trim());
            // OR-ing the strike-through bit into the existing paint flags keeps any other flags
            // the text view already has.
            holder.fullPrice.setPaintFlags(holder.fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Each branch sets the visibility explicitly because a recycled row view may still
            // carry the previous item's state. GONE also removes the row's space.
            holder.discountPriceRow.setVisibility(View.GONE);
        }

        holder.currency.setText(currency.getSymbol());
        holder.price.setText(Utils.formatPrice(prices.getDailyPrice()));

        // The same visible or gone pattern repeats for passengers, big baggage and small baggage,
        // so recycled rows never show stale counts. Integer.toString is needed because setText
        // with a bare int would be taken as a string resource id.
        if (categoryGroup.hasNumberOfPassengers()) {
            holder.passengersQuantity.setText(Integer.toString(categoryGroup.getNumberOfPassangers()));
            holder.passengersQuantity.setVisibility(View.VISIBLE);
        } else {
            holder.passengersQuantity.setVisibility(View.GONE);
        }

        if (categoryGroup.hasBigBaggages()) {
            holder.baggagesQuantity.setText(Integer.toString(categoryGroup.getBigBaggage()));
            holder.baggagesQuantity.setVisibility(View.VISIBLE);
        } else {
            holder.baggagesQuantity.setVisibility(View.GONE);
        }

        if (categoryGroup.hasSmallBaggages()) {
            holder.smallBaggagesQuantity.setText(Integer.toString(categoryGroup.getSmallBaggage()));
            holder.smallBaggagesQuantity.setVisibility(View.VISIBLE);
        } else {
            holder.smallBaggagesQuantity.setVisibility(View.GONE);
        }

    }

    @Override
    protected CarCategoryItemHolder createViewHolderFromConvertView(View convertView) {
        // Called only when a new row view is created. The ids must exist in car_list_row, or the
        // later setText calls fail on a null view.
        CarCategoryItemHolder holder = new CarCategoryItemHolder();

        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
        holder.defaultBrand = (TextView) convertView.findViewById(R.id.carName);
        holder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
        holder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
        holder.currency = (TextView) convertView.findViewById(R.id.currency);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.discountPriceRow = (LinearLayout) convertView.findViewById(R.id.discountPriceRow);
        holder.passengersQuantity = (TextView) convertView.findViewById(R.id.passengersQuantity);
        holder.baggagesQuantity = (TextView) convertView.findViewById(R.id.baggagesQuantity);
        holder.smallBaggagesQuantity = (TextView) convertView.findViewById(R.id.smallBaggagesQuantity);

        return holder;
    }

    /**
     * Caches one row's views so that fillHolderFromItem avoids repeated findViewById calls.
     */
    public static class CarCategoryItemHolder {

        private ImageView image;
        private TextView categoryName;
        private TextView defaultBrand;
        private TextView fullPriceCurrency;
        private TextView fullPrice;
        private TextView currency;
        private TextView price;

        private LinearLayout discountPriceRow;
        private TextView passengersQuantity;
        private TextView baggagesQuantity;
        private TextView smallBaggagesQuantity;

    }
}
