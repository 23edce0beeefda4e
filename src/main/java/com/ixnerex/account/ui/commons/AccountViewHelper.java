package com.ixnerex.account.ui.commons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class AccountViewHelper {

    /**
     * Loads the drawable and applies the given color resource as its tint.
     *
     * @param context
     * @param id drawable resource id
     * @param tintColor color resource id
     */
    public static Drawable getTintedDrawable(Context context, int id, int tintColor){
        Drawable icon = ContextCompat.getDrawable(context, id);
        // Wrapping lets the support library apply the tint on older platform versions.
        Drawable wrappedDrawable = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, tintColor));
        return wrappedDrawable;
    }
}
