/*
 * Builds the query-parameter maps sent to the UPA tracker. buildCommonsParameters collects the
 * tracker id, country, flow, product and device, app and language details shared by every request.
 * It adds the social id when present and a fixed ip outside production. buildOpenAppParameters
 * starts from that map with flow event-selection and product home, then adds device identifiers,
 * launch URL, referrer, the stored tracking URL, install source and date, and an emulator flag.
 * Both read UpaContext and the application singleton, so they may block on disk or network.
 */
package com.ixnerex.core.analytics.upa;

import com.ixnerex.android.annotations.Internal;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.EmulatorUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.Map;

public class UpaUtils {

	private static final String FLOW_TYPE = "fl";

	/**
	 * Used both as the channel value and as the tracking client value.
	 */
	private static final String CHANNEL_VALUE = "android-app";

	private static final String PARAMETER_CHANNEL = "ch";

	private static final String PARAMETER_DEVICE_OS_VERSION = "dosv";

	private static final String DEVICE_OS = "Android";

	private static final String PARAMETER_DEVICE_OS = "dos";

	private static final String PARAMETER_DEVICE_MODEL = "dmdl";

	private static final String PARAMETER_DEVICE_BRAND_NAME = "dbr";

	private static final String DOMAIN_NAME_VALUE = "appmobile";

	private static final String EVENTTYPE = "eventtype";

    private static final String EVENT = "event";
	
	private static final String OPEN_APP_ID = "openappid";

	private static final String INSTALLATION_SOURCE = "installSrc";

    private static final String APP_INSTALLATION_DATE = "appInstDate";

	private static final String IS_EMULATOR = "isEmu";

	private static final String PARAMETER_DOMAIN_NAME = "dn";

	private static final String PRODUCT_ID = "pr";

	private static final String ID = "id";

	/**
	 * Public event key, chosen by buildOpenAppParameters when isAdjust is true.
	 */
	public static final String UPA_EVENT = "upa_event";
	
	private static final String PARAMETER_DEVICE_TYPE = "dtype";
	
	private static final String TRACKING_CLIENT = "tcli";
	
	private static final String LANGUAGE = "lan";
	
	private static final String PARAMETER_APP_VERSION = "appv";

	private static final String COUNTRY_CODE = "cc";

	private static final String IP = "ip";
	
	private static final String DEVICE_ID = "deviceid";
	
	private static final String DESPEGAR_ID = "despegarid";

	private static final String DEVICE_GA_ID = "gaid";
	
	private static final String PARAMETER_URL = "url";
	
	private static final String PARAMETER_TRACKEAME_URL = "trackeame_url";
	
	private static final String EVENT_FILTER = "filter";
	
	@Internal
	public static Map<String, String> buildOpenAppParameters(final String countryCode, final String openAppurl, String referrer, final boolean isAdjust, final String socialId, final String openAppId) {
		Map<String, String> parameters = buildCommonsParameters(countryCode, "event-selection", "home", socialId);
        // true yields upa_event=filter and false yields event=filter. Exactly one of the two keys
        // is set.
        final String eventKey = isAdjust ? UPA_EVENT : EVENT;
		parameters.put(eventKey, EVENT_FILTER);
		parameters.put(EVENTTYPE, "OpenApp");
		parameters.put(DEVICE_ID, AndroidUtils.getDeviceUUID());
		parameters.put(DEVICE_GA_ID, GooglePlayUtils.getAdvertisingId(AbstractApplication.get().getApplicationContext()));
		
		// A blank URL is left out. The referrer is only checked for null, so an empty referrer is
		// still sent.
		if(StringUtils.isNotBlank(openAppurl)) {
			parameters.put(PARAMETER_URL, openAppurl);
		}

		if(referrer != null) {
			parameters.put("referrer", referrer);
		}
		
		String trackeameUrl = UpaContext.get().getUpaUrl();
		// Unlike url and referrer, this is put unconditionally, so a missing stored URL leaves a
		// null value in the map.
		parameters.put(PARAMETER_TRACKEAME_URL, trackeameUrl);
		
		// Also unconditional, so a null openAppId is stored as a null value.
		parameters.put(OPEN_APP_ID, openAppId);
		
		String installationSource = AbstractApplication.get().getInstallationSource();
		if(installationSource != null) {
			parameters.put(INSTALLATION_SOURCE, installationSource);
		}
		
		final Long installationTimestamp = SharedPreferencesUtils.loadPreferenceAsLong("installationTimestamp");
        if(installationTimestamp != null) {
            // The stored long is sent as its decimal string. Nothing is sent when no installation
            // timestamp was saved.
            parameters.put(APP_INSTALLATION_DATE, String.valueOf(installationTimestamp));
        }
		
		// The Boolean becomes the text true or false.
		parameters.put(IS_EMULATOR, EmulatorUtils.isEmulator().toString());
		return parameters;
	}
	
	public static Map<String, String> buildCommonsParameters(final String countryCode, final String flow, final String product, final String socialId) {
		Map<String, String> commonParameters = Maps.newHashMap();
		
		UpaContext upaContext = UpaContext.get();
        // Uses the throwing getUpaTrackerId rather than the safe variant, so a failed id fetch
        // aborts the whole map build.
        commonParameters.put(ID, upaContext.getUpaTrackerId());
		
		// Blank country codes are omitted, while flow and product below are stored as given,
		// including null.
		if(StringUtils.isNotBlank(countryCode)) {
			commonParameters.put(COUNTRY_CODE, countryCode);
		}
		
		commonParameters.put(FLOW_TYPE, flow);
		commonParameters.put(PRODUCT_ID, product);
		commonParameters.put(PARAMETER_DOMAIN_NAME, DOMAIN_NAME_VALUE);
		// Devices of 7 inches or more report TABLET and anything smaller reports SMARTPHONE.
		commonParameters.put(PARAMETER_DEVICE_TYPE, ScreenUtils.is7InchesOrLarger() ? "TABLET" : "SMARTPHONE");
		commonParameters.put(PARAMETER_DEVICE_BRAND_NAME, AndroidUtils.getDeviceManufacturer());
		commonParameters.put(PARAMETER_DEVICE_MODEL, AndroidUtils.getDeviceModel());
		commonParameters.put(PARAMETER_DEVICE_OS, DEVICE_OS);
		commonParameters.put(PARAMETER_DEVICE_OS_VERSION, String.valueOf(AndroidUtils.getPlatformVersion()));
		commonParameters.put(PARAMETER_CHANNEL, CHANNEL_VALUE);
		commonParameters.put(PARAMETER_APP_VERSION, AppUtils.getVersionName());
		CoreAndroidApplication application = CoreAndroidApplication.get();
		// For example, a language of "es" is sent as "ES". A null language throws here.
		commonParameters.put(LANGUAGE, application.getLanguage().toUpperCase());
		commonParameters.put(TRACKING_CLIENT, CHANNEL_VALUE);
		
		// "0" counts as no social id. For example, "0" or "  " is omitted, while "12345" is sent
		// under its own key.
		if (StringUtils.isNotBlank(socialId) && !StringUtils.equal("0", socialId)) {
		    commonParameters.put(DESPEGAR_ID, socialId);
		}
		// Added last, so in non-production builds the ip entry is part of every common map.
		addIp(commonParameters);
		return commonParameters;
	}

	// Outside production a fixed IP is sent
	private static void addIp(Map<String, String> commonParameters) {
		//TODO: encontrar una mejor solucion para obtener el ip.
		CoreAndroidApplication application = CoreAndroidApplication.get();
		// Only the non-production branch adds the ip key, so production maps carry no ip
		// parameter.
		boolean isProductionEnvironment = application.getAppContext().isProductionEnvironment();
		if(!isProductionEnvironment) {
			commonParameters.put(IP, "203.0.113.38");
		}
	}
}
