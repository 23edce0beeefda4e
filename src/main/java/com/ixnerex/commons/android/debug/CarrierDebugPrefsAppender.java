/*
 * Adds a carrier settings category to the given preference screen. The category holds one text
 * field, whose value the framework stores under the key mockSimOperationName. The appender reports
 * itself enabled unconditionally.
 */
package com.ixnerex.commons.android.debug;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixnerex.android.commons.R;

public class CarrierDebugPrefsAppender implements PreferencesAppender {

	@Override
	public void initPreferences(Activity context, PreferenceScreen prefContainer) {
		PreferenceCategory debugCategory = new PreferenceCategory(context);
		debugCategory.setTitle(R.string.carrierSettings);
		// The category joins the screen before it gets any children, because adding preferences to
		// a category that is not yet attached to a preference manager fails.
		prefContainer.addPreference(debugCategory);

		EditTextPreference customSimOperatorNamePref = new EditTextPreference(context);
		customSimOperatorNamePref.setKey("mockSimOperationName");
		customSimOperatorNamePref.setTitle(R.string.mockSimOperatorName);
		customSimOperatorNamePref.setDialogTitle(R.string.mockSimOperatorName);
		customSimOperatorNamePref.setSummary(R.string.mockSimOperatorName);
		debugCategory.addPreference(customSimOperatorNamePref);
	}
	
	@Override
	public Boolean isEnabled() {
		return true;
	}
}
