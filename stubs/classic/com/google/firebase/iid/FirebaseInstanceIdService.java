// Stand-in for FirebaseInstanceIdService (firebase-iid before 20.0), not the real library: no served
// firebase-iid has it. The INSTANCE_ID_EVENT intent of the manifest asks it for a token refresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

	/**
	 * Called when the instance id token changed.
	 */
	public void onTokenRefresh() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && INSTANCE_ID_EVENT.equals(intent.getAction())) {
			onTokenRefresh();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
