/*
 * Singleton whose getValue forwards to the static DeviceInfo.getValue on every call, without
 * caching the result.
 */
package app.singleton;

import compat.DeviceInfo;

public final class DeviceHolder {
    public static final DeviceHolder INSTANCE = new DeviceHolder();

    public final int getValue() {
        return DeviceInfo.getValue();
    }
}
