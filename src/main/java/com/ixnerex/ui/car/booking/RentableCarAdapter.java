/*
 * Renders one list row per rentable car, showing which extra additionals it adds over a set of
 * base additional codes and how much more it costs. fillHolderFromItem filters the car's
 * additionals against baseAdditionalCodes, groups them, joins their titles into the row title and
 * shows a more-info icon only when at least one grouped additional has a description. Prices are
 * relative: every non-base car shows the difference between its default payment total and that of
 * the item at position 0. createViewHolderFromConvertView looks up the row's four views once, and
 * fillHolderFromItem writes into that holder.
 */
package com.ixnerex.ui.car.booking;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.car.Additional;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.car.AdditionalsDescriptionActivity;
import com.ixnerex.ui.car.AdditionalsDescriptionFragment;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RentableCarAdapter extends BaseHolderArrayAdapter<RentableCar, RentableCarAdapter.RentableCarItemHolder> {

    /**
     * Joins additional titles, e.g. "GPS" and "Baby seat" become "GPS + Baby seat".
     */
    private static final String ADDITIONALS_SEPARATOR = " + ";

    private Fragment fragment;

    private CurrentConfiguration currentConfiguration;
    /**
     * Codes of additionals every car is treated as already including; matching additionals are
     * left out of each row.
     */
    private Set<String> baseAdditionalCodes;

    public RentableCarAdapter(Fragment fragment,  CurrentConfiguration currentConfiguration, List<RentableCar> rentableCars, Set<String> baseAdditionalCodes) {
        super(fragment.getActivity(), R.layout.booking_car_rentable_car_item, rentableCars);
        this.fragment = fragment;
        this.currentConfiguration = currentConfiguration;
        this.baseAdditionalCodes = baseAdditionalCodes;
    }

    @Override
    protected void fillHolderFromItem(RentableCar rentableCar, final RentableCarItemHolder holder) {
        // The filter runs before grouping, so grouping only sees additionals beyond the base set.
        // A null additionals list ends up as an empty list here.
        final List<Additional> additionalsToShow = Additional.getGroupedAdditionals(getNoDefaultAdditionals(rentableCar.getAdditionals()), getContext());
        holder.title.setText(buildAdditionalsTitle(additionalsToShow));

        // The listener and the list it opens are only set up when some shown additional has a
        // description.
        boolean moreIconVisible = hasDescriptions(additionalsToShow);
        if (moreIconVisible) {
            holder.moreInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a 10-inch landscape screen the descriptions open as a fragment inside the
                    // current screen; otherwise a separate activity is started with the same list.
                    if (ScreenUtils.is10InchesLand()) {
                        AdditionalsDescriptionFragment.show(fragment, additionalsToShow);
                    } else {
                        AdditionalsDescriptionActivity.start(getContext(), currentConfiguration, additionalsToShow);
                    }
                }
            });
            
            // Visibility is set in both branches so a reused row doesn't keep the icon state of
            // the car it showed before.
            holder.moreInfoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreInfoIcon.setVisibility(View.GONE);
        }
        
        // Non-base cars show a relative price. If item 0's default total is 300 and this car's is
        // 345, the row shows "+ " plus the currency symbol, and then the formatted 45. The
        // currency is looked up from item 0's currency code, not this car's.
        if (!rentableCar.isBaseRentableCar()) {
            CarPaymentOption baseDefaultCarPaymentOption = getItem(0).getDefaultCarPaymentOption();
            CarPaymentOption defaultCarPaymentOption = rentableCar.getDefaultCarPaymentOption();
            Currency currency = currentConfiguration.getCountryConfiguration().getCurrency(baseDefaultCarPaymentOption.getCurrencyCode());
            holder.currency.setText("+ " + currency.getSymbol());
            holder.price.setText(Utils.formatPrice(defaultCarPaymentOption.getMainPayTotal() - baseDefaultCarPaymentOption.getMainPayTotal()));
        } else {
            // Cleared explicitly so a reused row doesn't keep a previous car's price.
            holder.currency.setText("");
            holder.price.setText("");
        }
    }

    /**
     * An empty list, or titles that join into blank text, fall back to the "without additionals"
     * string resource.
     */
    private String buildAdditionalsTitle(List<Additional> additionals) {
        StringBuilder stringbuilder = new StringBuilder();
        
        for (Additional additional : additionals) {
            if (stringbuilder.length() > 0) {
                stringbuilder.append(ADDITIONALS_SEPARATOR);
            }
            
            stringbuilder.append(additional.getTitle());
        }

        String additionalsTitle = stringbuilder.toString();
        if (StringUtils.isBlank(additionalsTitle)) {
            additionalsTitle = getContext().getString(R.string.carBookingWithoutAdditionals);
        }

        return additionalsTitle;
    }

    /**
     * Returns a new list; a null input gives an empty list rather than null.
     */
    private List<Additional> getNoDefaultAdditionals(List<Additional> additionals) {
        List<Additional> additionalsToShow = new ArrayList<Additional>();
        
        if (additionals != null) {
            for (Additional additional : additionals) {
                if (!baseAdditionalCodes.contains(additional.getCode())) {
                    additionalsToShow.add(additional);
                }
            }
        }

        return additionalsToShow;
    }

    /**
     * Stops at the first additional with a description; an empty list gives false.
     */
    private boolean hasDescriptions(List<Additional> additionals) {
        for (Additional additional : additionals) {
            if (additional.hasDescription()) {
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

    /**
     * Its fields are private but still readable by the enclosing adapter, since it is a nested
     * class.
     */
    public static class RentableCarItemHolder {
        private TextView title;
        private ImageView moreInfoIcon;
        private TextView currency;
        private TextView price;
    }
}
