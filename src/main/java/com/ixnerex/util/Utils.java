/*
 * Static helpers that turn raw values into display text: prices with a currency mask or symbol,
 * distances in meters or kilometers, refund penalty messages from string resources, two-hour
 * slots, durations and discount percentages. They also split a row's width between two texts.
 * Price and kilometer output share one lazily built DecimalFormat with a comma decimal and dot
 * grouping, so 1234.5 renders as "1.234,5". The methods keep no other state and can be called in
 * any order.
 */
package com.ixnerex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.ixnerex.commons.utils.NumberUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.currency.ICurrency;
import com.gm.despegar.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Utils {
    private static DecimalFormat decimalFormat;
    private static int METERS_PER_KILOMETER = 1000;
    private static String KILOMETERS_SI_SYMBOL = "km";
    private static String METERS_SI_SYMBOL = "m";
    private static String PERCENTAGE_SYMBOL = "%";
    private static String MINUS_SYMBOL = "-";
    
    public static final String APP_PREFIX = "despegar";

    /**
     * Built on first use and then reused by every price and kilometer formatter. The "#,###.##"
     * pattern keeps at most two decimals and drops trailing zeros, so 1000 gives "1.000" and 2.50
     * gives "2,5".
     */
    private static DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator(',');
            decimalFormatSymbols.setGroupingSeparator('.');
            decimalFormat = new DecimalFormat("#,###.##", decimalFormatSymbols);
        }
        return decimalFormat;

    }

    /**
     * Text counts as missing when it is null, empty or only whitespace; the resource string is
     * used then.
     */
    public static String getText(Context context, String text, int defaultMessageId) {
        if (text == null || text.trim().length() == 0) {
            return context.getString(defaultMessageId);
        } else {
            return text;
        }
    }

    public static String getText(String text, String defaultMessage) {
        if (text == null || text.trim().length() == 0) {
            return defaultMessage;
        } else {
            return text;
        }
    }

    /**
     * Splits an "HH:mm-HH:mm" range into two-hour slots on today's calendar date. The input must
     * contain the dash and both colons, or the array lookups fail.
     */
    @SuppressLint("SimpleDateFormat")
    public static List<String> getHourRanges(String range) {
        Calendar calendarFrom = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar calendarTo = Calendar.getInstance();
        List<String> rangeList = new ArrayList<String>();

        String[] dirHours = range.split("-");
        
        String hourFrom = dirHours[0];
        String hourTo = dirHours[1];
        
        // Inicializo hora desde
        calendarFrom.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourFrom.split(":")[0]));
        calendarFrom.set(Calendar.MINUTE, Integer.valueOf(hourFrom.split(":")[1]));
        calendarFrom.set(Calendar.SECOND, 0);
        calendarFrom.set(Calendar.MILLISECOND, 0);

        // Inicializo hora hasta
        calendarTo.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourTo.split(":")[0]));
        calendarTo.set(Calendar.MINUTE, Integer.valueOf(hourTo.split(":")[1]));
        calendarTo.set(Calendar.SECOND, 0);
        calendarTo.set(Calendar.MILLISECOND, 0);

        // Trace for "08:00-13:00": 08:00 becomes "08:00-10:00", 10:00 becomes "10:00-12:00", and
        // 12:00 jumps to 14:00. That is past 13:00, so it steps back to "12:00-13:00". The loop
        // then stops because 13:00 is not before 13:00.
        while (calendarFrom.before(calendarTo)) {
            String currentHourFrom = sdf.format(calendarFrom.getTime());
            
            calendarFrom.add(Calendar.HOUR_OF_DAY, 2);
            
            String currenthourTo;
            // Only one hour is taken back, so a last gap shorter than an hour still yields a
            // one-hour slot that ends past the range.
            if (calendarFrom.after(calendarTo)) {
                calendarFrom.add(Calendar.HOUR_OF_DAY, -1);
                currenthourTo = sdf.format(calendarFrom.getTime());
            } else {
                currenthourTo = sdf.format(calendarFrom.getTime());
            }
            
            rangeList.add(currentHourFrom + "-" + currenthourTo);
        }
        return rangeList;
    }

    /**
     * Only refundable fares with a positive penalty get a timed message; a zero or negative value
     * falls back to the plain refundable text.
     */
    public static String getShortPenaltyDescription(Context context, int refundPenaltyHours, boolean isRefundable) {
        String shortDescription;
        if (isRefundable) {
            if (refundPenaltyHours > 0) {
                shortDescription = formatPenaltyHours(context, refundPenaltyHours);
            } else {
                shortDescription = context.getString(R.string.refundableFare);
            }
        } else {
            shortDescription = context.getString(R.string.nonRefundableFare);
        }

        return shortDescription;
    }

    private static String formatPenaltyHours(Context context, int refundPenaltyHours) {
        // Rounded up, so 100 hours becomes 5 days, not 4.
        int refundPenaltyDays = (int) Math.ceil((double) refundPenaltyHours / 24);
        int penaltyFreeHours = 96;
        // Up to 96 hours the message counts hours; beyond that it counts days.
        if (refundPenaltyHours <= penaltyFreeHours) {
            return context.getString(R.string.cancelFreeBeforeHours, refundPenaltyHours);
        } else {
            return context.getString(R.string.cancelFreeBeforeDays, refundPenaltyDays);
        }
    }

    public static String formatPrice(int price) {
        return formatDecimal(price);
    }

    public static String formatPrice(double price) {
        return formatDecimal(price);
    }

    public static String formatPrice(ICurrency currencyInfo, int price) {
        return currencyInfo.getMask().trim() + " " + formatDecimal(price);
    }

    public static String formatPrice(ICurrency currency, double price) {
        return currency.getMask().trim() + " " + formatDecimal(price);
    }

    public static String formatPriceWithoutBlankSpace(ICurrency currency, double parseDouble) {
        return currency.getMask().trim() + formatDecimal(parseDouble);
    }

    /**
     * Rounds up before formatting, so 99.01 shows as "100".
     */
    public static String formatPriceNoDecimals(double price) {
        return formatDecimal(Math.ceil(price));
    }

    public static String formatPriceNoDecimalsWithSymbol(Currency currency, double price) {
        return currency.getSymbol().trim() + " " + formatPriceNoDecimals(price);
    }
    
    private static String formatDecimal(double aDouble) {
        return getDecimalFormat().format(aDouble);
    }

    /**
     * Returns null for blank input. Numeric strings are regrouped by thousands, and any other text
     * is returned unchanged.
     */
    public static String formatDocumentNumber(String documentNumber) {
        String documentToDisplay = null;
        if (StringUtils.isNotBlank(documentNumber)) {
            documentToDisplay = documentNumber;
            if (StringUtils.isNumeric(documentToDisplay)) {
                documentToDisplay = NumberUtils.formatThousand(documentToDisplay);
            }
        }
        return documentToDisplay;
    }

    public static String formatKilometersInMeters(double kilometers) {
        double meters = kilometers * METERS_PER_KILOMETER;
        // Half values round up: 1.2345 km becomes 1234.5 m and shows as "1235 m".
        return formatMeters(Math.round(meters));
    }

    public static String formatMeters(long aLong) {
        // No mostramos decimales en metros entonces lo formateamos asi
        DecimalFormat metersFormat = new DecimalFormat("##0");
        return metersFormat.format(aLong) + " " + METERS_SI_SYMBOL;
    }

    public static String formatKilometers(double aDouble) {
        return getDecimalFormat().format(aDouble) + " " + KILOMETERS_SI_SYMBOL;
    }

    public static String formatDistance(int aInt) {
        return formatDistance(aInt, false);
    }

    /**
     * Values below 1000 show in meters. Otherwise 1500 shows as "1,5 km", or as "2 km" when
     * rounding up is requested.
     */
    public static String formatDistance(int aInt, boolean doCeilInKilometers) {
        String distanceStr;
        if (aInt < 1000) {
            distanceStr = formatMeters(aInt);
        } else {
            double kilometers = ((double) aInt) / METERS_PER_KILOMETER;
            if (doCeilInKilometers) {
                kilometers = Math.ceil(kilometers);
            }
            distanceStr = formatKilometers(kilometers);

        }
        return distanceStr;
    }

    public static String getHoursMinutesFormat(String duration) {
        String[] tokens = duration.split(":");
        // "02:30" gives "02hs 30m"; the input needs a colon.
        return tokens[0] + "hs " + tokens[1] + "m";
    }

    public static String formatSecondsAndMilli(long milliSeconds) {
        // The remainder after whole seconds gives the milliseconds, so 1234 gives "1s, 234ms".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds);
        long milli = milliSeconds
                - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(milliSeconds));

        return seconds + "s, " + milli + "ms";
    }
    
    public static int calculatePercentage(double price, double beforePrice) {
        // A price of 75 against a former 100 yields 25.
        double percentage = 100 - ((price * 100) / beforePrice);
        // the small tolerance absorbs floating-point error before rounding down
        return (int) Math.floor(percentage + 0.01D);
    }
    
    public static double getPercentageOf(double totalValue, int percentage) {
        // 10 percent of 250 gives 25.0.
        return (double)(percentage * totalValue) / (double)100;
    }

    /**
     * Returns the maximum widths for the departure and arrival texts. Integer.MAX_VALUE leaves a
     * side unconstrained.
     */
    public static int[] getFlightRowWidths(int parentWidth, int departureTextWidth, int arrivalTextWidth,
            int outParentWidth) {
        int[] widths = { Integer.MAX_VALUE, Integer.MAX_VALUE };
        // parentWidth is a packed measure spec, so only its size part is used.
        int width = View.MeasureSpec.getSize(parentWidth);
        int availableWidth = width - outParentWidth;
        int fairSpace = availableWidth / 2;

        int total = departureTextWidth + arrivalTextWidth;
        // Example with 300 available, so each fair share is 150. Departure 100 and arrival 250
        // overflow, and the shorter departure keeps its width while arrival is capped at 200. If
        // both exceed 150, each gets 150.
        if (total > availableWidth) {
            if (departureTextWidth < fairSpace) {
                widths[1] = availableWidth - departureTextWidth;   
            } else if (arrivalTextWidth < fairSpace) {
                widths[0] = availableWidth - arrivalTextWidth;                
            } else {
                widths[0] = fairSpace;
                widths[1] = fairSpace;
            }
        }
        return widths;
    }

    public static String formatDiscountPercentage(int percentage) {
        // 15 gives "-15%"; the minus sign is added even for zero.
        return MINUS_SYMBOL + (percentage) + PERCENTAGE_SYMBOL;
    }

    public static Currency getCurrency(String currencyId, List<Currency> currencies) {
        for (Currency currency : currencies) {
            // Ids match ignoring case; the first match wins, and null is returned when none match.
            if (currency.getId().equalsIgnoreCase(currencyId)) {
                return currency;
            }
        }
        return null;
    }
}
