/*
 * Base for checkable payment option views. Each constructor inflates the subclass layout into this
 * vertical LinearLayout and then calls onViewInflated so the subclass can look up its children.
 * The view holds the current payment option and one checked-change listener. It also offers
 * helpers that add card logos without duplicates.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.flightreschedule.ui.CheckableLinearLayout;
import com.ixnerex.util.ResourcesLocator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractBookingPaymentOptionView extends CheckableLinearLayout implements Checkable {

    private NormalizedPaymentOption paymentOption;
    private ResourcesLocator resourcesLocator;
    /**
     * Only one listener is kept, and setting a new one replaces the old one.
     */
    private OnCheckedChangedListener onCheckedChangedListener;

    public AbstractBookingPaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public AbstractBookingPaymentOptionView(Context context) {
        super(context);
        this.init();
    }

    /**
     * @return the layout inflated into this view, or 0 to inflate none
     */
    protected abstract int getLayoutResId();

    /**
     * @return whether the payment was selected
     */
    public abstract boolean selectPayment(NormalizedPayment payment);

    /**
     * Invoked when the base view layout has been inflated.
     * <p>
     * Redefine to perform child component lookup like {@link #findViewById(int)}
     */
    protected void onViewInflated() {
        // nothing by default
    }

    public NormalizedPaymentOption getPaymentOption() {
        return paymentOption;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }

    protected void setPaymentOption(NormalizedPaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    /**
     * Runs from the constructors, before any subclass constructor body or field initializer. So
     * getLayoutResId must not depend on subclass state, and subclass fields set in onViewInflated
     * must not have initializers, or those initializers would overwrite them.
     */
    private void init() {
        resourcesLocator = new ResourcesLocator();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (getLayoutResId() != 0) {
            inflater.inflate(getLayoutResId(), this, true);
        }
        this.setOrientation(VERTICAL);
        this.onViewInflated();
    }

    /**
     * Card codes are uppercased before lookup, and logos are deduplicated by resource id. Two
     * cards that map to one drawable therefore add a single image, in order of first appearance.
     */
    protected void addCardImages(ViewGroup cardsPanel, Collection<CardInfo> cards) {
        Set<Integer> creditCardResIds = new HashSet<Integer>();
        for (CardInfo card : cards) {
            String creditCardCode = card.getCardCode().toUpperCase();
            int resourceId = this.resourcesLocator.getCardResourceId(creditCardCode);
            if (!creditCardResIds.contains(resourceId)) {
                creditCardResIds.add(resourceId);
                addCardImage(cardsPanel, resourceId);
            }
        }
    }

    protected void addCardImages(ViewGroup cardsPanel, NormalizedPaymentOption paymentOption) {
        addCardImages(cardsPanel, paymentOption.getAllCards());
    }

    protected void addCardImage(ViewGroup cardsPanel, int resourceId) {
        ImageView cardImage = new ImageView(this.getContext());
        // Padding is in pixels, giving a 2-pixel gap around each logo.
        cardImage.setPadding(2, 2, 2, 2);
        cardImage.setImageResource(resourceId);
        cardsPanel.addView(cardImage);
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void notifyCheckedChangeListener(boolean isChecked) {
        if (onCheckedChangedListener != null) {
            onCheckedChangedListener.onCheckedChanged(this, isChecked);
        }
    }

    /**
     * Receives the view whose state changed and its new checked state.
     */
    public interface OnCheckedChangedListener {

        public void onCheckedChanged(AbstractBookingPaymentOptionView paymentView, boolean isChecked);

    }
}
