/*
 * Builds three static e_2 values at class load: the first two wrap DebugLabelContent entries, the
 * third wraps a DebugActionButtons entry, each with a false flag and its own int.
 */
package app.debug3;

import app.home.e_2;

public abstract class FlightStateKeys {
   public static final e_2 firstKey;
   public static final e_2 secondKey;
   public static final e_2 thirdKey;

   static {
      DebugLabelContent content = DebugLabelContent.itemDetailsTitle;
      firstKey = new e_2(false, 1802972128, content);
      content = DebugLabelContent.atrasTitle;
      secondKey = new e_2(false, 594700351, content);
      DebugActionButtons button = DebugActionButtons.copySocialIdButton;
      thirdKey = new e_2(false, 1921788123, button);
   }
}
