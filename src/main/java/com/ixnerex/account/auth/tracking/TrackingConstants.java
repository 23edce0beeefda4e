/*
 * String constants for the category, action and label arguments of analytics events, as taken by
 * GoogleTracker.sendEvent. Each value is sent exactly as written, so editing one changes the name
 * under which events are reported and splits them from data already recorded under the old name.
 * The three groups match the three arguments and should not be mixed.
 */
package com.ixnerex.account.auth.tracking;

public class TrackingConstants {

    /**
     * Categories, the first argument of sendEvent, which separate events from the account screens
     * and from the login component.
     */
    public static final String TRACKER_CATEGORY_ACCOUNT = "account-account";
    public static final String TRACKER_CATEGORY_COMPONENT = "account-login-component";

    /**
     * Actions, the second argument, which name what happened, for example a login, sign-up or
     * password step and its success or error outcome.
     */
    public static final String TRACKER_ACTION_SELECT = "Select";
    public static final String TRACKER_ACTION_LOGIN_SUCCESS = "Login-Success";
    public static final String TRACKER_ACTION_LOGIN_ERROR = "Login-Error";
    public static final String TRACKER_ACTION_LOGIN_REFERER = "Login-Referer";
    public static final String TRACKER_ACTION_CLOSE_REFERER = "Close-Referer";
    public static final String TRACKER_ACTION_OPEN_REFERER = "Open-Referer";
    public static final String TRACKER_ACTION_LOGIN_MAGIC_LINK = "Login-Magiclink";
    public static final String TRACKER_ACTION_SIGNUP_SUCCESS = "SignUp-Success";
    public static final String TRACKER_ACTION_SIGNUP_ERROR = "SignUp-Error";
    public static final String TRACKER_ACTION_PASSWORD_ERROR = "Password-Error";
    public static final String TRACKER_ACTION_DECISION_PAGE = "Decision-Page";
    public static final String TRACKER_ACTION_PASSWORD = "Password";
    public static final String TRACKER_ACTION_MAIL = "Mail";
    public static final String TRACKER_ACTION_LOGOUT = "Logout";
    public static final String TRACKER_ACTION_RECOVERY_PASSWORD = "Recovery-Password";
    public static final String TRACKER_ACTION_FEEDBACK = "Feedback";

    /**
     * Labels, the third argument, which refine an action; Error and Success can qualify several
     * actions, and the rest name the button, provider or cause involved.
     */
    public static final String TRACKER_LABEL_ERROR = "Error";
    public static final String TRACKER_LABEL_SUCCESS = "Success";
    public static final String TRACKER_LABEL_NEXT = "Next";
    public static final String TRACKER_LABEL_BACK = "Back";
    public static final String TRACKER_LABEL_REGISTER = "Register";
    public static final String TRACKER_LABEL_CREATE = "Create";
    public static final String TRACKER_LABEL_DESPEGAR = "Despegar";
    public static final String TRACKER_LABEL_WELCOME = "Welcome";
    public static final String TRACKER_LABEL_FORGOTPASS = "Forgotpass";
    public static final String TRACKER_LABEL_OPEN = "Open";
    public static final String TRACKER_LABEL_FACEBOOK = "Facebook";
    public static final String TRACKER_LABEL_GOOGLE = "Google";
    public static final String TRACKER_LABEL_RECOVERY = "Recovery";
    public static final String TRACKER_LABEL_EXPIRED = "Expired";
    public static final String TRACKER_LABEL_RESTABLISH = "Restablish";
    public static final String TRACKER_LABEL_MAGIC_LINK = "MLink";
    public static final String TRACKER_LABEL_FORGOT = "Forgot";
    public static final String TRACKER_LABEL_ERROR_GENERATE_PASS = "Error-Generate-Pass";
    public static final String TRACKER_LABEL_ERROR_USER_PASS = "Error-User-Pass";
    public static final String TRACKER_LABEL_MYPASS = "Mypass";
    public static final String TRACKER_LABEL_LOST_CONNECTION = "LostConnection";
}
