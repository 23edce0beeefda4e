package storage;

import android.content.SharedPreferences;

import reels.ReelsParser;

public final class PreferencesStore {
    public SharedPreferences preferences;

    /**
     * A single converter is shared by all users and built once when the class loads.
     */
    public static final ReelsParser converter = new ReelsParser(21);
}
