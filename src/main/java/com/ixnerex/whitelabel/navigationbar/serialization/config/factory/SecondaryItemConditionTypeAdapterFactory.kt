/*
 * Maps the secondary item Condition hierarchy to labels through a RuntimeTypeAdapterFactory keyed
 * on the field named by TYPE. REGEX selects RegexListCondition, AB selects ABCondition and DOMAIN
 * selects DomainCondition.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.ABCondition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.DomainCondition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.RegexListCondition
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

internal class SecondaryItemConditionTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		private const val TYPE = "type"
	}

	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(Condition::class.java, TYPE)
			.registerSubtype(RegexListCondition::class.java, "REGEX")
			.registerSubtype(ABCondition::class.java, "AB")
			.registerSubtype(DomainCondition::class.java, "DOMAIN")
}
