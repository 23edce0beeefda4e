package com.ixnerex.shopping.util;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.ixnerex.core.util.Utils;

public class ShoppingPriceFormatUtils {

    /**
     * By default the mask is drawn at 80% of the amount's text size.
     */
    private static float DEFAULT_CURRENCY_MASK_PROPORTION = 0.8f;

    /**
     * 
     * Arma el texto con los 2 elementos separados, para poder mostrar la currency mask mas chica que el monto.
     * 
     * @return CharSequence con la currency mask mas chica que el price del monto.
     */
    public static CharSequence formatPrice(String maskText, String priceAmount, float maskTextSizeProportion) {
        // A non-breaking space keeps the mask and the amount on one line.
        String result = maskText + '\u00A0' + priceAmount;
        // Only proportions strictly between 0 and 1 shrink the mask, and the span covers only the
        // mask characters. Any other value returns a plain String with no span.
        if (maskTextSizeProportion > 0 && maskTextSizeProportion < 1) {
            SpannableString stringResult = new SpannableString(result);
            stringResult.setSpan(new RelativeSizeSpan(maskTextSizeProportion), 0, maskText.length(), 0);
            return stringResult;
        }
        return result;

    }

    private ShoppingPriceFormatUtils() {
        super();
    }

    public static CharSequence formatPrice(String currencyMask, double amount, float currencyMaskProportion) {
        return formatPrice(currencyMask, Utils.formatPrice(amount), currencyMaskProportion);
    }
    
    public static CharSequence formatPrice(String currencyMask, double amount) {
        return formatPrice(currencyMask, amount, DEFAULT_CURRENCY_MASK_PROPORTION);
    }
    
    public static CharSequence formatPrice(String maskText, String priceAmount) {
        return formatPrice(maskText, priceAmount, DEFAULT_CURRENCY_MASK_PROPORTION);
    }
    
}
