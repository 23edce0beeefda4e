/*
 * Guesses whether the app runs on an emulator by testing Build fields for known substrings, and
 * caches the answer in a static field on the first call. Later calls return the cached value
 * without reading Build again.
 */
package com.ixnerex.commons.utils;

import android.os.Build;
import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmulatorUtils {

    /**
     * Null means not yet computed; once set, it is never reset for the life of the process.
     */
    private static Boolean emulated;

    public static Boolean isEmulator() {
        if (emulated == null) {
            // Starts as false so the result stays false when no entry matches.
            emulated = false;
            Map<String, List<String>> stringListMap = getStringListMap();
            for (Map.Entry<String, List<String>> entry : stringListMap.entrySet()) {
                // Stops at the first matching field; one hit is enough to report an emulator.
                if (contains(entry.getKey(), entry.getValue())) {
                    emulated = true;
                    break;
                }
            }
        }
        return emulated;
    }

    @NonNull
    private static Map<String, List<String>> getStringListMap() {
        // Keys are the Build values themselves, so two fields holding equal values share one entry
        // and the later put replaces the earlier list.
        Map<String, List<String>> stringListMap = new HashMap<>();
        stringListMap.put(Build.PRODUCT, Arrays.asList("sdk", "vbox"));
        stringListMap.put(Build.BOARD, Arrays.asList("unknown"));
        stringListMap.put(Build.BRAND, Arrays.asList("generic"));
        stringListMap.put(Build.DEVICE, Arrays.asList("generic", "vbox"));
        stringListMap.put(Build.MODEL, Arrays.asList("sdk"));
        stringListMap.put(Build.HARDWARE, Arrays.asList("goldfish", "vbox"));
        return stringListMap;
    }

    private static boolean contains(String phoneInfo, List<String> emulatedInfo) {
        for (String info : emulatedInfo) {
            // Case-sensitive substring test, e.g. a product of "sdk_gphone_x86" contains "sdk".
            if (phoneInfo.contains(info)) {
                return true;
            }
        }
        return false;
    }

}
