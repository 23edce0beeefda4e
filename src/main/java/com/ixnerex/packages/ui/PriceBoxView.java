/*
 * Renders a price box with two alternate price layouts, a normal one and an "unbeatable" one, plus
 * an extra-info section holding taxes, totals, payment text and a per-line cart breakdown. init
 * inflates the layout and caches each child view. updateViewOnlyPrice writes a Price into both
 * layouts and rebuilds the breakdown rows, then calls updateUnbeatable, which uses the
 * isUnbeatable flag to pick the visible layout and recolor the views. On an expandable box a click
 * toggles expand and collapse, which animate the extra-info height and rotate the arrow, while
 * isExpanded records which one ran last. Both next buttons share one click listener, and their
 * labels follow setIsLastStep.
 */
package com.ixnerex.packages.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.shapi.Breakdown;
import com.ixnerex.packages.domain.shapi.Price;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;

import java.util.List;

public class PriceBoxView extends LinearLayout
{

    /**
     * Milliseconds for both the height animation and the arrow rotation, so the two run for the
     * same time.
     */
    private static final int ANIMATION_DURATION = 300;
    private TextView finalPriceUnbeatable;
    private TextView finalPriceCurrencyUnbeatable;
    private TextView nextButtonTextUnbeatable;
    private View nextButtonUnbeatable;
    private TextView unbeatableTitle;
    private View unbeatablePrice;
    private View normalPrice;
    private TextView basePriceUnbeatable;
    private View priceboxMainContainer;
    private TextView paymentConditions;
    private TextView pricePerPeople;
    private TextView taxesInfo;
    private TextView priceboxViewButtonText;
    private TextView basePrice;
    private TextView finalPrice, finalPriceCurrency;
    private ShpRibbonDiscountView ribbonDiscount;
    private ImageView arrowImage;
    private ViewGroup extraInfoContainer;
    /**
     * Flipped as soon as expand or collapse starts, not when its animation ends, so a click during
     * an animation picks the opposite action right away.
     */
    private boolean isExpanded = false;
    private TextView totalPrice, totalPriceCurrency, totalLabel;
    private ViewGroup breakdownView;
    /**
     * Filled from the isExpandable styleable attribute in init; it stays true when the view is
     * built without attributes or the attribute is absent.
     */
    private boolean isExpandable = true;
    /**
     * Also read by updateCartBreakdown to color rows, so rows built before a setUnbeatable call
     * keep the old state's colors until the breakdown is rebuilt.
     */
    private boolean isUnbeatable = false;
    private ImageView paymentIcon;
    private View paymentContainer;
    private ImageView arrowBackground;

    /**
     * Code-only constructor: init gets no attributes, so the box stays expandable.
     */
    public PriceBoxView(Context context) {
        super(context);
        init(context, null);
    }

    public PriceBoxView(Context context, AttributeSet set) {
        super(context, set);
        init(context, set);
    }

    public PriceBoxView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init(context, set);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children directly under this
        // LinearLayout, so each lookup below searches this view's own subtree.
        View priceboxView = inflate(context, R.layout.pkg_pricebox, this);
        paymentConditions = (TextView) priceboxView.findViewById(R.id.priceboxPaymentConditions);
        pricePerPeople = (TextView) priceboxView.findViewById(R.id.pricePerPeople);
        taxesInfo = (TextView) priceboxView.findViewById(R.id.priceboxTaxesInfo);
        basePrice = (TextView) priceboxView.findViewById(R.id.priceboxBasePrice);
        finalPrice = (TextView) priceboxView.findViewById(R.id.priceboxFinalPrice);
        finalPriceCurrency = (TextView) priceboxView.findViewById(R.id.priceboxCurrencyFinalPrice);
        arrowImage = (ImageView) priceboxView.findViewById(R.id.priceboxArrowImage);
        arrowBackground = (ImageView) priceboxView.findViewById(R.id.priceBoxArrowBackground);
        extraInfoContainer = (ViewGroup) priceboxView.findViewById(R.id.priceboxExtraInfoContainer);
        totalLabel = (TextView) priceboxView.findViewById(R.id.pkgPriceboxTotal);
        totalPrice = (TextView) priceboxView.findViewById(R.id.pkgPriceboxTotalPrice);
        totalPriceCurrency = (TextView) priceboxView.findViewById(R.id.pkgPriceboxTotalCurrency);

        unbeatablePrice = priceboxView.findViewById(R.id.unbeatablePrice);
        normalPrice = priceboxView.findViewById(R.id.normalPrice);
        basePriceUnbeatable = (TextView) priceboxView.findViewById(R.id.priceboxBasePriceUnbeatable);
        finalPriceUnbeatable = (TextView) priceboxView.findViewById(R.id.priceboxFinalPriceUnbeatable);
        finalPriceCurrencyUnbeatable = (TextView) priceboxView.findViewById(R.id.priceboxCurrencyFinalPriceUnbeatable);
        nextButtonTextUnbeatable = (TextView) priceboxView.findViewById(R.id.priceboxNextButtonUnbeatable);
        nextButtonUnbeatable = priceboxView.findViewById(R.id.nextButton);
        unbeatableTitle = (TextView) priceboxView.findViewById(R.id.unbeatableTitle);
        priceboxMainContainer = priceboxView.findViewById(R.id.priceboxMainContainer);
        breakdownView = (ViewGroup) priceboxView.findViewById(R.id.breakdown);
        paymentIcon = (ImageView) priceboxView.findViewById(R.id.pkgCreditCardIcon);
        paymentContainer = priceboxView.findViewById(R.id.paymentContainer);

        ribbonDiscount = (ShpRibbonDiscountView) priceboxView.findViewById(R.id.priceboxRibbonDiscount);
        // Attributes exist only when the view comes from XML; recycle sits in finally so the
        // TypedArray is released even if reading it throws.
        if (attrs != null) {
            TypedArray ta =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.pkgPriceBoxView, 0, 0);
            try {
                isExpandable = ta.getBoolean(R.styleable.pkgPriceBoxView_isExpandable, true);
            } finally {
                ta.recycle();
            }
        }
        // An expandable box toggles on any click on itself, and each toggle reports an analytics
        // event before its animation starts.
        if (isExpandable) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        PackagesAppModule.get().getAnalyticsSender().trackCartPriceBoxCollapse();
                        collapse();
                    } else {
                        PackagesAppModule.get().getAnalyticsSender().trackCartPriceBoxExpand();
                        expand();
                    }
                }
            });
        } else {
            // A non-expandable box gets no click listener, so its extra info is shown permanently
            // instead.
            extraInfoContainer.setVisibility(View.VISIBLE);
        }
        priceboxViewButtonText = (TextView) priceboxView.findViewById(R.id.priceboxNextButton);
    }

    /**
     * Affects only the normal layout's next button; the unbeatable layout's button keeps its
     * state.
     */
    public void setButtonEnabled(boolean isEnabled) {
        priceboxViewButtonText.setEnabled(isEnabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Writes the price into both layouts so that setUnbeatable only has to switch visibility and
     * colors; the per-person line becomes the pkgPriceTitle string, then the advertised text in
     * lower case, then a period.
     */
    public void updateViewOnlyPrice(Price price, String paymentsDescription) {
        String currencySymbol = price.getCurrency().getSymbol();
        // A blank description leaves the payment conditions view with whatever text it already
        // shows.
        if (StringUtils.isNotBlank(paymentsDescription))
            paymentConditions.setText(paymentsDescription);

        taxesInfo.setText(StringUtils.capitalize(price.getAdvertised().getCharges()));
        pricePerPeople.setText(getResources().getString(R.string.pkgPriceTitle) + price.getAdvertised().getText().toLowerCase() + ".");

        // With a deal, both base-price views show the currency symbol followed by the formatted
        // advertised gross, and the ribbon shows the discount's ribbon text on a green background;
        // without one, the ribbon and both base prices are hidden.
        if (PackagesAvailabilityUtils.hasDealDescription(price)) {
            String basePriceString = currencySymbol + Utils.formatPrice(price.getAdvertised().getGross());
            basePrice.setText(basePriceString);
            basePriceUnbeatable.setText(basePriceString);
            basePrice.setVisibility(View.VISIBLE);
            basePriceUnbeatable.setVisibility(View.VISIBLE);
            ribbonDiscount.setRibbonText(price.getDiscount().getRibbon());
            ribbonDiscount.setVisibility(View.VISIBLE);
            ribbonDiscount.setRibbonBackgroundColor(R.color.pkgGreenRibbon);
        } else {
            ribbonDiscount.setVisibility(View.GONE);
            basePrice.setVisibility(View.GONE);
            basePriceUnbeatable.setVisibility(View.GONE);
        }
        // The final price puts its currency symbol in a separate view, while the base price
        // carries the symbol inline in the same text.
        String finalPriceString = Utils.formatPrice(price.getAdvertised().getTotal());
        finalPrice.setText(finalPriceString);
        finalPriceCurrency.setText(currencySymbol);
        finalPriceUnbeatable.setText(finalPriceString);
        finalPriceCurrencyUnbeatable.setText(currencySymbol);
        totalPriceCurrency.setText(currencySymbol);
        // The total row reads price.getTotal(), which is a separate value from the advertised
        // total shown as the final price.
        totalPrice.setText(Utils.formatPrice(price.getTotal().getValue()));
        totalLabel.setText(price.getTotal().getText());
        updateCartBreakdown(price.getBreakdowns(), currencySymbol);

        // Runs last, so its rule for basePriceUnbeatable (shown only when unbeatable and gross is
        // above total) overrides the visibility set above.
        updateUnbeatable(price);
    }

    /**
     * Clears and rebuilds every row on each call, so an empty list leaves the breakdown empty;
     * each row gets equal top and bottom margins from pkgMarginPriceBoxItem.
     */
    public void updateCartBreakdown(List<Breakdown> breakdowns, String currencySymbol) {
        breakdownView.removeAllViews();
        for (Breakdown breakdown : breakdowns) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pkg_pricebox_item, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ScreenUtils.convertDimenToPixel(R.dimen.pkgMarginPriceBoxItem), 0, ScreenUtils.convertDimenToPixel(R.dimen.pkgMarginPriceBoxItem));
            item.setLayoutParams(params);
            // Discount rows use medium sans-serif and put "- " before the amount, so a symbol "$"
            // and a formatted value "150" show "- $150". Other rows show the plain amount. Row
            // text is white in unbeatable mode; otherwise discount rows use shpRatingColor1 and
            // other rows use shpGrey2.
            if (breakdown.hasDiscount()) {
                ((TextView) item.findViewById(R.id.itemText)).setText(breakdown.getText());
                ((TextView) item.findViewById(R.id.itemText)).setTextColor(ResourcesCompat.getColor(getResources(), isUnbeatable ? R.color.white : R.color.shpRatingColor1, null));
                ((TextView) item.findViewById(R.id.itemText)).setTypeface(Typeface.create("sans-serif-medium", 0));
                ((TextView) item.findViewById(R.id.itemPrice)).setTextColor(ResourcesCompat.getColor(getResources(), isUnbeatable ? R.color.white : R.color.shpRatingColor1, null));
                ((TextView) item.findViewById(R.id.itemPrice)).setText("- " + currencySymbol + Utils.formatPrice(breakdown.getValue()));
                ((TextView) item.findViewById(R.id.itemPrice)).setTypeface(Typeface.create("sans-serif-medium", 0));
            } else {
                ((TextView) item.findViewById(R.id.itemText)).setText(breakdown.getText());
                ((TextView) item.findViewById(R.id.itemText)).setTextColor(ResourcesCompat.getColor(getResources(), isUnbeatable ? R.color.white : R.color.shpGrey2, null));
                ((TextView) item.findViewById(R.id.itemPrice)).setText(currencySymbol + Utils.formatPrice(breakdown.getValue()));
                ((TextView) item.findViewById(R.id.itemPrice)).setTextColor(ResourcesCompat.getColor(getResources(), isUnbeatable ? R.color.white : R.color.shpGrey2, null));
            }
            breakdownView.addView(item);
        }
    }

    public void expand() {
        final View view = this.extraInfoContainer;
        // Measuring at the parent's exact width with an unspecified height yields the container's
        // full natural height, even while it is still GONE.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // The params may still hold a leftover height from the last collapse, so the growth is
        // reset to start from one pixel.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // With targetHeight 200, a frame at 0.5 sets 100 px; the final frame switches to
                // WRAP_CONTENT so later content changes can still resize the container.
                view.getLayoutParams().height =
                    interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(ANIMATION_DURATION);
        view.startAnimation(a);
        // Arrow rotates from 0 to 180 degrees in step with the height change; collapse runs the
        // reverse.
        ObjectAnimator anim = ObjectAnimator.ofFloat(arrowImage, "rotation", 0, 180);
        anim.setDuration(ANIMATION_DURATION);
        anim.start();
        isExpanded = true;
    }

    public void collapse() {
        final View view = this.extraInfoContainer;
        // Starts from the currently measured height; with 200 px, a frame at 0.25 sets 200 - 50 =
        // 150 px.
        final int initialHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame only hides the view and leaves its height at the previous frame's
                // value, which the next expand overwrites with 1.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(ANIMATION_DURATION);
        view.startAnimation(a);
        ObjectAnimator anim = ObjectAnimator.ofFloat(arrowImage, "rotation", 180, 0);
        anim.setDuration(ANIMATION_DURATION);
        anim.start();
        isExpanded = false;
    }

    /**
     * price must not be null, because updateUnbeatable reads its currency and advertised amounts;
     * existing breakdown rows are not recolored here.
     */
    public void setUnbeatable(boolean value, Price price) {
        isUnbeatable = value;
        updateUnbeatable(price);

    }

    /**
     * Each view gets one of two color sets chosen by isUnbeatable: blue background with white
     * text, or yellow background with grey text.
     */
    private void updateUnbeatable(Price price) {
        unbeatablePrice.setVisibility(isUnbeatable ? View.VISIBLE : View.GONE);
        normalPrice.setVisibility(isUnbeatable ? View.GONE : View.VISIBLE);
        unbeatableTitle.setVisibility(isUnbeatable ? View.VISIBLE : View.GONE);
        priceboxMainContainer.setBackgroundColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.evaPaletteBlue4) : ContextCompat.getColor(getContext(),
                R.color.shpYellowPricebox));
        breakdownView.setBackgroundColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.pkgBlueFooter) : ContextCompat.getColor(getContext(),
                R.color.pkgYellowFooterCard));
        paymentContainer.setBackgroundColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.pkgBlueFooter) : ContextCompat.getColor(getContext(),
                R.color.pkgYellowFooterCard));
        pricePerPeople.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(),
                R.color.grey2));
        taxesInfo.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(),
                R.color.grey2));
        totalLabel.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(),
                R.color.shpGrey2));
        totalPrice.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(),
                R.color.shpGrey2));
        totalPriceCurrency.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(),
                R.color.shpGrey2));
        paymentConditions.setTextColor(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(),
                R.color.grey2));
        paymentIcon.setColorFilter(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(),
                R.color.grey2));
        arrowImage.setColorFilter(isUnbeatable ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(),
                R.color.grey2));
        arrowBackground.setImageResource(isUnbeatable ? R.drawable.pkg_pricebox_arrow_unbeatable : R.drawable.pkg_pricebox_arrow_container);

        // With an advertised gross of 1200 and a total of 1000 in unbeatable mode, the base price
        // is shown; if the two are equal, or the box is in normal mode, it is hidden.
        String basePrice = price.getCurrency().getSymbol() + Utils.formatPrice(price.getAdvertised().getGross());
        basePriceUnbeatable.setText(basePrice);
        basePriceUnbeatable.setVisibility(isUnbeatable && (price.getAdvertised().getGross() > price.getAdvertised().getTotal()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Both buttons get the same listener, so a click reaches the same handler whichever layout is
     * visible.
     */
    public void setButtonListener(OnClickListener clickListener) {
        priceboxViewButtonText.setOnClickListener(clickListener);
        nextButtonUnbeatable.setOnClickListener(clickListener);
    }

    /**
     * Both labels switch between buy and next, but only the normal button's background changes, to
     * red on the last step and blue otherwise.
     */
    public void setIsLastStep(boolean isLastStep) {
        if (isLastStep) {
            priceboxViewButtonText.setText(R.string.shpBuy);
            nextButtonTextUnbeatable.setText(R.string.shpBuy);
            priceboxViewButtonText.setBackgroundResource(R.drawable.selector_btn_flat_red);
        } else {
            priceboxViewButtonText.setText(R.string.shpNext);
            nextButtonTextUnbeatable.setText(R.string.shpNext);
            priceboxViewButtonText.setBackgroundResource(R.drawable.selector_btn_flat_blue);
        }
    }
}
