/*
 * Formats review scores as text with at most one decimal and a dot separator, optionally adding a
 * localized points plural or a word tag chosen by the integer score. The formatter and the tag
 * table are built lazily on first use and shared by all calls through static fields.
 */
package com.ixnerex.shopping.util;

import android.content.Context;
import android.util.SparseIntArray;

import com.ixnerex.shopping.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Score formatting utilities
 * 
 */
public class ScoreFormatter {

	private static DecimalFormat formatter;
	private static SparseIntArray reviewTags;
	
	private static DecimalFormat getFormatter() {
		if (formatter == null) {
			final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			// Keeps at most one fractional digit and drops a trailing zero, so 8.0 prints as 8 and
			// 7.25 prints as 7.2 under DecimalFormat's default HALF_EVEN rounding.
			formatter = new DecimalFormat("##.#", symbols);
		}
		return formatter;
	}

	private static String getReviewTag(Float score, Context context) {
		
		if (reviewTags == null) {
			// Tags exist only for integer parts 4 to 10; both public callers check that the score
			// is at least 4 before reaching here.
			reviewTags = new SparseIntArray(7);	
			reviewTags.put(4, R.string.shpReviewTag4);
			reviewTags.put(5, R.string.shpReviewTag5);
			reviewTags.put(6, R.string.shpReviewTag6);
			reviewTags.put(7, R.string.shpReviewTag7);
			reviewTags.put(8, R.string.shpReviewTag8);
			reviewTags.put(9, R.string.shpReviewTag9);
			reviewTags.put(10, R.string.shpReviewTag10);
		}
		
		// The score is truncated, not rounded, so 8.9 selects the tag for 8.
		return context.getString(reviewTags.get(score.intValue()));
	}


	public static String format(Float averageScore) {
		return averageScore != null ? getFormatter().format(averageScore) : null;
	}

	public static String format(Float averageScore, Context context) {
		// The integer part selects the plural form while the formatted score fills the text, so
		// 3.5 uses the quantity for 3 and shows 3.5.
		return context.getResources().getQuantityString(R.plurals.shpPointsScore, averageScore.intValue(), getFormatter().format(averageScore));
	}
	
	public static String formatReviewTag(Float averageScore, Context context) {
		
		String review = "";
		
		// Null, zero or negative scores give an empty string. Scores whose integer part is below 4
		// get only the points text; higher ones get the score plus its tag.
		if (averageScore != null && averageScore > 0) {
			if (averageScore.intValue() < 4) {
				review = format(averageScore, context);  
			} else {
				review = context.getString(R.string.shpScoreFormat, getFormatter().format(averageScore), getReviewTag(averageScore, context));
			}
		}
		
		return review;
	}

	public static String formatReviewTagOnly(Float averageScore, Context context) {

		String review = "";

		if (averageScore != null && averageScore.intValue() >= 4) {
			review = getReviewTag(averageScore, context);
		}

		return review;
	}
	
}
