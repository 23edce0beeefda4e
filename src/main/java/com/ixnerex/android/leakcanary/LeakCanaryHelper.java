package com.ixnerex.android.leakcanary;

import android.content.Context;

import com.ixnerex.commons.context.BuildConfigUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;

/**
 * Memory leak watching with LeakCanary, for debug builds that set LEAK_CANARY_ENABLED in their build
 * config. LeakCanary is not part of this build, so an enabled build only reports that it is missing.
 */
public class LeakCanaryHelper {

	public static Boolean isLeakCanaryEnabled() {
		return BuildConfigUtils.getBuildConfigBoolean("LEAK_CANARY_ENABLED", false);
	}

	public static void init(Context context) {
		if (isLeakCanaryEnabled()) {
			LoggerUtils.getLogger(LeakCanaryHelper.class).warn("LEAK_CANARY_ENABLED is set, but LeakCanary is not in this build");
		}
	}
}
