/*
 * Maps the NavigationIcon hierarchy to three labels, BACK, CLOSE and NONE, through a
 * RuntimeTypeAdapterFactory whose discriminator field name comes from TYPE.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.BackNavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.CloseNavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.NoneNavigationIcon
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

internal class NavigationIconViewTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		/**
		 * The other factories listed in SerializationTypeAdapters use the same field name, so each
		 * polymorphic object in the config carries its subtype label under "type".
		 */
		private const val TYPE = "type"
	}

	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(NavigationIcon::class.java, TYPE)
			.registerSubtype(BackNavigationIcon::class.java, "BACK")
			.registerSubtype(CloseNavigationIcon::class.java, "CLOSE")
			.registerSubtype(NoneNavigationIcon::class.java, "NONE")
}
