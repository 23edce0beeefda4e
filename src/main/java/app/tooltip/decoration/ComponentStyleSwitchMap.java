/*
 * Maps each ComponentStyle ordinal to a fixed case number from 1 to 5 so that switch statements
 * can branch on a dense int table. Each entry is set in its own try block, so a constant missing
 * from the enum at run time raises a NoSuchFieldError that is caught; that slot stays 0 and the
 * other entries are still filled.
 */
package app.tooltip.decoration;

import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle;

public abstract class ComponentStyleSwitchMap {
    public static final int[] $SwitchMap$com$despegar$whitelabel$uicommon$component$section$container$ComponentStyle;

    static {
        // The table is sized from values(), so every present constant has a slot; for example,
        // CARDS maps to 3 whatever its ordinal is.
        int[] ordinals = new int[ComponentStyle.values().length];
        try {
            ordinals[ComponentStyle.LARGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ComponentStyle.SMALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ComponentStyle.CARDS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ComponentStyle.PRODUCT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ComponentStyle.CARROUSEL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$despegar$whitelabel$uicommon$component$section$container$ComponentStyle = ordinals;
    }
}
