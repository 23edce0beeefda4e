/*
 * Fixed square hotel image sizes in ascending order, printed like "40x40". A pixel width read from
 * a dimension resource maps to the first size at least that wide.
 */
package com.ixnerex.ui;

import android.content.Context;

public enum HotelImageSize {
  SIZE_40X40(40), 
  SIZE_64X64(64), 
  SIZE_100X100(100),
  SIZE_130X130(130),
  SIZE_190X190(190),
  SIZE_270X270(270);
  
  private Integer size;
  
  private HotelImageSize(Integer size) {
    this.size = size;
  }
  
  public Integer getSize() {
    return size;
  }
  
  @Override
  public String toString() {
    return Integer.toString(size) + "x" + Integer.toString(size);
  }
  
  private static HotelImageSize getImageSizeForWidth(int desiredWidth) {
    int count = 0;
    for (HotelImageSize size : values()) {
      // The counter makes the last size the fallback: 120 px gives SIZE_130X130, and 300 px gives
      // SIZE_270X270.
      if (++count >= values().length || size.size >= desiredWidth) {
        return size;
      }
    }
    
    return null;
  }
  
  public static HotelImageSize getImageSizeForWidthDimen(Context context, int dimensionResourceId) {
    return getImageSizeForWidth(context.getResources().getDimensionPixelSize(dimensionResourceId));
  }
}
