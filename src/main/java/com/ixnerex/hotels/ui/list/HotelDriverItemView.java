/*
 * A horizontal LinearLayout that inflates a driver chip layout into itself and shows one driver's
 * HTML-formatted text. The text and background colours are chosen from the driver id. The view can
 * also play a zoom-in animation after a given delay, which HotelDriversHelper uses to stagger
 * chips.
 */
package com.ixnerex.hotels.ui.list;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;
import com.ixnerex.shopping.util.ShoppingStringsUtils;

public class HotelDriverItemView extends LinearLayout {

    /**
     * Compared with the driver id in fillViewFromItem; any id not listed here keeps the default
     * grey text on grey background.
     */
    private final String ID_MOBILE_PROMO = "mobile_promo";
    private final String ID_FREE_CANCELLATION = "free_cancellation";
    private final String ID_LAST_ROOMS = "last_rooms";
    private final String ID_RECOMMENDED = "recommended";
    private final String ID_CAR_INCLUDED = "car_included";
    private final String ID_VAT = "vat_message";
    private final String ID_FREE_CHILDREN = "free_children";

    private LinearLayout hotelDriverContainer;
    private TextView hotelDriverText;

    public HotelDriverItemView(Context context) {
        super(context);
        init(context);
    }

    public HotelDriverItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDriverItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HotelDriverItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors end here. The layout is inflated with this view as its root, so its
     * children attach directly here, and the view lookups only work after the inflate.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.htl_driver_item, this);
        this.setOrientation(HORIZONTAL);
        hotelDriverContainer = (LinearLayout) findViewById(R.id.hotelDriverContainer);
        hotelDriverText = (TextView) findViewById(R.id.hotelDriverText);
    }

    /**
     * Only the VAT id changes the background; the other known ids change just the text colour and
     * keep the grey background.
     */
    public void fillViewFromItem(HotelDriver hotelDriverItem) {
        int textColorRes = R.color.grey4;
        int textBackgroundColorRes = R.color.grey9;

        // Calling equals on the constant means a null id falls through to the defaults without an
        // exception.
        if (ID_VAT.equals(hotelDriverItem.getId())) {
            textColorRes = R.color.white;
            textBackgroundColorRes = R.color.greenLight;
        } else if (ID_MOBILE_PROMO.equals(hotelDriverItem.getId()) || ID_FREE_CANCELLATION.equals(hotelDriverItem.getId()) || ID_RECOMMENDED.equals(hotelDriverItem.getId()) || ID_FREE_CHILDREN.equals(hotelDriverItem.getId())) {
            textColorRes = R.color.greenLight;
        } else if (ID_LAST_ROOMS.equals(hotelDriverItem.getId())) {
            textColorRes = R.color.htlUnavailableTextColor;
        } else if (ID_CAR_INCLUDED.equals(hotelDriverItem.getId())) {
            textColorRes = R.color.evaPaletteBlue4;
        }

        hotelDriverText.setText(ShoppingStringsUtils.getHtmlFormattedString(hotelDriverItem.getText()));
        hotelDriverText.setTextColor(ContextCompat.getColor(getContext(), textColorRes));

        // mutate() gives this chip its own drawable state, so setting the colour does not change
        // other chips that share the same background resource. The cast requires the layout's
        // background to be a GradientDrawable.
        GradientDrawable background = (GradientDrawable) hotelDriverContainer.getBackground().mutate();
        background.setColor(ContextCompat.getColor(getContext(), textBackgroundColorRes));
    }

    /**
     * The delay is applied as the animation's start offset, so the chip keeps its normal look
     * until the animation begins.
     */
    public void zoom(long delayMillis) {
        Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.htl_driver_zoom_in);
        myAnim.setStartOffset(delayMillis);
        hotelDriverContainer.startAnimation(myAnim);
    }
}
