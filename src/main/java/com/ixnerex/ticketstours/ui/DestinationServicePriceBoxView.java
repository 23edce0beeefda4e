/*
 * Concrete price box that supplies the detail price-box layout and adds a modality title, shown
 * only on screens of at least four inches. Its own private init runs after the superclass
 * constructor, so modalityTitle is still null while that constructor runs.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.utils.Utils;

public class DestinationServicePriceBoxView extends AbstractDestinationServicePriceBoxView {

    /**
     * Compared with >=, so a 4-inch screen qualifies and a 3.9-inch one does not.
     */
    private static final int MIN_INCHES_AVAILABLE_FOR_SHOW_MODALITY = 4;
    private TextView modalityTitle;
    
    public DestinationServicePriceBoxView(Context context) {
        super(context);
        init();
    }

    public DestinationServicePriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
    	modalityTitle = (TextView)findViewById(R.id.modalityName);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.tkt_details_price_box;
    }

    @Override
    public void hidePreviousSelection() {
       // Clears both the full price and the discount prices shown for an earlier selection.
       hideFullPrice();
       hideDiscountPrices();
    }
    
    @Override
    public void updateModalityName(String modalityName) {
    	// Unlike setModalityNameEnable, this does not check modalityTitle for null.
    	modalityTitle.setText(modalityName);
    }
    
    @Override
    public void setModalityNameEnable(String textRibbonDiscount) {
    	// Blank text or a small screen leaves the container and title visibility unchanged.
    	if (modalityTitle != null && showModalityTitle(textRibbonDiscount)) {
    		discountAndModalityContainer.setVisibility(View.VISIBLE);
    		modalityTitle.setVisibility(View.VISIBLE);
    		updateModalityName(textRibbonDiscount);
    	}
    }

    private boolean showModalityTitle(String textRibbonDiscount) {
        return StringUtils.isNotBlank(textRibbonDiscount) && isDeviceScreenAllowedToShowModalityName();
    }

    private boolean isDeviceScreenAllowedToShowModalityName() {
        return Utils.getDeviceSizeOnInch() >= MIN_INCHES_AVAILABLE_FOR_SHOW_MODALITY;
    }
}
