/*
 * Adds a debug settings category holding a single check box, stored under the key
 * "threatMetrixEnable". The box uses the same string resource for both its title and its summary.
 */
package com.ixnerex.ui.debug;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixnerex.commons.android.debug.PreferencesAppender;
import com.gm.despegar.R;

public class ThreatMetrixPrefsAppender implements PreferencesAppender {

    @Override
    public void initPreferences(Activity activity, PreferenceScreen preferenceScreen) {
        PreferenceCategory threatMetrixCategory = new PreferenceCategory(activity);
        threatMetrixCategory.setTitle(R.string.threatMetrixSettings);
        preferenceScreen.addPreference(threatMetrixCategory);

        // ThreatMetrixEnable
        CheckBoxPreference enableThreatMetrixCbxPref = new CheckBoxPreference(activity);
        // No default value is set, so the box reads as unchecked until the user first sets it.
        enableThreatMetrixCbxPref.setKey("threatMetrixEnable");
        enableThreatMetrixCbxPref.setTitle(R.string.threatMetrixEnable);
        enableThreatMetrixCbxPref.setSummary(R.string.threatMetrixEnable);
        threatMetrixCategory.addPreference(enableThreatMetrixCbxPref);
    }

    /**
     * Reports this appender as enabled with a constant true.
     */
    @Override
    public Boolean isEnabled() {
        return true;
    }

}
