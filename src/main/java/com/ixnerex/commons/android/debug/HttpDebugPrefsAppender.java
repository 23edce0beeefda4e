/*
 * Adds an HTTP settings category to the given preference screen. The category holds one checkbox,
 * whose state the framework stores under the key httpLogEnabled. The appender is enabled
 * unconditionally.
 */
package com.ixnerex.commons.android.debug;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixnerex.android.commons.R;

public class HttpDebugPrefsAppender implements PreferencesAppender {

	@Override
	public void initPreferences(Activity context, PreferenceScreen prefContainer) {
		PreferenceCategory httpDebugCategory = new PreferenceCategory(context);
		httpDebugCategory.setTitle(R.string.httpSettings);
		// Attaching the category to the screen first lets the checkbox be added to it without
		// failing.
		prefContainer.addPreference(httpDebugCategory);

		CheckBoxPreference httpLogEnabled = new CheckBoxPreference(context);
		httpLogEnabled.setKey("httpLogEnabled");
		httpLogEnabled.setTitle(R.string.httpLogEnabledTitle);
		httpLogEnabled.setSummary(R.string.httpLogEnabledDescription);
		
		httpDebugCategory.addPreference(httpLogEnabled);
	}
	
	@Override
	public Boolean isEnabled() {
		return true;
	}
}
