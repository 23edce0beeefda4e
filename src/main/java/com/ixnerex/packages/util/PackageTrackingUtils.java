/*
 * Computes booking anticipation, the whole number of days from today to a check-in date, as a
 * string for tracking.
 */
package com.ixnerex.packages.util;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.Date;

public class PackageTrackingUtils {
    
    
    /**
     * Exact-date searches use the exact check-in without a future check. Otherwise, a check-in not
     * after today yields "0".
     */
    public static String getPackageAnticipation(PackageSearch2 search) {
        if (search.isExactDateSearch()) {
            return getAnticipation(search.getExactCheckin());
        }
        else if(search.getCheckin()
                .getTime() - DateUtils.today().getTime() > 0){
            return getAnticipation(search.getCheckin());
        }
        else {
            return "0"; 
        }
    }
    
    public static String getAnticipation(Date checkin) {
        Date today = CoreDateUtils.today();
        long diffDates = checkin.getTime() - today.getTime();
        return convertMillisecondsToDays(diffDates);
    }
    
    private static String convertMillisecondsToDays(long diffDates) {
        // Divides by 86,400,000 ms and truncates toward zero. So 36 hours ahead gives "1", 12
        // hours back gives "0" and 36 hours back gives "-1".
        int days = (int)(diffDates/(1000 * 60 * 60 * 24));
        return String.valueOf(days);
    }
    
}
