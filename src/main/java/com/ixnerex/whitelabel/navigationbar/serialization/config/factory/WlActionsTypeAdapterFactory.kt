/*
 * Maps the WlAction hierarchy from the shared actions package to four labels, SHARE, TRACK,
 * SCRIPT_JS and NAVIGATE. It uses a RuntimeTypeAdapterFactory keyed on the field named by TYPE.
 */
package com.ixnerex.whitelabel.navigationbar.serialization.config.factory

import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.NavigateWlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.ScriptJsWlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.ShareWlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.TrackWlAction
import com.google.gson.TypeAdapterFactory

internal class WlActionsTypeAdapterFactory : SerializationTypeAdapterFactory {
	companion object {
		private const val TYPE = "type"
	}

	/**
	 * Unlike the other factories, this one takes its base class from outside the navigation bar
	 * domain, yet it is registered through the same SerializationTypeAdapters list.
	 */
	override fun create(): TypeAdapterFactory = RuntimeTypeAdapterFactory
			.of(WlAction::class.java, TYPE)
			.registerSubtype(ShareWlAction::class.java, "SHARE")
			.registerSubtype(TrackWlAction::class.java, "TRACK")
			.registerSubtype(ScriptJsWlAction::class.java, "SCRIPT_JS")
			.registerSubtype(NavigateWlAction::class.java, "NAVIGATE")
}
