package com.ixnerex.account.ui.trips.viewstates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.android.utils.IntentUtils;

public class ContactHelper {

	private static final String TEL_TOKEN = "tel:";

	private static Uri parseTelephoneNumber(String call) {
		// The number is appended after "tel:" as given, with no formatting.
		return Uri.parse(TEL_TOKEN + call);
	}

	/**
	 * Opens the dialer with the given telephone number
	 * @param context
	 * @param phone
	 * @param showPicker If true, the dial intent is shown through an app chooser
	 * @return true if a dial activity was started
	 */
	public static boolean dialPhone(Context context, String phone, boolean showPicker) {

		boolean phoneDialed = false;

		Uri call = parseTelephoneNumber(phone);
		Intent intent = new Intent(android.content.Intent.ACTION_DIAL);

		// If no activity can handle the intent, nothing starts and false is returned.
		if (IntentUtils.isIntentAvailable(intent)) {
			intent.setData(call);

			if (showPicker) {
				// The chooser has no title.
				context.startActivity(Intent.createChooser(intent, null));
			}
			else {
				context.startActivity(intent);
			}

			phoneDialed = true;
		}

		return phoneDialed;
	}

}
