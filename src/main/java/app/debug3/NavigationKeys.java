/*
 * Builds seven static e_2 values at class load, each from a false flag, its own int and either a
 * label or a button. The first four wrap DebugLabelContent entries (header, alternate back action,
 * two calendar entries); the last three wrap the search, OK and cancel DebugActionButtons. Field
 * declaration order differs from build order, so look keys up by name.
 */
package app.debug3;

import app.home.e_2;

public abstract class NavigationKeys {
   public static final e_2 firstKey;
   public static final e_2 fifthKey;
   public static final e_2 fourthKey;
   public static final e_2 secondKey;
   public static final e_2 seventhKey;
   public static final e_2 sixthKey;
   public static final e_2 thirdKey;

   static {
      DebugLabelContent content = DebugLabelContent.headerTitle;
      firstKey = new e_2(false, -1750149947, content);
      content = DebugLabelContent.backActionAlt;
      secondKey = new e_2(false, -2004597178, content);
      content = DebugLabelContent.calendarEmoji;
      thirdKey = new e_2(false, 134301561, content);
      content = DebugLabelContent.calendarEmojiAlt;
      fourthKey = new e_2(false, 1847174512, content);
      DebugActionButtons button = DebugActionButtons.searchButton;
      fifthKey = new e_2(false, 1588386031, button);
      button = DebugActionButtons.okButton;
      sixthKey = new e_2(false, 8658394, button);
      button = DebugActionButtons.cancelButton;
      seventhKey = new e_2(false, 1939784028, button);
   }
}
