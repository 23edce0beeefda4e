/*
 * Enumerates three cache configurations, each exposing a name, a minimum and a maximum size, and
 * an app-update expiry flag through the Cache interface getters.
 */
package com.ixnerex.shopping.cache;

import com.ixnerex.commons.java.http.cache.Cache;

public enum ShoppingCache implements Cache {
	
		/**
		 * All three constants use sizes 1 and 3 and do not expire on app update, so only their
		 * names tell them apart.
		 */
		DEFAULT("shpDefault", 1f, 3f, false),
		
		FLIGHT_SEARCH("shpFlightSearch", 1f, 3f, false),
		
		AUTOCOMPLETE("autocomplete", 1f, 3f, false);
		
	private String name;
	private Float minimumSize;
	private Float maximumSize;
	private boolean expireForAppUpdate;
	
	private ShoppingCache(String name, Float minimumSize, Float maximumSize, boolean expireForAppUpdate) {
		this.name = name;
		this.minimumSize = minimumSize;
		this.maximumSize = maximumSize;
		this.expireForAppUpdate = expireForAppUpdate;
	}

	@Override
	public Float getMinimumSize() {
		return this.minimumSize;
	}

	@Override
	public Float getMaximumSize() {
		return this.maximumSize;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean shouldExpireForAppUpdate() {
		return this.expireForAppUpdate;
	}

}
