/*
 * Registers the SecondaryItemBackground subtypes SOLID and NONE with a RuntimeTypeAdapterFactory
 * for that base class, keyed on the field named by TYPE.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.NoneSecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.SolidSecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

internal class SecondaryItemBackgroundViewTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		private const val TYPE = "type"
	}

	/**
	 * A new background subtype needs its own registerSubtype call here, paired with a new label.
	 */
	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(SecondaryItemBackground::class.java, TYPE)
			.registerSubtype(SolidSecondaryItemBackground::class.java, "SOLID")
			.registerSubtype(NoneSecondaryItemBackground::class.java, "NONE")
}
