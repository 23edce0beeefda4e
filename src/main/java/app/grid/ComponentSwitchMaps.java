/*
 * Builds two lookup tables indexed by enum ordinal. They turn ComponentLayout and ComponentStyle
 * constants into small fixed case numbers for switch statements such as the one in
 * ComponentSpanLookup. Both tables are filled once in the static initializer.
 */
package app.grid;

import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout;
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle;

public abstract class ComponentSwitchMaps {

  public static final int[] $SwitchMap$com$despegar$whitelabel$uicommon$component$godcomponent$ComponentLayout;

  public static final int[] $SwitchMap$com$despegar$whitelabel$uicommon$component$section$container$ComponentStyle;

  static {
    // Every slot starts at 0, so an ordinal with no entry maps to 0 and matches no numbered case.
    int[] layouts = new int[ComponentLayout.values().length];
    try {
      // Each NoSuchFieldError catch lets the table still build if that constant is absent from the
      // enum at run time; its slot just stays 0.
      layouts[ComponentLayout.DOUBLE_HEIGHT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      layouts[ComponentLayout.SINGLE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      layouts[ComponentLayout.REEL.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$despegar$whitelabel$uicommon$component$godcomponent$ComponentLayout = layouts;
    int[] styles = new int[ComponentStyle.values().length];
    try {
      styles[ComponentStyle.LARGE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      styles[ComponentStyle.SMALL.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      styles[ComponentStyle.CARDS.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      styles[ComponentStyle.PRODUCT.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      styles[ComponentStyle.CARROUSEL.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$despegar$whitelabel$uicommon$component$section$container$ComponentStyle = styles;
  }
}
