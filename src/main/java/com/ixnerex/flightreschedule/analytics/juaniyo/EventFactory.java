/*
 * Builds analytics events for the rescheduling flow. Each event carries fixed flow and product
 * values, device and OS details, the current user's id, a timestamp and a data map.
 * setJuaniyoContext stores the flight and reschedule ids in one static context that every later
 * event shares. It must therefore be called before events are built, or the data map carries null
 * ids. The two public builders differ only in the event type they pass to the shared private
 * builder.
 */
package com.ixnerex.flightreschedule.analytics.juaniyo;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.tracker.domain.Device;
import com.ixnerex.account.tracker.domain.Event;
import com.ixnerex.account.tracker.domain.UpaData;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flightreschedule.utils.FlightRescheduleDateUtils;

import java.util.HashMap;
import java.util.Map;

public class EventFactory {

	private static final String FLOW_VALUE = "rescheduling";
	private static final String PRODUCT_VALUE = "aftersale-android";
	private static final String MOBILE = "mobile";
	private static final String CHANNEL = "channel";
	private static final String FLIGHT_ID = "flight_id";
	private static final String RESCHEDULE_ID = "reschedule_id";
	/**
	 * Computed once, when the class is loaded, so CoreAndroidApplication must already be
	 * initialized by then. The brand is capitalized here, and later changes to the brand are not
	 * seen.
	 */
	private static final String APP = StringUtils.capitalize(CoreAndroidApplication.get().getBrand());
	private static final String OS = "Android";

	/**
	 * Single mutable context for the whole process. A new setJuaniyoContext call overwrites the
	 * ids for all events built afterwards.
	 */
	private static JuaniyoContext juaniyoContext = new JuaniyoContext();

	public static void setJuaniyoContext(String flightId, String rescheduleId) {

		// Channel is always set to "mobile" here; callers choose only the two ids.
		juaniyoContext.setChannel(MOBILE);
		juaniyoContext.setFlightId(flightId);
		juaniyoContext.setRescheduleId(rescheduleId);

	}

	public static Event buildUserJuaniyoEvent(String name, String action, String screen, String source) {

		return buildJuaniyoEvent(name, action, Event.EventType.USER, source, screen, createData());

	}

	public static Event buildSystemJuaniyoEvent(String name, String action, String screen, String source) {

		return buildJuaniyoEvent(name, action, Event.EventType.SYSTEM, source, screen, createData());

	}

	/**
	 * Builds a fresh map for each event by reading the shared context at that moment. An event
	 * built before setJuaniyoContext gets null values, which HashMap accepts.
	 */
	private static Map<String, String> createData() {

		Map<String, String> data = new HashMap<>();

		data.put(CHANNEL, juaniyoContext.getChannel());
		data.put(FLIGHT_ID, juaniyoContext.getFlightId());
		data.put(RESCHEDULE_ID, juaniyoContext.getRescheduleId());
		return data;

	}

	/**
	 * Parameter order differs from the public builders: here "from" comes before source and
	 * screen, while the public builders take screen before source and swap the two when calling
	 * in.
	 */
	private static Event buildJuaniyoEvent(String name, String action, Event.EventType from, String source, String screen, Map<String, String> data) {
		Event juaniyoEvent = new Event();

		UpaData upaData = new UpaData();

		// Country is read from the current configuration at build time, so a configuration change
		// only affects events built afterwards.
		upaData.setCountry(CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration().getCountryType().getCountryCode());
		upaData.setFlow(FLOW_VALUE);
		upaData.setProduct(PRODUCT_VALUE);

		Device device = new Device();

		device.setOsVersion(AndroidUtils.getPlatformVersion());
		device.setAppVersion(AppUtils.getVersionName());
		device.setApp(APP);
		device.setOs(OS);

		juaniyoEvent.setDevice(device);
		juaniyoEvent.setUpaData(upaData);

		juaniyoEvent.setSocialId(AccountApi.get().getDespegarUserManager().getCurrentUser().getId());
		juaniyoEvent.setName(name);
		juaniyoEvent.setAction(action);
		juaniyoEvent.setFrom(from);
		juaniyoEvent.setSource(source);
		juaniyoEvent.setScreen(screen);
		// Timestamp is taken when the event is built, not when it is sent.
		juaniyoEvent.setTimestamp(FlightRescheduleDateUtils.formatDateToString(DateUtils.now()));
		juaniyoEvent.setData(data);

		return juaniyoEvent;
	}

	static public class JuaniyoContext {

		private String channel;
		private String flightId;
		private String rescheduleId;

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getFlightId() {
			return flightId;
		}

		public void setFlightId(String flightId) {
			this.flightId = flightId;
		}

		public String getRescheduleId() {
			return rescheduleId;
		}

		public void setRescheduleId(String rescheduleId) {
			this.rescheduleId = rescheduleId;
		}

	}
}
