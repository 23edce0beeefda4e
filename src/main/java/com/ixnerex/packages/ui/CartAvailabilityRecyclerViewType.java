/*
 * Binds cart items, each holding a hotel, a flight and an optional travel assistance item, into
 * rows of a recycler list, and forwards taps to a listener. createViewHolderFromView looks up
 * every child view once into a CartViewHolder. fillHolderFromItem then fills that holder from the
 * item's local price, hotel summary and outbound flight, calls updateCluster to restyle the row
 * for unbeatable and boosted deals, and starts an entry animation. State carries across binds: the
 * adapter position of the first bound row decides boosted styling, and the highest animated
 * position limits animations. Because updateUnbeatable runs after the price block, its ribbon and
 * struck-through price visibility replaces what the price block set.
 */
package com.ixnerex.packages.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.FlightItem;
import com.ixnerex.packages.domain.shapi.HotelSummary;
import com.ixnerex.packages.domain.shapi.Price;
import com.ixnerex.packages.domain.shapi.ShapiCartItem;
import com.ixnerex.packages.domain.shapi.TravelAssistanceItem;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.ui.TextViewStrokeThrough;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class CartAvailabilityRecyclerViewType extends RecyclerViewType<ShapiCartItem, CartAvailabilityRecyclerViewType.CartViewHolder> {

    /**
     * Padding in pixels, applied to all four sides of the data container when the first row holds
     * a boosted item.
     */
    private static final int OUTSTANDING_CARDVIEW_PADDING = 5;

    /**
     * Holds the flight of the item being bound. Each fillHolderFromItem call overwrites it and
     * reads it only within that call.
     */
    private FlightItem flight;
    private OnClickItemListener onClickItemListener;
    AbstractRecyclerFragment fragment;
    /**
     * Size token computed once in the constructor and appended to every hotel thumbnail URL
     * through ShoppingImageUtils.getUrlWithSize.
     */
    private String hotelImageSize;
    /**
     * Adapter position of the first row this instance bound. updateBoostedHotel gives boosted
     * styling only to the row at this position.
     */
    private int firstCartItemIndex = 0;
    /**
     * True until the first bind, so firstCartItemIndex is recorded exactly once.
     */
    private boolean isFirstElement = true;
    /**
     * Highest position animated so far. Starting at 2 means rows 0, 1 and 2 never animate, and row
     * 3 is the first to slide in.
     */
    private int lastPosition = 2;

    /**
     * Computes the thumbnail size once from the row's maximum width and height dimensions, so each
     * bind only has to add it to the URL.
     */
    public CartAvailabilityRecyclerViewType(AbstractRecyclerFragment fragment, OnClickItemListener listener){
        this.fragment = fragment;
        this.onClickItemListener = listener;
        hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.pkgItemMaxWidth),
                getContext().getResources().getDimension(R.dimen.pkgItemMaxHeight), fragment.getActivity());
    }

    @Override
    protected Class<ShapiCartItem> getItemClass() {

        return ShapiCartItem.class;
    }

    @Override
    protected Integer getLayoutResourceId() {

        return R.layout.pkg_cart_list_row;
    }

    /**
     * Ignores the tapped view and passes only the item on to the listener.
     */
    @Override
    public void onItemSelected(ShapiCartItem cartItem, View view) {

        onClickItemListener.onItemSelected(cartItem);
    }

    /**
     * Resolves every child view once per holder, so rebinding a recycled row only sets content and
     * styling.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {

        CartViewHolder cartViewHolder = new CartViewHolder(view);

        cartViewHolder.cardView = findView(view, R.id.pkgCardView);
        cartViewHolder.hotelImage = findView(view, R.id.pkgHotelImage);
        cartViewHolder.hotelTitle = findView(view, R.id.pkgHotelTitle);
        cartViewHolder.starRating = findView(view, R.id.pkgHotelRating);
        cartViewHolder.hotelPoint = findView(view, R.id.pkgHotelPointValue);

        cartViewHolder.flightTitle = findView(view, R.id.pkgTextTypeFlight);
        cartViewHolder.priceFinal = findView(view, R.id.pkgPriceFinal);
        cartViewHolder.priceMaskFinal = findView(view, R.id.pkgPriceMaskFinal);

        cartViewHolder.ribbonDiscount = findView(view, R.id.pkgRibbonDiscount);
        cartViewHolder.priceOther = findView(view, R.id.pkgPriceOther);
        cartViewHolder.paymentDescriptionContainer = findView(view, R.id.pkgPaymentDescriptionContainer);
        cartViewHolder.paymentIcon = findView(view, R.id.pkgCreditCardIcon);
        cartViewHolder.paymentDescription = findView(view, R.id.pkgPaymentDescription);
        cartViewHolder.priceTaxMessage = findView(view, R.id.pkgTextTaxPrice);
        cartViewHolder.priceTitle = findView(view, R.id.pkgTextPriceTitle);
        cartViewHolder.unbeatableTitle = findView(view, R.id.pkgTitleUnbeatableHead);
        cartViewHolder.priceBoxContainer = findView(view, R.id.pkgPriceBoxContainer);
        cartViewHolder.htlPreferred = findView(view, R.id.pkgIconPreferentialHotel);

        cartViewHolder.iataDestination = findView(view, R.id.pkgIataDestination);
        cartViewHolder.iataOrigin = findView(view, R.id.pkgIataOrigin);
        cartViewHolder.textTypeRegimen = findView(view, R.id.pkgTextTypeRegimen);
        cartViewHolder.unbeatableHeader = findView(view, R.id.pkgUnbeatableHeader);
        cartViewHolder.textNights = findView(view, R.id.pkgTextNights);
        cartViewHolder.dataContainer = findView(view, R.id.pkgMainContainer);
        cartViewHolder.txtFree = findView(view, R.id.pkgTxtFree);
        cartViewHolder.includedContainer = findView(view, R.id.pkgIncludedContainer);

        return cartViewHolder;
    }

    /**
     * Each view that can be hidden is set in both directions, because a recycled holder keeps
     * whatever the previous item left. The hotel item, its summary, regime, nights, payment and
     * the flight's outbound summary are dereferenced without checks, so they must be present. Only
     * the assistance item may be null.
     */
    @Override
    public void fillHolderFromItem(ShapiCartItem item, CartViewHolder cartViewHolder) {

        HotelSummary hotelSummary = item.getHotelItem().getSummary();
        TravelAssistanceItem assistanceItem = item.getAssistanceItem();
        // Picks the price in the item's initial currency. updateUnbeatable repeats this same
        // lookup.
        Price price = PackagesAvailabilityUtils.getLocalPrice(item.getPrices(), item.getInitialCurrency());
        flight = item.getFlightItem();

        String imageUrl = ShoppingImageUtils.getUrlWithSize(hotelSummary.getThumbnailUrl(), hotelImageSize);
        ImageLoaderUtils.displayOpaqueImageWithTransition(imageUrl, cartViewHolder.hotelImage, R.drawable.shp_image_placeholder,
                getContext(), true, true);

        cartViewHolder.hotelTitle.setText(hotelSummary.getName());
        cartViewHolder.starRating.setStars(hotelSummary.getStars());

        // A null charges text hides the tax line. Otherwise the text is shown capitalized.
        if (price.getAdvertised().getCharges() != null) {
            cartViewHolder.priceTaxMessage.setVisibility(View.VISIBLE);
            cartViewHolder.priceTaxMessage.setText(StringUtils.capitalize(price.getAdvertised().getCharges()));
        }
        else {
            cartViewHolder.priceTaxMessage.setVisibility(View.GONE);
        }

        // Joins the pkgPriceTitle string and the lowercased advertised text directly, with no
        // separator added.
        cartViewHolder.priceTitle.setText(getContext().getString(R.string.pkgPriceTitle)
                + price.getAdvertised().getText().toLowerCase());
        if (PackagesAvailabilityUtils.hasDealDescription(price)) {
            cartViewHolder.ribbonDiscount.setVisibility(View.VISIBLE);
            cartViewHolder.ribbonDiscount.setRibbonBackgroundColor(R.color.pkgGreenRibbon);
            cartViewHolder.priceOther.setVisibility(View.VISIBLE);
            cartViewHolder.ribbonDiscount.setRibbonText(price.getDiscount().getRibbon());
            // The struck-through price is the currency symbol followed directly by the formatted
            // gross amount, with no space between.
            cartViewHolder.priceOther.setText(price.getCurrency().getSymbol() + Utils.formatPrice(price.getAdvertised().getGross()));
        }
        else {
            cartViewHolder.ribbonDiscount.setVisibility(View.GONE);
            cartViewHolder.priceOther.setVisibility(View.GONE);
        }

        // The total amount and the currency symbol go into separate views, so each can be styled
        // on its own.
        cartViewHolder.priceFinal.setText(Utils.formatPrice(price.getAdvertised().getTotal()));
        cartViewHolder.priceMaskFinal.setText(price.getCurrency().getSymbol());

        // Reads only the outbound leg. A scale count of 0 selects the direct-flight label, and any
        // other count selects the scale label.
        cartViewHolder.flightTitle.setText(getContext().getString(
                (flight.getSummary().getOutbound().getScaleCount() == 0 ? R.string.pkgFlightDirect : R.string.pkgFlightScale)));
        cartViewHolder.iataOrigin.setText(flight.getSummary().getOutbound().getFromIata());
        cartViewHolder.iataDestination.setText(flight.getSummary().getOutbound().getToIata());

        // The score points set both the badge text and, through CartUIUtils, the badge background
        // colour.
        if(hotelSummary.hasRating()){
            cartViewHolder.hotelPoint.setVisibility(View.VISIBLE);
            cartViewHolder.hotelPoint.setBackgroundColor(getContext().getResources().getColor(
                    CartUIUtils.getRatingColorResId(hotelSummary.getRating().getScore().getPoints())));
            cartViewHolder.hotelPoint.setText(ScoreFormatter.format(hotelSummary.getRating().getScore().getPoints()));
        } else {
            cartViewHolder.hotelPoint.setVisibility(View.GONE);
        }

        cartViewHolder.textTypeRegimen.setText(hotelSummary.getRegime().getText());
        // The " - " prefix makes the nights text read as a continuation of the regime text beside
        // it.
        cartViewHolder.textNights.setText(" - " +  hotelSummary.getNights().getText());

        if (StringUtils.isNotBlank(hotelSummary.getPayment().getText())) {
            cartViewHolder.paymentDescriptionContainer.setVisibility(View.VISIBLE);
            cartViewHolder.paymentDescription.setText(hotelSummary.getPayment().getText());
        }
        else {
            cartViewHolder.paymentDescriptionContainer.setVisibility(View.GONE);
        }

        // Runs only on the first bind. Later binds, including rebinding that same row, leave
        // firstCartItemIndex unchanged.
        if(isFirstElement){
            isFirstElement = false;
            firstCartItemIndex = cartViewHolder.getAdapterPosition();
        }

        // The container shows only when an assistance item exists and its advertisement is not
        // blank. A null item or a blank text hides it.
        if (assistanceItem == null|| !StringUtils.isNotBlank(assistanceItem.getAdvertisement())) {
            cartViewHolder.includedContainer.setVisibility(View.GONE);
        } else {
            cartViewHolder.txtFree.setText(assistanceItem.getAdvertisement());
            cartViewHolder.includedContainer.setVisibility(View.VISIBLE);
        }

        // Must follow the price block, because updateUnbeatable resets the ribbon and old-price
        // visibility the block just set.
        updateCluster(cartViewHolder, item);

        // Animation depends on the position: only rows beyond the highest position already
        // animated slide in.
        setAnimation(cartViewHolder.itemView, cartViewHolder.getAdapterPosition());

        cartViewHolder.htlPreferred.setVisibility(
            PackagesAvailabilityUtils.isPreferred(item.getDeals()) ? View.VISIBLE : View.GONE
        );

    }

    /**
     * The two steps touch different properties: colours and visibility in one, padding and
     * elevation in the other. Their order does not change the result.
     */
    private void updateCluster(CartViewHolder cartViewHolder, ShapiCartItem item) {
        updateUnbeatable(cartViewHolder, item);
        updateBoostedHotel(cartViewHolder, item);
    }

    /**
     * Both branches set padding and elevation, so a recycled holder never keeps the raised look.
     * Example: if the first row bound at position 0 holds a boosted item, it gets 5 px padding and
     * the outstanding elevation. A boosted item at position 1 gets the defaults.
     */
    private void updateBoostedHotel(CartViewHolder cartViewHolder, ShapiCartItem item) {
        if(cartViewHolder.getAdapterPosition() == firstCartItemIndex && item.isBoosted()){
            cartViewHolder.dataContainer.setPadding(OUTSTANDING_CARDVIEW_PADDING, OUTSTANDING_CARDVIEW_PADDING, OUTSTANDING_CARDVIEW_PADDING, OUTSTANDING_CARDVIEW_PADDING);
            cartViewHolder.cardView.setCardElevation(getContext().getResources().getDimension(R.dimen.pkgCardViewOutstandingElevation));
        }else {
            cartViewHolder.dataContainer.setPadding(0, 0, 0, 0);
            cartViewHolder.cardView.setCardElevation(getContext().getResources().getDimension(R.dimen.pkgCardViewElevationDefault));
        }
    }

    /**
     * An unbeatable deal shows the header, hides the ribbon and the struck-through price, and uses
     * blue backgrounds with white text and icon. Any other item gets yellow backgrounds and the
     * dark palette colour. Every property is set in both cases so recycled rows are restyled
     * fully.
     */
    private void updateUnbeatable(CartViewHolder cartViewHolder, ShapiCartItem item) {
        boolean isUnbeatable = PackagesAvailabilityUtils.isUnbeatable(item.getDeals());
        int noDealTextColor = ContextCompat.getColor(getContext(), R.color.evaPaletteBlack8);
        int unbeatableTextColor = ContextCompat.getColor(getContext(), R.color.white);
        cartViewHolder.unbeatableHeader.setVisibility(isUnbeatable ? View.VISIBLE : View.GONE);
        // The ribbon and the old price show only when the item is not unbeatable and its local
        // price has a deal description.
        cartViewHolder.ribbonDiscount.setVisibility(isUnbeatable ||
                !PackagesAvailabilityUtils.hasDealDescription(
                PackagesAvailabilityUtils.getLocalPrice(item.getPrices(), item.getInitialCurrency()))
                ? View.GONE : View.VISIBLE);
        cartViewHolder.priceOther.setVisibility(isUnbeatable ||
                !PackagesAvailabilityUtils.hasDealDescription(
                PackagesAvailabilityUtils.getLocalPrice(item.getPrices(), item.getInitialCurrency()))
                ? View.GONE : View.VISIBLE);
        // When the star count is positive it selects the plural form and fills it in. For example,
        // 4 stars picks the quantity string for 4 with 4 as its argument. A count of 0 or less
        // uses the no-stars text.
        cartViewHolder.unbeatableTitle.setText(item.getHotelItem().getSummary().getStars() > 0 ?
                getContext().getResources().getQuantityString(R.plurals.pkgUnbeatableHotelStars,
                        item.getHotelItem().getSummary().getStars(), item.getHotelItem().getSummary().getStars())
                : getContext().getText(R.string.pkgUnbeatableHotelNoStars));
        cartViewHolder.priceBoxContainer.setBackgroundColor(isUnbeatable ?
                ContextCompat.getColor(getContext(), R.color.evaPaletteBlue4) :
                ContextCompat.getColor(getContext(), R.color.evaPaletteYellow4));
        cartViewHolder.priceFinal.setTextColor(isUnbeatable ? unbeatableTextColor : noDealTextColor);
        cartViewHolder.priceMaskFinal.setTextColor(isUnbeatable ? unbeatableTextColor : noDealTextColor);
        cartViewHolder.priceTitle.setTextColor(isUnbeatable ? unbeatableTextColor : noDealTextColor);
        cartViewHolder.priceTaxMessage.setTextColor(isUnbeatable ? unbeatableTextColor : noDealTextColor);
        cartViewHolder.paymentDescription.setTextColor(isUnbeatable ? unbeatableTextColor : noDealTextColor);
        cartViewHolder.paymentIcon.setColorFilter(isUnbeatable ? unbeatableTextColor : noDealTextColor);
        cartViewHolder.paymentDescriptionContainer.setBackgroundColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.pkgBlueFooter) :
                ContextCompat.getColor(getContext(), R.color.evaPaletteYellow3));
        cartViewHolder.dataContainer.setBackgroundColor(isUnbeatable ?
                ContextCompat.getColor(getContext(), R.color.evaPaletteBlue4) :
                ContextCompat.getColor(getContext(), R.color.evaPaletteYellow4));
    }

    /**
     * Example: with lastPosition at 2, binding position 3 animates and records 3. Scrolling back
     * to position 1 does not animate. Binding position 4 animates again.
     */
    private void setAnimation(View itemView, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holds only the view references filled by createViewHolderFromView. The outer class reads and
     * writes these private fields directly.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView hotelImage;
        private TextView hotelTitle;
        private StarRatingView starRating;
        private TextView hotelPoint;
        private TextView flightTitle;
        private TextView priceFinal;
        private TextView priceMaskFinal;
        private TextViewStrokeThrough priceOther;
        private LinearLayout paymentDescriptionContainer;
        private TextView paymentDescription;
        private ImageView paymentIcon;
        private TextView priceTaxMessage;
        private TextView priceTitle;
        private TextView unbeatableTitle;
        private ShpRibbonDiscountView ribbonDiscount;
        private ImageView htlPreferred;
        private TextView iataDestination;
        private TextView iataOrigin;
        private TextView textTypeRegimen;
        private View unbeatableHeader;
        private TextView textNights;
        private ViewGroup dataContainer;
        private TextView txtFree;
        private ViewGroup includedContainer;
        private View priceBoxContainer;

        public CartViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the fragment given to the constructor.
     */
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    /**
     * Callback that receives the cart item the user tapped, as forwarded by onItemSelected.
     */
    public interface OnClickItemListener {

        void onItemSelected(ShapiCartItem item);
    }

}
