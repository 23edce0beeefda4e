/*
 * Formats an average score with at most one decimal and a dot separator whatever the locale,
 * passing null through.
 */
package com.ixnerex.home.util;

import android.support.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

@Deprecated
public class ScoreFormatter {

  private static DecimalFormat formatter;

  private ScoreFormatter() {
  }

  private static DecimalFormat getFormatter() {
    if (formatter == null) {
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      symbols.setDecimalSeparator('.');
      // The pattern drops a trailing zero and rounds to one digit, so 7.0 gives "7" and 8.46 gives
      // "8.5".
      formatter = new DecimalFormat("##.#", symbols);
    }
    return formatter;
  }

  @Nullable
  public static String format(Float averageScore) {
    return averageScore != null ? getFormatter().format(averageScore) : null;
  }
}
