// Stand-in for the Adjust Criteo plugin (adjust-android-criteo), not the real library: it is not served.
// It adds the Criteo partner parameters to the Adjust events, as the plugin's callers expect.
package com.adjust.sdk.plugin;

import com.adjust.sdk.AdjustEvent;

import java.util.List;

public class AdjustCriteo {

	private static String checkInDate;
	private static String checkOutDate;

	public static synchronized void injectViewSearchDatesIntoCriteoEvents(String checkIn, String checkOut) {
		checkInDate = checkIn;
		checkOutDate = checkOut;
	}

	private static synchronized void injectCommon(AdjustEvent event, String customerId) {
		if (customerId != null) {
			event.addPartnerParameter("customer_id", customerId);
		}
		if (checkInDate != null) {
			event.addPartnerParameter("din", checkInDate);
		}
		if (checkOutDate != null) {
			event.addPartnerParameter("dout", checkOutDate);
		}
	}

	public static void injectViewListingIntoEvent(AdjustEvent event, List<String> productIds, String customerId) {
		injectCommon(event, customerId);
		event.addPartnerParameter("criteo_p", productIds.toString());
	}

	public static void injectViewProductIntoEvent(AdjustEvent event, String productId, String customerId) {
		injectCommon(event, customerId);
		event.addPartnerParameter("criteo_p", productId);
	}

	private static String toJson(List<CriteoProduct> products) {
		StringBuilder json = new StringBuilder("[");
		for (CriteoProduct each : products) {
			if (json.length() > 1) {
				json.append(',');
			}
			json.append("{\"i\":\"").append(each.productID).append("\",\"pr\":").append(each.price).append(",\"q\":").append(each.quantity).append('}');
		}
		return json.append(']').toString();
	}

	public static void injectCartIntoEvent(AdjustEvent event, List<CriteoProduct> products, String customerId) {
		injectCommon(event, customerId);
		event.addPartnerParameter("criteo_p", toJson(products));
	}

	public static void injectTransactionConfirmedIntoEvent(AdjustEvent event, List<CriteoProduct> products, String transactionId, String customerId) {
		injectCommon(event, customerId);
		event.addPartnerParameter("criteo_p", toJson(products));
		event.addPartnerParameter("transaction_id", transactionId);
	}
}
