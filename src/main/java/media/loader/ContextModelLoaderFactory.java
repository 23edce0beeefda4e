/*
 * Concrete subclass that passes a Context and a Class straight to the u_2 constructor and adds no
 * behavior.
 */
package media.loader;

import android.content.Context;

import androidx.recyclerview.widget.u_2;

public final class ContextModelLoaderFactory extends u_2 {
    public ContextModelLoaderFactory(Context context, Class cls) {
        super(context, cls);
    }
}
