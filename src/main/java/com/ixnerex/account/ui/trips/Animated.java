/*
 * Contract for views that can start their own animation.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;

public interface Animated {

    void makeAnimation(Context context);
}
