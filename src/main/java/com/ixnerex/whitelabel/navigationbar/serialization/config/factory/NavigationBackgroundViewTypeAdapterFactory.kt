/*
 * Maps the NavigationBackground hierarchy to its labels. create() builds a
 * RuntimeTypeAdapterFactory keyed on the field named by TYPE, with SOLID and TRANSPARENT as the
 * two registered subtypes.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.SolidNavigationBackground
import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.TransparentNavigationBackground
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

internal class NavigationBackgroundViewTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		private const val TYPE = "type"
	}

	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(NavigationBackground::class.java, TYPE)
			.registerSubtype(SolidNavigationBackground::class.java, "SOLID")
			.registerSubtype(TransparentNavigationBackground::class.java, "TRANSPARENT")
}
