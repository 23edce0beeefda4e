/*
 * Source of a bitmap decoded for a requested width and height, meant to run off the main thread.
 */
package com.ixnerex.commons.android.utils;

import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;

public interface BitmapLoader {

    @WorkerThread
    public Bitmap load(int reqWidth, int reqHeight);

}
