/*
 * Holds a drawable together with an enabled flag, an integer size and a title. All four are final
 * and set once in the constructor.
 */
package app.coroutine2;

import android.graphics.drawable.Drawable;

public final class ImageInfo {
    public final Drawable drawable;
    public final boolean enabled;
    public final int size;
    public final String title;

    public ImageInfo(Drawable drawable, boolean enabled, int size, String title) {
        this.drawable = drawable;
        this.enabled = enabled;
        this.size = size;
        this.title = title;
    }
}
