/*
 * A deprecated layout showing a struck-through full price, a discounted price, a discount
 * percentage, a mobile-only badge, a payment note and a booking button. A subclass supplies the
 * layout, which is inflated during construction. Most public updates can also be forwarded to an
 * optional subordinate price box, so two boxes stay in sync. The percentage row, the mobile-only
 * views and the payment label are null-checked and may be missing from a layout. The price views,
 * booking button and book label are used without checks.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.android.legacy.R;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.domain.commons.PromoType;
import com.ixnerex.core.util.Utils;

@Deprecated
public abstract class AbstractPriceBoxView extends LinearLayout{
    
    protected TextView fullPrice;
    protected TextView fullPriceCurrency;
    private TextView discountPrice;
    private TextView discountPriceCurrency;
    private Button bookingButton;
    private TextView bookLabel;
    protected TextView discountPercentageView;
    private TextView mobileOnlyLabel;
    private ImageView mobileOnlyIcon;
    private TextView paymentDescriptionLabel;
    private View discountLabelRowView;
    
    /**
     * Most public update methods forward the same call to this box after updating themselves.
     * There is no guard against cycles, so a chain of subordinates must not loop back to itself.
     */
    private AbstractPriceBoxView subordinatePriceBoxView;

    /**
     * The combined character count of currency plus discount price beyond which that text is
     * squeezed horizontally.
     */
    private static final int DISCOUNT_PRICE_MAX_LENGTH = 11;
    
    public AbstractPriceBoxView(Context context) {
        super(context);
        init(context);
    }

    public AbstractPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Called from both constructors, which means getLayoutResId runs before the subclass's own
     * fields are initialised and must not depend on them.
     */
    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated layout as children of this
        // LinearLayout, so findViewById searches those children.
        View baseView = inflater.inflate(getLayoutResId(), this, true);
        fullPrice = (TextView) baseView.findViewById(R.id.priceLabel);
        fullPriceCurrency = (TextView) baseView.findViewById(R.id.currencyLabel);
        discountPrice = (TextView) baseView.findViewById(R.id.discountPriceLabel);
        discountPriceCurrency = (TextView) baseView.findViewById(R.id.discountCurrencyLabel);
        bookingButton = (Button) baseView.findViewById(R.id.buttonBook);
        bookLabel = (TextView) baseView.findViewById(R.id.bookLabel);
        discountPercentageView = (TextView) baseView.findViewById(R.id.percentage);
        mobileOnlyIcon = (ImageView) baseView.findViewById(R.id.mobileOnlyIcon);
        mobileOnlyLabel = (TextView) baseView.findViewById(R.id.mobileOnlyLabel);
        paymentDescriptionLabel = (TextView) baseView.findViewById(R.id.paymentDescriptionLabel);
        discountLabelRowView = baseView.findViewById(R.id.discountLabelRow);
    }
    
    protected abstract int getLayoutResId();
    
    /**
     * An empty or null price hides the discount price views and leaves their old text in place.
     * When a price is given, the same scale factor is applied to both the price and the currency
     * so they stay the same width.
     */
    public void updateDiscountPrice(String currencyText, String discountPriceText){
        final boolean discountVisible = StringUtils.isNotEmpty(discountPriceText);
        
        if(discountVisible) {
            final float priceScaleX = calculatePriceTextScaleX(currencyText, discountPriceText);
            
            discountPrice.setText(discountPriceText);
            discountPrice.setTextScaleX(priceScaleX);
            
            discountPriceCurrency.setText(currencyText);
            discountPriceCurrency.setTextScaleX(priceScaleX);
        }
        
        // Discount views become INVISIBLE rather than GONE, so they keep their space in the layout
        // when hidden.
        setDiscountPricesVisible(discountVisible);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.updateDiscountPrice(currencyText, discountPriceText);
        }
    }

    public void updateFullPrice(String currencyText, String priceText) {
        final boolean fullPriceVisible = StringUtils.isNotEmpty(priceText);
        
        if(fullPriceVisible) {
            fullPrice.setText(priceText);
            fullPriceCurrency.setText(currencyText);
            // The strike-through flag is OR-ed in, so calling this repeatedly leaves it set only
            // once.
            fullPrice.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        
        // Full-price views become GONE when hidden, unlike the discount price views, so the layout
        // closes up around them.
        setFullPriceVisible(fullPriceVisible);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.updateFullPrice(currencyText, priceText);
        }
    }
    
    /**
     * When there is no discount, the full price views are not touched and keep whatever they
     * showed before. Prices are truncated to whole units by intValue() before formatting, so
     * 199.99 is formatted as 199.
     */
    public void updatePrice(PriceMapi price) {
        //the base price is shown as full price only when there is a discount; the best price is always shown
        if (price.hasDiscount()) {
            updateFullPrice(price.getCurrency().getMask(), String.valueOf(Utils.formatPrice(price.getBase().intValue())));
        }
        updateDiscountPrice(price.getCurrency().getMask(), String.valueOf(Utils.formatPrice(price.getBest().intValue())));
    }

    
    /**
     * Shows a long toast telling whether the new price is lower or higher than the previous one.
     * Equal prices show nothing, and this call is not forwarded to the subordinate.
     */
    public void comparePrice(PriceMapi full, PriceMapi partial){

        if (full.isHigherThan(partial)) {
            ToastUtils.showToast(R.string.priceModificationLower, Toast.LENGTH_LONG);
        } else if (full.isLowerThan(partial)) {
            ToastUtils.showToast(R.string.priceModificationUpper, Toast.LENGTH_LONG);
        }
    }
    
    /**
     * The local update is skipped if the layout has no percentage view, but the call still reaches
     * the subordinate. The mobile-only badge appears only when the promo type is MOBILE and a
     * percentage is given; a null percentage hides the row, the percentage and the badge.
     */
    public void updateDiscountPercentage(PromoType promoType, Integer discountPercentage){
        if(discountPercentageView != null){
            boolean discountPercentageFound = (discountPercentage != null);
            if (discountPercentageFound) {
                discountPercentageView.setText(Utils.formatDiscountPercentage(discountPercentage));
            }
            setDiscountLabelRowVisible(discountPercentageFound);
            setDiscountPercentageVisible(discountPercentageFound);
            if (PromoType.MOBILE.equals(promoType)) {
                setMobileDiscountVisible(discountPercentageFound);
            } else {
                setMobileDiscountVisible(false);
            }
        }
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.updateDiscountPercentage(promoType, discountPercentage);
        }
    }
    
    /**
     * Hiding the full price also hides the discount row, the percentage and the mobile badge,
     * since those only make sense next to a struck-through price.
     */
    public void hideFullPrice(){
        
        setDiscountLabelRowVisible(false);
        setFullPriceVisible(false);
        setDiscountPercentageVisible(false);
        setMobileDiscountVisible(false);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.hideFullPrice();
        }
    }
    
    public void hideDiscountPrices() {
        
        setDiscountPricesVisible(false);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.hideDiscountPrices();
        }
    }
    
    public void setDiscountLabelRowVisible(boolean visible) {
        if(discountLabelRowView != null){
            discountLabelRowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    public void hideDiscountPercentage(){
        setDiscountLabelRowVisible(false);
        setDiscountPercentageVisible(false);
        setMobileDiscountVisible(false);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.hideDiscountPercentage();
        }        
    }
    
    /**
     * Not forwarded to the subordinate, unlike most other updates; updatePaymentDescriptionLabel
     * is not forwarded either.
     */
    public void hidePaymentDescriptionLabel(){
        setPaymentDescriptionLabelVisible(false);
    }
    
    
    private void setFullPriceVisible(boolean visible) {  
        
        int visibility = visible ? View.VISIBLE : View.GONE;
        
        fullPrice.setVisibility(visibility);
        fullPriceCurrency.setVisibility(visibility);
    }
    
    private void setDiscountPricesVisible(boolean visible) {        
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        
        discountPrice.setVisibility(visibility);
        discountPriceCurrency.setVisibility(visibility);
    }
    
    protected void setDiscountPercentageVisible(boolean visible) {
        if(discountPercentageView != null){
            discountPercentageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    public void setMobileDiscountVisible(boolean visible) {
        if(mobileOnlyIcon != null){
            mobileOnlyIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if(mobileOnlyLabel != null){
            mobileOnlyLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    private void setPaymentDescriptionLabelVisible(boolean visible) {
        if(paymentDescriptionLabel != null){
            paymentDescriptionLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    public void setBookingButtonListener(OnClickListener listener) {
        bookingButton.setOnClickListener(listener);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.setBookingButtonListener(listener);
        }
    }
    
    public void setBookingButtonEnabled(boolean enabled) {
        bookingButton.setEnabled(enabled);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.setBookingButtonEnabled(enabled);
        }
    }
    
    public void updatePaymentDescriptionLabel(String text) {
        if(paymentDescriptionLabel != null) {
            paymentDescriptionLabel.setText(text);
            paymentDescriptionLabel.setVisibility(View.VISIBLE);            
        }
    }

    public void updateBookingLabel(CharSequence text) {
        bookLabel.setText(text);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.updateBookingLabel(text);
        }
    }
    
    public void updateBookingLabel(int resId) {
        bookLabel.setText(resId);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.updateBookingLabel(resId);
        }
    }
    
    public void setBookingButtonClickable(boolean enabled){
        bookingButton.setClickable(enabled);
        
        if(subordinatePriceBoxView != null){
            subordinatePriceBoxView.setBookingButtonClickable(enabled);
        }
    }
    
    public Button getBookingButton() {
        return bookingButton;
    }
    
    /**
     * Set the price box to be updated together with this one
     */
    public void setSubordinatePriceBoxView(AbstractPriceBoxView subordinatePriceBoxView) {
        this.subordinatePriceBoxView = subordinatePriceBoxView;
    }
    
    public AbstractPriceBoxView getSubordinatePriceBoxView() {
        return subordinatePriceBoxView;
    }
    
    /**
     * Squeezes text that runs past the limit back to the limit width. For example, a currency of
     * "US$" (3 characters) with "1.234.567" (9 characters) gives 12 characters, which is more than
     * 11, so the factor is 11/12 ≈ 0.917. Eleven characters or fewer, or a null argument, gives 1.
     */
    private float calculatePriceTextScaleX(String currencyText, String discountPriceText) {
        
        if ((discountPriceText != null) && (currencyText!=null)){
            int currentCurrencyPriceLength = discountPriceText.length() + currencyText.length();
            
            if (currentCurrencyPriceLength > DISCOUNT_PRICE_MAX_LENGTH) {
                return (float) DISCOUNT_PRICE_MAX_LENGTH / (float) currentCurrencyPriceLength;
            }
        }
        
        return 1;
    }

	/**
	 * The typeface argument is a style passed with a null family, so only the style of the default
	 * font changes. Nothing happens if either discount view is missing, and this call is not
	 * forwarded.
	 */
	public void setDiscountPriceColorAndTypeface(int color, int typeface) {
		if (discountPrice != null && discountPriceCurrency!=null) {
			discountPrice.setTextColor(color);
			discountPrice.setTypeface(null, typeface);
			discountPriceCurrency.setTextColor(color);
			discountPriceCurrency.setTypeface(null, typeface);
		}
	}
}
