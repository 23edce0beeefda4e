/*
 * Supplies the wish-list icons and hint strings to a two-state action provider. The first state
 * shows the unchecked icon with the add hint, and the second shows the checked icon with the
 * remove hint.
 */
package com.ixnerex.hotels.commons.wishlist;

import android.content.Context;

import com.ixnerex.commons.android.provider.TwoStateActionProvider;
import com.ixnerex.hotels.R;

public class WishListActionProvider extends TwoStateActionProvider {

    public WishListActionProvider(Context context) {
        super(context);
    }

    @Override
    protected Integer getFirstStateImageResId() {
        return R.drawable.htl_ic_wishlist_unchecked;
    }

    @Override
    protected Integer getFirstStateCheatSheetResId() {
        return R.string.shpAddToWishList;
    }

    @Override
    protected Integer getSecondStateImageResId() {
        return R.drawable.htl_ic_wishlist_checked;
    }

    @Override
    protected Integer getSecondStateCheatSheetResId() {
        return R.string.shpRemoveFromWishList;
    }

    /**
     * Maps the checked flag to a state: true gives the second-state (remove) text and false gives
     * the first-state (add) text.
     */
    public String getWishListActionTitle(boolean checked) {
        return checked ? getSecondStateCheatSheet() : getFirstStateCheatSheet();
    }

}
