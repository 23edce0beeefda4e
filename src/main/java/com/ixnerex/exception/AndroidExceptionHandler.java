/*
 * Extends the default exception handler so every reported throwable also carries a tag naming the
 * app module it came from. The tag is found by matching stack-trace class names, then the message,
 * against each module's package name. This is tried first on the throwable and then on its direct
 * cause, falling back to module_app. Helpers also check for session authorization errors through
 * the account module and show location dialogs over the current activity.
 */
package com.ixnerex.exception;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.gm.despegar.R;
import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.dialog.LocalizationDisabledAlertDialogFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.AppModuleFacade;

import java.util.List;

public class AndroidExceptionHandler extends DefaultExceptionHandler {

    private static final String DEFAULT_TAG = "module_app";

    @Override
    protected List<String> getThrowableTags(Throwable throwable, Integer priorityLevel) {
        // The module tag is appended to whatever tags the parent computes for this throwable and
        // priority.
        List<String> result = super.getThrowableTags(throwable, priorityLevel);
        result.add(buildModuleTag(throwable));
        return result;
    }

    @Override
    protected List<String> getDefaultThrowableTags() {
        // The same value is the fallback module tag, so default tags and unmatched failures share
        // one tag.
        return Lists.newArrayList(DEFAULT_TAG);
    }

    private String buildModuleTag(Throwable throwable) {
        //The throwable and at most one level of its cause are checked:
        //Exception
        //  -> Caused by: another throwable
        //      -> StackTrace: null or module classes names
        //  -> StackTrace: null or module classes names
        int actualLevelForCause = 0;
        int maxLevelForCause = 1;

        String tag = null;
        Throwable actualThrowable = throwable;
        // The loop stops once a tag is found, and at each level the stack trace wins over the
        // message. Example: a wrapper with no module frames and no package in its message, whose
        // cause has a frame in the package of a module with prefix p, yields module_p at level 1.
        while(actualThrowable != null && tag == null && actualLevelForCause <= maxLevelForCause) {
            tag = buildModuleTagByStackTrace(actualThrowable);
            tag = (tag == null) ? buildModuleTagByMessage(actualThrowable) : tag;

            if(hasCause(actualThrowable)){
                actualThrowable = actualThrowable.getCause();
            } else {
                actualThrowable = null;
            }

            actualLevelForCause++;
        }

        tag = (tag == null) ? DEFAULT_TAG : tag;

        return tag;
    }

    private String buildModuleTag(AppModuleFacade module) {
        // Same module_ format as DEFAULT_TAG.
        return "module_" + module.getPrefix();
    }

    private String buildModuleTagByStackTrace(Throwable throwable) {
        String tagResult = null;
        if (throwable.getStackTrace() != null) {

            // The first matching frame from the top of the trace wins. For each frame, modules are
            // tried in the order getAppModuleFacades returns them, so with nested packages the
            // earlier module takes the frame.
            for (StackTraceElement each : throwable.getStackTrace()) {
                if (each.getClassName() != null) {
                    for (AppModuleFacade module : AppLibApplication.get().getAppModuleFacades()) {
                        if (each.getClassName().startsWith(module.getPackageName())) {
                            tagResult = buildModuleTag(module);
                            break;
                        }
                    }
                }
                // The inner break only leaves the module loop; this one stops scanning frames.
                if (tagResult != null){
                    break;
                }
            }
        }
        return tagResult;
    }

    private String buildModuleTagByMessage(Throwable throwable) {
        String tagResult = null;
        if (throwable.getMessage() != null) {

            for (AppModuleFacade module : AppLibApplication.get().getAppModuleFacades()) {
                // Matches the package name anywhere inside the message, not only at its start.
                if (throwable.getMessage().contains(module.getPackageName())) {
                    tagResult = buildModuleTag(module);
                    break;
                }
            }
        }
        return tagResult;
    }

    private boolean hasCause(Throwable throwable) {
        if (throwable.getCause() == null) {
            return false;
        }
        // A throwable that is its own cause counts as having none, so the loop never rechecks the
        // same object.
        if (throwable.getCause() == throwable) {
            return false;
        }
        return true;
    }

    /**
     * @return whether the failure is one of the user session's authorization errors (expired or
     *         revoked login), as the account module tells; false without the account module
     */
    public static Boolean isAnyAuthorizationError(Throwable throwable) {
        // AccountApi.get() is reached only when the account module is available.
        return AccountApi.isAvailable() && AccountApi.get().getDespegarUserManager().isAnyAuthorizationError(throwable);
    }

    /** Asks, over the current screen, to turn location on. */
    public void showLocalizationDisabledDialog() {
        Activity activity = AbstractApplication.get().getCurrentActivity();
        // Shows nothing when there is no current activity or it isn't a FragmentActivity.
        if (activity instanceof FragmentActivity) {
            LocalizationDisabledAlertDialogFragment.show((FragmentActivity) activity);
        }
    }

    /** Tells, over the current screen, that location is on but no position is known yet. */
    public void showLocalizationNotFoundDialog() {
        Activity activity = AbstractApplication.get().getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            AlertDialogFragment.show((FragmentActivity) activity, R.string.localizationDialogTitle,
                    R.string.localizationNotFoundDialogDescription, R.string.accept, true, true);
        }
    }
}
