/*
 * Wraps a single lazily created Analytics tracker, and every hit goes through send. Send drops the
 * hit when analytics is off and otherwise adds the common custom dimensions under their indexes
 * before sending. Custom dimension names become the "&cdN" hit keys through a name-to-index map
 * that the subclass fills on first use. The event, transaction, screen and social methods build a
 * hit with the library builders and all end in send, so the enabled check and the common
 * dimensions apply to each.
 */
package com.ixnerex.commons.analytics;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.social.SocialAction;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.slf4j.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends hits to Google Analytics with the tracking id of the app context. Custom dimensions are
 * named: subclasses map each name to its index. Common custom dimensions go with every hit.
 */
public abstract class AbstractGoogleAnalyticsHelper implements GoogleAnalyticsHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractGoogleAnalyticsHelper.class);

	/**
	 * Measurement Protocol parameter keys for the user id and the client id, read and written
	 * directly on the tracker.
	 */
	private static final String USER_ID_FIELD = "&uid";
	private static final String CLIENT_ID_FIELD = "&cid";

	private Tracker tracker;
	/**
	 * Null until the first lookup, then filled once by the subclass and reused.
	 */
	private Map<String, Integer> customDimensionsDefinitions;
	/**
	 * Holds no null values, since addCommonCustomDimension removes a name instead of storing null.
	 */
	private final Map<String, String> commonCustomDimensions = new LinkedHashMap<>();

	/**
	 * Maps the name of each custom dimension to its index.
	 */
	protected abstract void initCustomDimensionsDefinitions(Map<String, Integer> customDimensionsMap);

	private synchronized Map<String, Integer> getCustomDimensionsDefinitions() {
		if (customDimensionsDefinitions == null) {
			customDimensionsDefinitions = new HashMap<>();
			initCustomDimensionsDefinitions(customDimensionsDefinitions);
		}
		return customDimensionsDefinitions;
	}

	@Override
	public Boolean isEnabled() {
		return Boolean.TRUE.equals(AbstractApplication.get().getAppContext().isGoogleAnalyticsEnabled());
	}

	/**
	 * The dry-run flag is read only when the tracker is first built, so changing the debug setting
	 * later has no effect on this helper.
	 */
	protected synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(AbstractApplication.get());
			googleAnalytics.setDryRun(Boolean.TRUE.equals(AbstractApplication.get().getAppContext().isGoogleAnalyticsDebugEnabled()));
			tracker = googleAnalytics.newTracker(AbstractApplication.get().getAppContext().getGoogleAnalyticsTrackingId());
		}
		return tracker;
	}

	/**
	 * Sends a hit with the common custom dimensions.
	 */
	public void send(Map<String, String> hit) {
		if (isEnabled()) {
			// Copied so the caller's map is left as it was.
			Map<String, String> fullHit = new HashMap<>(hit);
			for (Map.Entry<String, String> each : commonCustomDimensions.entrySet()) {
				Integer index = getCustomDimensionsDefinitions().get(each.getKey());
				// A dimension already in the hit wins over the common one: with index 3 mapped to
				// a common value, a hit that already has "&cd3" keeps its own value.
				if (index != null && !fullHit.containsKey("&cd" + index)) {
					fullHit.put("&cd" + index, each.getValue());
				}
			}
			getTracker().send(fullHit);
		}
	}

	@Override
	public void addCommonCustomDimension(String name, String value) {
		if (value != null) {
			commonCustomDimensions.put(name, value);
		} else {
			commonCustomDimensions.remove(name);
		}
	}

	@Override
	public Boolean hasCommonCustomDimension(String name) {
		return commonCustomDimensions.containsKey(name);
	}

	/**
	 * Sets the named custom dimension on the screen view; a name without index or a null value is skipped.
	 */
	public void addCustomDimension(HitBuilders.ScreenViewBuilder screenViewBuilder, String name, String value) {
		Integer index = getCustomDimensionsDefinitions().get(name);
		// A known name with a null value is skipped without a warning; only an unknown name is
		// logged.
		if (index != null && value != null) {
			screenViewBuilder.setCustomDimension(index, value);
		} else if (index == null) {
			LOGGER.warn("Custom dimension without index: " + name);
		}
	}

	/**
	 * @return the hit with the named custom dimensions added
	 */
	private Map<String, String> withCustomDimensions(Map<String, String> hit, Map<String, String> customDimensions) {
		// Puts the values into the given map itself and, unlike send, overwrites any entry with
		// the same index; null values and unknown names are dropped without a log.
		if (customDimensions != null) {
			for (Map.Entry<String, String> each : customDimensions.entrySet()) {
				Integer index = getCustomDimensionsDefinitions().get(each.getKey());
				if (index != null && each.getValue() != null) {
					hit.put("&cd" + index, each.getValue());
				}
			}
		}
		return hit;
	}

	@Override
	public void sendEvent(String category, String action, String label) {
		// Sends no value, no custom dimensions and no new session, and leaves the non-interaction
		// flag unset.
		sendEvent(category, action, label, null, null, false);
	}

	@Override
	public void sendEvent(String category, String action, String label, Boolean nonInteraction) {
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(category, action);
		eventBuilder.setLabel(label);
		// A null flag counts as an interaction hit.
		eventBuilder.setNonInteraction(Boolean.TRUE.equals(nonInteraction));
		send(eventBuilder.build());
	}

	@Override
	public void sendEvent(String category, String action, String label, Long value, Map<String, String> customDimensions) {
		sendEvent(category, action, label, value, customDimensions, false);
	}

	@Override
	public void sendEvent(String category, String action, String label, Long value, Map<String, String> customDimensions, Boolean openSession) {
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(category, action);
		eventBuilder.setLabel(label);
		if (value != null) {
			eventBuilder.setValue(value);
		}
		if (Boolean.TRUE.equals(openSession)) {
			// Marks the hit so Analytics starts a new session with it.
			eventBuilder.setNewSession();
		}
		send(withCustomDimensions(eventBuilder.build(), customDimensions));
		LOGGER.debug("Event sent. Category: " + category + " Action: " + action + " Label: " + label);
	}

	/**
	 * Sends the view of a screen.
	 */
	public void sendScreenView(String screenName, HitBuilders.ScreenViewBuilder screenViewBuilder) {
		if (isEnabled()) {
			// The screen name is set on the tracker itself, so later hits keep carrying it until
			// another screen is sent.
			getTracker().setScreenName(screenName);
			send(screenViewBuilder.build());
		}
	}

	@Override
	public void sendSocialInteraction(AccountType accountType, SocialAction socialAction, String contentUrl) {
		HitBuilders.SocialBuilder socialBuilder = new HitBuilders.SocialBuilder();
		socialBuilder.setNetwork(accountType.getFriendlyName());
		socialBuilder.setAction(socialAction.name());
		socialBuilder.setTarget(contentUrl);
		send(socialBuilder.build());
	}

	public void sendTransaction(HitBuilders.TransactionBuilder transactionBuilder, Map<String, String> customDimensions) {
		send(withCustomDimensions(transactionBuilder.build(), customDimensions));
		// The transaction is built a second time here only for the log line.
		LOGGER.debug("Transaction sent. " + transactionBuilder.build());
	}

	public void setUserId(String userId) {
		if (isEnabled()) {
			// Stays on the tracker for the hits sent after it, and is ignored while analytics is
			// off.
			getTracker().set(USER_ID_FIELD, userId);
		}
	}

	/**
	 * @return the id of this installation for Google Analytics, or null when it is disabled
	 */
	public String getClientId() {
		return isEnabled() ? getTracker().get(CLIENT_ID_FIELD) : null;
	}

	/**
	 * Sends now the hits waiting to be sent.
	 */
	public void dispatchLocalHits() {
		if (isEnabled()) {
			// Goes through the library singleton, so the tracker is not created just to dispatch.
			GoogleAnalytics.getInstance(AbstractApplication.get()).dispatchLocalHits();
		}
	}
}
