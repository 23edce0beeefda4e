/*
 * An array adapter that renders one row for each rentable car option. Each row's title lists the
 * additionals the option has beyond a shared set of base codes, and non-base options also show a
 * price difference. The holder-based parent calls createViewHolderFromConvertView to cache a row's
 * views and fillHolderFromItem to bind an item. The one filtered list per item drives the title,
 * whether the more-info icon shows, and what the description screen receives.
 */
package com.ixnerex.cars.ui.booking;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.ui.CarAdditionalsDescriptionActivity;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CarRentableAdapter extends BaseHolderArrayAdapter<CarRentable, CarRentableAdapter.RentableCarItemHolder> {

    /**
     * For example, additionals titled "GPS" and "Baby seat" produce the title "GPS + Baby seat".
     */
    private static final String ADDITIONALS_SEPARATOR = " + ";

    private Fragment            fragment;
    /**
     * Additionals whose code is in this set are left out of every row. It must be non-null
     * whenever any item has additionals, because contains is called on it.
     */
    private Set<String>         baseAdditionalCodes;

    public CarRentableAdapter(Fragment fragment, List<CarRentable> rentableCars, Set<String> baseAdditionalCodes) {
        super(fragment.getActivity(), R.layout.car_booking_rentable_car_item, rentableCars);
        this.fragment = fragment;
        this.baseAdditionalCodes = baseAdditionalCodes;
    }

    @Override
    protected void fillHolderFromItem(final CarRentable item, RentableCarItemHolder holder) {
        // Declared final so the click listener below can capture exactly the list this row
        // displays.
        final List<CarAdditional> additionalsToShow = getNoDefaultAdditionals(item.getCarAdditionals());

        holder.title.setText(buildAdditionalsTitle(additionalsToShow));

        boolean moreIconVisible = hasDescriptions(additionalsToShow);
        if (moreIconVisible) {
            // A new listener is set on each bind, so a recycled row opens the current item's
            // additionals. When there are no descriptions, the icon is just set to GONE.
            holder.moreInfoIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CarAdditionalsDescriptionActivity.start(getContext(), additionalsToShow);
                }
            });
            holder.moreInfoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreInfoIcon.setVisibility(View.GONE);
        }

        // A base option shows no price. Any other option shows its currency mask and the formatted
        // difference against the base price, taken from its default price info.
        if (!item.isBaseRentableCar()) {
            CarPriceInfo priceInfo = item.getDefaultPriceInfo();

            holder.currency.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.currency.setText(priceInfo.getCurrency().getMask());
            holder.price.setText(Utils.formatPrice(priceInfo.getDifferenceAgainstBase()));
        } else {
            holder.currency.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }
    }

    private String buildAdditionalsTitle(List<CarAdditional> carAdditionals) {
        StringBuilder stringbuilder = new StringBuilder();
        for (CarAdditional carAdditional : carAdditionals) {
            if (stringbuilder.length() > 0) {
                stringbuilder.append(ADDITIONALS_SEPARATOR);
            }
            stringbuilder.append(carAdditional.getTitle());
        }
        String additionalsTitle = stringbuilder.toString();
        // An empty filtered list gives an empty string, which is replaced by the localized
        // "without additionals" text.
        if (StringUtils.isBlank(additionalsTitle)) {
            additionalsTitle = getContext().getString(R.string.carBookingWithoutAdditionals);
        }
        return additionalsTitle;
    }

    private List<CarAdditional> getNoDefaultAdditionals(List<CarAdditional> carAdditionals) {
        List<CarAdditional> additionalsToShow = new ArrayList<>();
        // A null list is treated as empty, so the row gets the "without additionals" title and no
        // more-info icon.
        if (carAdditionals != null) {
            for (CarAdditional carAdditional : carAdditionals) {
                if (!baseAdditionalCodes.contains(carAdditional.getCode())) {
                    additionalsToShow.add(carAdditional);
                }
            }
        }
        return additionalsToShow;
    }

    private boolean hasDescriptions(List<CarAdditional> carAdditionals) {
        for (CarAdditional carAdditional : carAdditionals) {
            if (carAdditional.hasDescription()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected RentableCarItemHolder createViewHolderFromConvertView(View convertView) {
        RentableCarItemHolder holder = new RentableCarItemHolder();
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.moreInfoIcon = (ImageView) convertView.findViewById(R.id.moreInfoIcon);
        holder.currency = (TextView) convertView.findViewById(R.id.priceCurrency);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        return holder;
    }

    public static class RentableCarItemHolder {

        private TextView  title;
        private ImageView moreInfoIcon;
        private TextView  currency;
        private TextView  price;
    }
}
