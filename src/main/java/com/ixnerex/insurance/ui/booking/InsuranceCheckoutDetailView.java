/*
 * Shows the purchased insurance. init inflates the detail layout and keeps references to the logo
 * image, name, description and highlights container, and updateView fills them from a checkout
 * item. The logo URL is sized from the availability image dimensions before it is loaded, a blank
 * description is hidden, and each highlight adds one check row.
 */
package com.ixnerex.insurance.ui.booking;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutItem;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class InsuranceCheckoutDetailView extends LinearLayout {

    private ImageView image;
    private TextView name;
    private TextView description;
    private ViewGroup containerHighlight;
    private LayoutInflater layoutInflater;

    public InsuranceCheckoutDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InsuranceCheckoutDetailView(Context context) {
        super(context);
        init();
    }

    /**
     * Must run before updateView, which uses the inflater and the view references set here; both
     * constructors call it.
     */
    public void init() {

        // set inflater service
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // set layout
        layoutInflater.inflate(R.layout.ins_booking_detail_view, this, true);

        // set visual properties
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);

        // extract view references
        image = (ImageView) findViewById(R.id.insBookingDetailImage);
        name = (TextView) findViewById(R.id.insBookingDetailName);
        description = (TextView) findViewById(R.id.insBookingDetailDescription);
        containerHighlight = (ViewGroup) findViewById(R.id.insBookingDetailItemsCheck);

    }

    public void updateView(InsuranceCheckoutItem checkoutData, Activity activity) {

        // provider image
        String imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(
                R.dimen.insAvailabilityImageWidth), getContext().getResources().getDimension(R.dimen.insAvailabilityImageHeight), activity);
        // The size string comes from the availability image width and height dimensions and the
        // activity, and is applied to the provider logo URL. The provider, its logo and the logo
        // URL must all be non-null here.
        String tbUrl = ShoppingImageUtils.getUrlWithSize(checkoutData.getProvider().getLogo().getUrl(), imageSize);
        // The placeholder drawable is passed in together with the image view that receives the
        // logo.
        ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, image, R.drawable.ins_place_holder_assistances, getContext(), true, true);

        // name
        name.setText(checkoutData.getName());

        // description
        if (StringUtils.isNotBlank(checkoutData.getDescription())) {
            description.setText(checkoutData.getDescription());
            description.setVisibility(VISIBLE);
        } else {
            description.setVisibility(GONE);
        }

        // highlights
        for (int i = 0; i < checkoutData.getHighlights().size(); i++) {
            // Each highlight inflates a new row without a parent and appends it to the container.
            // Every highlight element must be a CharSequence for the cast below.
            View view = layoutInflater.inflate(R.layout.ins_item_check, null, false);
            TextView checkItem = (TextView) view.findViewById(R.id.insItemCheckText);
            checkItem.setText((CharSequence) checkoutData.getHighlights().get(i));
            containerHighlight.addView(view);
        }
    }

}
