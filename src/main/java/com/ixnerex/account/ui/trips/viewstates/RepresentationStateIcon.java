/*
 * Maps the icon code of a trip State to one of four icon styles, each pairing an empty-variant
 * drawable with a filled drawable. fromState matches the code without regard to case. It logs a
 * warning for an unknown non-empty code, and returns null for an unknown, null or empty code.
 */
package com.ixnerex.account.ui.trips.viewstates;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.State;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.StringUtils;

public enum RepresentationStateIcon {

    TEMPORARY("temporary", R.drawable.acc_temporary_empty, R.drawable.acc_temporary),
    WARNING("warning", R.drawable.acc_warning_empty, R.drawable.acc_warning),
    SUCCESS("success", R.drawable.acc_success_empty, R.drawable.acc_success),
    ERROR("error", R.drawable.acc_error_empty, R.drawable.acc_error);

    private String code;
    private int defaultImageResourceId;
    private int imageResourceId;

    public String getCode() {
        return code;
    }

    public int getDefaultImageResourceId() {
        return defaultImageResourceId;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    RepresentationStateIcon(final String code, final int defaultImageResourceId, final int imageResourceId) {
        this.code = code;
        this.defaultImageResourceId = defaultImageResourceId;
        this.imageResourceId = imageResourceId;
    }

    public static RepresentationStateIcon fromState(final State state) {
        // A State with a null or empty icon returns null without logging a warning.
        if (StringUtils.isNotEmpty(state.getIcon())) {
            for (RepresentationStateIcon currentEnum : values()) {
                // Case-insensitive match against the code: "Warning" or "WARNING" both give
                // WARNING.
                if (state.getIcon().equalsIgnoreCase(currentEnum.code)) {
                    return currentEnum;
                }
            }
            AbstractApplication.get().getExceptionHandler().logWarningException(String.format("The representationStateIcon: %s ] is not supported", state.getIcon()));
        }
        return null;
    }
}
