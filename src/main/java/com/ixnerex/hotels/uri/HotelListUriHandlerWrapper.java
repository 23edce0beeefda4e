/*
 * Routes each link to the detail or the list handler, for both the default and the main intent,
 * depending on whether the link text contains one of the detail path markers.
 */
package com.ixnerex.hotels.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.uri.AbstractUriHandler;

public class HotelListUriHandlerWrapper extends AbstractUriHandler {

	private static final String[] detailsPathPrefixes = new String[] { "/search/hotel/details", "/hoteles/h-", "/hoteis/h-" };
	private HotelListUriHandler hotelListUriHandler;
	private HotelDetailUriHandler hotelDetailUriHandler;
	
	public HotelListUriHandlerWrapper() {
		this.hotelListUriHandler = new HotelListUriHandler();
		this.hotelDetailUriHandler = new HotelDetailUriHandler();
	}

	@Override
	public Intent createDefaultIntent(Context context, Uri uri) {
		return isDetailUri(uri) ? hotelDetailUriHandler.createDefaultIntent(context, uri)
        				: hotelListUriHandler.createDefaultIntent(context, uri); 
	}

	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		return isDetailUri(uri) ? hotelDetailUriHandler.createMainIntent(context, uri)
						: hotelListUriHandler.createMainIntent(context, uri); 
	}
	
	private boolean isDetailUri(Uri uri){
		boolean found = false;
		// Lower-casing the whole URI makes matching case-insensitive against these lower-case
		// markers. Because contains is used, a marker anywhere in the link, as in "/hoteles/h-42",
		// counts as a detail link.
		String uriStr = uri.toString().toLowerCase();
    	for (String prefix : detailsPathPrefixes) {
    		if(uriStr.contains(prefix)) {
    			found = true;
    			break;
    		}
    	}
    	return found;
	}
}
