package com.ixnerex.core.util;

import com.ixnerex.commons.android.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

@Deprecated
public class CoreUtils {

    /**
     * Function to truncate numbers to the amount of digits that fit the screen width,
     * using scientific notation when the number has too many digits.
     *
     * @param number
     *            to truncate
     * @return the number truncated and formatted
     */
    public static String truncateNumber(Double number) {

        // The digit budget comes from screen width. A minus sign costs one digit.
        int digits = getDigitsToShow();

        if (number == 0) {
            return String.valueOf(0);
        } else {

            String resultFormat = "";

            boolean negativeNumber = (number < 0) ? true : false;
            if (negativeNumber) {
                digits--;
                number = Math.abs(number);
                resultFormat += "-";
            }

            // Integer-digit count: 1234 gives log10 3.09, truncated to 3, then 4 because 1234 >
            // 1000. Exactly 1000 stays at 3. Values below 1 give zero or negative.
            int factor = (int) Math.log10(number);
            factor += (number > Math.pow(10, factor)) ? 1 : 0;

            // Too many digits switches to significant digits with an exponent. With 6 digits the
            // pattern is "@@@E00".
            if (Math.abs(factor) >= digits) {
                for (int i = 0; i < digits - 3; i++)
                    resultFormat += "@";
                resultFormat += "E00";
            } else {
                // Otherwise the leftover digits become optional decimals. With digits 6 and factor
                // 2 the pattern is "#.####".
                resultFormat += "#";
                if (factor < 0) {
                    factor = 0;
                    // numberformat + #
                    digits--;
                }
                for (int i = factor; i < digits; i++) {
                    if (i == factor)
                        resultFormat += ".";
                    resultFormat += "#";
                }
            }

            DecimalFormat df = new DecimalFormat(resultFormat);

            return df.format(number);
        }
    }

    // Linear function of the screen width in dp
    private static int getDigitsToShow() {
        // digits = floor(1.2 + 0.015 × width in dp). A 360dp screen gives floor(6.6) = 6.
        double minValue = 1.2000000476837158;
        double gradient = 0.014999999664723873;
        int screenDepInPx = ScreenUtils.getScreenWidthDp();
        double whisPerX = minValue + (screenDepInPx * gradient);
        return (int) Math.floor(whisPerX);
    }

    /**
     * Formats a decimal with up to 2 digits of precision, using '.' as decimal separator
     * <p/>
     * Ej: input 99.834343434 output 99.83
     */
    public static String truncateDecimal(double decimal) {
        // Uses '.' whatever the locale, and drops trailing zeros: 2.50 gives "2.5".
        DecimalFormat df = new DecimalFormat("#.##");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df.format(decimal);
    }
}
