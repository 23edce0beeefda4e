/*
 * Keeps the device's best location and tells listeners about each improvement, through one shared
 * instance. startLocalization registers that instance with every enabled provider, and
 * stopLocalization removes it; the updating flag records whether it is registered. Each candidate
 * location, from a provider's last known location or from an update, replaces the kept one only
 * when isBetter accepts it, and only such a replacement reaches the listeners. getLocation falls
 * back to the last known locations when nothing is kept yet and hides a location older than
 * MAX_LOCATION_AGE.
 */
package com.ixnerex.commons.android.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's location: the best location known (kept fresh while a screen asks for updates) and
 * the listeners told of each new one. Without the location permission no location is known.
 */
public class LocalizationManager implements LocationListener {

	private static final Logger LOGGER = LoggerUtils.getLogger(LocalizationManager.class);

	/**
	 * Interval, in milliseconds, between location updates.
	 */
	public static final Long DEFAULT_FREQUENCY = 5 * 60 * 1000L;

	/**
	 * Locations older than this, in milliseconds, are not used.
	 */
	private static final long MAX_LOCATION_AGE = 30 * 60 * 1000L;

	private static final LocalizationManager INSTANCE = new LocalizationManager();

	/**
	 * A copy-on-write list lets listeners add or remove themselves while onLocationChanged is
	 * iterating over them.
	 */
	private final List<OnLocationChangedListener> listeners = new CopyOnWriteArrayList<>();
	private Location location;
	private boolean updating = false;

	public interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}

	public static LocalizationManager get() {
		return INSTANCE;
	}

	private LocationManager getLocationManager() {
		return (LocationManager)AbstractApplication.get().getSystemService(Context.LOCATION_SERVICE);
	}

	public Boolean isLocalizationEnabled() {
		LocationManager locationManager = getLocationManager();
		return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * Starts the location updates at the default frequency.
	 */
	public void startLocalization() {
		startLocalization(DEFAULT_FREQUENCY);
	}

	public synchronized void startLocalization(Long frequency) {
		LocationManager locationManager = getLocationManager();
		if (locationManager == null) {
			return;
		}
		try {
			// Seeds the kept location right away, so getLocation has an answer before the first
			// update arrives.
			updateLastKnownLocation(locationManager);
			if (updating) {
				// Drops the earlier registration, so calling again with a new frequency replaces
				// the updates instead of adding to them.
				locationManager.removeUpdates(this);
			}
			for (String provider : locationManager.getProviders(true)) {
				// Passing the main looper makes the callbacks run on the main thread whatever
				// thread called this; the minimum distance of 0 leaves time as the only limit.
				locationManager.requestLocationUpdates(provider, frequency, 0, this, Looper.getMainLooper());
			}
			updating = true;
		} catch (SecurityException e) {
			LOGGER.warn("No permission to get the location");
		}
	}

	public synchronized void stopLocalization() {
		if (updating) {
			getLocationManager().removeUpdates(this);
			updating = false;
		}
	}

	private void updateLastKnownLocation(LocationManager locationManager) {
		for (String provider : locationManager.getProviders(true)) {
			Location lastKnown = locationManager.getLastKnownLocation(provider);
			if (isBetter(lastKnown)) {
				location = lastKnown;
			}
		}
	}

	private boolean isBetter(Location candidate) {
		if (candidate == null) {
			return false;
		}
		if (location == null) {
			return true;
		}
		// A newer fix always wins, and at an equal time the smaller accuracy radius wins (&& binds
		// before ||). Example: kept t=1000 acc=20; candidate t=1000 acc=10 wins; candidate t=900
		// acc=5 loses.
		return candidate.getTime() > location.getTime() || candidate.getAccuracy() < location.getAccuracy() && candidate.getTime() == location.getTime();
	}

	/**
	 * @return the best recent location known, or null
	 */
	public Location getLocation() {
		// The providers are only asked when nothing is kept, so a known location is never replaced
		// here.
		if (location == null) {
			try {
				LocationManager locationManager = getLocationManager();
				if (locationManager != null) {
					updateLastKnownLocation(locationManager);
				}
			} catch (SecurityException e) {
				LOGGER.warn("No permission to get the location");
			}
		}
		// Too old means more than 30 minutes: a fix 31 minutes old (1,860,000 > 1,800,000 ms)
		// returns null, though it stays kept.
		if (location != null && System.currentTimeMillis() - location.getTime() > MAX_LOCATION_AGE) {
			return null;
		}
		return location;
	}

	public Boolean hasLocation() {
		return getLocation() != null;
	}

	public void addLocationListener(OnLocationChangedListener listener) {
		listeners.add(listener);
	}

	public void removeLocationListener(OnLocationChangedListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		// Only a better location is kept and passed to listeners; an older fix, or a less accurate
		// one with the same time, is dropped without notice.
		if (isBetter(newLocation)) {
			location = newLocation;
			for (OnLocationChangedListener each : listeners) {
				each.onLocationChanged(newLocation);
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
