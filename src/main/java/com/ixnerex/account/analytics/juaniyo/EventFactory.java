/*
 * Assembles tracking Event objects for the tracker service, filling device data, country, current
 * user id and a timestamp from app-wide singletons. The four public builders differ only in event
 * type (USER or SYSTEM) and in whether a data map is passed, and all of them funnel into one
 * private builder.
 */
package com.ixnerex.account.analytics.juaniyo;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.tracker.domain.Device;
import com.ixnerex.account.tracker.domain.Event;
import com.ixnerex.account.tracker.domain.UpaData;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.Map;

public class EventFactory {
	
	private static final String OS = "Android";
	/**
	 * Computed once at class load from the brand, so the application must be set up before this
	 * class is first touched.
	 */
	private static final String APP = StringUtils.capitalize(CoreAndroidApplication.get().getBrand());

	public static Event buildUserJuaniyoEvent(String name, String action, String screen, String source, String flow, String product, Map<String, String> data) {
		return buildJuaniyoEvent(name, action, Event.EventType.USER, source, screen, flow, product, data);
	}
	
	public static Event buildUserJuaniyoEvent(String name, String action, String screen, String source, String flow, String product) {
		// Passes null as the data map, so the event carries no extra fields.
		return buildJuaniyoEvent(name, action, Event.EventType.USER, source, screen, flow, product, null);
	}
	
	public static Event buildSystemJuaniyoEvent(String name, String action, String screen, String source, String flow, String product,  Map<String, String> data) {
		return buildJuaniyoEvent(name, action, Event.EventType.SYSTEM, source, screen, flow, product, data);
	}
	
	public static Event buildSystemJuaniyoEvent(String name, String action, String screen, String source, String flow, String product) {
		return buildJuaniyoEvent(name, action, Event.EventType.SYSTEM, source, screen, flow, product, null);
	}
	
	/**
	 * Takes source before screen, the reverse of the public builders' order, so any new caller
	 * must swap them; data may be null.
	 */
	private static Event buildJuaniyoEvent(String name, String action, Event.EventType from, String source, 
			String screen, String flow, String product,  Map<String, String> data) {
		Event juaniyoEvent = new Event();
		UpaData upaData = new UpaData();
		upaData.setCountry(CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration().getCountryType().getCountryCode());
		upaData.setProduct(product);
		upaData.setFlow(flow);
		
		Device device = new Device();
		device.setOsVersion(AndroidUtils.getPlatformVersion());
		device.setAppVersion(AppUtils.getVersionName());
		device.setApp(APP);
		device.setOs(OS);
		juaniyoEvent.setDevice(device);
		
		juaniyoEvent.setUpaData(upaData);
		// Dereferences the current user, so an event can only be built while getCurrentUser()
		// returns an object.
		juaniyoEvent.setSocialId(AccountDespegarUserManager.get().getCurrentUser().getId());
		juaniyoEvent.setName(name);
		juaniyoEvent.setAction(action);
		juaniyoEvent.setFrom(from);
		juaniyoEvent.setSource(source);
		juaniyoEvent.setScreen(screen);
		// The timestamp records when the event was built, not when it is sent.
		juaniyoEvent.setTimestamp(AccountDateUtils.formatJuaniyoDate(DateUtils.now()));
		juaniyoEvent.setData(data);
		return juaniyoEvent;
	}
	
}
