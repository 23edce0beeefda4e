package com.ixnerex.commons.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.java.utils.LoggerUtils;

import java.util.List;

/**
 * Receives the install referrer broadcast once (only one receiver of the app gets it) and hands it
 * to each of the given receivers; a failing receiver does not stop the others.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

	private final List<BroadcastReceiver> receivers;

	public InstallReferrerReceiver(List<BroadcastReceiver> receivers) {
		this.receivers = receivers;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (BroadcastReceiver each : receivers) {
			try {
				each.onReceive(context, intent);
			} catch (RuntimeException e) {
				LoggerUtils.logHandledException(LoggerUtils.getLogger(InstallReferrerReceiver.class), e);
			}
		}
	}
}
