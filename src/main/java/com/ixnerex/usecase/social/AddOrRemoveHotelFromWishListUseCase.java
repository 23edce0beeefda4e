/*
 * Hotel variant of the wish-list toggle: the add request carries only the preset item id and the
 * HOTEL product type, so setItemId must be called before adding.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.AndroidApplication;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.User;

public class AddOrRemoveHotelFromWishListUseCase extends AddOrRemoveItemFromWishListUseCase {
	
	private static final long serialVersionUID = -8624288865447648343L;

	public AddOrRemoveHotelFromWishListUseCase(CurrentConfiguration currentConfiguration) {
		super(currentConfiguration);
	}

	@Override
	public void addToWishList(User user) {
		ItemToAddToWishList itemToAddToWishList = new ItemToAddToWishList();
		itemToAddToWishList.setId(this.itemId);
		itemToAddToWishList.setProductType(getProductType().name());
		
		// The returned id replaces whishListItemId, so a later removal through the base class
		// deletes the entry just added.
		WishListItemId wishListItemIdResponse = AndroidApplication.getMobileApiService().addItemToWishList(itemToAddToWishList, user);
		whishListItemId = wishListItemIdResponse.getId();
		
	}
	@Override
	public ProductType getProductType() {
		return ProductType.HOTEL;
	}
}
