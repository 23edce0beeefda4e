/*
 * Holds two static e_2 values, each built once at class load from a false flag, a fixed int and a
 * DebugLabelContent entry.
 */
package app.debug3;

import app.home.e_2;

public abstract class FlightKeys {
   public static final e_2 firstKey;
   public static final e_2 secondKey;

   static {
      DebugLabelContent content = DebugLabelContent.flightsTitle;
      firstKey = new e_2(false, -1519352469, content);
      content = DebugLabelContent.backAction;
      secondKey = new e_2(false, -1785084948, content);
   }
}
