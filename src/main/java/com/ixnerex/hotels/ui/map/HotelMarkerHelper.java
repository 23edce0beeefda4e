/*
 * Static helpers for hotel map markers: info window control through the marker snippet, a minimum
 * cluster size tied to zoom, and icon bitmaps drawn from drawables and kept in a lazily created
 * LruCache. getMarkerIcon draws a 55 dp icon, writes the item count onto cluster icons, and caches
 * the result under a key built from the count and the selection state.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.hotels.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

public class HotelMarkerHelper {

    /**
     * Single-hotel icons use +MAX_VALUE when selected and -MAX_VALUE when not, while cluster icons
     * use plus or minus their item count.
     */
    public static final int MARKER_ICON_KEY = Integer.MAX_VALUE;
    public static final int MARKER_ICON_KEY_FACTOR = 1;
    public static LruCache<Integer, BitmapDescriptor> markerIconsCache;


    /**
     * Clearing the snippet makes shouldShowInfoWindow return false for this marker afterwards; a
     * null marker is ignored.
     */
    public static void disableClusterMarkerInfoWindow(Marker marker) {
        if (marker != null) {
            marker.hideInfoWindow();
            marker.setSnippet(null);
        }
    }

    public static boolean shouldShowInfoWindow(Marker marker) {
        return marker.getSnippet() != null;
    }

    public static int getMinClusterSize(GoogleMap googleMap) {
        // At the map's maximum zoom a cluster needs at least 3 items; at any other zoom the
        // minimum is 1.
        return googleMap.getCameraPosition().zoom == googleMap.getMaxZoomLevel() ? 3 : 1;
    }

    public static int getMarkerIconCacheSize() {
        // Max heap in KB divided by 8. LruCache counts each entry as 1 unless sizeOf is
        // overridden, so this caps the number of icons, e.g. a 256 MB heap gives 32768.
        return (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    }

    /**
     * items above 0 selects a cluster icon showing that count, and 0 selects a single-hotel icon.
     */
    public static BitmapDescriptor getMarkerIcon(Context context, int items, boolean selected) {
        boolean isClusterMarker = items > 0;

        if (markerIconsCache == null) {
            markerIconsCache = new LruCache<>(getMarkerIconCacheSize());
        }

        int markerIconResId;
        int markerIconKey;

        if (isClusterMarker) {
            markerIconResId = selected ? R.drawable.htl_marker_cluster_selected : R.drawable.htl_marker_cluster;
            // E.g. a selected cluster of 5 gets key 5, an unselected one -5.
            markerIconKey = items * (selected ? MARKER_ICON_KEY_FACTOR : -MARKER_ICON_KEY_FACTOR);
        } else {
            markerIconResId = selected ? R.drawable.htl_marker_item_selected : R.drawable.htl_marker_item;
            markerIconKey = selected ? MARKER_ICON_KEY : -MARKER_ICON_KEY;
        }

        BitmapDescriptor bmpDescriptor = markerIconsCache.get(markerIconKey);

        if (bmpDescriptor != null) {
            Log.d("HotelClusterRenderer", "marker reutilizado");
        } else {
            Log.d("HotelClusterRenderer", "marker no reutilizado");

            Drawable markerIcon = ContextCompat.getDrawable(context, markerIconResId);

            int markerIconDimension = ScreenUtils.convertDpToPixel(55, context);

            markerIcon.setBounds(0, 0, markerIconDimension, markerIconDimension);

            Bitmap bmp = Bitmap.createBitmap(markerIconDimension, markerIconDimension, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);
            markerIcon.draw(canvas);

            if (isClusterMarker) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(ContextCompat.getColor(context, selected ? R.color.evaPaletteBlue3 : R.color.evaPaletteLightBlue4));
                paint.setFakeBoldText(true);
                paint.setTextSize((int) (11 * context.getResources().getDisplayMetrics().density));
                Rect bounds = new Rect();

                String text = String.valueOf(items);
                paint.getTextBounds(text, 0, text.length(), bounds);
                // Centers the count horizontally, with its baseline at the text height plus 31 dp
                // below the top.
                int x = (markerIconDimension - bounds.width()) / 2;
                int y = bounds.height() + ScreenUtils.convertDpToPixel(31, context);

                canvas.drawText(text, x, y, paint);
            }

            bmpDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);

            markerIconsCache.put(markerIconKey, bmpDescriptor);
        }

        return bmpDescriptor;
    }

}
