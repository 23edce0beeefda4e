/*
 * Displays a booking price box: a struck-through full price, a discount price with its currency,
 * an optional discount percentage row with a mobile-only marker, a payment description and a
 * booking button. Subclasses choose the layout through getLayoutResId, which the constructors
 * inflate and then search for views by id. Many public updates apply to this box and then repeat
 * on an optional subordinate box, which forwards to its own subordinate in turn, so one call can
 * drive a chain of boxes showing the same data. The private set*Visible helpers hold the
 * visibility rules that the public update and hide methods combine.
 */
package com.ixnerex.ui;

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

import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.commons.PromoType;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public abstract class AbstractPriceBoxView extends LinearLayout {

    /**
     * Character budget for currency and discount price together; longer text is squeezed
     * horizontally in proportion by calculatePriceTextScaleX.
     */
    private static final int DISCOUNT_PRICE_MAX_LENGTH = 11;
    private TextView fullPrice;
    private TextView fullPriceCurrency;
    private TextView discountPrice;
    private TextView discountPriceCurrency;
    private TextView discountPercentageView;
    private Button bookingButton;
    private TextView bookLabel;
    private ImageView mobileOnlyIcon;
    private TextView mobileOnlyLabel;
    private View discountLabelRowView;
    private TextView paymentDescriptionLabel;
    /**
     * Optional box that mirrors the forwarded updates; null means no forwarding. The chain must
     * not loop back to this box, or forwarding would recurse without end.
     */
    private AbstractPriceBoxView subordinatePriceBoxView;

    public AbstractPriceBoxView(Context context) {
        super(context);
        init(context);
    }

    public AbstractPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from the superclass constructors, so a subclass's getLayoutResId executes before that
     * subclass's own fields are initialized and must not depend on them. fullPrice, discountPrice,
     * both currency views, bookingButton and bookLabel are used later without null checks, so
     * every layout must contain them; the percentage, mobile-only, payment description and
     * discount row views are optional.
     */
    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout makes the inflated views children of the box, and the
        // lookups below search that tree.
        View layout = inflater.inflate(getLayoutResId(), this, true);
        fullPrice = (TextView) layout.findViewById(R.id.priceLabel);
        fullPriceCurrency = (TextView) layout.findViewById(R.id.currencyLabel);
        discountPrice = (TextView) layout.findViewById(R.id.discountPriceLabel);
        discountPriceCurrency = (TextView) layout.findViewById(R.id.discountCurrencyLabel);
        bookingButton = (Button) layout.findViewById(R.id.button_book);
        bookLabel = (TextView) layout.findViewById(R.id.book_label);
        discountPercentageView = (TextView) layout.findViewById(R.id.percentage);
        mobileOnlyIcon = (ImageView) layout.findViewById(R.id.mobileOnlyIcon);
        mobileOnlyLabel = (TextView) layout.findViewById(R.id.mobileOnlyLabel);
        paymentDescriptionLabel = (TextView) layout.findViewById(R.id.paymentDescriptionLabel);
        discountLabelRowView = layout.findViewById(R.id.discountLabelRow);
    }

    /**
     * A null or empty price hides the discount views and leaves their previous text in place. The
     * currency and the price get one shared scale, so they shrink together.
     */
    public void updateDiscountPrice(String currency, String price) {
        boolean visible = StringUtils.isNotEmpty(price);
        if (visible) {
            float scaleX = calculatePriceTextScaleX(currency, price);
            discountPrice.setText(price);
            discountPrice.setTextScaleX(scaleX);
            discountPriceCurrency.setText(currency);
            discountPriceCurrency.setTextScaleX(scaleX);
        }
        setDiscountPricesVisible(visible);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.updateDiscountPrice(currency, price);
        }
    }

    /**
     * A null or empty price hides the full price with GONE, which frees its space. The
     * strike-through flag is OR-ed in and never cleared here, so it stays on once set.
     */
    public void updateFullPrice(String currency, String price) {
        boolean visible = StringUtils.isNotEmpty(price);
        if (visible) {
            fullPrice.setText(price);
            fullPriceCurrency.setText(currency);
            fullPrice.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        setFullPriceVisible(visible);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.updateFullPrice(currency, price);
        }
    }

    /**
     * Without a discount the full-price views are hidden. intValue drops the fraction, e.g.
     * 199.99 is shown as 199.
     */
    public void updatePrice(PriceMapi price) {
        // Both branches go through the public update methods, so the subordinate chain receives
        // the same prices.
        if (price.hasDiscount()) {
            updateFullPrice(price.getCurrency().getMask(), String.valueOf(Utils.formatPrice(price.getBase().intValue())));
        } else {
            updateFullPrice(price.getCurrency().getMask(), null);
        }
        // The best price always goes to the discount views, so without a discount it is the only
        // price shown.
        updateDiscountPrice(price.getCurrency().getMask(), String.valueOf(Utils.formatPrice(price.getBest().intValue())));
    }

    /**
     * Only shows a long toast when the price moved; equal prices, or any pair for which neither
     * comparison holds, show nothing. No view is updated and the subordinate is not told.
     */
    public void comparePrice(PriceMapi priceOld, PriceMapi priceNew) {
        if (priceOld.isHigherThan(priceNew)) {
            ToastUtils.showToast(R.string.priceModificationLower, Toast.LENGTH_LONG);
        } else if (priceOld.isLowerThan(priceNew)) {
            ToastUtils.showToast(R.string.priceModificationUpper, Toast.LENGTH_LONG);
        }
    }

    /**
     * A null percentage hides the discount row, the percentage and the mobile-only marker. A value
     * shows the row and the percentage, and shows the marker only for PromoType.MOBILE. Example:
     * MOBILE with 15 shows all three, while any other promo type with 15 shows the row and the
     * percentage but hides the marker.
     */
    public void updateDiscountPercentage(PromoType promoType, Integer percentage) {
        // A layout without a percentage view skips all of this and leaves the row and the marker
        // untouched, but the call is still forwarded.
        if (discountPercentageView != null) {
            boolean visible = (percentage != null);
            if (visible) {
                discountPercentageView.setText(Utils.formatDiscountPercentage(percentage));
            }
            setDiscountLabelRowVisible(visible);
            setDiscountPercentageVisible(visible);
            if (PromoType.MOBILE.equals(promoType)) {
                setMobileDiscountVisible(visible);
            } else {
                setMobileDiscountVisible(false);
            }
        }
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.updateDiscountPercentage(promoType, percentage);
        }
    }

    /**
     * Besides the full price, this also hides the discount row, the percentage and the mobile
     * marker; the discount price is left as it is.
     */
    public void hideFullPrice() {
        setDiscountLabelRowVisible(false);
        setFullPriceVisible(false);
        setDiscountPercentageVisible(false);
        setMobileDiscountVisible(false);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.hideFullPrice();
        }
    }

    public void hideDiscountPrices() {
        setDiscountPricesVisible(false);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.hideDiscountPrices();
        }
    }

    /**
     * Public and not forwarded, unlike the hide methods that call it, so it affects this box only.
     */
    public void setDiscountLabelRowVisible(boolean visible) {
        if (discountLabelRowView != null) {
            discountLabelRowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideDiscountPercentage() {
        setDiscountLabelRowVisible(false);
        setDiscountPercentageVisible(false);
        setMobileDiscountVisible(false);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.hideDiscountPercentage();
        }
    }
    
    /**
     * Neither this nor updatePaymentDescriptionLabel reaches the subordinate box, so each box
     * keeps its own payment description.
     */
    public void hidePaymentDescriptionLabel() {
        setPaymentDescriptionLabelVisible(false);
    }

    private void setFullPriceVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        fullPrice.setVisibility(visibility);
        fullPriceCurrency.setVisibility(visibility);
    }

    private void setDiscountPricesVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the discount price's space, so the surrounding views
        // keep their positions when it is hidden.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        discountPrice.setVisibility(visibility);
        discountPriceCurrency.setVisibility(visibility);
    }

    private void setDiscountPercentageVisible(boolean visible) {
        if (discountPercentageView != null) {
            discountPercentageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setMobileDiscountVisible(boolean visible) {
        if (mobileOnlyIcon != null) {
            mobileOnlyIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mobileOnlyLabel != null) {
            mobileOnlyLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    private void setPaymentDescriptionLabelVisible(boolean visible) {
        if (paymentDescriptionLabel != null) {
            paymentDescriptionLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * The same listener object is installed on every box in the chain, so one handler serves all
     * booking buttons.
     */
    public void setBookingButtonListener(OnClickListener onClickListener) {
        bookingButton.setOnClickListener(onClickListener);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.setBookingButtonListener(onClickListener);
        }
    }

    public void setBookingButtonEnabled(boolean enabled) {
        bookingButton.setEnabled(enabled);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.setBookingButtonEnabled(enabled);
        }
    }

    /**
     * Sets the text and shows the label even for a null or empty description;
     * hidePaymentDescriptionLabel is the only way to hide it again.
     */
    public void updatePaymentDescriptionLabel(String descriptionLabel) {
        if (paymentDescriptionLabel != null) {
            paymentDescriptionLabel.setText(descriptionLabel);
            paymentDescriptionLabel.setVisibility(View.VISIBLE);
        }
    }

    public void updateBookingLabel(String message) {
        bookLabel.setText(message);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.updateBookingLabel(message);
        }
    }

    public void updateBookingLabel(int resId) {
        bookLabel.setText(resId);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.updateBookingLabel(resId);
        }
    }

    /**
     * Installing a click listener on an Android view makes it clickable again, so call this with
     * false after setBookingButtonListener for it to hold.
     */
    public void setBookingButtonClickable(boolean clickable) {
        bookingButton.setClickable(clickable);
        if (subordinatePriceBoxView != null) {
            subordinatePriceBoxView.setBookingButtonClickable(clickable);
        }
    }

    /**
     * Returns this box's button only, not the subordinate's.
     */
    public Button getBookingButton() {
        return bookingButton;
    }

    /**
     * Replaces any previous subordinate, and null stops forwarding. Updates made before linking
     * are not replayed to the new box.
     */
    public void setSubordinatePriceBoxView(AbstractPriceBoxView priceBoxView) {
        this.subordinatePriceBoxView = priceBoxView;
    }

    public AbstractPriceBoxView getSubordinatePriceBoxView() {
        return subordinatePriceBoxView;
    }

    /**
     * Returns 1 when either argument is null or the combined length fits
     * DISCOUNT_PRICE_MAX_LENGTH; otherwise it returns 11 divided by the combined length. Only the
     * sum counts, so argument order does not change the result. Example: 3 + 9 = 12 characters
     * gives 11/12, about 0.92.
     */
    private float calculatePriceTextScaleX(String price, String currency) {
        float scale = 1.0f;
        if (price != null && currency != null) {
            int textSize = price.length() + currency.length();
            if (textSize > DISCOUNT_PRICE_MAX_LENGTH) {
                scale = ((float) DISCOUNT_PRICE_MAX_LENGTH / (float) textSize);
            }
        }
        return scale;
    }

    /**
     * Not forwarded to the subordinate. A null typeface with a style makes TextView use the
     * default family in that style. If either view is missing, nothing changes.
     */
    public void setDiscountPriceColorAndTypeface(int color, int style) {
        if (discountPrice != null && discountPriceCurrency != null) {
            discountPrice.setTextColor(color);
            discountPrice.setTypeface(null, style);
            discountPriceCurrency.setTextColor(color);
            discountPriceCurrency.setTypeface(null, style);
        }
    }

    /**
     * Layout resource inflated into the box during construction.
     */
    protected abstract int getLayoutResId();

}
