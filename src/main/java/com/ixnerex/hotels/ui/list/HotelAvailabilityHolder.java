/*
 * Holds the child views of one hotel row in a RecyclerView list, so binding code can reach them
 * without repeated lookups. The constructor looks each view up by id once. The amenity row, its
 * four icons and the discount ribbon are looked up only when the redesign flag is set, and
 * otherwise stay null. The drivers sub-list gets its layout manager and item spacing at
 * construction. Its scroll listener is kept in a field so that a recycled holder can detach the
 * old listener before a new one is added.
 */
package com.ixnerex.hotels.ui.list;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.ui.HotelRibbonDiscountView;
import com.ixnerex.hotels.ui.PromotionTagView;
import com.ixnerex.shopping.ui.StarRatingView;

public class HotelAvailabilityHolder extends RecyclerView.ViewHolder {

    /**
     * Each view field is filled once in the constructor; an id absent from the inflated layout
     * leaves its field null, because findViewById returns null for it.
     */
    private ImageView image;
    private TextView name;
    private TextView address;
    private StarRatingView rating;
    private TextView discountPrice;
    private TextView discountPriceCurrency;
    private TextView fullPrice;
    private TextView fullPriceCurrency;
    private TextView points;
    private TextView paymentDescription;
    private TextView seePaymentMethods;
    private LinearLayout hotelPaymentDescriptionContainer;
    private TextView hotelPriceDisplayedMessage;
    private TextView hotelPriceTaxesMessage;
    private TextView distanceText;
    private PromotionTagView promotionTag;
    private ImageView preferentialFlag;
    private HotelRibbonDiscountView ribbonDiscount;
    private View hotelPriceContainer;
    /**
     * Only ever assigned through setRecyclerViewDrivers, so once set it already has its layout
     * manager and item decoration.
     */
    private RecyclerView recyclerViewDrivers;
    private TextView hotelUnavailableText;
    private TextView featuredHotelText;
    private CardView hotelCardView;
    private View hotelCardViewContainer;
    private View discountDivider;
    private HotelMealPlanView mealPlanView;

    /**
     * Filled only when the redesign flag is passed to the constructor; with the older layout these
     * five fields and the ribbon stay null, and callers must check before use.
     */
    private View amenityRow;
    private ImageView firstAmenity;
    private ImageView secondAmenity;
    private ImageView thirdAmenity;
    private ImageView fourthAmenity;

    /**
     * The scroll listener currently attached to recyclerViewDrivers, or null when none is, so the
     * holder can remove exactly the listener it added.
     */
    private RecyclerView.OnScrollListener driversOnScrollListener;

    /**
     * setRecyclerViewDrivers dereferences the view it receives, so the layout must contain
     * recyclerViewDrivers or construction throws a NullPointerException. The redesign flag both
     * selects the driver margin and gates the lookups at the end.
     */
    public HotelAvailabilityHolder(View view, boolean newHotelListRedesignEnabled) {
        super(view);
        setImage((ImageView) view.findViewById(R.id.image));
        setName((TextView) view.findViewById(R.id.name));
        setAddress((TextView) view.findViewById(R.id.address));
        setRating((StarRatingView) view.findViewById(R.id.rating));
        setDiscountPrice((TextView) view.findViewById(R.id.discountPrice));
        setDiscountPriceCurrency((TextView) view.findViewById(R.id.discountPriceCurrency));
        setDiscountDivider(view.findViewById(R.id.discountDivider));
        setFullPrice((TextView) view.findViewById(R.id.fullPrice));
        setFullPriceCurrency((TextView) view.findViewById(R.id.fullPriceCurrency));
        setPoints((TextView) view.findViewById(R.id.points));
        setPaymentDescription((TextView) view.findViewById(R.id.paymentDescription));
        setSeePaymentMethods((TextView) view.findViewById(R.id.seePaymentMethods));
        setHotelPaymentDescriptionContainer((LinearLayout) view.findViewById(R.id.hotelPaymentDescriptionContainer));
        setHotelPriceDisplayedMessage((TextView) view.findViewById(R.id.hotelPriceDisplayedMessage));
        // The taxes message is read from the notIncludedTaxes id, which does not match the field
        // name.
        setHotelPriceTaxesMessage((TextView) view.findViewById(R.id.notIncludedTaxes));
        setDistanceText((TextView) view.findViewById(R.id.distanceText));
        setPromotionTag((PromotionTagView) view.findViewById(R.id.promotionTag));
        setPreferentialFlag((ImageView) view.findViewById(R.id.preferential));
        setHotelPriceContainer(view.findViewById(R.id.hotelPriceContainer));
        // The flag travels on to pick the spacing dimension for driver items.
        setRecyclerViewDrivers((RecyclerView) view.findViewById(R.id.recyclerViewDrivers), newHotelListRedesignEnabled);
        setHotelCardViewContainer(view.findViewById(R.id.hotelCardViewContainer));
        setHotelCardView((CardView) view.findViewById(R.id.hotelCardView));
        setHotelUnavailableText((TextView) view.findViewById(R.id.hotelUnavailableText));
        setFeaturedHotelText((TextView) view.findViewById(R.id.featuredHotelText));
        // The meal plan view is looked up for both layouts, unlike the amenity icons below.
        setMealPlanView((HotelMealPlanView) view.findViewById(R.id.hotelMealPlan));
        // Without the flag these lookups are skipped, so getAmenityRow, the four amenity getters
        // and getRibbonDiscount return null.
        if (newHotelListRedesignEnabled) {
            setAmenityRow(view.findViewById(R.id.amenityRow));
            setFirstAmenity((ImageView) view.findViewById(R.id.firstAmenity));
            setSecondAmenity((ImageView) view.findViewById(R.id.secondAmenity));
            setThirdAmenity((ImageView) view.findViewById(R.id.thirdAmenity));
            setFourthAmenity((ImageView) view.findViewById(R.id.fourthAmenity));
            setRibbonDiscount((HotelRibbonDiscountView) view.findViewById(R.id.htlRibbonDiscount));
        }
    }

    public ImageView getImage() {
        return image;
    }

    /**
     * Like every plain setter here, this only replaces the cached reference and does nothing to
     * the view itself; only the drivers setter also configures its view.
     */
    public void setImage(ImageView image) {
        this.image = image;
    }

    public TextView getName() {
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }
    public TextView getAddress() {
        return address;
    }

    public void setAddress(TextView address) {
        this.address = address;
    }

    public StarRatingView getRating() {
        return rating;
    }

    public void setRating(StarRatingView rating) {
        this.rating = rating;
    }

    /**
     * Filled for every layout; whether it holds text is up to the binding code, not this holder.
     */
    public TextView getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(TextView discountPrice) {
        this.discountPrice = discountPrice;
    }

    public TextView getDiscountPriceCurrency() {
        return discountPriceCurrency;
    }

    public void setDiscountPriceCurrency(TextView discountPriceCurrency) {
        this.discountPriceCurrency = discountPriceCurrency;
    }

    public TextView getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(TextView fullPrice) {
        this.fullPrice = fullPrice;
    }

    public TextView getFullPriceCurrency() {
        return fullPriceCurrency;
    }

    public void setFullPriceCurrency(TextView fullPriceCurrency) {
        this.fullPriceCurrency = fullPriceCurrency;
    }

    public TextView getPoints() {
        return points;
    }

    public void setPoints(TextView points) {
        this.points = points;
    }

    public void setSeePaymentMethods(TextView seePaymentMethods) {
        this.seePaymentMethods = seePaymentMethods;
    }

    public TextView getSeePaymentMethods() {
        return seePaymentMethods;
    }

    public TextView getPaymentDescription() {
        return paymentDescription;
    }

    public View getDiscountDivider() {
        return discountDivider;
    }

    public void setDiscountDivider(View discountDivider) {
        this.discountDivider = discountDivider;
    }

    public void setPaymentDescription(TextView paymentDescription) {
        this.paymentDescription = paymentDescription;
    }

    public LinearLayout getHotelPaymentDescriptionContainer() {
        return hotelPaymentDescriptionContainer;
    }

    public void setHotelPaymentDescriptionContainer(LinearLayout hotelPaymentDescriptionContainer) {
        this.hotelPaymentDescriptionContainer = hotelPaymentDescriptionContainer;
    }

    public TextView getHotelPriceDisplayedMessage() {
        return hotelPriceDisplayedMessage;
    }

    public void setHotelPriceDisplayedMessage(TextView hotelPriceDisplayedMessage) {
        this.hotelPriceDisplayedMessage = hotelPriceDisplayedMessage;
    }

    public TextView getHotelPriceTaxesMessage() {
        return hotelPriceTaxesMessage;
    }

    public void setHotelPriceTaxesMessage(TextView hotelPriceTaxesMessage) {
        this.hotelPriceTaxesMessage = hotelPriceTaxesMessage;
    }

    public TextView getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(TextView distanceText) {
        this.distanceText = distanceText;
    }

    public PromotionTagView getPromotionTag() {
        return promotionTag;
    }

    public void setPromotionTag(PromotionTagView promotionTag) {
        this.promotionTag = promotionTag;
    }

    public ImageView getPreferentialFlag() {
        return preferentialFlag;
    }

    public void setPreferentialFlag(ImageView preferentialFlag) {
        this.preferentialFlag = preferentialFlag;
    }

    public View getHotelPriceContainer() {
        return hotelPriceContainer;
    }

    public void setHotelPriceContainer(View hotelPriceContainer) {
        this.hotelPriceContainer = hotelPriceContainer;
    }

    /**
     * Scroll listeners added straight to this list bypass driversOnScrollListener, so
     * removeDriversOnScrollListener would not detach them.
     */
    public RecyclerView getRecyclerViewDrivers() {
        return recyclerViewDrivers;
    }

    /**
     * True from setDriversOnScrollListener until removeDriversOnScrollListener runs.
     */
    public boolean hasDriversOnScrollListener() {
        return driversOnScrollListener != null;
    }

    /**
     * When nothing is tracked this does nothing, so binding code can call it on each bind without
     * checking first. Clearing the field afterwards keeps hasDriversOnScrollListener accurate.
     */
    public void removeDriversOnScrollListener() {
        if (hasDriversOnScrollListener()) {
            recyclerViewDrivers.removeOnScrollListener(driversOnScrollListener);
            driversOnScrollListener = null;
        }
    }

    /**
     * Adds the listener without removing an earlier one. Calling it twice with no removal in
     * between leaves the first listener attached but no longer tracked, so call
     * removeDriversOnScrollListener before setting a new listener.
     */
    public void setDriversOnScrollListener(RecyclerView.OnScrollListener driversOnScrollListener) {
        recyclerViewDrivers.addOnScrollListener(driversOnScrollListener);
        this.driversOnScrollListener = driversOnScrollListener;
    }

    /**
     * Besides storing the view, this installs the layout manager from HotelDriversHelper and adds
     * one item decoration. Calling it again on the same view would add a second decoration on top
     * of the first, so the constructor calls it once per holder.
     */
    public void setRecyclerViewDrivers(RecyclerView recyclerViewDrivers, boolean newHotelListRedesignEnabled) {
        this.recyclerViewDrivers = recyclerViewDrivers;
        this.recyclerViewDrivers.setLayoutManager(HotelDriversHelper.getDriversLayoutManager(recyclerViewDrivers.getContext()));
        // For example, with the flag true the spacing resource is
        // htlListHotelDriverMarginRedesign, and with it false it is htlListHotelDriverMargin.
        this.recyclerViewDrivers.addItemDecoration(new HotelDriverItemDecoration(newHotelListRedesignEnabled ? R.dimen.htlListHotelDriverMarginRedesign : R.dimen.htlListHotelDriverMargin));
    }

    public CardView getHotelCardView() {
        return hotelCardView;
    }

    public void setHotelCardView(CardView hotelCardView) {
        this.hotelCardView = hotelCardView;
    }

    public TextView getHotelUnavailableText() {
        return hotelUnavailableText;
    }

    public void setHotelUnavailableText(TextView hotelUnavailableText) {
        this.hotelUnavailableText = hotelUnavailableText;
    }

    public View getHotelCardViewContainer() {
        return hotelCardViewContainer;
    }

    public void setHotelCardViewContainer(View hotelCardViewContainer) {
        this.hotelCardViewContainer = hotelCardViewContainer;
    }

    public TextView getFeaturedHotelText() {
        return featuredHotelText;
    }

    public void setFeaturedHotelText(TextView featuredHotelText) {
        this.featuredHotelText = featuredHotelText;
    }

    public HotelMealPlanView getMealPlanView() {
        return mealPlanView;
    }

    public void setMealPlanView(HotelMealPlanView mealPlanView) {
        this.mealPlanView = mealPlanView;
    }

    /**
     * Null unless the holder was built with the redesign flag.
     */
    public View getAmenityRow() {
        return amenityRow;
    }

    public void setAmenityRow(View amenityRow) {
        this.amenityRow = amenityRow;
    }

    /**
     * Null unless the holder was built with the redesign flag; the same holds for the second,
     * third and fourth amenity icons.
     */
    public ImageView getFirstAmenity() {
        return firstAmenity;
    }

    public void setFirstAmenity(ImageView firstAmenity) {
        this.firstAmenity = firstAmenity;
    }

    public ImageView getSecondAmenity() {
        return secondAmenity;
    }

    public void setSecondAmenity(ImageView secondAmenity) {
        this.secondAmenity = secondAmenity;
    }

    public ImageView getThirdAmenity() {
        return thirdAmenity;
    }

    public void setThirdAmenity(ImageView thirdAmenity) {
        this.thirdAmenity = thirdAmenity;
    }

    public ImageView getFourthAmenity() {
        return fourthAmenity;
    }

    public void setFourthAmenity(ImageView fourthAmenity) {
        this.fourthAmenity = fourthAmenity;
    }

    /**
     * Null unless the holder was built with the redesign flag, because the ribbon lookup sits
     * inside that branch of the constructor.
     */
    public HotelRibbonDiscountView getRibbonDiscount() {
        return ribbonDiscount;
    }

    public void setRibbonDiscount(HotelRibbonDiscountView ribbonDiscount) {
        this.ribbonDiscount = ribbonDiscount;
    }
}
