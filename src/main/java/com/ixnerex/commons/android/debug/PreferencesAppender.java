/*
 * Contract for objects that add preferences to a screen, with a flag telling whether the object is
 * enabled.
 */
package com.ixnerex.commons.android.debug;

import android.app.Activity;
import android.preference.PreferenceScreen;

public interface PreferencesAppender {

	public void initPreferences(Activity context, PreferenceScreen prefContainer);

	public Boolean isEnabled();

}
