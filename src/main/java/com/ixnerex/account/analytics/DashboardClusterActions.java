/*
 * Maps each dashboard card action to the string that trackCardActionClick sends as the event
 * action; names and strings can differ, for example VISAS sends document.
 */
package com.ixnerex.account.analytics;

public enum DashboardClusterActions {

    DETAIL("detail"),
    CONTACT("contact"),
    VISAS("document"),
    MAP("map"),
    BACK_FLIP("back-flip"),
    MORE_OPTIONS_DASH("more-options-dash"),
    MORE_OPTIONS_BOOKING("more-options-booking");

    private String action;

    private DashboardClusterActions(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

}
