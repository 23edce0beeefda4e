package com.ixnerex.commons.exception;

import android.app.Activity;

import java.io.Serializable;

/**
 * What the positive button of an error dialog does, when the default (close the dialog, and the
 * screen too if the error says so) is not enough.
 */
public interface ErrorDialogStrategy extends Serializable {

    void onPositiveClick(Activity activity);
}
