/*
 * Supplies the resources for a two-state menu action. The first state uses the unchecked wishlist
 * icon with the add-to-wishlist hint. The second uses the checked icon with the remove hint.
 */
package com.ixnerex.commons.wishlist;

import android.content.Context;

import com.ixnerex.commons.android.provider.TwoStateActionProvider;
import com.gm.despegar.R;

/**
 * Intercambia entre agregar/remover de la wishlist.
 *
 */
public class WishListActionProvider extends TwoStateActionProvider {

  public WishListActionProvider(Context context) {
    super(context);
  }

  @Override
  protected Integer getFirstStateImageResId() {
    return R.drawable.ic_wishlist_unchecked;
  }

  @Override
  protected Integer getFirstStateCheatSheetResId() {
    return R.string.addToWishList;
  }

  @Override
  protected Integer getSecondStateImageResId() {
    return R.drawable.ic_wishlist_checked;
  }

  @Override
  protected Integer getSecondStateCheatSheetResId() {
    return R.string.removeFromWishList;
  }

}
