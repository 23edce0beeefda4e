package com.ixnerex.whitelabel.commons.domain.condition.config

import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.ixnerex.whitelabel.commons.domain.condition.conditions.AuthenticationCondition
import com.ixnerex.whitelabel.commons.domain.condition.conditions.DateCondition
import com.ixnerex.whitelabel.commons.domain.condition.conditions.SelbetecCondition
import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory
import app.selbetec.usertypes.SelbetecUserTypeChecks

/**
 * Values that conditions are checked against. lastSelbetecStatus is nullable, so anything reading it
 * must handle null.
 */
interface ConditionConfiguration {
  val countryCode: String
  val selbetecUsersTypes: SelbetecUserTypeChecks
  val lastSelbetecStatus: String?
  val isLogged: Boolean

  companion object {
    /**
     * Field in the JSON that picks the concrete condition subtype. Each adapterFactory read builds
     * a new factory, so every subtype must be registered there under a unique label.
     */
    private const val TYPE = "type"

    /**
     * Adapter factory that resolves the DespegarCondition subtypes by their "type" field
     */
    val adapterFactory: TypeAdapterFactory
      get() = RuntimeTypeAdapterFactory.of(DespegarCondition::class.java, TYPE)
          .registerSubtype(DateCondition::class.java, "DATE")
          .registerSubtype(SelbetecCondition::class.java, "SELBETEC")
          .registerSubtype(AuthenticationCondition::class.java, "AUTHENTICATION")
  }
}
