/*
 * Registers the two NavigationBarRule subtypes, WEB_VIEW and NATIVE, with a
 * RuntimeTypeAdapterFactory keyed on the field named by TYPE. create() returns a newly built
 * factory each time it is called.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type.NativeNavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type.WebViewNavigationBarRule
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

internal class NavigationBarRuleTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		private const val TYPE = "type"
	}

	/**
	 * Each call chains of() and registerSubtype() anew, so no factory is shared between callers.
	 */
	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(NavigationBarRule::class.java, TYPE)
			.registerSubtype(WebViewNavigationBarRule::class.java, "WEB_VIEW")
			.registerSubtype(NativeNavigationBarRule::class.java, "NATIVE")
}
