package com.ixnerex.whitelabel.auth.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used by the connector before a request goes out.
 */
public final class ConnectionManager {

	private ConnectionManager() {
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
		return networkInfo != null && networkInfo.isConnected();
	}
}
