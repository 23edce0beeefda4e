/*
 * The static setters store the dialog options as parameters on the exception, and displayError
 * reads them back, so they must be set before the exception reaches the handler. displayError
 * fills a missing title and description from the exception's ErrorCode resources. For read
 * timeouts it lets a timeout message replace the description. It then passes the result to
 * ErrorDialogFragment.
 */
package com.ixnerex.commons.exception;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;

/**
 * Shows an exception to the user as an error dialog over the current activity. What the dialog
 * says and does can be set on the exception before it is thrown: a message for connection
 * timeouts, whether the screen stays open, and what the positive button does.
 */
public class DialogErrorDisplayer {

    /**
     * Parameter keys on the exception. Each stored value must have the type displayError casts it
     * to: Boolean, ErrorDialogStrategy or an Integer resource id.
     */
    private static final String GO_BACK_ON_ERROR = "goBackOnError";
    private static final String ERROR_DIALOG_STRATEGY = "errorDialogStrategy";
    private static final String CONNECTION_TIMEOUT_MESSAGE = "connectionTimeoutMessage";

    public static void markAsNotGoBackOnError(AbstractException abstractException) {
        abstractException.addParameter(GO_BACK_ON_ERROR, false);
    }

    public static Boolean goBackOnError(AbstractException abstractException) {
        Boolean goBackOnError = abstractException.getParameter(GO_BACK_ON_ERROR);
        // A missing parameter counts as true, so the screen goes back unless
        // markAsNotGoBackOnError was called.
        return goBackOnError == null || goBackOnError;
    }

    public static void setErrorDialogStrategy(AbstractException abstractException, ErrorDialogStrategy errorDialogStrategy) {
        abstractException.addParameter(ERROR_DIALOG_STRATEGY, errorDialogStrategy);
    }

    public static void setMessageOnConnectionTimeout(AbstractException abstractException, int messageResId) {
        abstractException.addParameter(CONNECTION_TIMEOUT_MESSAGE, messageResId);
    }

    /**
     * Shows the exception over the current activity, if there is one in front.
     */
    public void displayError(AbstractException abstractException) {
        Activity activity = AbstractApplication.get().getCurrentActivity();
        // If there is no activity in front, or it is not a FragmentActivity, or it is finishing,
        // nothing is shown.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            String title = abstractException.getTitle();
            String description = abstractException.getDescription();
            if (abstractException instanceof ErrorCodeException) {
                ErrorCodeException errorCodeException = (ErrorCodeException) abstractException;
                ErrorCode errorCode = errorCodeException.getErrorCode();
                // A title or description set on the exception is kept; the resources fill only the
                // ones that are null.
                if (title == null && errorCode != null && errorCode.getTitleResId() != null) {
                    title = activity.getString(errorCode.getTitleResId());
                }
                if (description == null && errorCode != null && errorCode.getDescriptionResId() != null) {
                    // The description args fill the format placeholders of the description
                    // resource.
                    Object[] args = errorCodeException.getErrorCodeDescriptionArgs();
                    description = args != null ? activity.getString(errorCode.getDescriptionResId(), args)
                            : activity.getString(errorCode.getDescriptionResId());
                }
            }
            Integer timeoutMessage = abstractException.getParameter(CONNECTION_TIMEOUT_MESSAGE);
            // Only read timeouts get the custom message, and it replaces even a description set on
            // the exception.
            if (timeoutMessage != null && abstractException instanceof ConnectionException
                    && ((ConnectionException) abstractException).isReadTimeout()) {
                description = activity.getString(timeoutMessage);
            }
            // A null strategy is passed through as it is.
            ErrorDialogStrategy strategy = abstractException.getParameter(ERROR_DIALOG_STRATEGY);
            ErrorDialogFragment.show((FragmentActivity) activity, title, description, goBackOnError(abstractException), strategy);
        }
    }
}
