/*
 * Shows one upselling offer as a horizontal strip: a label, a formatted price, an optional
 * secondary message and a book button whose click handling the caller supplies. Every constructor
 * runs init, which inflates the layout into this view, applies background and padding, and caches
 * the four child TextViews. updateView and setButtonListener use only those cached views.
 * Subclasses can override the four protected getters to change layout, color or padding. init
 * calls these getters from the superclass constructor, so an override runs before the subclass's
 * own fields are initialized and must not depend on them.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.upselling.FlightUpsellingPriceDetail;
import com.ixnerex.shopping.util.ShoppingPriceFormatUtils;

public class FlightUpsellingPriceBoxView extends LinearLayout {

    private TextView priceLabel;
    private TextView priceAmount;
    private TextView secondaryPriceLabel;
    private TextView bookButton;

    public FlightUpsellingPriceBoxView(Context context) {
        super(context);
        init(context);
    }

    public FlightUpsellingPriceBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlightUpsellingPriceBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Initializes the layout
     *
     * @param context the activity context
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // With attachToRoot set to true, the inflated children are added to this layout and the
        // call returns this view, so the findViewById calls below search this layout's own
        // children.
        View view = inflater.inflate(getLayoutResId(), this, true);

        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(getBackgroundColorResId()));
        // The dp values from the getters (8 vertical and 16 horizontal by default) become pixels
        // here, so the padding keeps the same physical size at any screen density.
        int verticalPadding = ScreenUtils.convertDpToPixel(getVerticalPaddingDp(), context);
        int horizontalPadding = ScreenUtils.convertDpToPixel(getHorizontalPaddingDp(), context);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // Every layout returned by getLayoutResId must contain these four ids. Otherwise
        // findViewById returns null, and updateView or setButtonListener fails later on that null
        // field.
        priceLabel = (TextView) view.findViewById(R.id.priceLabel);
        priceAmount = (TextView) view.findViewById(R.id.priceAmount);
        secondaryPriceLabel = (TextView) view.findViewById(R.id.secondaryPriceLabel);
        bookButton = (TextView) view.findViewById(R.id.bookButton);
    }

    public void setButtonListener(OnClickListener onClickListener) {
        bookButton.setOnClickListener(onClickListener);
    }

    public void updateView(FlightUpsellingPriceDetail flightUpsellingPriceDetail) {
        priceLabel.setText(flightUpsellingPriceDetail.getPrimaryMessage());

        priceAmount.setText(ShoppingPriceFormatUtils.formatPrice(flightUpsellingPriceDetail.getCurrencyMask(), flightUpsellingPriceDetail.getAmount()));

        String secondaryMessage = flightUpsellingPriceDetail.getSecondaryMessage();
        // A blank message hides the label with GONE, so it takes no space in the row. The else
        // branch sets VISIBLE again because an earlier updateView call on the same view may have
        // hidden it.
        if (StringUtils.isBlank(secondaryMessage)) {
            secondaryPriceLabel.setVisibility(GONE);
        } else {
            secondaryPriceLabel.setText(flightUpsellingPriceDetail.getSecondaryMessage());
            secondaryPriceLabel.setVisibility(VISIBLE);
        }
    }

    /**
     * Overridable hooks read once, during init. Changing them later has no effect on an existing
     * view.
     */
    @ColorRes
    protected int getBackgroundColorResId() {
        return R.color.evaPaletteYellow4;
    }

    protected int getVerticalPaddingDp() {
        return 8;
    }

    protected int getHorizontalPaddingDp() {
        return 16;
    }

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.flg_upselling_price_box;
    }
}
