/*
 * Switch table over PageState ordinals: only ordinal 1 maps to case 1, and all other slots stay 0.
 */
package app.platform;

import app.state.PageState;

public abstract class StateSwitchMaps {

  public static final int[] $SwitchMap$app$state$PageState;

  static {
    int[] map = new int[PageState.values().length];
    map[1] = 1;
    $SwitchMap$app$state$PageState = map;
  }
}
