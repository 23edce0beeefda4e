/*
 * Handles a user's wishlist on the social service: adding items, deleting them, checking whether a
 * product is saved, and listing saved products. Every request is rooted at mapi-social/users/<user
 * id>/wishlistitems and is wrapped by AccountApi into an authenticated request before it runs.
 * Status checks turn the product type into the service alias through WishlistProductTypeMapper.
 * Listing unpacks each response into a flight or hotel product according to its product type.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistResponse;
import com.ixnerex.shopping.domain.wishlist.FlightWishlistItemResponse;
import com.ixnerex.shopping.domain.wishlist.HotelWishlistItemResponse;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;

import java.util.List;

public class ShoppingMobileApiService extends AndroidApiService {
	
	/* APIs URL segments */
	private static final String ID = "id";
	private static final String WISHLIST_LIMIT = "limit";
	private static final String WISHLIST_OFFSET = "offset";
	private static final String CHECKSTATUS = "checkstatus";
	/**
	 * Public, so other classes can reuse the same query parameter name.
	 */
	public static final String PRODUCT_TYPES = "product_types";
	private static final String PRODUCT_TYPE = "product_type";
	private static final String USERS = "users";	
	private static final String WISHLIST_ITEMS = "wishlistitems";
	private static final String MAPI_SOCIAL = "mapi-social";
	private static final String TRAVELLERSKIT = "travellerskit";
	
    @Override
	protected Server getServer() {
        return ShoppingAppModule.get().getShoppingAppContext().getShoppingMobileApiServer();
    }
    
    public WishListItemId addItemToWishList(final ItemToAddToWishList itemToAdd, final IUser user){
        // The user id becomes a path segment, so the user must be non-null.
        final BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS);
        httpService.setBody(JsonMarshaller.marshall(itemToAdd));
        // The response is parsed into the WishListItemId the service assigns to the new item.
        return AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute(new JsonObjectMapperParser<WishListItemId>(WishListItemId.class));
    }
    
    public void deleteFromWishList(final String wishListItemId, final IUser user){
        // Deletes mapi-social/users/<user id>/wishlistitems/<wishListItemId>.
        final HttpService httpService = newDeleteService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS, wishListItemId);
        AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute();
    }
    
    public WishListItemId getWishListStatus(final ProductType productType, final String id, final IUser user) {
        final HttpService httpService = newGetService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS, CHECKSTATUS);
        // The status check identifies the product by its id plus the mapped product type alias.
        httpService.addQueryParameter(ID, id);
        httpService.addQueryParameter(PRODUCT_TYPE, WishlistProductTypeMapper.getInstance().getProductAlias(productType));
        return AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute(new JsonObjectMapperParser<WishListItemId>(WishListItemId.class));
    }

    public List<AbstractWishlistProduct> getWishlistProductList(IUser user, List<String> productTypes, Integer wishlishLimit, Integer wishlishOffset){
        final HttpService httpService = newGetService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS);
        // Product types are sent comma-joined as given, without alias mapping, e.g. a list of two
        // types a and b becomes "a,b".
        httpService.addQueryParameter(PRODUCT_TYPES, StringUtils.join(productTypes, ","));
        // Limit and offset are passed through for paging.
        httpService.addQueryParameter(WISHLIST_LIMIT, wishlishLimit);
        httpService.addQueryParameter(WISHLIST_OFFSET, wishlishOffset);
        List<AbstractWishlistResponse> abstractWishlistResponseList = AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute(new JsonArrayMapperParser<AbstractWishlistResponse>(AbstractWishlistResponse.class));
        List<AbstractWishlistProduct> abstractWishlistProductList = Lists.newArrayList();
        for(AbstractWishlistResponse abstractWishlistResponse : abstractWishlistResponseList){
            // Flight and hotel responses are cast to their concrete subtype and their product is
            // extracted. The cast depends on the parser producing that subtype for each product
            // type.
            switch(abstractWishlistResponse.getProductType()){
                case FLIGHT:
                    abstractWishlistProductList.add(((FlightWishlistItemResponse)abstractWishlistResponse).getFlightWishlistProduct());
                    break;
                case HOTEL:
                    abstractWishlistProductList.add(((HotelWishlistItemResponse)abstractWishlistResponse).getHotelWishlistProduct());
                    break;
                // Any other product type is dropped, so the returned list can be shorter than the
                // response.
                default:
                    break;
            }
        }
        return abstractWishlistProductList;
    }


}
