// Stand-in for jdroid-android-firebase-remoteconfig's FirebaseRemoteConfigHelper, not the real library:
// it is not served. It answers from the app's own remote config helper.
package com.jdroid.android.firebase.remoteconfig;

public class FirebaseRemoteConfigHelper extends com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper {
}
