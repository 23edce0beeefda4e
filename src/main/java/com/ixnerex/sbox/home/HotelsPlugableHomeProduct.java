/*
 * Contributes a hotels entry to the home screen: it passes its product type, label and icon to the
 * base class, and selecting it opens the hotel search screen.
 */
package com.ixnerex.sbox.home;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.util.SearchBoxIntentHelper;

class HotelsPlugableHomeProduct extends AbstractPlugableHomeProduct {

    HotelsPlugableHomeProduct() {
        super(ProductType.HOTEL, R.string.sboxHotels, R.drawable.sbox_htl_home_icon);
    }

    @Override
    public boolean onItemSelected(Context context) {
        // Starts the search screen built by SearchBoxIntentHelper with the caller's context, then
        // returns true to report the selection as handled.
        context.startActivity(SearchBoxIntentHelper.createHotelSearchIntent(context));
        return true;
    }
}
