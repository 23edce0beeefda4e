// Stand-in for Firebase Remote Config's value type (not the real library); see FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value == null ? "" : value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    public int getSource() {
        return source;
    }
}
