/*
 * Gathers the nine polymorphic mappings for the navigation bar configuration and exposes them as
 * Gson TypeAdapterFactory instances. Each entry implements SerializationTypeAdapterFactory.
 * getAdapterFactory asks each entry to create() its factory, so the result holds one factory per
 * entry, in list order.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config

import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.MainViewTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.NavigationBackgroundViewTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.NavigationBarRuleTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.NavigationIconBackgroundViewTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.NavigationIconViewTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.SecondaryItemBackgroundViewTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.SecondaryItemConditionTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.SecondaryItemViewTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.SerializationTypeAdapterFactory
import com.ixnerex.whitelabel.navigationbar.serialization.config.factory.WlActionsTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

object SerializationTypeAdapters {

	/**
	 * Built once, when the object is first used. A new polymorphic base type needs its wrapper
	 * added here, or getAdapterFactory will return no factory for it.
	 */
	private val typeAdapterFactory: List<SerializationTypeAdapterFactory> = listOf(
			NavigationBarRuleTypeAdapterFactory(),
			NavigationIconBackgroundViewTypeAdapterFactory(),
			NavigationIconViewTypeAdapterFactory(),
			MainViewTypeAdapterFactory(),
			NavigationBackgroundViewTypeAdapterFactory(),
			SecondaryItemBackgroundViewTypeAdapterFactory(),
			SecondaryItemViewTypeAdapterFactory(),
			SecondaryItemConditionTypeAdapterFactory(),
			WlActionsTypeAdapterFactory()
	)

	fun getAdapterFactory(): List<TypeAdapterFactory> {
		// map calls create() on every wrapper each time this runs, so each call returns a new list
		// of newly built factories rather than cached ones.
		return typeAdapterFactory.map { it.create() }
	}
}
