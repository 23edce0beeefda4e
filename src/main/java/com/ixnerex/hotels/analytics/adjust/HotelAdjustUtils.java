/*
 * Builds the hotel content ids sent with Adjust events, either as raw hotel ids or prefixed with a
 * site code as site_id. Ids can also be wrapped in double quotes and joined into a bracketed list
 * string. The list methods first cut the availability list with Lists.trim to the requested count,
 * then map each entry to its id in the order of the trimmed list.
 */
package com.ixnerex.hotels.analytics.adjust;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;

import java.util.ArrayList;
import java.util.List;

public class HotelAdjustUtils {

    /**
     * Site first, then hotel id, joined by an underscore: site S and hotel 123 give S_123.
     */
    private static String HOTEL_ID_FORMAT = "%s_%s";

	/**
	 * HotelAdjustTracker reaches this method through the formatted-string variant below when it
	 * builds listing-view events.
	 */
	public static List<String> getHotelContentIdsWithoutSite(List<HotelAvailabilityFapi> hotelAvailabilityByCities, int totalIdsToShow) {
		List<HotelAvailabilityFapi> trimmedList = Lists.trim(hotelAvailabilityByCities, totalIdsToShow);
		List<String> hotelIds = new ArrayList<String>();
		for (HotelAvailabilityFapi hotelAvailabilityFapi : trimmedList) {
            hotelIds.add(hotelAvailabilityFapi.getId());
        }
		return hotelIds;
	}
	
	/**
	 * Same as the method above, except that each id becomes site_id through HOTEL_ID_FORMAT.
	 */
	public static List<String> getHotelContentIdsWithSite(String site, List<HotelAvailabilityFapi> hotelAvailabilityByCities, int totalIdsToShow) {
        List<HotelAvailabilityFapi> trimmedList = Lists.trim(hotelAvailabilityByCities, totalIdsToShow);
        List<String> hotelIds = new ArrayList<String>();
        for (HotelAvailabilityFapi hotelAvailabilityFapi : trimmedList) {
            String formattedId = String.format(HOTEL_ID_FORMAT, site, hotelAvailabilityFapi.getId());
            hotelIds.add(formattedId);
        }
        return hotelIds;
	}

	public static String getHotelContentId(String site, HotelAvailabilityDetailMapi hotelAvailabilityMapi) {
	    return getHotelContentId(site, hotelAvailabilityMapi.getHotel().getId());
    }

    public static String getHotelContentId(String site, String hotelId) {
        return String.format(HOTEL_ID_FORMAT, site, hotelId);
    }

    public static String getHotelContentIdsAsFormattedStringWithoutSite(List<HotelAvailabilityFapi> hotelAvailabilityByCities, int totalIdsToShow) {
	    List<String> hotelIds = getHotelContentIdsWithoutSite(hotelAvailabilityByCities, totalIdsToShow);
	    return buildContentIdsArrayString(hotelIds);
	}
	
	public static String getHotelContentIdsAsFormattedStringWithSite(String site, List<HotelAvailabilityFapi> hotelAvailabilityByCities, int totalIdsToShow) {
        List<String> hotelIds = getHotelContentIdsWithSite(site, hotelAvailabilityByCities, totalIdsToShow);
        return buildContentIdsArrayString(hotelIds);
    }

    /**
     * Appends each id in quotes followed by a comma, then removes the final comma, so ids a and b
     * give ["a","b"]. An empty list skips both the loop and the deletion, so it yields [] instead
     * of deleting the opening bracket.
     */
    private static String buildContentIdsArrayString(List<String> hotelIds) {
        StringBuilder result = new StringBuilder();
        result.append("[");
        if (!hotelIds.isEmpty()) {
            for (String hotelId : hotelIds) {
                addQuotationMarks(result, hotelId);
                result.append(",");
            }
            result.deleteCharAt(result.length()-1);
        }
        result.append("]");
        return result.toString();
    }

    public static String getHotelContentIdAsFormattedStringWithSite(String site, HotelAvailabilityDetailMapi hotelAvailabilityMapi) {
        String hotelContentId = getHotelContentId(site, hotelAvailabilityMapi);
        // Returns a single quoted id without brackets, such as "S_123", unlike the list builders.
        return addQuotationMarks(hotelContentId);
    }
    
    public static String getHotelContentIdAsFormattedStringWithSite(String site, String hotelId) {
        String hotelContentId = getHotelContentId(site, hotelId);
        return addQuotationMarks(hotelContentId);
    }
	
    public static String getHotelContentIdAsFormattedStringWithoutSite(String hotelId) {
        return addQuotationMarks(hotelId);
    }
    
    /**
     * Returns the same builder it was given so callers can keep appending to it.
     */
    private static StringBuilder addQuotationMarks(StringBuilder builder, String contentId) {
        builder.append("\"");
        builder.append(contentId);
        builder.append("\"");
        return builder;
    }
    
    private static String addQuotationMarks(String contentId){
        StringBuilder result = new StringBuilder();
        addQuotationMarks(result, contentId);
        return result.toString();
    }
}
