/*
 * Binds one car rental offer into a card for a RecyclerView. createViewHolderFromView looks up
 * every child view once and keeps it in the holder. fillHolderFromItem then runs the section
 * setters in a fixed order: header, pick-up info, insurances, additionals, price box and
 * separator. The separator step must come after setAdditionals, because it reads the item count of
 * the adapter that setAdditionals installs. Only the price button reacts to taps, and it passes
 * the item and its current adapter position to the interface given at construction. One item
 * decoration instance is shared by every holder's nested list.
 */
package com.ixnerex.cars.ui.availability;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.Additional;
import com.ixnerex.cars.domain.AdditionalDTO;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarPickUpInfo;
import com.ixnerex.cars.util.CarResourcesLocator;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;
import com.ixnerex.shopping.ui.TextViewStrokeThrough;
import com.ixnerex.shopping.util.ScoreFormatter;

import java.util.List;

public class CarProviderRecyclerViewType extends RecyclerViewType<CarCategorySubItem, CarProviderRecyclerViewType.CarProviderViewHolder> {
    /**
     * The decoration is created once here and attached to the additionals list of every holder
     * this type binds; researchDateEnable only changes the price button's label.
     */
    private AbstractRecyclerFragment fragment;    private CarAdditionalItemDecoration carAdditionalItemDecoration;    private CarProviderRecyclerViewTypeInterface carProviderRecyclerViewTypeInterface;    private boolean researchDateEnable;
    public CarProviderRecyclerViewType(AbstractRecyclerFragment fragment, CarProviderRecyclerViewTypeInterface carProviderRecyclerViewTypeInterface, boolean researchDateEnable) {
        this.fragment = fragment;
        // The decoration receives a dimension resource id, not a pixel value.
        this.carAdditionalItemDecoration = new CarAdditionalItemDecoration(R.dimen.carAdditionalMargin);
        this.carProviderRecyclerViewTypeInterface = carProviderRecyclerViewTypeInterface;
        this.researchDateEnable = researchDateEnable;
    }
    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() { return this.fragment; }
    @Override
    protected Integer getLayoutResourceId() { return R.layout.car_provider_view_type; }
    @Override
    protected Class<CarCategorySubItem> getItemClass() { return CarCategorySubItem.class; }
    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View convertView) {
        // Each view is looked up once per inflated layout, so binding a recycled holder never
        // searches the view tree again.
        CarProviderViewHolder carProviderViewHolder = new CarProviderViewHolder(convertView);
        carProviderViewHolder.rentalImg = (ImageView) convertView.findViewById(R.id.imgRental);
        carProviderViewHolder.carName = (TextView) convertView.findViewById(R.id.carName);
        carProviderViewHolder.orSimilarText = (TextView) convertView.findViewById(R.id.orSimilarText);
        carProviderViewHolder.carRating = (TextView) convertView.findViewById(R.id.carRating);
        carProviderViewHolder.carPassengers = (TextView) convertView.findViewById(R.id.carPassengers);
        carProviderViewHolder.carAirConditioner = (ImageView) convertView.findViewById(R.id.carAirConditioner);
        carProviderViewHolder.carKm = (ImageView) convertView.findViewById(R.id.carKm);
        carProviderViewHolder.carTransmission = (ImageView) convertView.findViewById(R.id.carAutomaticTransmission);
        carProviderViewHolder.dottedLine = convertView.findViewById(R.id.dotted_line);
        // ---- INSURANCES
        carProviderViewHolder.insurancesContainer = (ViewGroup) convertView.findViewById(R.id.additionalsContainer);
        // ---- ADDITIONALS
        carProviderViewHolder.additionalsRecyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerAdditionals);
        // ---- PRICE BOX
        carProviderViewHolder.priceBoxButton = (TextView) convertView.findViewById(R.id.priceBoxButton);
        carProviderViewHolder.ribbonDiscountView = (ShpRibbonDiscountView) convertView.findViewById(R.id.ribbonDiscount);
        carProviderViewHolder.fullPrice = (TextViewStrokeThrough) convertView.findViewById(R.id.fullPrice);
        carProviderViewHolder.price = (TextView) convertView.findViewById(R.id.price);
        carProviderViewHolder.priceCurrency = (TextView) convertView.findViewById(R.id.priceCurrency);
        carProviderViewHolder.pricePerDay = (TextView) convertView.findViewById(R.id.pricePerDayText);
        carProviderViewHolder.paymentContainer = convertView.findViewById(R.id.paymentContainer);
        carProviderViewHolder.paymentText = (TextView) convertView.findViewById(R.id.paymentText);

        carProviderViewHolder.cardView = (CardView) convertView.findViewById(R.id.carCardView);
        carProviderViewHolder.pickUpInfoContainer = convertView.findViewById(R.id.pickUpInfoContainer);
        carProviderViewHolder.pickUpInfoIcon = (ImageView) convertView.findViewById(R.id.pickUpInfoIcon);
        carProviderViewHolder.pickUpInfoText = (TextView) convertView.findViewById(R.id.pickUpInfoText);

        return carProviderViewHolder;
    }
    @Override
    public void fillHolderFromItem(final CarCategorySubItem item, final CarProviderViewHolder holder) {
        // The card itself takes no taps; the price button's listener, set in setPriceBox, is the
        // only click path bound here.
        holder.cardView.setClickable(false);

        // ---- HEADER
        this.setHeader(holder, item);
        this.setPickUpInfo(holder, item);
        // ---- INSURANCES
        this.setInsurances(holder, item);
        // ---- ADDITIONALS
        this.setAdditionals(holder, item);
        // ---- PRICE BOX
        this.setPriceBox(holder, item);
        // ---- SEPARATOR
        this.showOrHideDottedLine(holder, item);
    }
    private void setHeader(CarProviderViewHolder carProviderViewHolder, CarCategorySubItem carCategorySubItem) {
        // Shows the provider logo, with the car_default drawable as the fallback image.
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(carCategorySubItem.getCarProvider().getImageUrl(), carProviderViewHolder.rentalImg, R.drawable.car_default, true, true);
        carProviderViewHolder.rentalImg.setContentDescription(carCategorySubItem.getCarProvider().getDescription());
        // A score of exactly 0 hides the rating view; any other value, negative ones included, is
        // formatted through ScoreFormatter.
        if (carCategorySubItem.getCarProvider().getScore() != 0) {
            carProviderViewHolder.carRating.setVisibility(View.VISIBLE);
            carProviderViewHolder.carRating.setText(ScoreFormatter.format(Float.valueOf(carCategorySubItem.getCarProvider().getScore()), getContext()));
        } else
            carProviderViewHolder.carRating.setVisibility(View.GONE);
        carProviderViewHolder.carName.setText(carCategorySubItem.getCar().getModel());
        // This label is the same string resource for every item.
        carProviderViewHolder.orSimilarText.setText(getContext().getResources().getString(R.string.carOrEquivalent));
        carProviderViewHolder.carPassengers.setText(String.valueOf(carCategorySubItem.getCar().getSpecifications().getTotalPassengers()));
        boolean hasAc = carCategorySubItem.getCar().getSpecifications().hasAirConditioned();
        carProviderViewHolder.carAirConditioner.setVisibility(hasAc ? View.VISIBLE : View.GONE);
        // The transmission and distance-unit icons use the resource ids that those objects supply.
        carProviderViewHolder.carTransmission.setImageResource(carCategorySubItem.getCar().getSpecifications().getTransmission().getResourceID());
        carProviderViewHolder.carKm.setImageResource(carCategorySubItem.getCar().getSpecifications().getCarDistance().getUnit().getResourceID());
    }
    private void setPickUpInfo(CarProviderViewHolder carProviderViewHolder, CarCategorySubItem carCategorySubItem) {
        // getPickUpOffice() is dereferenced without a check, so only the pick-up info may be null,
        // and a null value hides the whole container.
        CarPickUpInfo pickUpInfo = carCategorySubItem.getPickUpOffice().getPickUpInfo();
        if(pickUpInfo != null) {
            carProviderViewHolder.pickUpInfoContainer.setVisibility(View.VISIBLE);
            carProviderViewHolder.pickUpInfoText.setText(pickUpInfo.getName());
            carProviderViewHolder.pickUpInfoIcon.setImageResource(CarResourcesLocator.getOfficeTypeIcon(pickUpInfo.getCode()));
        } else {
            carProviderViewHolder.pickUpInfoContainer.setVisibility(View.GONE);
        }
    }
    private void setInsurances(CarProviderViewHolder carProviderViewHolder, CarCategorySubItem carCategorySubItem) {
        // Holders are recycled, so the rows of the previously bound item must be cleared first;
        // otherwise insurance rows would pile up on each rebind.
        carProviderViewHolder.insurancesContainer.removeAllViews();
        for (Additional insurance : carCategorySubItem.getInsurances()) {
            // The row is inflated with no parent, so addView later gives it default layout params
            // rather than ones taken from the container.
            LinearLayout additionalDisplay = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_insurance_view, null, false);
            ((TextView) additionalDisplay.findViewById(R.id.additionalTitle)).setText(insurance.getTitle());

            carProviderViewHolder.insurancesContainer.addView(additionalDisplay);
        }
    }
    private void setAdditionals(CarProviderViewHolder carProviderViewHolder, CarCategorySubItem carCategorySubItem) {
        // A new horizontal layout manager and a new adapter are installed on every bind, so no
        // list state carries over from the previous item.
        carProviderViewHolder.additionalsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Removing before adding keeps exactly one copy of the shared decoration on a reused list;
        // adding alone would stack another copy, and more spacing, on each rebind.
        carProviderViewHolder.additionalsRecyclerView.removeItemDecoration(carAdditionalItemDecoration);
        carProviderViewHolder.additionalsRecyclerView.addItemDecoration(carAdditionalItemDecoration);

        carProviderViewHolder.additionalsRecyclerView.setAdapter(new CarAdditionalsRecyclerViewAdapter(this.makeAdditionals(carCategorySubItem), getContext()));
    }
    /**
     * Builds the chips in a fixed order: kiosk info, then each additional in item order, then
     * upgrade, then remittance fee. For example, kiosk info, two additionals, no upgrade and a fee
     * give four entries in that order. An item with none of these yields an empty list, which
     * showOrHideDottedLine later treats as no additionals.
     */
    private List<AdditionalDTO> makeAdditionals(CarCategorySubItem carCategorySubItem) {
        List<AdditionalDTO> additionals = Lists.newArrayList();

        if(carCategorySubItem.getKiosKInformation() != null) {
            additionals.add(AdditionalDTO.from(carCategorySubItem.getKiosKInformation(), carCategorySubItem.isHerz()));
        }

        for(Additional additional : carCategorySubItem.getAdditionals()) {
            additionals.add(AdditionalDTO.from(additional));
        }

        if(carCategorySubItem.getUpgrade() != null) {
            additionals.add(AdditionalDTO.from(carCategorySubItem.getUpgrade()));
        }

        if(carCategorySubItem.getRemittanceFee() != null) {
            additionals.add(AdditionalDTO.from(carCategorySubItem.getRemittanceFee()));
        }

        return additionals;
    }
    private void setPriceBox(final CarProviderViewHolder holder, final CarCategorySubItem item) {
        // Ribbon and struck-through full price are both shown when the item has a discount, an
        // opaque rate, or both.
        holder.ribbonDiscountView.setVisibility(this.hasSomeDiscount(item) ? View.VISIBLE : View.GONE);
        holder.fullPrice.setVisibility(this.hasSomeDiscount(item) ? View.VISIBLE : View.GONE);

        if (item.getDiscount() != null) {
            holder.ribbonDiscountView.setRibbonBackgroundColor(R.color.evaPaletteGreen3);
            holder.ribbonDiscountView.hideRibbonIcon();
            holder.ribbonDiscountView.setRibbonText(item.getDiscount().getMessage());
            this.showFullPrice(holder, item);
        }

        // When both a discount and an opaque rate exist, this block runs second, so its blue
        // background, icon and promotion text replace the discount's green ribbon.
        if (item.getOpaqueRate() != null) {
            holder.ribbonDiscountView.setRibbonBackgroundColor(R.color.evaPaletteBlue3);
            holder.ribbonDiscountView.setRibbonIcon(R.drawable.shp_cross_selling_banner_pig);
            holder.ribbonDiscountView.showRibbonIcon();
            holder.ribbonDiscountView.setRibbonText(item.getOpaqueRate().getPromotionDescription());
            this.showFullPrice(holder, item);
        }

        // A null, empty or blank description hides the payment row, so stale text from a recycled
        // holder is never left visible.
        if(StringUtils.isNotBlank(item.getPaymentDescription())) {
            holder.paymentContainer.setVisibility(View.VISIBLE);
            holder.paymentText.setText(item.getPaymentDescription());
        } else {
            holder.paymentContainer.setVisibility(View.GONE);
        }

        if(researchDateEnable) {
            holder.priceBoxButton.setText(getContext().getString(R.string.carSelectDates));
        } else {
            holder.priceBoxButton.setText(getContext().getString(R.string.shpBuy));
        }
        holder.pricePerDay.setText(getContext().getString(R.string.carPricePerDay));

        // A new listener replaces the old one on every bind. getAdapterPosition() is read at tap
        // time, so the callback gets the current position, or RecyclerView.NO_POSITION if the row
        // has been removed.
        holder.priceBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carProviderRecyclerViewTypeInterface.onItemClick(item, holder.getAdapterPosition());
            }
        });
        // The per-day total is written on every bind, whether or not a discount exists.
        this.showPrice(holder, item);
    }
    private boolean hasSomeDiscount(CarCategorySubItem item) {
        return item.getDiscount() != null || item.getOpaqueRate() != null;
    }
    private void showFullPrice(CarProviderViewHolder holder, CarCategorySubItem item) {
        holder.fullPrice.setVisibility(View.VISIBLE);
        // The struck-through full price is the currency mask followed by the formatted base
        // per-day price. The current price instead uses the total per day, with the mask in a
        // separate view.
        String fullPriceText = item.getPrice().getCurrency().getMask() + Utils.formatPrice(item.getPrice().getBasePerDay());
        holder.fullPrice.setText(fullPriceText);
    }
    private void showPrice(CarProviderViewHolder holder, CarCategorySubItem item) {
        holder.priceCurrency.setText(item.getPrice().getCurrency().getMask());
        holder.price.setText(Utils.formatPrice(item.getPrice().getTotalPerDay()));
    }
    /**
     * Each section hides when it has no entries. The separator shows if either insurances
     * or additionals has entries.
     */
    private void showOrHideDottedLine(CarProviderViewHolder holder, CarCategorySubItem item) {
        holder.insurancesContainer.setVisibility(item.getInsurances().isEmpty() ? View.GONE : View.VISIBLE);

        // Reads the adapter installed by setAdditionals during the same bind; called before that
        // step, it would see no adapter or the previous item's one.
        boolean noAdditionals = holder.additionalsRecyclerView.getAdapter().getItemCount() == 0;
        holder.additionalsRecyclerView.setVisibility(noAdditionals ? View.GONE : View.VISIBLE);
        holder.dottedLine.setVisibility(item.getInsurances().isEmpty() && noAdditionals ? View.GONE : View.VISIBLE);
    }
    public static class CarProviderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are private but are set and read by the enclosing class, which Java allows
         * for nested classes.
         */
        private ImageView rentalImg;        private TextView carName;        private TextView orSimilarText;        private TextView carRating;        private TextView carPassengers;        private ImageView carAirConditioner;        private ImageView carKm;        private ImageView carTransmission;        private View dottedLine;        private ViewGroup insurancesContainer;        private RecyclerView additionalsRecyclerView;        private TextView priceBoxButton;        private ShpRibbonDiscountView ribbonDiscountView;        private TextViewStrokeThrough fullPrice;        private TextView price;        private TextView priceCurrency;        private TextView pricePerDay;        private View paymentContainer;        private TextView paymentText;        private CardView cardView;        private View pickUpInfoContainer;        private ImageView pickUpInfoIcon;        private TextView pickUpInfoText;        public CarProviderViewHolder(View itemView) { super(itemView); }    }
    public interface CarProviderRecyclerViewTypeInterface {
        /**
         * Called with the bound item and the row's adapter position when the price button is
         * tapped.
         */
        void onItemClick(CarCategorySubItem carCategorySubItem, int position);
    }
}
