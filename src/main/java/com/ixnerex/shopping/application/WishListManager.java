/*
 * Contract for adding, removing and checking wish list items by product type, with two callback
 * interfaces that supply the item data or id only when the implementation asks for it.
 */
package com.ixnerex.shopping.application;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;

public interface WishListManager {

    String addItemToWishList(AddWishListProcessor addWishListProcessor, ProductType productType);

    void deleteFromWishList(String itemId, ProductType productType);

    String checkWishlistStatus(ObtainWishListidProcessor obtainWishListidProcessor, ProductType productType);


    /**
     * Lets callers defer working out the item id until the user is known to be logged in.
     */
    interface ObtainWishListidProcessor {

        String obtainWishListid();
    }

    /**
     * Supplies the item to add; an implementation builds it only when the add request is made.
     */
    interface AddWishListProcessor {

        ItemToAddToWishList createWishListItem();
    }

}
