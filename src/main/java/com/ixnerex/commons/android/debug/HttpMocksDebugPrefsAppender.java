package com.ixnerex.commons.android.debug;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixnerex.android.commons.R;

/**
 * Adds an HTTP mocks category: whether the requests are answered by mocks and how long a mocked answer waits (in
 * seconds). Subclasses add their own mock choices to {@link #preferenceCategory}; always enabled.
 */
public class HttpMocksDebugPrefsAppender implements PreferencesAppender {

	protected PreferenceCategory preferenceCategory;

	@Override
	public void initPreferences(Activity context, PreferenceScreen prefContainer) {
		preferenceCategory = new PreferenceCategory(context);
		preferenceCategory.setTitle(R.string.httpMocksSettings);
		prefContainer.addPreference(preferenceCategory);

		CheckBoxPreference httpMockEnabled = new CheckBoxPreference(context);
		httpMockEnabled.setKey("httpMockEnabled");
		httpMockEnabled.setTitle(R.string.httpMockEnabledTitle);
		httpMockEnabled.setSummary(R.string.httpMockEnabledDescription);
		preferenceCategory.addPreference(httpMockEnabled);

		EditTextPreference httpMockSleep = new EditTextPreference(context);
		httpMockSleep.setKey("httpMockSleep");
		httpMockSleep.setTitle(R.string.httpMockSleepTitle);
		httpMockSleep.setDialogTitle(R.string.httpMockSleepTitle);
		httpMockSleep.setSummary(R.string.httpMockSleepDescription);
		preferenceCategory.addPreference(httpMockSleep);
	}

	@Override
	public Boolean isEnabled() {
		return true;
	}
}
