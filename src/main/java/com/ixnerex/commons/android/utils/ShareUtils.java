package com.ixnerex.commons.android.utils;

import android.content.Intent;
import android.text.Html;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Builds and sends share intents (the system chooser picks the app).
 */
public class ShareUtils {

	private static final String TEXT_PLAIN = "text/plain";
	private static final String TEXT_HTML = "text/html";

	/**
	 * @return an intent that shares the text, with the given subject
	 */
	public static Intent createShareTextContentIntent(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(TEXT_PLAIN);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	/**
	 * Opens the chooser, with the given title, for the share intent.
	 */
	public static void sendShareIntent(Intent shareIntent, String chooserTitle) {
		Intent chooser = Intent.createChooser(shareIntent, chooserTitle);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AbstractApplication.get().startActivity(chooser);
	}

	/**
	 * Shares the HTML body (as styled text), with the given subject, through the chooser.
	 */
	@SuppressWarnings("deprecation")
	public static void shareHtmlContent(String chooserTitle, String subject, String htmlBody) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(TEXT_HTML);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));
		sendShareIntent(intent, chooserTitle);
	}
}
