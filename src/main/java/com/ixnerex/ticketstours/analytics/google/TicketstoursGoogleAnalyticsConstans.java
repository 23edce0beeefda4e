/*
 * Holds string constants for Google Analytics tracking of tickets and tours: a tracker key, screen
 * and user-type labels, interaction action names, pagination and error labels. The class has no
 * behavior and declares only public static final String fields.
 */
package com.ixnerex.ticketstours.analytics.google;

public class TicketstoursGoogleAnalyticsConstans {

    /**
     * This is a key name, not a tracker id value.
     */
    public static final String TRACKER_ID = "tracker_id";

    // Screen constants
    public static final String MODALITY_NAME = "modalidad";

    // TYPE USER
    public static final String TYPE_USER_IN_DESTINATION = "EnDestino";
    /**
     * The three TYPE_USER values are alternative labels for the same user-type dimension.
     */
    public static final String TYPE_USER_PRE_TRIP = "PreViaje";
    public static final String TYPE_USER_UNDEFINED = "Indefinido";
    
    public static final String SWIPE_MAP = "swipeClusterMap";

    // Comments
    public static final String WITH_COMMENTS = "withComments";
    /**
     * Comment and map labels come in pairs, one for presence and one for absence.
     */
    public static final String WITH_OUT_COMMENTS = "withoutComments";
    
    // Map
    public static final String WITH_MAP = "withMap";
    public static final String WITHOUT_MAP = "withoutMap";
    
    public static final String CLICK_MARK = "clickMarcador";
    public static final String CLICK_VIEW_COMMENTS = "clickViewComments";

    public static final String CLICK_VIEW_MAP = "clickViewMap";
    
    public static final String CLICK_CLUSTER = "clickCluster";
    public static final String CHANGE_TAB = "changeTab";
    /**
     * Despite the constant names, the values sent are "showBannerDetail" and "showBannerSearch".
     */
    public static final String SHOW_BANNER_DETAIL_PIG_DEAL = "showBannerDetail";
    public static final String SHOW_BANNER_SEARCH_PIG_DEAL = "showBannerSearch";
    public static final String SHOW_DETAIL_POI = "showDetailPoi";
    public static final String EXPAND_DETAIL_POI = "expandPoi";
    public static final String CLICK_COMMENT_POI = "clickSeeComments";
    
    public static final String CLICK_CLUSTER_MAP = "clickClusterMap";
    public static final String CLICK_CLUSTER_ACTIVITY_POI = "clickClusterPoi";
    public static final String CLICK_MY_LOCATION = "clickMyLocation";
    
    // Pagination
    public static final String PAGINATION = "pagination";

    // Error
    public static final String SCREEN_ORIGIN = "screen_origin";
    /**
     * SCREEN_ORIGIN is a key, while SERVICE_ERROR is a value label.
     */
    public static final String SERVICE_ERROR = "serviceError";

}
