package com.ixnerex.android.lifecycle;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Tells which of the app's processes the code runs in.
 */
public class ProcessUtils {

    public static ActivityManager.RunningAppProcessInfo getProcessInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo each : activityManager.getRunningAppProcesses()) {
                if (each.pid == pid) {
                    return each;
                }
            }
        }
        return null;
    }

    /**
     * @return whether this is the main process, the one named as the package
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = getProcessInfo(context);
        return processInfo == null || context.getPackageName().equals(processInfo.processName);
    }
}
