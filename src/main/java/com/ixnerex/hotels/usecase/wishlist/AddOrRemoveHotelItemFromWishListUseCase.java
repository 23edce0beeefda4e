/*
 * Adds a hotel to the user's wish list or removes it, using the shared wish-list manager. The
 * caller sets the item id and whether the item is currently wish-listed, plus the wish-list item
 * id when removing. doExecute then either deletes the entry and clears the stored id, or adds the
 * item and stores the id the manager returns. When adding, this object is passed as the processor
 * and builds the item in createWishListItem.
 */
package com.ixnerex.hotels.usecase.wishlist;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;

public class AddOrRemoveHotelItemFromWishListUseCase extends DefaultAbstractUseCase implements WishListManager.AddWishListProcessor {

    private static final long serialVersionUID = -2882793412084989169L;

    protected String itemId;

    /**
     * Selects the branch in doExecute; execution does not flip it, so the caller sets it before
     * each run.
     */
    private boolean isWishListed;

    private String wishListItemId;

    @Override
    protected void doExecute() {
        WishListManager wishListManager = WishListDespegarManager.get();

        if (isWishListed) {
            wishListManager.deleteFromWishList(wishListItemId, getProductType());
            // Cleared after deletion, so getWishListItemId returns null until the item is added
            // again.
            wishListItemId = null;
        } else {
            // Passes this use case as the AddWishListProcessor and keeps the returned id for a
            // later removal.
            wishListItemId = wishListManager.addItemToWishList(this, getProductType());
        }
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setIsItemWishListed(boolean isWishListed) {
        this.isWishListed = isWishListed;
    }

    public String getWishListItemId() {
        return wishListItemId;
    }

    public void setWishListItemId(String wishListItemId) {
        this.wishListItemId = wishListItemId;
    }

    @Override
    public ItemToAddToWishList createWishListItem() {
        ItemToAddToWishList itemToAdd = new ItemToAddToWishList();
        itemToAdd.setId(itemId);
        // The product type is the hotel alias string from the mapper, not the enum itself.
        itemToAdd.setProductType(WishlistProductTypeMapper.getInstance().getProductAlias(ProductType.HOTEL));

        return itemToAdd;
    }

    public ProductType getProductType() {
        return ProductType.HOTEL;
    }

}
