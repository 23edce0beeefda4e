/*
 * Defines how SecondaryItem values are told apart in serialized form. create() builds a
 * RuntimeTypeAdapterFactory for the SecondaryItem base class, keyed on the field named by TYPE. It
 * registers seven subtypes, from DEFAULT through MORE, each under its own label.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.CartSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.DefaultSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FAQSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.FavoriteSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.ShareSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.TripsSecondaryItem
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

internal class SecondaryItemViewTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		private const val TYPE = "type"
	}

	/**
	 * The registrations chain into one expression, so create() returns the factory as it stands
	 * after the last call, with all seven labels added.
	 */
	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(SecondaryItem::class.java, TYPE)
			.registerSubtype(DefaultSecondaryItem::class.java, "DEFAULT")
			.registerSubtype(FavoriteSecondaryItem::class.java, "FAVORITE")
			.registerSubtype(CartSecondaryItem::class.java, "CART")
			.registerSubtype(ShareSecondaryItem::class.java, "SHARE")
			.registerSubtype(FAQSecondaryItem::class.java, "FAQ")
			.registerSubtype(TripsSecondaryItem::class.java, "TRIPS")
			.registerSubtype(MoreSecondaryItem::class.java, "MORE")

}
