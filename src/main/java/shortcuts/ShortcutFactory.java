/*
 * Static helpers for Android launcher shortcuts and one EditorInfo field. Each helper wraps a
 * single ShortcutInfo.Builder, ShortcutManager or EditorInfo call. A caller creates a builder,
 * sets labels, intent, icon, extras and rank one step at a time, builds it and then publishes the
 * list.
 */
package shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;

public abstract class ShortcutFactory {
    /**
     * Always uses the fixed id debug_panel_shortcut, so every call describes the same shortcut
     * identity.
     */
    public static ShortcutInfo.Builder createDebugPanelShortcut(Context context) {
        // Build the shortcut information
        ShortcutInfo.Builder shortcutBuilder = new ShortcutInfo.Builder(context, "debug_panel_shortcut");
        return shortcutBuilder;
    }

    /**
     * The caller chooses the id; two builders with equal ids describe the same shortcut.
     */
    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        // Build the shortcut information
        ShortcutInfo.Builder shortcutBuilder = new ShortcutInfo.Builder(context, id);
        return shortcutBuilder;
    }

    public static ShortcutInfo.Builder setDebugPanelShortLabel(ShortcutInfo.Builder builder) {
        // Returns the builder so calls can be chained, unlike the other setters here, which return
        // void.
        return builder.setShortLabel("Debug Panel");   
    }

    public static void setDebugPanelLongLabel(ShortcutInfo.Builder builder) {
        builder.setLongLabel("Ir al Debug Panel");
    }

    public static void setShortcutIntent(ShortcutInfo.Builder builder, Intent intent) {
        // The intent is what the launcher starts when the shortcut is tapped.
        builder.setIntent(intent);
    }

    public static void setShortcutIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    public static void setShortcutExtras(ShortcutInfo.Builder builder, PersistableBundle bundle) {
        builder.setExtras(bundle);
    }

    public static void publishDynamicShortcuts(ShortcutManager shortcutManager, ArrayList<ShortcutInfo> shortcuts) {
        // setDynamicShortcuts replaces the app's whole set of dynamic shortcuts with this list, so
        // earlier dynamic shortcuts that are not in the list are removed.
        shortcutManager.setDynamicShortcuts(shortcuts);
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Assigns the array reference itself, so later changes to that array also show in the
        // EditorInfo.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void clearDisabledMessage(ShortcutInfo.Builder builder) {
        builder.setDisabledMessage(null);
    }

    public static void resetShortcutRank(ShortcutInfo.Builder builder) {
        // Rank 0 is the lowest rank, which puts this shortcut first when shortcuts are ordered by
        // rank.
        builder.setRank(0);
    }

    public static void doNothing() {
    }
}
