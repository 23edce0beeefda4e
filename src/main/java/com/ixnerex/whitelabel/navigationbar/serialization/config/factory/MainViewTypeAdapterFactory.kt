/*
 * Describes how NavigationMain values are told apart in serialized form. The base class is paired
 * with the field name held in TYPE, and three subtypes are registered under their labels.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.OnlyLogoNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.searchbox.SearchBoxNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.OnlyTitleNavigationMain
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

internal class MainViewTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		private const val TYPE = "type"
	}

	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(NavigationMain::class.java, TYPE)
			.registerSubtype(OnlyTitleNavigationMain::class.java, "TITLE")
			.registerSubtype(SearchBoxNavigationMain::class.java, "SEARCH_BOX_V2")
			.registerSubtype(OnlyLogoNavigationMain::class.java, "LOGO")
}
