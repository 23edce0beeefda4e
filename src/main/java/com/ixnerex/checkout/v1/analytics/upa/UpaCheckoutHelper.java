/*
 * Attaches device context to outgoing checkout requests. addCheckoutUserInfoHeader builds a
 * UpaUserInfo from the current network type name and, when LocalizationManager reports a location,
 * that location's latitude, longitude and fix time. It marshals the object to JSON and sets it as
 * the X-userInfo header on the given HttpService, so it has to be called before that request is
 * sent.
 */
package com.ixnerex.checkout.v1.analytics.upa;

import android.location.Location;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UpaCheckoutHelper {

	private static final String UPA_CHECKOUT_USER_INFO_HEADER = "X-userInfo";

	public static void addCheckoutUserInfoHeader(HttpService httpService) {
		httpService.addHeader(UPA_CHECKOUT_USER_INFO_HEADER, JsonMarshaller.marshall(createUserInfo()));
	}

	private static UpaUserInfo createUserInfo() {
		UpaUserInfo upaUserInfo;
		LocalizationManager locManager = LocalizationManager.get();
		// With no location, the three location fields stay null, and NON_NULL inclusion drops
		// them, so the JSON carries only conType.
		if (locManager.hasLocation()) {
			Location loc = LocalizationManager.get().getLocation();
			// Coordinates and Location.getTime(), milliseconds since the epoch, are sent as
			// decimal strings.
			upaUserInfo = new UpaUserInfo(AndroidUtils.getNetworkTypeName(), Double.toString(loc.getLatitude()), Double.toString(loc.getLongitude()), Long.toString(loc.getTime()));
		} else {
			upaUserInfo = new UpaUserInfo(AndroidUtils.getNetworkTypeName(), null, null, null);
		}
		return upaUserInfo;
	}

	@SuppressWarnings("unused")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private static class UpaUserInfo {

		public UpaUserInfo(String conType, String lat, String lon, String lastLocDate) {
			super();
			this.connectionType = conType;
			this.latitude = lat;
			this.longitude = lon;
			this.lastLocationDate = lastLocDate;
		}

		@JsonProperty("conType")
		String connectionType;
		@JsonProperty("lat")
		String latitude;
		@JsonProperty("long")
		String longitude;
		@JsonProperty("lastLocDate")
		String lastLocationDate;
	}
}
