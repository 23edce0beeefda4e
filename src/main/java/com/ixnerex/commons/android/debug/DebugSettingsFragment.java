/*
 * Builds the debug preference screen in code. Subclass hooks fill ordered maps of server choices
 * and emulated push messages, and each non-empty map becomes a category. A fixed list of appenders
 * then adds further sections. Tapping a push entry runs the message's own handling on a freshly
 * built intent.
 */
package com.ixnerex.commons.android.debug;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.gcm.GcmMessage;
import com.ixnerex.commons.java.http.Server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The debug settings screen: one choice per server type (stored under the type's simple name, the
 * key {@link com.ixnerex.commons.android.BaseContext} reads), the push messages it can emulate, then the HTTP, HTTP mocks
 * and carrier settings and
 * the subclass's own preference sections.
 */
public class DebugSettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen starts empty, and each section below appends to it, so the screen order
		// follows the order of the code.
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
		setPreferenceScreen(screen);

		// LinkedHashMap keeps the order in which initServers puts the types, which becomes the
		// order of their preferences.
		Map<Class<? extends Server>, List<? extends Server>> serversMap = new LinkedHashMap<>();
		initServers(serversMap);
		// With no server types, the whole category is left out.
		if (!serversMap.isEmpty()) {
			PreferenceCategory serversCategory = new PreferenceCategory(getActivity());
			serversCategory.setTitle(R.string.serversSettings);
			screen.addPreference(serversCategory);
			for (Map.Entry<Class<? extends Server>, List<? extends Server>> entry : serversMap.entrySet()) {
				List<String> names = new ArrayList<>();
				for (Server each : entry.getValue()) {
					names.add(each.getName());
				}
				// Entries and entry values share this array, so the label shown and the value
				// stored are both the server's name.
				String[] values = names.toArray(new String[names.size()]);
				ListPreference serverPref = new ListPreference(getActivity());
				serverPref.setKey(entry.getKey().getSimpleName());
				serverPref.setTitle(entry.getKey().getSimpleName());
				serverPref.setDialogTitle(entry.getKey().getSimpleName());
				serverPref.setEntries(values);
				serverPref.setEntryValues(values);
				// ListPreference replaces %s with the label of the current choice, so the summary
				// shows the selected server.
				serverPref.setSummary("%s");
				serversCategory.addPreference(serverPref);
			}
		}

		Map<GcmMessage, EmulatedGcmMessageIntentBuilder> gcmMessagesMap = new LinkedHashMap<>();
		initGcmMessages(gcmMessagesMap);
		if (!gcmMessagesMap.isEmpty()) {
			PreferenceCategory gcmCategory = new PreferenceCategory(getActivity());
			gcmCategory.setTitle(R.string.gcmSettings);
			screen.addPreference(gcmCategory);
			// Final so the click listener below can read the entry.
			for (final Map.Entry<GcmMessage, EmulatedGcmMessageIntentBuilder> entry : gcmMessagesMap.entrySet()) {
				Preference messagePref = new Preference(getActivity());
				messagePref.setTitle(entry.getKey().getMessageKey());
				messagePref.setSummary(R.string.gcmMessageEmulateDescription);
				messagePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Handled as if the push had arrived.
						Intent intent = entry.getValue().buildIntent();
						entry.getKey().handle(intent);
						// True marks the click as handled.
						return true;
					}
				});
				gcmCategory.addPreference(messagePref);
			}
		}

		// Enabled appenders add their sections in this order: HTTP, HTTP mocks, carrier, then the
		// subclass's own; a disabled one adds nothing.
		List<PreferencesAppender> appenders = new ArrayList<>();
		appenders.add(new HttpDebugPrefsAppender());
		appenders.add(createHttpMocksDebugPrefsAppender());
		appenders.add(new CarrierDebugPrefsAppender());
		appenders.addAll(getCustomPreferencesAppenders());
		for (PreferencesAppender each : appenders) {
			if (each.isEnabled()) {
				each.initPreferences(getActivity(), screen);
			}
		}
	}

	/**
	 * Puts, for each server type to choose from, the servers offered.
	 */
	protected void initServers(Map<Class<? extends Server>, List<? extends Server>> serversMap) {
	}

	/**
	 * Puts, for each push message that can be emulated, the builder of a message of that kind.
	 */
	protected void initGcmMessages(Map<GcmMessage, EmulatedGcmMessageIntentBuilder> gcmMessagesMap) {
	}

	/**
	 * Hook for returning a subclass of the mocks appender; the default adds only the on/off switch
	 * and the delay.
	 */
	protected HttpMocksDebugPrefsAppender createHttpMocksDebugPrefsAppender() {
		return new HttpMocksDebugPrefsAppender();
	}

	/**
	 * Appenders returned here run after the built-in ones; the default empty list adds none.
	 */
	protected List<PreferencesAppender> getCustomPreferencesAppenders() {
		return new ArrayList<>();
	}
}
