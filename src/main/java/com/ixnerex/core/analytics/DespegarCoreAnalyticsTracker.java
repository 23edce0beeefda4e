/*
 * Declares the two core events, flight-status lookups and added currencies, that every core
 * tracker implements.
 */
package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.AnalyticsTracker;

import java.util.Date;

/**
 * Interface para tracker analytics generales.
 *
 */
public interface DespegarCoreAnalyticsTracker extends AnalyticsTracker {
    
    void trackFlightStatus(Boolean found, String number, Date date);
    
    void trackAddCurrency(String currency);
    
}
