package app.support3;

import values.LazyValue;

public abstract class SharedFlowHolder {
    /**
     * Static, so every user shares this one LazyValue over ConfigSupplier.instance.
     */
    public static final LazyValue sharedRef = android.support.v4.media.session.b_2.K(ConfigSupplier.instance);
}
