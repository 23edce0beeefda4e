/*
 * Switch table over ProductType ordinals: ordinals 1, 0 and 2 map to cases 1, 2 and 3.
 */
package app.platform;

import app.sdk.ProductType;

public abstract class TypeSwitchMaps {

  public static final int[] $SwitchMap$app$sdk$ProductType;

  static {
    int[] map = new int[ProductType.values().length];
    map[1] = 1;
    map[0] = 2;
    map[2] = 3;
    $SwitchMap$app$sdk$ProductType = map;
  }
}
