/*
 * Wraps the building of one Gson TypeAdapterFactory behind a single create() call.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.google.gson.TypeAdapterFactory

internal interface SerializationTypeAdapterFactory {
	fun create(): TypeAdapterFactory
}
