/*
 * Maps the level text of a trip State to one of four message severities. Each severity holds
 * colour and drawable resource ids for the state text, background, body text, icon and chevron.
 * fromText matches the text without regard to case and also copies the State's title into the
 * matched constant. Enum constants are single shared instances, so that title, and any value
 * passed to the setters, is seen by every user of the constant until overwritten.
 */
package com.ixnerex.account.ui.trips.viewstates;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.State;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.StringUtils;

public enum RepresentationStateLevel {

    /**
     * A chevron id of 0 is not a valid Android resource id, so SUCCESS carries no chevron
     * drawable.
     */
    SUCCESS("success", R.color.accGreenLight, R.color.accGreenLight, R.color.evaPaletteWhite2, R.drawable.acc_notification_success, 0),
    INFO("info", R.color.evaPaletteBlue3, R.color.evaPaletteBlue3, R.color.evaPaletteWhite2, R.drawable.acc_notification_info, R.drawable.acc_notification_next_arrow_white),
    WARNING("warning", R.color.accDarkYellow5, R.color.accDarkYellow3, R.color.evaPaletteBlack9, R.drawable.acc_notification_warning, R.drawable.acc_notification_next_arrow_black),
    ERROR("error", R.color.evaPaletteRed3, R.color.evaPaletteRed3, R.color.evaPaletteWhite2, R.drawable.acc_notification_error, R.drawable.acc_notification_next_arrow_white);

    /**
     * The constructor does not set this. It stays null until fromText or setTitle writes it, and
     * is then shared by everyone holding the constant.
     */
    private String title;

    /**
     * Lowercase code matched against State level text and returned by toString.
     */
    private String text;

    private int textStateColorResId;

    private int backgroundColorResId;

    private int textColorResId;

    private int iconResId;
    
    private int chevronResId;

    RepresentationStateLevel(final String text, final int textStateColorResId, final int backgroundColorResId, final int textColorResId,
            final int iconResId, final int chevronResId) {
        this.text = text;
        this.textStateColorResId = textStateColorResId;
        this.backgroundColorResId = backgroundColorResId;
        this.textColorResId = textColorResId;
        this.iconResId = iconResId;
        this.chevronResId = chevronResId;
    }

    /**
     * Example: level "ERROR" with title "Payment failed" returns ERROR with its title set to that
     * text. An unsupported non-empty level logs a warning and returns null, and an empty level
     * returns null without logging.
     */
    public static RepresentationStateLevel fromText(final State state) {
        if (StringUtils.isNotEmpty(state.getLevel())) {
            for (RepresentationStateLevel currentEnum : RepresentationStateLevel.values()) {
                if (state.getLevel().equalsIgnoreCase(currentEnum.text)) {
                    // The title is written onto the shared constant before returning. A later call
                    // with a different State's title replaces it for all earlier callers.
                    currentEnum.setTitle(state.getTitle());
                    return currentEnum;
                }
            }
            AbstractApplication.get().getExceptionHandler().logWarningException(String.format("The representationStateLevel: %s ] is not supported", state.getLevel()));
        }
        return null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextStateColorResId() {
        return textStateColorResId;
    }

    public void setTextStateColorResId(int textStateColorResId) {
        this.textStateColorResId = textStateColorResId;
    }

    public int getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }

    public int getTextColorResId() {
        return textColorResId;
    }

    
    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    
    public int getIconResId() {
        return iconResId;
    }

    
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getChevronResId() {
        return chevronResId;
    }

    public void setChevronResId(int chevronResId) {
        this.chevronResId = chevronResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Returns the lowercase code, for example "warning", not the constant name.
        return text;
    }

}
