/*
 * Ties NavigationIconBackground to its serialized labels. It builds a RuntimeTypeAdapterFactory
 * for the base class, keyed on the field named by TYPE, with SOLID and NONE registered as the two
 * subtypes.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type.NoneNavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type.SolidNavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

internal class NavigationIconBackgroundViewTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		private const val TYPE = "type"
	}

	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(NavigationIconBackground::class.java, TYPE)
			.registerSubtype(SolidNavigationIconBackground::class.java, "SOLID")
			.registerSubtype(NoneNavigationIconBackground::class.java, "NONE")
}
