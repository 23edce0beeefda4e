/*
 * Base price box for destination services that adds a per-day price row, a discount ribbon and a
 * book label to the inherited price box. Its constructors call super first and then look up their
 * own child views, so the lookups find only views already attached when super returns. Callers
 * switch the ribbon between a text promotion, a plain discount and a pig deal. Each of these hides
 * the inherited discount label row, mobile discount and percentage before showing the ribbon.
 * Subclasses must supply hidePreviousSelection and may override the two modality name hooks, which
 * do nothing here.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.ui.AbstractPriceBoxView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;
import com.ixnerex.ticketstours.R;

public abstract class AbstractDestinationServicePriceBoxView extends AbstractPriceBoxView {

    private static final String	PERCENTAGE_SYMBOL	= "%";
    /**
     * Protected so subclasses can reveal it; showDiscount and showPigDeal make it visible, while
     * updateTextPromotion leaves it as it is.
     */
    protected ViewGroup discountAndModalityContainer;
    private TextView bookLabel;
    private TextView perDayCurrencyLabel;
    private TextView perDayPriceLabel;
    private TextView perDayLabel;
    private ShpRibbonDiscountView ribbonDiscount;
    
    public AbstractDestinationServicePriceBoxView(Context context) {
        super(context);
        init();
    }

    /**
     * Private, so a subclass's own init does not replace it; it runs once from whichever
     * constructor is used.
     */
    private void init() {
        perDayLabel = (TextView)findViewById(R.id.perDayLabel);
        discountAndModalityContainer = (ViewGroup) findViewById(R.id.discountAndModalityContainer);
        perDayCurrencyLabel = (TextView)findViewById(R.id.perDayCurrencyLabel);
        perDayPriceLabel = (TextView)findViewById(R.id.perDayPriceLabel);
        bookLabel = (TextView)findViewById(R.id.bookLabel);
        ribbonDiscount = (ShpRibbonDiscountView) findViewById(R.id.ribbonDiscount);
    }

    public AbstractDestinationServicePriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public void updateTextPromotion(String textRibbonDiscount) {
    	// A null text leaves every view as it was.
    	if(textRibbonDiscount != null) {
    		setDiscountLabelRowVisible(false);
    		setMobileDiscountVisible(false);
    		setDiscountPercentageVisible(false);
    		ribbonDiscount.setVisibility(View.VISIBLE);
            ribbonDiscount.hideRibbonIcon();
            // Green ribbon with no icon, the same look as showDiscount but with free text instead
            // of a percentage.
            ribbonDiscount.setRibbonBackgroundColor(R.color.evaPaletteGreen3);
            ribbonDiscount.setRibbonText(textRibbonDiscount);
    	}
    }

    public void updatePricePerDay(PriceMapi price) {
        // When no per-day price is set the row is left as it was, since rows are never hidden
        // here; price itself must be non-null.
        if(price.getPricePerDay() != null){
            perDayLabel.setVisibility(View.VISIBLE);
            perDayCurrencyLabel.setVisibility(View.VISIBLE);
            perDayCurrencyLabel.setText(price.getCurrency().getMask());
            perDayPriceLabel.setVisibility(View.VISIBLE);
            // intValue drops any fraction before formatting, so a per-day price of 12.9 is shown
            // as 12.
            perDayPriceLabel.setText(String.valueOf(Utils.formatPrice(price.getPricePerDay().intValue())));
        }
    }

    public void showPigDeal(Integer discount) {
        discountAndModalityContainer.setVisibility(View.VISIBLE);
        setDiscountLabelRowVisible(false);
        setMobileDiscountVisible(false);
        setDiscountPercentageVisible(false);
        ribbonDiscount.setVisibility(View.VISIBLE);
        ribbonDiscount.setRibbonBackgroundColor(R.color.evaPaletteBlue3);
        ribbonDiscount.setRibbonIcon(R.drawable.shp_cross_selling_banner_pig);
        ribbonDiscount.showRibbonIcon();
        // For a discount of 15 the ribbon reads "- 15%".
        ribbonDiscount.setRibbonText("- " + discount + PERCENTAGE_SYMBOL);
    }
    
    public void showDiscount(Integer discount) {
        discountAndModalityContainer.setVisibility(View.VISIBLE);
        setDiscountLabelRowVisible(false);
        setMobileDiscountVisible(false);
        setDiscountPercentageVisible(false);
        ribbonDiscount.setVisibility(View.VISIBLE);
        ribbonDiscount.setRibbonBackgroundColor(R.color.evaPaletteGreen3);
        ribbonDiscount.hideRibbonIcon();
        ribbonDiscount.setRibbonText("- " + discount + PERCENTAGE_SYMBOL);
    }

    public abstract void hidePreviousSelection();

    public void updateModalityName(String modalityName) {}
    
    public void setModalityNameEnable(String modalityName) {}
    
    public View getFullPriceCurrency() {
        return fullPriceCurrency;
    }
    
    /**
     * Chooses the minimum-price-per-adult label when true, otherwise the price-per-adult label.
     */
    public void showPriceAsMin(boolean isMin) {
        if (isMin) {
            bookLabel.setText(getResources().getString(R.string.tktMinPricePerAdult));
        } else {
            bookLabel.setText(getResources().getString(R.string.tktPricePerAdult));
        }
    }

    public View getFullPrice() {
        return fullPrice;
    }
}
