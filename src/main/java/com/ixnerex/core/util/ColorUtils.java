/*
 * Parses hex color text in the forms #RGB, #ARGB, #RRGGBB or #AARRGGBB, with or without the hash,
 * into a packed ARGB int. Blank, malformed or wrong-length input returns null, and the non-blank
 * failures optionally log a warning through the application exception handler.
 */
package com.ixnerex.core.util;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

@Deprecated
public class ColorUtils {

    public static Integer parseColor(String color) {
        return parseColor(color, true);
    }

    public static Integer parseColor(String color, boolean logWarningExceptionEnabled) {
        Integer result = null;
        if (!StringUtils.isBlank(color)) {
            String hexDigits = color;
            if (color.charAt(0) == '#') {
                hexDigits = color.substring(1);
            }
            int len = hexDigits.length();
            // Short forms double each digit: abc becomes aabbcc and 8abc becomes 88aabbcc.
            if (len == 3 || len == 4) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    char c = hexDigits.charAt(i);
                    sb.append(c).append(c);
                }
                hexDigits = sb.toString();
                len = hexDigits.length();
            }
            if (len == 6 || len == 8) {
                try {
                    // The value is parsed as a long because eight hex digits can exceed
                    // Integer.MAX_VALUE. The int cast then keeps the low 32 bits, and a non-hex
                    // character throws into the catch.
                    long parsedColor = Long.parseLong(hexDigits, 16);
                    if (len == 6) {
                        // Six digits carry no alpha, so full opacity is added: aabbcc becomes
                        // 0xFFAABBCC.
                        parsedColor |= 0xFF000000l;
                    }
                    result = (int) parsedColor;
                } catch (Exception e) {
                    if (logWarningExceptionEnabled) {
                        CoreAndroidApplication.get().getExceptionHandler().logWarningException("Exception parsing color: " + color, e);
                    }
                }
            } else {
                if (logWarningExceptionEnabled) {
                    CoreAndroidApplication.get().getExceptionHandler().logWarningException("Unknown color: " + color);
                }
            }
        }
        return result;
    }
}
