/*
 * Deletes one wishlist item, identified by its id and product type, through the shared wishlist
 * manager. Both setters must be called before the use case executes, because doExecute reads the
 * two fields exactly as they stand at that moment.
 */
package com.ixnerex.shopping.usecase.wishlist;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;

/**
 * Use case to remove an item (hotel or flight) from the wishlist
 * 
 */
public class RemoveWishlistUseCase extends DefaultAbstractUseCase {

	private String wishListItemId;
	private ProductType productType;
	
	@Override
	protected void doExecute() {
		WishListManager wishListManager = WishListDespegarManager.get();
		wishListManager.deleteFromWishList(wishListItemId, productType);
	}
	
	public void setWishListItemId(String wishListItemId) {
		this.wishListItemId = wishListItemId;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

}
