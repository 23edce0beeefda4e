/*
 * Formats average review scores to one decimal place and attaches text labels from string
 * resources. The DecimalFormat and the tag table are built lazily on first use and then kept in
 * static fields. Whole-number scores from 4 to 10 map to a tag; lower scores get a plural points
 * text instead.
 */
package com.ixnerex.util;

import android.content.Context;
import android.util.SparseIntArray;

import com.gm.despegar.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ScoreFormatter {

	private static DecimalFormat formatter;
	private static SparseIntArray reviewTags;

	private static DecimalFormat getFormatter() {
		if (formatter == null) {
			final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			// "##.#" prints at most one decimal and drops a zero fraction: 7.56 gives "7.6" and
			// 8.0 gives "8". The symbols force '.' as the decimal separator.
			formatter = new DecimalFormat("##.#", symbols);
		}
		return formatter;
	}

	private static String getReviewTag(final Float score, final Context context) {
		if (reviewTags == null) {
			reviewTags = new SparseIntArray(7);
			reviewTags.put(4, R.string.review_tag_4);
			reviewTags.put(5, R.string.review_tag_5);
			reviewTags.put(6, R.string.review_tag_6);
			reviewTags.put(7, R.string.review_tag_7);
			reviewTags.put(8, R.string.review_tag_8);
			reviewTags.put(9, R.string.review_tag_9);
			reviewTags.put(10, R.string.review_tag_10);
		}
		// intValue truncates, so 8.7 looks up key 8 and gets review_tag_8. Only keys 4 to 10 are
		// stored, and both public callers check for scores of 4 or more first.
		return context.getString(reviewTags.get(score.intValue()));
	}

	public static String format(final Float averageScore) {
		return getFormatter().format(averageScore);
	}

	public static String format(final Float averageScore, final Context context) {
		// The integer part picks the plural form, and the one-decimal text fills the placeholder.
		return context.getResources().getQuantityString(R.plurals.pointsScore, averageScore.intValue(),
				getFormatter().format(averageScore));
	}

	public static String formatReviewTag(final Float averageScore, final Context context) {
		String review = "";
		if (averageScore != null && averageScore > 0f) {
		    // Null and non-positive scores return "". A positive score below 4 gets the plural
		    // points text, and 4 or more combines the number with its tag through scoreFormat.
		    if (averageScore.intValue() < 4) {
				review = format(averageScore, context);
			} else {
				review = context.getString(R.string.scoreFormat, getFormatter().format(averageScore), getReviewTag(averageScore, context));
			}
		}
		return review;
	}

	public static String formatReviewTagOnly(final Float averageScore, Context context) {
		if (averageScore != null && averageScore.intValue() >= 4) {
			return getReviewTag(averageScore, context);
		}
		return "";
	}

}
