/*
 * Builds styled text for payment labels.
 */
package com.ixnerex.checkout.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class TextFormatUtils {

    public static Spannable convertEndToBold(String suggestedPaymentPiece, String amount) {
        Spannable text = new SpannableString(suggestedPaymentPiece);
        // Bolds the last amount.length() characters. For example, piece "Pay $50" with amount
        // "$50" bolds indices 4 to 7. Only the amount's length is used, never its text.
        text.setSpan(new StyleSpan(Typeface.BOLD),
                suggestedPaymentPiece.length() - amount.length(),
                suggestedPaymentPiece.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

}
